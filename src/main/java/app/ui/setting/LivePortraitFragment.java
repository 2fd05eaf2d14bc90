/*
 * Runs the portrait live-TV screen: it loads the live source from the shared loader, fills the
 * group, channel and line lists, and plays the chosen channel through the player. currentGroup,
 * currentChannel and currentResult are the shared selection state that the navigation, info and
 * restart methods all read and change. A channel change flows through playChannel, then
 * updateInfo, then restartPlayback, which asks the view model to resolve the address and resets
 * the player. EventBus events for actions, errors, player state and refreshes are filtered by
 * playingKey and the player's presence. initView has to run first, because it creates the
 * adapters, the runnables and pendingGroups that every later call depends on.
 */
package app.ui.setting;

import androidx.viewbinding.ViewBindings;

import android.animation.ValueAnimator;
import android.media.AudioManager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.Channel;
import com.tornerix.android.tv.bean.Config;
import com.tornerix.android.tv.bean.EpgData;
import com.tornerix.android.tv.bean.Group;
import com.tornerix.android.tv.bean.Live;
import com.tornerix.android.tv.bean.Result;
import com.tornerix.android.tv.ui.activity.MultiAnimatorUpdateListener;
import com.tornerix.android.tv.ui.activity.ScrollRunnable;
import com.tornerix.android.tv.ui.activity.ShortcutLongClickListener;
import com.tornerix.android.tv.ui.adapter.LiveAdapter;
import com.tornerix.android.tv.ui.adapter.MultiTypeAdapter2;
import com.tornerix.vodplus.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textview.MaterialTextView;

import app.binding.PlayerScreenBinding;
import app.binding.TaggedHolder;
import app.callbacks.ConfigCallback;
import app.callbacks.LiveCallback;
import app.callbacks.UrlCallback;
import app.config.TimeoutDefaults;
import app.proxy.ConfigLoadTask;
import app.background.TaskCallable;
import viewmodel.LiveViewModel;
import app.task.TimeoutType;
import app.ui.view.PlayerGestureListener;

import base.BaseFragment;
import dialog.KeepDialog;
import event.ActionEvent;
import event.ControlUiUpdater;
import event.ErrorEvent;
import event.PlayerEvent;
import launcher.DisplayUtil;
import launcher.FileCopier;
import launcher.GroupsCallback;
import launcher.PlaybackTimes;
import live.LiveConfigLoader;
import player.PlayState;
import player.Player;
import prefs.Preferences;
import configs.LiveHolder;
import prefs.AppSettings;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Iterator;

import tv.danmaku.ijk.media.player.ui.IjkVideoView;

/**
 * Five callbacks feed this class. A swipe refresh reloads the source, onGroupsReady and onUrl move
 * held-back groups from pendingGroups into the visible group list, onConfig reloads the
 * configuration, and onLive switches to another live source.
 */
public class LivePortraitFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, GroupsCallback, UrlCallback, ConfigCallback, LiveCallback {

    // ── Live data ──────────────────────────────────────────────────────────────────
    public ArrayList<Group> pendingGroups;
    /**
     * Runs background tasks under a TimeoutType and exposes the epg and result data that the two
     * observers below watch.
     */
    public LiveViewModel viewModel;
    /**
     * Observes viewModel.epg and is detached in onDestroyView, so it must be the same instance
     * that was registered.
     */
    public LiveObserver channelObserver;
    /**
     * Observes viewModel.result and is detached in onDestroyView together with channelObserver.
     */
    public LiveObserver urlObserver;
    /**
     * Its items list is edited directly here. Its selected position is where nextGroup and
     * previousGroup start from.
     */
    public LiveAdapter groupAdapter;
    /**
     * Holds the channels of currentGroup. Its items size sets where channel navigation wraps.
     */
    public LiveAdapter channelAdapter;
    /**
     * Shows one entry per URL of the current channel, with its selected index kept in line with
     * Channel.getLine().
     */
    public MultiTypeAdapter2 lineAdapter;

    // ── Player ─────────────────────────────────────────────────────────────────────
    public PlayerScreenBinding binding;
    /**
     * May be null, so most methods return early or skip player calls without it. It is destroyed
     * in onDestroyView.
     */
    public Player player;
    /**
     * The channel last chosen by playChannel or restored in onResume. updateInfo and
     * restartPlayback do nothing while it is null.
     */
    public Channel currentChannel;
    /**
     * The selected group. Its position is the index of the chosen channel in channelAdapter.items,
     * and channel navigation is skipped while it is null.
     */
    public Group currentGroup;
    /**
     * Set by applyResult and restored from PlayState in onResume.
     */
    public Result currentResult;

    // ── Gesture control ────────────────────────────────────────────────────────────
    public GestureDetector gestureDetector;

    /**
     * Taken from the activity's audio system service in initView.
     */
    public AudioManager audioManager;

    public boolean isSeeking;
    public boolean isVolumeGesture;

    public float brightnessStart;
    public float volumeStart;

    // ── UI ─────────────────────────────────────────────────────────────────────────
    public Runnable hideRunnable;

    /**
     * Key of the playback this screen listens to. Error and player events with any other key are
     * ignored, and all are ignored while it is null.
     */
    public String playingKey;
    /**
     * Shows loading progress. showVideo posts it with no delay, and hideLoading removes it.
     */
    public LiveTask progressRunnable;
    /**
     * Auto-hide task for the controls. animateHideControls cancels it before animating so it
     * cannot fire again mid-animation.
     */
    public LiveTask hideControlsRunnable;
    /**
     * Hides the info area. updateInfo reposts it with a 3000 ms delay after each channel change.
     */
    public LiveTask hideInfoRunnable;

