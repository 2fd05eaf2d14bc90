/*
 * Wraps several unrelated view roots and object pairs in one ViewBinding type, and the int kind
 * chosen at construction decides the meaning of primary and secondary. getRoot casts primary to
 * the root type for that kind. bind builds a kind 11 holder around a FrameLayout after confirming
 * that a traffic child exists. showDownloadError treats the pair as an activity and a dialog.
 */
package app.binding;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.tornerix.android.tv.ui.pics.PicsActivity;
import com.tornerix.vodplus.R;

/**
 * One class stands for several small bindings and holders. The final kind field decides what
 * primary and secondary hold, and each method casts them to the types its own kind uses.
 */
public final class TaggedHolder implements ViewBinding {
    public final int kind;
    public Object primary;
    public Object secondary;

    @Override
    @NonNull
    public View getRoot() {
        // A primary whose type does not fit its kind throws ClassCastException here. Kinds 0, 3, 6
        // and 11, and any unlisted kind, expect a FrameLayout.
        switch (kind) {
            case 0: return (android.widget.FrameLayout) primary;
            case 1: return (android.widget.TextView) primary;
            case 2: return (android.widget.LinearLayout) primary;
            case 3: return (android.widget.FrameLayout) primary;
            case 4: return (com.tornerix.android.tv.ui.custom.CustomRecyclerView) primary;
            case 5: return (android.widget.LinearLayout) primary;
            case 6: return (android.widget.FrameLayout) primary;
            case 7: return (androidx.appcompat.widget.LinearLayoutCompat) primary;
            case 8: return (androidx.appcompat.widget.LinearLayoutCompat) primary;
            case 9: return (android.widget.LinearLayout) primary;
            case 10: return (androidx.appcompat.widget.LinearLayoutCompat) primary;
            case 11: return (android.widget.FrameLayout) primary;
            default: return (android.widget.FrameLayout) primary;
        }
    }

    public static TaggedHolder bind(@NonNull View view) {
        MaterialTextView traffic = (MaterialTextView) ViewBindings.findChildViewById(view, R.id.traffic);
        // Throws with the resource name when the traffic child is absent, before any holder
        // exists.
        if (traffic == null) {
            String missingId =
                view.getResources().getResourceName(R.id.traffic);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new TaggedHolder((FrameLayout) view, traffic, 11);
    }

    /**
     * Secondary comes before primary in this parameter list, the reverse of the three-argument
     * Object constructor.
     */
    public TaggedHolder(int kind, Object secondary, Object primary, boolean unused) {
        this.kind = kind;
        this.secondary = secondary;
        this.primary = primary;
    }

    public TaggedHolder(android.widget.LinearLayout root, com.google.android.material.button.MaterialButton button, com.google.android.material.textview.MaterialTextView text) {
        this.kind = 5;
        this.primary = root;
        this.secondary = button;
    }

    /**
     * Expects secondary to be a PicsActivity and primary a ProgressDialog, otherwise the casts
     * throw. Once the activity is finishing or destroyed it returns without dismissing the dialog
     * or showing a toast.
     */
    public void showDownloadError(String message) {
        PicsActivity act;
        act = ((PicsActivity) secondary);
        if (act.isFinishing()) {
            return;
        }
        if (!act.isDestroyed()) {
            ((ProgressDialog) primary).dismiss();
            Toast.makeText(act, ("下载失败: " + message), Toast.LENGTH_SHORT).show();
        }
    }

    public TaggedHolder(Object sample, Object key, int kind) {
        this.kind = kind;
        this.primary = sample;
        this.secondary = key;
    }
}
