/*
 * Self-reposting runnable that copies the activity's player position into the seek bar and the two
 * time labels every 500 ms.
 */
package sheet;

import com.tornerix.android.tv.ui.tellato.TellaToActivity;

/** kind 2: refreshes the short-drama seek bar and times twice a second while a player exists. */
public final class ProgressUpdater implements Runnable {
    public final TellaToActivity activity;
    public final int kind;

    public ProgressUpdater(TellaToActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        TellaToActivity a = activity;
        // Once the player is gone or the activity is finishing, it returns without reposting,
        // which ends the loop.
        if (a.player == null || a.isFinishing()) return;
        long duration = a.player.getDuration();
        long position = a.player.getPosition();
        // Skipped while the user is seeking, and when duration is zero or negative, so there is no
        // division by it. For example, position 30000 of 120000 with max 1000 gives progress 250,
        // and the long product avoids int overflow.
        if (!a.seeking && duration > 0) {
            a.seekBar.setProgress((int) (position * a.seekBar.getMax() / duration));
            a.currentTimeView.setText(TellaToActivity.formatTime(a, position));
            a.totalTimeView.setText(TellaToActivity.formatTime(a, duration));
        }
        a.handler.postDelayed(this, 500);
    }
}