    /**
     * Counts selections of keep groups. On the fifth, with groups still pending, an unlock is
     * offered and the count goes back to zero.
     */
    public int keepCounter;

    // ── Video layout ───────────────────────────────────────────────────────────────
    public ValueAnimator heightAnimator;

    public boolean isSwiping;
    /**
     * Name of the live source at the last loadLive. onRefresh does nothing until this is set.
     */
    public String lastChannelName;

    /**
     * Reads the loader's live on every call, so after activateLive it returns the newly activated
     * source.
     */
    public static Live currentLive() {
        return LiveHolder.loader.getLive();
    }

    /**
     * Records the source name for onRefresh, starts the LIVE-timeout load task, then shows both
     * the video loading overlay and the list spinner until results arrive.
     */
    public final void loadLive() {
        lastChannelName = currentLive().getName();
        Live live = currentLive();
        viewModel.execute(TimeoutType.LIVE, new app.task.LiveTask(viewModel, live, 0));
        showVideo();
        showList();
    }

    /**
     * Fades out the top bar and play button over 200 ms. The top bar's target is its own height
     * plus 30 px upward, so a 120 px bar ends at -150 and leaves the screen fully. The end action
     * is attached to the play button animation only, so it runs once both animations, which share
     * a duration, have finished.
     */
    public final void animateHideControls() {
        App.removeCallbacks(hideControlsRunnable);
        LiveTask endAction = new LiveTask(this, 3);
        AccelerateInterpolator interpolator = new AccelerateInterpolator(1.2f);
        int topBarEndTranslationY = -binding.topBar.getHeight() - 30;

        binding.topBar.animate()
                .translationY(topBarEndTranslationY)
                .alpha(0f)
                .setDuration(200)
                .setInterpolator(interpolator)
                .start();

        binding.playBtn.animate()
                .alpha(0f)
                .scaleX(0.7f)
                .scaleY(0.7f)
                .setDuration(200)
                .setInterpolator(interpolator)
                .withEndAction(endAction)
                .start();
    }

    /**
     * Hides the loading overlay, stops the progress task, and zeroes the shared PlaybackTimes
     * start and end so the next playback starts its timing fresh.
     */
    public final void hideLoading() {
        ((FrameLayout) binding.progress.primary).setVisibility(View.GONE);
        App.removeCallbacks(progressRunnable);
        PlaybackTimes.startTime = 0;
        PlaybackTimes.endTime = 0;
    }

    /**
     * Advances to the next channel. With 3 channels at position 2, the new position 3 is past the
     * last index 2. If cross-group navigation is on, nextGroup moves on and sets position 0.
     * Otherwise the position wraps to 0. If nextGroup finds no other group, the position stays
     * where it was and the same channel is played again.
     */
    public final void nextChannel() {
        if (currentGroup != null) {
            int position = currentGroup.getPosition() + 1;
            boolean isLast = position > channelAdapter.items.size() - 1;
            if (AppSettings.isAcross() && isLast) {
                nextGroup();
            } else {
                currentGroup.setPosition(isLast ? 0 : position);
            }
            if (!currentGroup.isEmpty()) {
                playChannel(currentGroup.current());
            }
        }
    }

    /**
     * Selects the group after the adapter's selected one, wrapping from the end to 0. With 4
     * groups and index 3 selected, it goes to index 0. It returns false when that group equals
     * currentGroup, as with a single group. A group whose skip() is true becomes selected and is
     * then passed over by recursing from its index. The new group's channels are loaded and its
     * position set to 0. Requires currentGroup to be non-null.
     */
    public final boolean nextGroup() {
        int index = groupAdapter.getSelectedPosition() + 1;
        if (index > groupAdapter.items.size() - 1) {
            index = 0;
        }
        if (currentGroup.equals(groupAdapter.getItem(index))) {
            return false;
        } else {
            currentGroup = groupAdapter.getItem(index);
            groupAdapter.updateSelection(index);
            if (currentGroup.skip()) {
                return nextGroup();
            }
            channelAdapter.setChannels(currentGroup.getChannel());
            currentGroup.setPosition(0);
            return true;
        }
    }

    /**
     * Selects the channel in the list, stores its index as the group position, refreshes the info
     * and line list, then restarts playback. When the channel is not found in the adapter, indexOf
     * gives -1 and that value is stored. Nothing happens without a current group.
     */
    public final void playChannel(Channel channel) {
        if (currentGroup != null) {
            int index = channelAdapter.items.indexOf(channel.group(currentGroup));
            channelAdapter.updateSelection(index);
            currentGroup.setPosition(index);
            currentChannel = channel;
            updateInfo();
            if (currentChannel != null) {
                // The line list gets one entry per URL, with the channel's current line marked.
                // The scroll is posted so it runs after the list has laid out the new entries.
                int urlCount = currentChannel.getUrls().size();
                int lineIndex = currentChannel.getLine();
                lineAdapter.setLines(urlCount, lineIndex);
                RecyclerView rv = binding.lineList;
                rv.post(new ScrollRunnable(rv, lineIndex, 2));
            }
            restartPlayback();
        }
    }

