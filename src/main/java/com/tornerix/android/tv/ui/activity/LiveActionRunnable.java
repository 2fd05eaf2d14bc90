/*
 * Runs one of six LiveActivity actions chosen by kind, so the activity can post them to run later:
 * refresh, hide controls, tick the status clock, hide info, load live data, or open the subtitle
 * dialog.
 */
package com.tornerix.android.tv.ui.activity;

import androidx.media3.ui.PlayerView;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.Config;
import com.tornerix.android.tv.bean.Live;
import com.google.android.material.textview.MaterialTextView;

import configs.LiveHolder;
import binding.InfoBinding;
import dialog.SubtitleDialog;
import utils.Clock;
import live.LiveConfigLoader;
import app.task.LiveTask;
import viewmodel.LiveViewModel;
import app.task.TimeoutType;

public final class LiveActionRunnable implements Runnable {

    public final int kind;
    /**
     * Every branch acts on this activity, so one instance can be built once and posted repeatedly.
     */
    public final LiveActivity activity;

    public LiveActionRunnable(LiveActivity liveActivity, int kind) {
        this.kind = kind;
        this.activity = liveActivity;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                activity.onRefresh();
                break;
            case 1:
                activity.hideControl();
                break;
            case 2:
                // Refreshes the status text and schedules itself again in one second
                LiveActivity liveActivity = activity;
                Clock.update(liveActivity.binding.info.secondary);
                App.post(liveActivity.statusRunnable, 1000L);
                break;
            case 3:
                activity.hideInfo();
                break;
            case 4:
                // The empty extra defaults to true, so an intent without it reloads the whole live
                // config through LiveHolder's loader and LiveCallback; otherwise only the current
                // Live is fetched through the view model under the LIVE timeout.
                if (activity.getIntent().getBooleanExtra("empty", true)) {
                    LiveConfigLoader loader = LiveHolder.loader;
                    loader.setConfig(Config.live());
                    loader.reload(new LiveCallback(activity, 0));
                } else {
                    LiveViewModel viewModel = activity.viewModel;
                    Live live = LiveActivity.getLive();
                    viewModel.execute(TimeoutType.LIVE, new LiveTask(viewModel, live, 0));
                }
                break;
            default:
                LiveActivity activity2 = activity;
                SubtitleDialog dialog2 = new SubtitleDialog();
                // The dialog is given the player's own subtitle view and opens full screen.
                dialog2.subtitleView = activity2.binding.exo.getSubtitleView();
                dialog2.fullscreen = true;
                dialog2.show(activity2);
                break;
        }
    }
}
