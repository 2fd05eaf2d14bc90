/*
 * Kind 0 turns a user's drag on the page seek bar into a page position for the current view mode,
 * and posts a delayed task once the finger lifts. Any other kind stores each value as the
 * auto-scroll speed and saves settings when tracking stops.
 */
package app.pics;

import android.view.View;
import android.widget.SeekBar;

import com.tornerix.android.tv.ui.pics.PicsActivity;

import dialog.ScheduledRunnable;

/**
 * Seek bar listener: kind 0 moves through the pages, any other kind changes a settings level.
 */
public final class PicsSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final int kind;
    public final PicsActivity activity;

    public PicsSeekListener(PicsActivity pics, int i) {
        this.kind = i;
        this.activity = pics;
    }

    private void handleBarIdle(SeekBar seekBar) {
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
        switch (this.kind) {
            case 0:
                // Changes made by setProgress in code are ignored, so they do not loop back into
                // moving the pager.
                if (!fromUser) {
                    return;
                }
                int mode = this.activity.currentMode();
                // Modes 2 and 3 use the bar value directly as a page index, and modes 0 and 1
                // treat it as an offset inside the current chapter. Other modes only refresh
                // progress.
                if (mode != 0 && mode != 1) {
                    if (mode == 2) {
                        this.activity.pageIndex = i;
                        this.activity.binding.galleryPager.setCurrentItem(i, true);
                        this.activity.thumbAdapter.select(i);
                        this.activity.scrollThumbTo(i);
                    } else if (mode == 3) {
                        this.activity.pageIndex = i;
                        this.activity.gridAdapter.select(i);
                        // The preview pager is moved only while the preview is visible.
                        if (this.activity.binding.previewLayout.getVisibility() == View.VISIBLE) {
                            this.activity.binding.previewPager.setCurrentItem(i, true);
                        }
                    }
                } else {
                    // Progress is relative to the start of the current chapter
                    int start = (mode == 1 ? this.activity.listAdapter : this.activity.pagerAdapter).indexOfChapter(this.activity.chapterIndex);
                    // A chapter that cannot be found gives a negative start, taken as 0 so the
                    // value acts as an absolute index.
                    if (start < 0) {
                        start = 0;
                    }
                    // For example, a chapter starting at page 40 and a bar value of 5 gives page
                    // 45.
                    this.activity.pageIndex = start + i;
                    if (mode == 0) {
                        this.activity.binding.viewPager.setCurrentItem(this.activity.pageIndex, true);
                    } else {
                        this.activity.scrollToChapter(this.activity.pageIndex);
                    }
                }
                this.activity.updateProgress();
                return;
            default:
                this.activity.settings.scrollSpeed = i;
                this.activity.binding.tvAutoScrollSpeed.setText(String.valueOf(i));
                return;
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }


    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        switch (this.kind) {
            case 0:
                // The task runs 500 ms after the finger lifts.
                seekBar.postDelayed(new ScheduledRunnable(this, 13), 500L);
                return;
            default:
                // Saving only on release writes settings once per drag rather than on every step.
                this.activity.settings.save();
                return;
        }
    }
}