    /**
     * Shows the group and its channels, then scrolls both lists after layout. A stored position of
     * -1 is clamped to 0 for the channel scroll only.
     */
    public final void selectGroup(Group group) {
        currentGroup = group;
        groupAdapter.setGroup(group);
        channelAdapter.setChannels(group.getChannel());
        channelAdapter.updateSelection(group.getPosition());
        binding.groupList.post(new ScrollRunnable(binding.groupList, groupAdapter.items.indexOf(group), 2));
        binding.channelList.post(new ScrollRunnable(binding.channelList, Math.max(group.getPosition(), 0), 2));
        // Keep groups count toward unlocking. On the fifth selection, if any group is still held
        // in pendingGroups, a biometric prompt is shown when the biometric check returns 0. The
        // same authenticator value 15 is passed to both the check and the prompt.
        if (group.isKeep()) {
            keepCounter++;
            if (keepCounter >= 5 && !pendingGroups.isEmpty()) {
                App app = App.instance;
                androidx.biometric.BiometricManager biometricManager = androidx.biometric.BiometricManager.from(app);
                if (biometricManager.canAuthenticate(15) == 0) {
                    // The prompt unlocks every pending group on success.
                    new androidx.biometric.BiometricPrompt(this, androidx.core.content.ContextCompat.getMainExecutor(requireContext()), new androidx.biometric.BiometricPrompt.AuthenticationCallback() {
                        @Override
                        public void onAuthenticationSucceeded(androidx.biometric.BiometricPrompt.AuthenticationResult result) {
                            addGroups(null);
                        }
                    }).authenticate(new androidx.biometric.BiometricPrompt.PromptInfo.Builder().setTitle(group.getName()).setNegativeButtonText(getString(android.R.string.cancel)).setAllowedAuthenticators(15).build());
                } else {
                    // Used when the biometric check returns anything other than 0.
                    new KeepDialog().show(requireActivity());
                }
                // Reset whether or not unlocking succeeds, so another five keep-group selections
                // are needed before it is offered again.
                keepCounter = 0;
            }
        }
    }

    /**
     * Mirrors nextGroup in reverse. Index -1 wraps to the last group, and the position is set to
     * the group's last channel. A group of 5 channels gets position 4, so stepping back across
     * groups lands on the final channel. An empty group gets -1.
     */
    public final boolean previousGroup() {
        int index = groupAdapter.getSelectedPosition() - 1;
        if (index < 0) {
            index = groupAdapter.items.size() - 1;
        }
        if (currentGroup.equals(groupAdapter.getItem(index))) {
            return false;
        } else {
            currentGroup = groupAdapter.getItem(index);
            groupAdapter.updateSelection(index);
            if (currentGroup.skip()) {
                return previousGroup();
            }
            channelAdapter.setChannels(currentGroup.getChannel());
            currentGroup.setPosition(currentGroup.getChannel().size() - 1);
            return true;
        }
    }

    /**
     * Fills the info area for currentChannel and shows it for 3 seconds. The hide task is removed
     * before reposting so an earlier post cannot cut the new display short.
     */
    public final void updateInfo() {
        if (currentChannel == null) return;

        viewModel.setChannel(currentChannel);
        binding.channelName.setText(currentChannel.getShow());

        // A channel without a logo shows its number in the logo's place, so exactly one of the two
        // views is visible.
        if (currentChannel.getLogo().isEmpty()) {
            binding.channelLogo.setVisibility(View.GONE);
            binding.channelNumber.setVisibility(View.VISIBLE);
            binding.channelNumber.setText(currentChannel.getNumber());
        } else {
            binding.channelLogo.setVisibility(View.VISIBLE);
            binding.channelNumber.setVisibility(View.GONE);
            currentChannel.loadLogo(binding.channelLogo);
        }

        // Both EPG lines are reset to a placeholder so text from the previous channel is not left
        // on screen.
        binding.epgNow.setText("加载中...");
        binding.epgNext.setText("加载中...");
        binding.infoArea.setVisibility(View.VISIBLE);

        App.removeCallbacks(hideInfoRunnable);
        App.postDelayed(hideInfoRunnable, 3000);

        if (currentChannel != null) {
            // The title combines the show name and the EPG title through the detail_title format
            // only when EPG data exists with a non-empty title. Otherwise it is just the show
            // name.
            EpgData epgData = currentChannel.getData().getEpgData();
            if (epgData != null && !epgData.getTitle().isEmpty()) {
                binding.title.setText(getContext().getString(R.string.detail_title,
                        currentChannel.getShow(),
                        epgData.getTitle()));
            } else {
                binding.title.setText(currentChannel.getShow());
            }
        }
        // Runs last, so the metadata takes the new channel name. epgNow still holds the
        // placeholder here, so that placeholder is what the artist field gets.
        updateMediaSession();
    }

    /**
     * Builds the player's media metadata from the text currently on screen rather than from the
     * channel, so it matches whatever updateInfo or an EPG update last displayed.
     */
    public final void updateMediaSession() {
        if (currentChannel == null || player == null) return;
        String title = binding.channelName.getText().toString();
        String artist = binding.epgNow.getText().toString();
        player.updateMetadata(title, artist, currentChannel.getLogo());
    }

    /**
     * Applies one resize mode to both the ExoPlayer view and the Ijk view as well as the player,
     * so the active view matches whichever renderer is in use. Requires a non-null player.
     */
    public final void applyResizeMode(int resizeMode) {
        binding.exo.setResizeMode(resizeMode);
        binding.ijk.setResizeMode(resizeMode);
        player.setResizeMode(resizeMode);
    }

