/*
 * Runnables that the reader posts to its handlers. Mode 0 reposts itself on clockHandler and mode
 * 1 on mainHandler, while mode 2 does not repost but calls startAutoScroll after a flip. Every run
 * first returns when the activity is finishing or its views are gone. Modes 1 and 2 also return
 * when auto-read is off, which is how their loops end.
 */
package app.novel.reader;

import android.content.Context;
import android.os.BatteryManager;

import com.tornerix.android.tv.ui.novel.ReaderActivity;
import com.tornerix.android.tv.ui.novel.view.ReadView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reader timers. 0: status line clock and battery, every 30 s; 1: one step of smooth auto-scroll,
 * every frame; 2: one auto page flip, then the next interval starts.
 */
public final class ReaderTicker implements Runnable {
    public final ReaderActivity activity;
    public final int mode;

    public ReaderTicker(ReaderActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        ReaderActivity a = activity;
        if (a.isFinishing() || a.views == null) return;
        ReadView view = a.views.readView;
        switch (mode) {
            case 0: {
                a.views.tvReadTime.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()));
                BatteryManager battery = (BatteryManager) a.getSystemService(Context.BATTERY_SERVICE);
                // The battery capacity property is a percentage, for example 87, which shows as
                // "87%".
                if (battery != null) a.views.tvBattery.setText(battery.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) + "%");
                // Reposts only while clockHandler exists, so clearing it ends the clock loop.
                if (a.clockHandler != null) a.clockHandler.postDelayed(this, 30000L);
                return;
            }
            case 1: {
                if (!a.autoScrollActive) return;
                int max = view.getMaxSmoothScrollY();
                // Once the bottom is reached, auto-scroll stops and the next chapter is loaded
                // instead of scrolling further.
                if (view.scrollY >= max) {
                    a.stopAutoScroll();
                    a.goNextChapter();
                    return;
                }
                // The step is autoScrollSpeed / 25 pixels, at least 1, and capped at max, so a
                // speed of 100 moves 4 px per frame and a speed of 10 moves 1 px.
                view.scrollY = Math.min(max, view.scrollY + Math.max(1, a.autoScrollSpeed / 25));
                // Keeps the view's current page index matching the new scroll position.
                view.syncIndexFromScroll();
                view.invalidate();
                // A 16 ms delay gives about 60 steps a second.
                a.mainHandler.postDelayed(this, 16L);
                return;
            }
            default: {
                if (!a.autoScrollActive) return;
                if (view.hasNextPage()) {
                    view.goToPage(view.currentIndex + 1);
                    a.startAutoScroll();
                } else {
                    a.stopAutoScroll();
                    a.goNextChapter();
                }
            }
        }
    }
}
