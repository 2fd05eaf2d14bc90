/*
 * Runs on behalf of TellaToSeekListener. The listener posts its capture instance 80 ms after each
 * drag step, and attaches a new hide instance as the end action of the preview fade-out.
 */
package tellato;

import android.view.View;

import com.tornerix.android.tv.ui.tellato.TellaToActivity;

// Action 0 hides the seek preview; other actions capture a preview frame from the TextureView
public final class TellaToFrameTask implements Runnable {
    public final int action;
    public final TellaToSeekListener holder;

    public TellaToFrameTask(TellaToSeekListener holder, int action) {
        this.action = action;
        this.holder = holder;
    }

    @Override
    public final void run() {
        TellaToActivity activity = holder.activity;
        switch (action) {
            case 0:
                // Skipped once the activity is finishing, because the fade's end action can still
                // run at that point.
                if (!activity.isFinishing()) activity.seekPreview.setVisibility(View.GONE);
                break;
            default:
                if (activity.textureView == null) {
                    // The texture view is looked up lazily and cached on the activity, so later
                    // captures reuse it.
                    activity.textureView = TellaToActivity.findTextureView(activity.playerView);
                }
                // getBitmap is tried only on an available surface. A failure is logged, and the
                // preview keeps whatever image it had.
                if (activity.textureView != null && activity.textureView.isAvailable()) {
                    try {
                        android.graphics.Bitmap frame = activity.textureView.getBitmap();
                        if (frame != null && activity.seekPreviewImage != null) {
                            activity.seekPreviewImage.setImageBitmap(frame);
                        }
                    } catch (Exception e) {
                        android.util.Log.w("TellaTo", "capturePreviewFrame failed: " + e.getMessage());
                    }
                }
                break;
        }
    }
}