    /**
     * Shows the list spinner and hides the list area while a source loads.
     */
    public final void showList() {
        binding.listLoading.setVisibility(View.VISIBLE);
        binding.listArea.setVisibility(View.GONE);
    }

    /**
     * Shows the loading overlay and starts the progress task on the next message-loop turn. It
     * also clears any error text from a failed attempt.
     */
    public final void showVideo() {
        ((FrameLayout) binding.progress.primary).setVisibility(View.VISIBLE);
        App.postDelayed(progressRunnable, 0);
        binding.errorText.setVisibility(View.GONE);
        binding.errorText.setText("");
    }

    /**
     * Hands a resolved result to the player. The timeout comes from the current live source, or
     * from TimeoutDefaults when that source is empty.
     */
    public final void applyResult(Result result) {
        currentResult = result;
        int timeout = currentLive().isEmpty() ? TimeoutDefaults.timeout : currentLive().getTimeout();
        player.setResult(result, false, timeout);
        updatePlayIcon();
    }

    /**
     * Moves held-back groups into the visible group list. A null argument releases every pending
     * group. Otherwise only groups whose pass equals the argument are released. With pending A
     * (pass "x") and B (pass "y"), onUrl("y") appends and selects B and leaves A pending. Only the
     * first released group is selected. Removal goes through the iterator so the loop can keep
     * going over the list it is editing.
     */
    public final void addGroups(String urlExtra) {
        boolean isFirst = true;
        Iterator<Group> iterator = pendingGroups.iterator();
        while (iterator.hasNext()) {
            Group group = iterator.next();
            if (urlExtra != null && !urlExtra.equals(group.getPass())) continue;

            groupAdapter.items.add(group);
            // Notifies exactly the one row just appended at the end of the list.
            groupAdapter.notifyItemRangeInserted(groupAdapter.items.size() - 1, 1);
            if (isFirst) {
                selectGroup(group);
            }
            isFirst = false;
            iterator.remove();
        }
    }

    /**
     * Shows each of the ExoPlayer, mpv surface and Ijk views only when the player reports it can
     * use that view, hiding the rest.
     */
    public final void updateTrackButtons() {
        binding.exo.setVisibility(player.canShowVideo() ? View.VISIBLE : View.GONE);
        binding.mpv.setVisibility(player.canShowSurface() ? View.VISIBLE : View.GONE);
        binding.ijk.setVisibility(player.canShowIjk() ? View.VISIBLE : View.GONE);
    }

