/*
 * Runs one of six jobs on LivePortraitFragment, chosen by the action code: setting up the player
 * and view model, refreshing, replacing leftover loading text in the program labels, resetting the
 * control overlay, syncing the media session and live source, or updating a clock. Code 0 is the
 * setup: it builds the player, registers LiveObserver instances on the view model, then either
 * loads the live config or goes straight to loadLive. The default code updates the clock text and
 * posts the fragment's progressRunnable again one second later.
 */
package app.ui.setting;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.Config;
import com.tornerix.vodplus.R;
import com.google.android.material.textview.MaterialTextView;

import java.util.UUID;

import holder.PlayerHolder;
import live.LiveConfigLoader;
import loader.LiveLoadCallback;
import player.Player;
import prefs.AppSettings;
import configs.LiveHolder;
import utils.Clock;
import viewmodel.LiveViewModel;

public final class LiveTask implements Runnable {
    public final LivePortraitFragment live;
    public final int action;
    public LiveTask(LivePortraitFragment live, int action) { this.action = action; this.live = live; }
    
    @Override
    public void run() {
        switch (action) {
        case 0: {
            final LivePortraitFragment l = live;
            // hideRunnable is cleared before the attachment check, so it is cleared even when
            // setup is skipped.
            l.hideRunnable = null;
            // Setup runs only while the fragment is added and not detached, since it needs the
            // activity and the view lifecycle owner.
            if (l.isAdded() && !l.isDetached()) {
                final FragmentActivity activity = l.requireActivity();
                l.player = new Player(activity);
                PlayerHolder.instance.player = l.player;
                l.channelObserver = new LiveObserver(l, 1);
                l.urlObserver = new LiveObserver(l, 2);
                l.player.setViews(l.binding.exo, l.binding.mpv, l.binding.ijk);
                l.updatePlayIcon();
                l.applyResizeMode(AppSettings.getScale());
                // The same random key is stored both on the player and in playingKey.
                l.player.key = (l.playingKey = UUID.randomUUID().toString());
                l.binding.playBtn.setImageResource(R.drawable.exo_icon_play);
                final ViewModelProvider factory = new ViewModelProvider(l);
                l.viewModel = factory.get(LiveViewModel.class);
                // result and epg use observeForever, so they outlive the view lifecycle and stay
                // registered until removeObserver is called; retry and live are bound to the view
                // lifecycle owner.
                l.viewModel.result.observeForever(l.urlObserver);
                l.viewModel.retry.observe(l.getViewLifecycleOwner(), new LiveObserver(l, 3));
                l.viewModel.epg.observeForever(l.channelObserver);
                l.viewModel.live.observe(l.getViewLifecycleOwner(), new LiveObserver(l, 4));
                // Load the live config first when nothing is available yet
                if (LiveHolder.loader.getLives().isEmpty()) {
                    final LiveConfigLoader liveConfig = LiveHolder.loader;
                    liveConfig.setConfig(Config.live());
                    liveConfig.reload(new LiveLoadCallback(l, 4));
                } else {
                    l.loadLive();
                }
            }
            break;
        }

        case 1: {
            live.onRefresh();
            break;
        }

        case 2: {
            final LivePortraitFragment l = live;
            if (l.binding != null) {
                // Only labels still showing the loading text are replaced, so text already filled
                // in by an Epg update stays.
                if ("加载中...".equals(l.binding.epgNow.getText().toString())) {
                    l.binding.epgNow.setText("暂无节目信息");
                }
                if ("加载中...".equals(l.binding.epgNext.getText().toString())) {
                    l.binding.epgNext.setText("暂无节目信息");
                }
            }
            break;
        }

        case 3: {
            final LivePortraitFragment l = live;
            // Hides the overlay and returns the info area and play button to translation 0, alpha
            // 1 and scale 1, undoing any animation left part way.
            l.binding.controlOverlay.setVisibility(android.view.View.GONE);
            l.binding.infoArea.setTranslationY(0f);
            l.binding.infoArea.setAlpha(1f);
            l.binding.playBtn.setAlpha(1f);
            l.binding.playBtn.setScaleX(1f);
            l.binding.playBtn.setScaleY(1f);
            break;
        }

        case 4: {
            final LivePortraitFragment l = live;
            // Skipped when detached or before setup has created the player.
            if (!l.isDetached() && l.player != null) {
                if (l.currentChannel != null) {
                    l.updateMediaSession();
                }
                final String name = LivePortraitFragment.currentLive().getName();
                // Switch over when the current live source has changed
                if (l.lastChannelName != null && !l.lastChannelName.equals(name)) {
                    l.onLive(LivePortraitFragment.currentLive());
                }
            }
            break;
        }

        default: {
            final LivePortraitFragment l = live;
            Clock.update((MaterialTextView) l.binding.progress.secondary);
            App.post(l.progressRunnable, 1000L);
            break;
        }
        }
    }
}
