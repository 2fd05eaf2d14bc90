/*
 * Runs one of three actions on the live portrait player, chosen by the kind fixed when the
 * listener is built. Every kind first needs the fragment's player.
 */
package app.ui.setting;

import android.view.View;

import dialog.LiveDialogCache;
import ui.ActionDialog;

/**
 * Buttons on the live portrait video: 0 play/pause, 1 information on the playing stream (as the
 * live screen's info button), 2 the live source list.
 */
public final class ControlClickListener implements View.OnClickListener {
    public final LivePortraitFragment fragment;
    public final int kind;

    public ControlClickListener(LivePortraitFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        LivePortraitFragment f = fragment;
        // With no player yet, every button does nothing, the source list included.
        if (f.player == null) return;
        switch (kind) {
            case 0:
                f.player.togglePlay();
                // The icon is updated after the toggle, so it matches the new play state.
                f.updatePlayIcon();
                return;
            case 1: {
                ActionDialog dialog = new ActionDialog(f.requireActivity());
                // Title, position and url are set before start, which opens the dialog with them.
                dialog.title = f.binding.title.getText();
                dialog.position = f.player.getPosition();
                dialog.setUrl(f.player.url);
                dialog.start();
                return;
            }
            // Any kind other than 0 or 1 opens the live source list.
            default:
                new LiveDialogCache(f).setupRecycler();
        }
    }
}