    /**
     * Fragment open and close transitions get a zero-length animation from full opacity to full
     * opacity, so the fragment switches with no visible fade. Any other transit returns null and
     * keeps the default.
     */
    @Override
    public final Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (transit != FragmentTransaction.TRANSIT_FRAGMENT_OPEN && transit != FragmentTransaction.TRANSIT_FRAGMENT_CLOSE) {
            return null;
        } else {
            Animation transitionAnimator = new AlphaAnimation(1.0f, 1.0f);
            transitionAnimator.setDuration(0L);
            return transitionAnimator;
        }
    }

    /**
     * Tears down in order: cancel the posted view task, remove the shared-handler tasks and the
     * live-data observers, stop event delivery, destroy the player, then drop the binding. Every
     * earlier step that touches views runs before binding becomes null.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (hideRunnable != null) {
            binding.root.removeCallbacks(hideRunnable);
            hideRunnable = null;
        }
        App.removeCallbacks(progressRunnable, hideControlsRunnable, hideInfoRunnable);
        if (viewModel != null) {
            viewModel.epg.removeObserver(channelObserver);
            viewModel.result.removeObserver(urlObserver);
        }
        EventBus.getDefault().unregister(this);
        if (player != null) {
            player.destroy();
        }
        binding = null;
    }

    /**
     * When the fragment is hidden, any pending view task is cancelled, the player is released, and
     * the controls are animated away. When shown without a player, it posts the same task initView
     * posts. When shown with a player, it posts task code 4 instead.
     */
    @Override
    public final void onHiddenChanged(boolean hidden) {
        if (hidden) {
            if (hideRunnable != null && binding != null) {
                binding.root.removeCallbacks(hideRunnable);
                hideRunnable = null;
            }
            if (player != null) {
                player.release();
            }
            animateHideControls();
        } else if (player == null) {
            if (binding != null) {
                hideRunnable = new LiveTask(this, 0);
                binding.root.post(hideRunnable);
            }
        } else {
            binding.root.post(new LiveTask(this, 4));
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (player != null) {
            // The "background" preference defaults to 2, and only the value 0 pauses playback when
            // the screen goes to the background. The player state is saved in every case.
            if (Preferences.getInt("background", 2) == 0) {
                player.pause();
            }
            player.saveState();
        }
    }

    /**
     * Restores playback saved in the shared PlayState when a restore is marked active. Otherwise
     * it resumes the player if the fragment is visible.
     */
    @Override
    public final void onResume() {
        super.onResume();
        PlayState playState = PlayState.get();
        // Restore the channel, group and result saved in the shared play state
        if (playState.active && (Channel) playState.channel != null) {
            Channel ch = (Channel) PlayState.get().channel;
            Group group = (Group) PlayState.get().group;
            Result result = (Result) PlayState.get().result;
            // Cleared straight away so later resumes do not restore the same state again.
            PlayState.get().active = false;
            if (ch == null) {
                PlayState state = PlayState.get();
                state.channel = null;
                state.group = null;
                state.result = null;
                state.saved = false;
                state.active = false;
                if (player != null) {
                    player.play();
                }
            } else {
                // The saved channel, group and result become the current selection before the
                // info, line list and channel list are rebuilt from them.
                currentChannel = ch;
                currentGroup = group;
                currentResult = result;
                updateInfo();
                if (currentChannel != null) {
                    int urlCount = currentChannel.getUrls().size();
                    int lineIndex = currentChannel.getLine();
                    lineAdapter.setLines(urlCount, lineIndex);
                    RecyclerView rv = binding.lineList;
                    rv.post(new ScrollRunnable(rv, lineIndex, 2));
                }
                if (currentGroup != null && channelAdapter != null) {
                    groupAdapter.setGroup(currentGroup);
                    channelAdapter.setChannels(currentGroup.getChannel());
                    if (currentChannel != null) {
                        channelAdapter.updateSelection(currentGroup.getPosition());
                    }
                }
                // The player is reattached to this binding's render views before resizing or
                // playing.
                if (player != null) {
                    player.setViews(binding.exo, binding.mpv, binding.ijk);
                    updateTrackButtons();
                    applyResizeMode(AppSettings.getScale());
                    // A saved result is replayed by a task posted 500 ms later, and the method
                    // returns without restartPlayback. Without a result, the address is fetched
                    // again through restartPlayback.
                    if (result != null) {
                        App.postDelayed(new TaskRunnable(this, result, 4), 500);
                        return;
                    }
                    restartPlayback();
                }
            }
        } else if (player != null && !isHidden()) {
            player.play();
        }
    }

    /**
     * Switches to the given live source and resets the screen. An already-activated source has its
     * groups cleared first, so the load that follows rebuilds them. Requires a non-null player.
     */
    @Override
    public final void onLive(Live live) {
        if (live.isActivated()) {
            live.getGroups().clear();
        }

        // The source is activated on the loader before loadLive runs, so currentLive() returns it
        // there.
        LiveHolder.loader.activateLive(LiveHolder.loader.getConfig(), live, true);
        player.stop();
        player.reset();
        player.release();

        binding.title.setText("");
        binding.channelName.setText("");
        binding.epgNow.setText("");
        binding.epgNext.setText("");
        binding.resolution.setVisibility(View.GONE);
        binding.infoArea.setVisibility(View.GONE);

        // Both adapters, the line list, the held-back groups and the selection are cleared, so
        // nothing from the old source remains before the new load.
        channelAdapter.items.clear();
        channelAdapter.notifyDataSetChanged();

        groupAdapter.items.clear();
        groupAdapter.notifyDataSetChanged();

        lineAdapter.setLines(0, 0);
        pendingGroups.clear();
        currentChannel = null;
        currentGroup = null;

        showList();
        loadLive();
    }

    /**
     * Reloads the current source through onLive whenever a source name has been recorded. Both
     * branches lead to the same call, and nothing happens before the first loadLive.
     */
    @Override
    public final void onRefresh() {
        String liveName = currentLive().getName();
        if (lastChannelName != null && !lastChannelName.equals(liveName)) {
            onLive(currentLive());
        } else if (lastChannelName != null && lastChannelName.equals(currentLive().getName())) {
            onLive(currentLive());
        }
    }

    /**
     * Releases every held-back group, with no pass filter.
     */
    @Override
    public final void onGroupsReady() {
        addGroups(null);
    }

    /**
     * Hands the new config, together with the config active before it, to a ConfigLoadTask.
     */
    @Override
    public final void onConfig(Config config) {
        Config currentConfig = LiveHolder.loader.getConfig();
        LiveConfigLoader.load(config, new ConfigLoadTask(this, currentConfig, 3));
    }

    /**
     * Handles media actions on the main thread and ignores them without a player. TOGGLE toggles
     * play, STOP pauses, NEXT moves to the next channel, and PREV moves back one channel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActionEvent(ActionEvent event) {
        if (player == null) return;
        String action = event.action;
        if (ActionEvent.TOGGLE.equals(action)) {
            player.togglePlay();
        } else if (ActionEvent.STOP.equals(action)) {
            player.pause();
        } else if (ActionEvent.NEXT.equals(action)) {
            nextChannel();
        } else if (ActionEvent.PREV.equals(action) && currentGroup != null) {
            // Mirrors nextChannel. From position 0 the index is -1. With cross-group navigation
            // on, previousGroup runs. Otherwise the position wraps to the last channel, so 6
            // channels give position 5.
            int position = currentGroup.getPosition() - 1;
            boolean isFirst = position < 0;
            if (AppSettings.isAcross() & isFirst) {
                previousGroup();
            } else {
                currentGroup.setPosition(isFirst ? channelAdapter.items.size() - 1 : position);
            }
            if (!currentGroup.isEmpty()) {
                playChannel(currentGroup.current());
            }
        }
    }

    /**
     * Shows the error for the current playback and stops it. When the "change" preference is on
     * (default true) and the channel is neither on its last line nor single-line, it switches to
     * the next line and restarts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onErrorEvent(ErrorEvent event) {
        if (playingKey == null || !event.key.equals(playingKey) || player == null) return;
        String errorMsg = event.getMessage();
        binding.errorText.setVisibility(View.VISIBLE);
        binding.errorText.setText(errorMsg);
        hideLoading();
        player.stop();
        player.release();
        if (Preferences.getBoolean("change", true) && currentChannel != null && !currentChannel.isLast() && currentChannel != null && !currentChannel.isOnly()) {
            currentChannel.switchLine(true);
            int line = currentChannel.getLine();
            // Moves the line highlight by hand and refreshes both the old and new rows so each
            // rebinds. The bounds check skips the highlight when the line index is outside the
            // list.
            if (line >= 0 && line < ((java.util.List) lineAdapter.data).size()) {
                int previous = lineAdapter.selected;
                lineAdapter.selected = line;
                lineAdapter.notifyItemChanged(previous);
                lineAdapter.notifyItemChanged(line);
            }
            updateInfo();
            restartPlayback();
        }
    }

    /**
     * Reacts to player events for the current playback. Type 2 shows loading. Type 3 hides loading
     * and shows the resolution, for example "[ 1920 x 1080 ]". Type 4 advances to the next
     * channel. Type 12 resizes the video area, but only when the video_adapt_height preference is
     * on (default true). All other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerEvent(PlayerEvent event) {
        if (playingKey == null || !event.key.equals(playingKey) || player == null) return;
        int eventType = event.type;
        if (eventType == 2) {
            showVideo();
            return;
        } else if (eventType == 3) {
            hideLoading();
            int videoWidth = player.getVideoWidth();
            int videoHeight = player.getVideoHeight();
            if (videoWidth > 0 && videoHeight > 0) {
                binding.resolution.setText("[ " + videoWidth + " x " + videoHeight + " ]");
                binding.resolution.setVisibility(View.VISIBLE);
            } else {
                binding.resolution.setVisibility(View.GONE);
            }
            updatePlayIcon();
            return;
        } else if (eventType == 4) {
            nextChannel();
            return;
        } else if (eventType != 12 || !Preferences.getBoolean("video_adapt_height", true)) {
            return;
        }

        int videoWidth = player.getVideoWidth();
        int videoHeight = player.getVideoHeight();

        // A zero dimension would make the ratio below meaningless, so nothing changes until both
        // are known.
        if (videoWidth == 0 || videoHeight == 0) return;

        int screenWidth = DisplayUtil.getScreenWidth(App.instance);
        int screenHeight = DisplayUtil.getScreenHeight(App.instance);
        int maxHeight = screenHeight / 2;

        // The height the video needs at full screen width. A 1920x1080 video on a 1080x2340 screen
        // gives 1080/1920 × 1080 = 607. That is below the cap of half the screen (1170) and is
        // used unless it falls under 150 dp. A 1080x1920 video gives 1920, which is capped at
        // 1170.
        int videoDisplayHeight = (int) ((videoHeight / (float) videoWidth) * screenWidth);

        int targetHeight = Math.min(maxHeight, videoDisplayHeight);
        targetHeight = Math.max(DisplayUtil.dp2px(150), targetHeight);

        if (targetHeight != binding.video.getHeight()) {
            // A running animation is cancelled, and the new one starts from the view's current
            // height, so retargeting mid-animation does not jump.
            if (heightAnimator.isRunning()) {
                heightAnimator.cancel();
            }
            heightAnimator.setIntValues(binding.video.getHeight(), targetHeight);
            heightAnimator.setDuration(300);
            heightAnimator.start();
        }
    }

    /**
     * Action 6 reloads the current source and action 8 restarts playback. Other values are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(ControlUiUpdater event) {
        int decoded = event.action;
        if (decoded != 6) {
            if (decoded == 8) {
                restartPlayback();
            }
        } else {
            onLive(currentLive());
        }
    }

    /**
     * Releases only the held-back groups whose pass equals the given string.
     */
    @Override
    public final void onUrl(String url) {
        addGroups(url);
    }

    /**
     * Inflates the layout and looks up each required view in a fixed order. id2 always holds the
     * ID being looked up, so the first view that is not found is the one named in the exception.
     * The binding field is set before returning.
     */
    @Override
    public final ViewBinding createBinding(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.fragment_live_portrait, parent, false);
        int id2 = R.id.bright;
        LinearLayoutCompat brightLayout = (LinearLayoutCompat) ViewBindings.findChildViewById(root, R.id.bright);
        if (brightLayout != null) {
            id2 = R.id.brightIcon;
            AppCompatImageView brightIcon = (AppCompatImageView) ViewBindings.findChildViewById(root, R.id.brightIcon);
            if (brightIcon != null) {
                id2 = R.id.brightProgress;
                LinearProgressIndicator brightProgress = (LinearProgressIndicator) ViewBindings.findChildViewById(root, R.id.brightProgress);
                if (brightProgress != null) {
                    id2 = R.id.channelCard;
                    LinearLayoutCompat channelCard = (LinearLayoutCompat) ViewBindings.findChildViewById(root, R.id.channelCard);
                    if (channelCard != null) {
                        id2 = R.id.channelList;
                        RecyclerView channelList = (RecyclerView) ViewBindings.findChildViewById(root, R.id.channelList);
                        if (channelList != null) {
                            id2 = R.id.channelLogo;
                            AppCompatImageView channelLogo = (AppCompatImageView) ViewBindings.findChildViewById(root, R.id.channelLogo);
                            if (channelLogo != null) {
                                id2 = R.id.channelName;
                                MaterialTextView channelName = (MaterialTextView) ViewBindings.findChildViewById(root, R.id.channelName);
                                if (channelName != null) {
                                    id2 = R.id.channelNumber;
                                    MaterialTextView channelNumber = (MaterialTextView) ViewBindings.findChildViewById(root, R.id.channelNumber);
                                    if (channelNumber != null) {
                                        id2 = R.id.contentArea;
                                        LinearLayoutCompat contentArea = (LinearLayoutCompat) ViewBindings.findChildViewById(root, R.id.contentArea);
                                        if (contentArea != null) {
                                            id2 = R.id.controlOverlay;
                                            RelativeLayout controlOverlay = (RelativeLayout) ViewBindings.findChildViewById(root, R.id.controlOverlay);
                                            if (controlOverlay != null) {
                                                id2 = R.id.epgArea;
                                                LinearLayoutCompat epgArea = (LinearLayoutCompat) ViewBindings.findChildViewById(root, R.id.epgArea);
                                                if (epgArea != null) {
                                                    id2 = R.id.epgNext;
                                                    MaterialTextView epgNext = (MaterialTextView) ViewBindings.findChildViewById(root, R.id.epgNext);
                                                    if (epgNext != null) {
                                                        id2 = R.id.epgNow;
                                                        MaterialTextView epgNow = (MaterialTextView) ViewBindings.findChildViewById(root, R.id.epgNow);
                                                        if (epgNow != null) {
                                                            id2 = R.id.errorText;
                                                            MaterialTextView errorText = (MaterialTextView) ViewBindings.findChildViewById(root, R.id.errorText);
                                                            if (errorText != null) {
                                                                id2 = R.id.exo;
                                                                PlayerView exoPlayerView = (PlayerView) ViewBindings.findChildViewById(root, R.id.exo);
                                                                if (exoPlayerView != null) {
                                                                    id2 = R.id.groupList;
                                                                    RecyclerView groupList = (RecyclerView) ViewBindings.findChildViewById(root, R.id.groupList);
                                                                    if (groupList != null) {
                                                                        id2 = R.id.ijk;
                                                                        IjkVideoView ijkPlayerView = (IjkVideoView) ViewBindings.findChildViewById(root, R.id.ijk);
                                                                        if (ijkPlayerView != null) {
                                                                            id2 = R.id.infoArea;
                                                                            LinearLayoutCompat infoArea = (LinearLayoutCompat) ViewBindings.findChildViewById(root, R.id.infoArea);
                                                                            if (infoArea != null) {
                                                                                id2 = R.id.infoBtn;
                                                                                AppCompatImageView infoBtn = (AppCompatImageView) ViewBindings.findChildViewById(root, R.id.infoBtn);
                                                                                if (infoBtn != null) {
                                                                                    id2 = R.id.lineList;
                                                                                    RecyclerView lineList = (RecyclerView) ViewBindings.findChildViewById(root, R.id.lineList);
                                                                                    if (lineList != null) {
                                                                                        id2 = R.id.listArea;
                                                                                        LinearLayoutCompat listArea = (LinearLayoutCompat) ViewBindings.findChildViewById(root, R.id.listArea);
                                                                                        if (listArea != null) {
                                                                                            id2 = R.id.listLoading;
                                                                                            CircularProgressIndicator listLoading = (CircularProgressIndicator) ViewBindings.findChildViewById(root, R.id.listLoading);
                                                                                            if (listLoading != null) {
                                                                                                id2 = R.id.mpv;
                                                                                                SurfaceView mpvSurface = (SurfaceView) ViewBindings.findChildViewById(root, R.id.mpv);
                                                                                                if (mpvSurface != null) {
                                                                                                    id2 = R.id.playBtn;
                                                                                                    ImageView playBtn = (ImageView) ViewBindings.findChildViewById(root, R.id.playBtn);
                                                                                                    if (playBtn != null) {
                                                                                                        id2 = R.id.progress;
                                                                                                        View progressView = ViewBindings.findChildViewById(root, R.id.progress);
                                                                                                        if (progressView != null) {
                                                                                                            // The progress child is wrapped in its own holder.
                                                                                                            // Its primary view is the overlay that showVideo and
                                                                                                            // hideLoading toggle.
                                                                                                            TaggedHolder progressBinding = TaggedHolder.bind(progressView);
                                                                                                            id2 = R.id.resolution;
                                                                                                            MaterialTextView resolutionText = (MaterialTextView) ViewBindings.findChildViewById(root, R.id.resolution);
                                                                                                            if (resolutionText != null) {
                                                                                                                id2 = R.id.settingBtn;
                                                                                                                AppCompatImageView settingBtn = (AppCompatImageView) ViewBindings.findChildViewById(root, R.id.settingBtn);
                                                                                                                if (settingBtn != null) {
                                                                                                                    id2 = R.id.shadow;
                                                                                                                    View shadow = ViewBindings.findChildViewById(root, R.id.shadow);
                                                                                                                    if (shadow != null) {
                                                                                                                        id2 = R.id.statusBar;
                                                                                                                        View statusBar = ViewBindings.findChildViewById(root, R.id.statusBar);
                                                                                                                        if (statusBar != null) {
                                                                                                                            id2 = R.id.swipeLayout;
                                                                                                                            SwipeRefreshLayout swipeLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(root, R.id.swipeLayout);
                                                                                                                            if (swipeLayout != null) {
                                                                                                                                id2 = R.id.title;
                                                                                                                                MaterialTextView title = (MaterialTextView) ViewBindings.findChildViewById(root, R.id.title);
                                                                                                                                if (title != null) {
                                                                                                                                    id2 = R.id.topBar;
                                                                                                                                    LinearLayoutCompat topBar = (LinearLayoutCompat) ViewBindings.findChildViewById(root, R.id.topBar);
                                                                                                                                    if (topBar != null) {
                                                                                                                                        id2 = R.id.video;
                                                                                                                                        FrameLayout videoLayout = (FrameLayout) ViewBindings.findChildViewById(root, R.id.video);
                                                                                                                                        if (videoLayout != null) {
                                                                                                                                            id2 = R.id.volume;
                                                                                                                                            LinearLayoutCompat volumeLayout = (LinearLayoutCompat) ViewBindings.findChildViewById(root, R.id.volume);
                                                                                                                                            if (volumeLayout != null) {
                                                                                                                                                id2 = R.id.volumeIcon;
                                                                                                                                                AppCompatImageView volumeIcon = (AppCompatImageView) ViewBindings.findChildViewById(root, R.id.volumeIcon);
                                                                                                                                                if (volumeIcon != null) {
                                                                                                                                                    id2 = R.id.volumeProgress;
                                                                                                                                                    LinearProgressIndicator volumeProgress = (LinearProgressIndicator) ViewBindings.findChildViewById(root, R.id.volumeProgress);
                                                                                                                                                    if (volumeProgress != null) {
                                                                                                                                                        binding = new PlayerScreenBinding((RelativeLayout) root, brightLayout, brightIcon, brightProgress, channelCard, channelList, channelLogo, channelName, channelNumber, controlOverlay, epgNext, epgNow, errorText, exoPlayerView, groupList, ijkPlayerView, infoArea, infoBtn, lineList, listArea, listLoading, mpvSurface, playBtn, progressBinding, resolutionText, settingBtn, shadow, statusBar, swipeLayout, title, topBar, videoLayout, volumeLayout, volumeIcon, volumeProgress);
                                                                                                                                                        return binding;
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Resource name of the first view that was not found, used in the exception message.
        String missingId = root.getResources().getResourceName(id2);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Wires the play, info and setting buttons through one listener class distinguished by codes 0
     * to 2. The channel card gets a long-click handler, and touches on the video area go through a
     * dispatcher.
     */
    @Override
    public final void initEvent() {
        binding.playBtn.setOnClickListener(new ControlClickListener(this, 0));
        binding.infoBtn.setOnClickListener(new ControlClickListener(this, 1));
        binding.settingBtn.setOnClickListener(new ControlClickListener(this, 2));
        binding.channelCard.setOnLongClickListener(new ShortcutLongClickListener(this, 3));
        binding.video.setOnTouchListener(new TouchDispatcher(this, 1));
    }

    /**
     * Sets up state that the rest of the class relies on. EventBus registration comes first, so
     * events are delivered from then on. The runnables, pendingGroups and animator are created
     * here before anything uses them. Item animators are removed, so selection updates redraw rows
     * without animation. The text views are marked selected, which TextView requires before a
     * marquee ellipsis will scroll.
     */
    @Override
    public final void initView() {
        EventBus.getDefault().register(this);
        audioManager = (AudioManager) getActivity().getSystemService("audio");
        pendingGroups = new ArrayList<>();
        progressRunnable = new LiveTask(this, 5);
        hideControlsRunnable = new LiveTask(this, 1);
        hideInfoRunnable = new LiveTask(this, 2);
        // Created without values. onPlayerEvent sets the start and end heights each time it runs,
        // and the update listener applies them.
        heightAnimator = ValueAnimator.ofInt();
        heightAnimator.addUpdateListener(new MultiAnimatorUpdateListener(this, 6));
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, new LiveObserver(this, 0));
        binding.root.requestApplyInsets();
        binding.swipeLayout.setColorSchemeResources(R.color.accent);
        binding.swipeLayout.setOnRefreshListener(this);
        binding.groupList.setItemAnimator(null);
        binding.channelList.setItemAnimator(null);
        binding.lineList.setItemAnimator(null);
        binding.groupList.setAdapter(groupAdapter = new LiveAdapter(this, 1));
        binding.channelList.setAdapter(channelAdapter = new LiveAdapter(this, 0));
        binding.lineList.setAdapter(lineAdapter = new MultiTypeAdapter2(this));
        binding.title.setSelected(true);
        binding.channelName.setSelected(true);
        binding.epgNow.setSelected(true);
        binding.epgNext.setSelected(true);
        gestureDetector = new GestureDetector(getActivity(), new PlayerGestureListener(this, 2));
        showList();
        hideRunnable = new LiveTask(this, 0);
        binding.root.post(hideRunnable);
    }

    /**
     * Shows the pause icon while the player is playing and the play icon otherwise.
     */
    public final void updatePlayIcon() {
        if (player == null) return;
        binding.playBtn.setImageResource(player.isPlaying() ? R.drawable.exo_icon_pause : R.drawable.exo_icon_play);
    }

    /**
     * Restarts the current channel. The channel is first recorded as kept in the live source and
     * saved, unless its group is hidden. Then the URL task for it is started. The player is reset
     * and released so the old stream stops while the task runs, and the loading overlay is shown.
     * Nothing happens without both a player and a channel.
     */
    public final void restartPlayback() {
        if (player == null || currentChannel == null) return;

        LiveConfigLoader loader = LiveHolder.loader;
        Channel channel = currentChannel;
        if (loader.getLive() != null && !channel.getGroup().isHidden()) {
            (loader.getLive()).keep(channel).save();
        }

        viewModel.execute(TimeoutType.URL, new TaskCallable(currentChannel, 3));
        player.reset();
        player.release();
        showVideo();
    }
}
