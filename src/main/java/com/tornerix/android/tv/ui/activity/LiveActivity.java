/*
 * Plays live TV: the live config's groups load through the view model, a group's channels fill the
 * channel list, and picking a channel plays its current line. setChannel stores the position and
 * saves the channel unless its group is hidden. It then updates the info and title, and onRefresh
 * stops the player and has the view model resolve the line under the URL timeout. An ErrorEvent
 * keyed "live" moves on to another line unless the channel reports isOnly or isLast. Remote keys,
 * taps and the action button share hideTask, which hides the panel and controls 5 s after
 * resetHideTimer.
 */
package com.tornerix.android.tv.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.media3.common.C;
import androidx.media3.ui.PlayerView;
import androidx.media3.ui.TrackSelectionDialogBuilder;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textview.MaterialTextView;
import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.Channel;
import com.tornerix.android.tv.bean.Config;
import com.tornerix.android.tv.bean.Group;
import com.tornerix.android.tv.bean.Live;
import com.tornerix.android.tv.bean.Result;
import com.tornerix.android.tv.ui.adapter.ItemListAdapter;
import com.tornerix.android.tv.ui.custom.CustomSeekView;
import com.tornerix.vodplus.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

import app.binding.ControllerBinding;
import app.binding.HorizontalTextBinding;
import app.task.LiveTask;
import app.task.TimeoutType;
import base.BaseActivity;
import gesture.ZoomHelper;
import binding.InfoBinding;
import configs.LiveHolder;
import event.ErrorEvent;
import launcher.DisplayUtil;
import player.Player;
import prefs.Preferences;
import toast.ToastUtil;
import viewmodel.LiveViewModel;

/** Live TV: groups, their channels and a channel's lines; a line that fails moves on to the next. */
public class LiveActivity extends BaseActivity {

