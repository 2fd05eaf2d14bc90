/*
 * Runs one deferred action on the video activity, chosen by the mode fixed at construction. This
 * lets a single Runnable class be posted for hiding controls, scrolling episodes, saving history,
 * checking orientation, the clock, search, clearing lyrics, resetting the controls or showing the
 * detail error.
 */
package com.tornerix.android.tv.ui.activity;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.tornerix.android.tv.App;
import com.tornerix.vodplus.R;
import com.google.android.material.textview.MaterialTextView;

import utils.Clock;

public final class VideoActivityTask implements Runnable {
    public final VideoActivity activity;
    public final int mode;
    // 2=保存历史, 4=刷新时钟并在 1 秒后再次执行, 6=显示详情错误, 7=重置控制栏动画, 其他=清除歌词

    public VideoActivityTask(VideoActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: activity.hideControl(); break;
            case 1: activity.binding.episodeList.scrollToPosition(activity.episodeAdapter.getPosition()); break;
            case 2: activity.history.merge().save(); break;
            case 3: activity.checkOrientation(); break;
            case 4: Clock.update((MaterialTextView) activity.binding.status.clock); App.post(activity.clockTask, 1000L); break;
            case 5: activity.startSearch(); break;
            // Placed before cases 7 and 6, but it runs only for modes with no case of their own.
            default: activity.clearLyrics(); break;
            case 7:
                // Returns every control part to rest: overlay hidden, translations 0, alpha and
                // scale 1.
                activity.binding.control.overlay.setVisibility(android.view.View.GONE);
                activity.binding.control.top.setTranslationY(0f);
                activity.binding.control.top.setAlpha(1.0f);
                activity.binding.control.bottom.setTranslationY(0f);
                activity.binding.control.bottom.setAlpha(1.0f);
                activity.binding.control.center.setAlpha(1.0f);
                activity.binding.control.center.setScaleX(1.0f);
                activity.binding.control.center.setScaleY(1.0f);
                ((LinearLayoutCompat) activity.binding.control.side.root).setTranslationX(0f);
                ((LinearLayoutCompat) activity.binding.control.side.root).setAlpha(1.0f);
                activity.binding.control.lock.setTranslationX(0f);
                activity.binding.control.lock.setAlpha(1.0f);
                break;
            case 6:
                // Re-enabling the swipe and showing state 3 lets VideoActivityCallback.onRefresh
                // re-request the detail instead of reloading the player.
                String error = activity.getString(R.string.error_detail);
                ((MaterialTextView) activity.binding.errorLayout.text).setVisibility(android.view.View.VISIBLE);
                ((MaterialTextView) activity.binding.errorLayout.text).setText(error);
                activity.hideProgress();
                activity.binding.swipeLayout.setEnabled(true);
                activity.binding.progressLayout.showState(3);
                break;
        }
    }
}
