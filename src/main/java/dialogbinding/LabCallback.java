/*
 * View binding for the lab download layout. bind looks up the detail, progress and status views by
 * id under a root that must be a LinearLayoutCompat, and getRoot returns that root.
 */
package dialogbinding;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textview.MaterialTextView;
import com.tornerix.vodplus.R;

/** Binding of dialog_lab_download: a status line, a progress bar and a detail line (size or entries). */
public final class LabCallback implements ViewBinding {

    public final LinearLayoutCompat root;
    public final MaterialTextView detail;
    public final LinearProgressIndicator progress;
    public final MaterialTextView status;

    public LabCallback(LinearLayoutCompat root, MaterialTextView detail, LinearProgressIndicator progress, MaterialTextView status) {
        this.root = root;
        this.detail = detail;
        this.progress = progress;
        this.status = status;
    }

    public static LabCallback bind(View view) {
        // A root of another type throws ClassCastException. findViewById yields null for an id
        // missing from the layout, and the constructor stores that null as it is.
        return new LabCallback((LinearLayoutCompat) view, view.findViewById(R.id.detail), view.findViewById(R.id.progress), view.findViewById(R.id.status));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