    public Binding binding;
    public LiveViewModel viewModel;
    public Player player;
    public ItemListAdapter groupAdapter, channelAdapter, epgAdapter;
    /**
     * Emptied each time setLive loads a live.
     */
    public final ArrayList<Group> hiddenGroups = new ArrayList<>();
    public Channel channel;
    public Group group;
    public Result result;
    public boolean selectOnly, rotate;
    public Runnable statusRunnable;
    public GestureDetector gesture;
    /**
     * A single Runnable instance, so removeCallbacks in resetHideTimer, onActionClick and
     * onDestroy cancels exactly the task that was posted.
     */
    public final Runnable hideTask = this::hideControl;
    public final PageHelper pageHelper = new PageHelper();
    public ZoomHelper zoom;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, LiveActivity.class));
    }

    public static Live getLive() {
        return LiveHolder.loader.getLive();
    }

    @Override
    public ViewBinding getBinding() {
        // Stores the binding in the field while returning it, so the rest of the activity reaches
        // views through binding.
        return binding = new Binding(LayoutInflater.from(this).inflate(R.layout.activity_live, null));
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        viewModel = new ViewModelProvider(this).get(LiveViewModel.class);
        player = new Player(this);
        // onErrorEvent matches this key, so only this player's errors trigger line switching.
        player.key = "live";
        zoom = new ZoomHelper(binding.exo);
        setPlayerView();
        // The group click shows that group's channels, the channel click plays the channel, and an
        // EPG click only restarts the hide timer.
        groupAdapter = list(binding.groupList, item -> showGroup((Group) item));
        channelAdapter = list(binding.channelList, item -> setChannel((Channel) item));
        epgAdapter = list(binding.epgList, item -> resetHideTimer());
        viewModel.epg.observe(this, new LiveObserver(this, 0));
        viewModel.result.observe(this, new LiveObserver(this, 1));
        viewModel.retry.observe(this, new LiveObserver(this, 2));
        viewModel.live.observe(this, new LiveObserver(this, 3));
        gesture = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A single tap on the video toggles the list panel.
                onList(binding.panel.getVisibility() != View.VISIBLE);
                return true;
            }
        });
        binding.exo.setOnTouchListener(new LiveTouchListener(this, 1));
        binding.groupList.setOnTouchListener(new LiveTouchListener(this, 0));
        binding.channelList.setOnTouchListener(new LiveTouchListener(this, 0));
        // Tapping the line label moves to the next line.
        binding.info.line.setOnClickListener(v -> switchLine(true));
        ((HorizontalTextBinding) binding.control.controlView).cell11.setOnLongClickListener(new LiveLongClickListener(this, 1));
        ((HorizontalTextBinding) binding.control.controlView).cell11.setText(player.getSpeedText(player.getSpeed()));
        // Registered here and unregistered in onDestroy; onErrorEvent is delivered between those
        // two points.
        EventBus.getDefault().register(this);
        // Runs after the observers above are attached, so values the view model posts for this
        // load have observers.
        refresh();
    }

    /**
     * Gives each list a vertical LinearLayoutManager and a new adapter bound to the given click
     * listener.
     */
    private ItemListAdapter list(RecyclerView view, ItemListAdapter.Listener listener) {
        ItemListAdapter adapter = new ItemListAdapter(listener);
        view.setLayoutManager(new LinearLayoutManager(this));
        view.setAdapter(adapter);
        return adapter;
    }

    /** Loads the groups of the current live (the live config first when there is none). */
    public void refresh() {
        Live live = getLive();
        // With no live, or an empty one, the live config is set and reloaded and LiveCallback
        // takes over. Otherwise the groups load at once.
        if (live == null || live.isEmpty()) {
            LiveHolder.loader.setConfig(Config.live());
            LiveHolder.loader.reload(new LiveCallback(this, 0));
        } else {
            setLive(live);
        }
    }

    public void setLive(Live live) {
        hiddenGroups.clear();
        // LiveTask runs under the LIVE timeout.
        viewModel.execute(TimeoutType.LIVE, new LiveTask(viewModel, live, 0));
    }

    public void showGroup(Group group) {
        this.group = group;
        // The group is looked up in the adapter's items, and the channel list then restores the
        // position saved on the group.
        groupAdapter.setSelected(groupAdapter.items.indexOf(group));
        channelAdapter.setItems(group.getChannel());
        channelAdapter.setSelected(group.getPosition());
    }

    /** Plays the channel's current line and loads its EPG. */
    public void setChannel(Channel channel) {
        this.channel = channel;
        // The position is stored only while a group is selected; move() steps from that stored
        // position.
        if (group != null) {
            group.setPosition(group.getChannel().indexOf(channel));
            channelAdapter.setSelected(group.getPosition());
        }
        // keep and save run only for a channel whose group is present and not hidden.
        if (getLive() != null && channel.getGroup() != null && !channel.getGroup().isHidden()) getLive().keep(channel).save();
        binding.info.name.setText(channel.getShow());
        binding.info.epg.setText("");
        ((MaterialTextView) binding.control.titleView).setText(channel.getShow());
        viewModel.setChannel(channel);
        onRefresh();
    }

    /** Plays the current line of the channel again. */
    public void onRefresh() {
        if (channel == null) return;
        // Example: line index 0 of 3 URLs shows "1/3". A single-line channel shows an empty label.
        binding.info.line.setText(channel.isOnly() ? "" : (channel.getLine() + 1) + "/" + channel.getUrls().size());
        binding.info.root.setVisibility(View.VISIBLE);
        // Stops the current stream before the new line's URL is resolved.
        player.stop();
        Channel current = channel;
        // current::result binds this channel, so the task resolves this channel's line under the
        // URL timeout.
        viewModel.execute(TimeoutType.URL, current::result);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onErrorEvent(ErrorEvent event) {
        // Ignores errors from players with another key and errors that arrive while no channel is
        // set.
        if (!"live".equals(event.key) || channel == null) return;
        // When the channel reports isOnly or isLast, the message is shown instead of switching.
        if (channel.isOnly() || channel.isLast()) {
            ToastUtil.show(event.getMessage());
            return;
        }
        switchLine(true);
    }

    /** Moves to the next (or previous) line of the channel. */
    public void switchLine(boolean next) {
        // No-op without a channel or for a single-line channel; otherwise the channel moves its
        // line and onRefresh replays it.
        if (channel == null || channel.isOnly()) return;
        channel.switchLine(next);
        onRefresh();
    }

    /** Remote keys: up/down change channel, left/right change line, center opens the list. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handled keys return true so the base class does not also act on them; any other key goes
        // to super.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) onPrev();
        else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) onNext();
        else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) switchLine(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT);
        else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) onList(true);
        else return super.onKeyDown(keyCode, event);
        return true;
    }

    public void onPrev() {
        move(-1);
    }

    public void onNext() {
        move(1);
    }

    private void move(int step) {
        if (group == null || group.getChannel().isEmpty()) return;
        int size = group.getChannel().size();
        // Adding size before the modulo wraps both ways. Example: size 5, position 0, step -1
        // gives (0 - 1 + 5) % 5 = 4, the last channel; position 4, step +1 gives 0.
        setChannel(group.getChannel().get((group.getPosition() + step + size) % size));
    }

    public void refreshEpg() {
        if (channel == null) return;
        // A negative selection is still passed to the adapter but is not scrolled to.
        int selected = channel.getData().getSelected();
        epgAdapter.setSelected(selected);
        if (selected >= 0) binding.epgList.scrollToPosition(selected);
    }

    public void onList(boolean show) {
        binding.panel.setVisibility(show ? View.VISIBLE : View.GONE);
        // Showing the panel starts the 5 s countdown that hideTask ends.
        if (show) resetHideTimer();
    }

    public void hideControl() {
        // Hides both the controls and the list panel.
        binding.control.getRoot().setVisibility(View.GONE);
        binding.panel.setVisibility(View.GONE);
    }

    /** The action button shows the controls for 5 s, or hides them. */
    public static void onActionClick(LiveActivity activity, View view) {
        View root = activity.binding.control.getRoot();
        // Toggles the control root from its current visibility.
        boolean show = root.getVisibility() != View.VISIBLE;
        root.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) activity.resetHideTimer();
        else App.removeCallbacks(activity.hideTask);
    }

    public void hideInfo() {
        binding.info.root.setVisibility(View.GONE);
    }

    public void resetHideTimer() {
        // Removing before posting keeps a single pending hide, so each call restarts the 5000 ms
        // delay.
        App.removeCallbacks(hideTask);
        App.post(hideTask, 5000L);
    }

    public void setPlayerView() {
        player.setViews(binding.exo, binding.mpv, null);
        // The surface view is shown only when the player reports it can show a surface.
        binding.mpv.setVisibility(player.canShowSurface() ? View.VISIBLE : View.GONE);
    }

    public void stopPlayer() {
        player.stop();
    }

    /** Picks a subtitle track of the stream (long press when it has one). */
    public void onTrack() {
        // Opens a selector for text tracks of the ExoPlayer instance, titled with the current
        // channel title.
        new TrackSelectionDialogBuilder(this, ((MaterialTextView) binding.control.titleView).getText(), player.exoPlayer, C.TRACK_TYPE_TEXT).build().show();
    }

    public void setScale(int scale) {
        // Saves the mode under "scale" and then applies it to the player.
        Preferences.putInt(scale, "scale");
        player.setResizeMode(scale);
    }

    public void setPadding(View view, boolean start) {
        // The right side always gets 16 dp; the left side gets it only when start is true.
        int padding = DisplayUtil.dp2px(16);
        view.setPadding(start ? padding : 0, 0, padding, 0);
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the event bus, cancels the pending hide and then releases the player.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        App.removeCallbacks(hideTask);
        player.destroy();
    }

    /** The views of activity_live. */
    public static final class Binding implements ViewBinding {
        public final View root;
        public final PlayerView exo, playerView;
        public final SurfaceView mpv;
        public final RecyclerView groupList, channelList, epgList;
        public final LinearLayoutCompat panel;
        public final InfoBinding info;
        public final ControllerBinding control;

        public Binding(View root) {
            this.root = root;
            // exo and playerView point to the same PlayerView.
            exo = playerView = root.findViewById(R.id.exo);
            mpv = root.findViewById(R.id.mpv);
            groupList = root.findViewById(R.id.groupList);
            channelList = root.findViewById(R.id.channelList);
            epgList = root.findViewById(R.id.epgList);
            panel = root.findViewById(R.id.panel);
            info = new InfoBinding(root.findViewById(R.id.info), root.findViewById(R.id.infoName), root.findViewById(R.id.infoEpg), root.findViewById(R.id.infoLine), root.findViewById(R.id.infoClock));
            // ids[0] is 0 and c[0] stays null, so the cells use indexes 1 to 13, matching their
            // ids.
            int[] ids = {0, R.id.cell1, R.id.cell2, R.id.cell3, R.id.cell4, R.id.cell5, R.id.cell6, R.id.cell7, R.id.cell8, R.id.cell9, R.id.cell10, R.id.cell11, R.id.cell12, R.id.cell13};
            MaterialTextView[] c = new MaterialTextView[14];
            for (int i = 1; i < 14; i++) c[i] = root.findViewById(ids[i]);
            HorizontalTextBinding action = new HorizontalTextBinding((HorizontalScrollView) root.findViewById(R.id.actionScroll), c[1], c[2], c[3], c[4], c[5], c[6], c[7], c[8], c[9], c[10], c[11], c[12], c[13], 1);
            control = new ControllerBinding((RelativeLayout) root.findViewById(R.id.controlRoot), action, (AppCompatImageView) root.findViewById(R.id.imageLeft), (LinearLayoutCompat) root.findViewById(R.id.rowA), (AppCompatImageView) root.findViewById(R.id.imageRight), (LinearLayoutCompat) root.findViewById(R.id.buttonA), (AppCompatImageView) root.findViewById(R.id.buttonB), (AppCompatImageView) root.findViewById(R.id.viewC), (AppCompatImageView) root.findViewById(R.id.viewD), (AppCompatImageView) root.findViewById(R.id.viewE), null, (CustomSeekView) root.findViewById(R.id.seekView), (MaterialTextView) root.findViewById(R.id.titleView), (LinearLayoutCompat) root.findViewById(R.id.controlBar));
        }

        @Override
        public View getRoot() {
            return root;
        }
    }
}
