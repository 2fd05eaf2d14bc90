/*
 * One click handler whose fixed mode picks the action. Modes 0 to 5 send previous, play/pause or
 * next to the shared AudioService instance. Mode 6 restarts the countdown kept in
 * FileCopier.timerHolder. Every other mode cycles the stored wallpaper choice. The audio calls are
 * skipped unless AudioService.isReady() is true, so a click with no ready service does nothing.
 */
package app.audio;

import android.os.CountDownTimer;
import android.view.View;

import com.tornerix.android.tv.ui.audio.AudioService;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import event.ControlUiUpdater;
import launcher.CountDownTask;
import launcher.DisplayUtil;
import launcher.FileCopier;
import prefs.Preferences;
import timer.TimerHolder;

public final class ActionClickListener implements View.OnClickListener {
    public final int mode;

    public ActionClickListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        // Modes 3, 4 and 5 make the same calls as modes 0, 1 and 2.
        switch (mode) {
            case 0:
                if (AudioService.isReady()) AudioService.instance.playPrevious();
                break;
            case 1:
                if (AudioService.isReady()) AudioService.instance.togglePlayPause();
                break;
            case 2:
                if (AudioService.isReady()) AudioService.instance.playNext();
                break;
            case 3:
                if (AudioService.isReady()) AudioService.instance.playPrevious();
                break;
            case 4:
                if (AudioService.isReady()) AudioService.instance.togglePlayPause();
                break;
            case 5:
                if (AudioService.isReady()) AudioService.instance.playNext();
                break;
            case 6:
                TimerHolder st = FileCopier.timerHolder;
                CountDownTimer timer = (CountDownTimer) st.timer;
                // The old timer is cancelled before a new one is stored, so only one countdown
                // from this holder runs at a time.
                if (timer != null) timer.cancel();
                st.timer = null;
                // The new end time is st.millis plus five minutes, so a millis of 0 gives 300000
                // ms.
                long endTime = st.millis + TimeUnit.MINUTES.toMillis(5);
                st.timer = new CountDownTask(st, endTime).start();
                break;
            default:
                ArrayList<Integer> available = new ArrayList<>();
                // Only the names wallpaper_1 to wallpaper_99 that resolve to a nonzero drawable id
                // are collected, in ascending order.
                for (int i = 1; i <= 99; i++) {
                    if (DisplayUtil.getDrawableId("wallpaper_" + i) != 0) available.add(i);
                }
                if (!available.isEmpty()) {
                    int current = Preferences.getInt("wall", 7);
                    int idx = available.indexOf(current);
                    // Advances to the next available number and wraps. With [1, 3, 7] and a stored
                    // 7, idx is 2 and (2 + 1) % 3 picks 1. A stored value that is not in the list
                    // restarts at the first entry.
                    int next = idx >= 0 ? available.get((idx + 1) % available.size()) : available.get(0);
                    Preferences.put(next, "wall");
                    org.greenrobot.eventbus.EventBus.getDefault().post(new ControlUiUpdater(6));
                }
                break;
        }
    }

    /**
     * The host fragment is accepted but not kept, so this acts exactly like the one-argument
     * constructor.
     */
    public ActionClickListener(int mode, androidx.fragment.app.Fragment host) {
        this.mode = mode;
    }
}
