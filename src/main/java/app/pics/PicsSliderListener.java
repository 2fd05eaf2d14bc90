package app.pics;

import com.tornerix.android.tv.ui.pics.PicsActivity;

import pager.PageChangeCallback;

/**
 * Kind 0 follows the thumbnail pager and moves the seek bar, thumbnails and preload; any other
 * kind follows the grid.
 */
public final class PicsSliderListener extends PageChangeCallback {
    public final int kind;
    public final PicsActivity activity;

    public PicsSliderListener(PicsActivity pics, int i) {
        this.kind = i;
        this.activity=pics;
    }

    @Override
    public void onPageChanged(int i) {
        switch (this.kind) {
            case 0:
                this.activity.pageIndex = i;
                this.activity.updateProgress();
                // Keeps the seek bar on the same page as the pager.
                this.activity.binding.seekBrightness.setProgress(i);
                this.activity.thumbAdapter.select(i);
                this.activity.scrollThumbTo(i);
                PicsActivity.preloadPages(this.activity);
                return;
            default:
                this.activity.pageIndex = i;
                this.activity.gridAdapter.select(i);
                this.activity.updateProgress();
                return;
        }
    }
}
