/*
 * Shows a small loading dialog with a message, a progress indicator and a cancel button, inflated
 * in onCreateView and kept in binding until the view is destroyed. onStart fixes the window at 160
 * dp wide on a transparent background, blocks cancelling by an outside touch and wires the cancel
 * button. A static weak reference lets dismissInstance close the current instance without keeping
 * it alive.
 */
package dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import callback.LoadingListener;
import com.tornerix.android.tv.ui.adapter.OpenLinkListener;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textview.MaterialTextView;
import app.binding.TaggedHolder;
import androidx.viewbinding.ViewBindings;

import java.lang.ref.WeakReference;

public class LoadingDialogFragment extends DialogFragment {
    public static WeakReference instance;
    public TaggedHolder binding;
    public LoadingListener listener;

    /**
     * Dismisses only when the referenced fragment still exists and is attached; any exception from
     * dismiss is ignored, and the reference is cleared either way so later calls do nothing.
     */
    public static void dismissInstance() {
        if (instance != null) {
            LoadingDialogFragment loadingDialogFragment = (LoadingDialogFragment) instance.get();
            if (loadingDialogFragment != null && loadingDialogFragment.isAdded()) {
                try {
                    loadingDialogFragment.dismiss();
                } catch (Exception e) {
                }
            }
            instance = null;
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(STYLE_NO_TITLE, com.tornerix.vodplus.R.style.ThemeOverlay_Material3_MaterialAlertDialog);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.tornerix.vodplus.R.layout.dialog_loading_new, container, false);
        // i always holds the ID being checked, so the exception below names the first missing
        // child.
        int i = com.tornerix.vodplus.R.id.cancel;
        MaterialButton button = (MaterialButton) ViewBindings.findChildViewById(view, i);
        if (button != null) {
            i = com.tornerix.vodplus.R.id.message;
            MaterialTextView textView = (MaterialTextView) ViewBindings.findChildViewById(view, i);
            if (textView != null) {
                i = com.tornerix.vodplus.R.id.progress;
                CircularProgressIndicator indicator = (CircularProgressIndicator) ViewBindings.findChildViewById(view, i);
                if (indicator != null) {
                    LinearLayout linearLayout = (LinearLayout) view;
                    // The progress indicator is required but not kept; the holder stores the root,
                    // the button and the message.
                    TaggedHolder taggedHolder = new TaggedHolder(linearLayout, button, textView);
                    this.binding = taggedHolder;
                    return linearLayout;
                }
            }
        }
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Drops the view references with the view; binding is only valid between onCreateView and
        // here.
        this.binding = null;
    }

    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(android.R.color.transparent);
                float f = getResources().getDisplayMetrics().density;
                // Width is 160 dp in pixels, e.g. density 2.0 gives 320; -2 is WRAP_CONTENT for
                // the height.
                window.setLayout((int) (160 * f), -2);
            }
        }
        ((MaterialButton) this.binding.secondary).setOnClickListener(new OpenLinkListener(this, 14));
    }
}
