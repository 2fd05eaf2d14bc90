/*
 * Routes clicks from the player screen's controls to TellaToActivity, and the action code fixed at
 * construction decides which activity method runs. Most actions hand straight off to one activity
 * method. The info action instead builds a multi-line message from the activity's top title,
 * current flag and player info, and shows it in an InfoDialog titled with the vod name.
 */
package tellato;

import android.view.View;

import com.tornerix.android.tv.bean.Flag;
import com.tornerix.android.tv.bean.Vod;
import com.tornerix.android.tv.ui.tellato.TellaToActivity;

import dialog.InfoDialog;
import player.Player;

/**
 * One listener class serves several controls, and action picks the handler. Action 0 exits, 1 toggles
 * playback, 2 resumes and hides the pause button, 3 toggles keep and 4 opens the episode sheet.
 * Action 5 shows the info dialog, 6 toggles the description, and any other value only collapses an
 * expanded description.
 */
public final class TellaToClickListener implements View.OnClickListener {
    /**
     * Fixed for each instance, so each control needs its own listener built with its own code.
     */
    public final int action;
    public final TellaToActivity activity;

    public TellaToClickListener(TellaToActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        TellaToActivity activity = this.activity;
        switch (action) {
            case 0:
                Vod s = TellaToActivity.sharedVod;
                activity.exitPlayer();
                break;
            case 1:
                Vod s2 = TellaToActivity.sharedVod;
                activity.togglePlay();
                break;
            case 2:
                // The player may be null before playback is set up, but the pause button is hidden
                // either way.
                Player current = activity.player;
                if (current != null) {
                    current.play();
                }
                activity.hidePauseButton();
                break;
            case 3:
                Vod s4 = TellaToActivity.sharedVod;
                activity.toggleKeep();
                break;
            case 4:
                Vod s5 = TellaToActivity.sharedVod;
                activity.showEpisodeSheet();
                break;
            case 5:
                // Info dialog with current episode, line and player details
                Vod v = activity.vod;
                // A missing vod leaves the dialog title empty rather than failing.
                String vodName = v != null ? v.getName() : "";
                StringBuilder sb = new StringBuilder();
                // Each part is added only when present, and a newline goes only between parts.
                // With only a flag, the message is just the flag line with no leading break. With
                // nothing present, the message is empty.
                if (activity.topTitle.getText().length() > 0)
                    sb.append("当前: ").append(activity.topTitle.getText());
                Flag f = activity.getCurrentFlag();
                if (f != null) {
                    if (sb.length() > 0) sb.append("\n");
                    sb.append("线路: ").append(f.getFlag());
                }
                Player p = activity.player;
                String info = (p != null) ? p.getInfo() : "";
                if (!info.isEmpty()) {
                    if (sb.length() > 0) sb.append("\n");
                    sb.append(info);
                }
                InfoDialog dialog = new InfoDialog(activity);
                dialog.title = vodName;
                dialog.message = sb.toString();
                Player p2 = activity.player;
                // The player's url is given as the image source. It is empty when there is no
                // player.
                dialog.setImage(p2 != null ? p2.url : "");
                dialog.show();
                break;
            case 6:
                Vod s6 = TellaToActivity.sharedVod;
                activity.toggleDescription();
                break;
            default:
                // This path can only collapse the description, never expand it.
                if (activity.descExpanded) {
                    activity.toggleDescription();
                }
                break;
        }
    }
}
