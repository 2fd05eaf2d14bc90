/*
 * Keeps the activity's page index and progress in step with a pager. Kind 0 also moves the seek
 * bar, selects and scrolls to the thumbnail, and checks for more pages. Any other kind selects the
 * page in the grid adapter.
 */
package app.pics;

import androidx.viewpager2.widget.ViewPager2;
import com.tornerix.android.tv.ui.pics.PicsActivity;


public final class PicsSliderListener extends ViewPager2.OnPageChangeCallback {
    public final int kind;
    public final PicsActivity activity;

    public PicsSliderListener(PicsActivity pics, int i) {
        this.kind = i;
        this.activity=pics;
    }

    @Override
    public void onPageSelected(int i) {
        switch (this.kind) {
            case 0:
                this.activity.pageIndex = i;
                this.activity.updateProgress();
                this.activity.binding.seekPage.setProgress(i);
                this.activity.thumbAdapter.select(i);
                this.activity.scrollThumbTo(i);
                PicsActivity.checkLoadMore(this.activity);
                return;
            default:
                this.activity.pageIndex = i;
                this.activity.gridAdapter.select(i);
                this.activity.updateProgress();
                return;
        }
    }
}
