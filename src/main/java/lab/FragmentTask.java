package lab;

import android.widget.Toast;

import app.ui.setting.LabFragment;

/** Kind 0, on the UI thread: a lab package import failed; closes its progress dialog and shows the message. */
public final class FragmentTask implements Runnable {
    public final Object target;
    public final String message;
    public final int kind;

    public FragmentTask(Object target, String message, int kind) {
        this.target = target;
        this.message = message;
        this.kind = kind;
    }

    @Override
    public void run() {
        LabFragment fragment = (LabFragment) ((com.tornerix.android.tv.api.ImportProgress) target).fragment;
        LabFragment.dismissDialog(fragment);
        Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show();
    }
}
