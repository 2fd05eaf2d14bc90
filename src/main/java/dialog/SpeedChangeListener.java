/*
 * Applies a speed change to the control dialog's player, shows the text the player returns on the
 * speed button, and saves the player's reported speed to the history when one is set; the boolean
 * argument is unused.
 */
package dialog;

import com.tornerix.android.tv.bean.History;

import listener.SpeedListener;

public final class SpeedChangeListener implements SpeedListener {

    public final ControlDialog owner;

    public SpeedChangeListener(ControlDialog controlDialog) {
        this.owner = controlDialog;
    }

    @Override
    public final void onSpeedChanged(float f, boolean z) {
        ControlDialog controlDialog = this.owner;
        controlDialog.binding.control.action.speed.setText(controlDialog.player.setSpeed(f));
        History history = controlDialog.history;
        if (history != null) {
            history.setSpeed(controlDialog.player.getSpeed());
        }
    }
}
