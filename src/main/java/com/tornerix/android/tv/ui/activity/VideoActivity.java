/*
 * Loads one vod's detail and plays its episodes. getDetail posts timeoutTask and then gets the
 * detail in one of two ways. For the "push_agent" key it builds a one-episode result locally; for
 * any other key it asks the site through SiteViewModel. Picking a flag fills the episode list and
 * plays the remembered episode. Picking an episode records it in history and asks the view model
 * for its play content, which returns through viewModel.result. The intent's key and id extras are
 * shared state: getKey, getId and the history key read them, and onVodClick rewrites them to
 * switch to another site's copy.
 */
package com.tornerix.android.tv.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.material.textview.MaterialTextView;
import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.Episode;
import com.tornerix.android.tv.bean.Flag;
import com.tornerix.android.tv.bean.History;
import com.tornerix.android.tv.bean.Keep;
import com.tornerix.android.tv.bean.Parse;
import com.tornerix.android.tv.bean.Result;
import com.tornerix.android.tv.bean.Site;
import com.tornerix.android.tv.bean.Vod;
import com.tornerix.android.tv.ui.adapter.ItemListAdapter;
import com.tornerix.android.tv.ui.adapter.MultiTypeAdapter2;
import com.tornerix.android.tv.ui.adapter.ParseCallback;
import com.tornerix.android.tv.ui.custom.LrcView;
import com.tornerix.android.tv.ui.custom.ProgressLayout;
import com.tornerix.vodplus.R;

import java.util.Collections;
import java.util.List;

import androidx.activity.DispatchRunnable;
import app.config.TimeoutDefaults;
import app.task.SearchTask;
import app.task.SiteViewModel;
import base.BaseActivity;
import config.SiteRepository;
import event.ControlUiUpdater;
import launcher.ImageLoader;
import player.Player;
import prefs.AppSettings;
import request.SiteRequest;
import toast.ToastUtil;

/** Detail of one vod: info, flags, episodes; an episode plays in the player above. */
public class VideoActivity extends BaseActivity implements ParseCallback {

    public static final int DEFAULT_FLAG = 0;

    public Binding binding;
    public SiteViewModel viewModel;
    public ItemListAdapter flagAdapter, episodeAdapter, searchAdapter;
    public ItemListAdapter qualityAdapter;
    public MultiTypeAdapter2 parseAdapter;
    /**
     * Receives one Result per searched site from startSearch, always set on the main thread; its
     * observer is registered in initView.
     */
    public final MutableLiveData<Object> search = new MutableLiveData<>();
    public History history;
    public Player player;
    /**
     * clockTask is posted in initView, timeoutTask by each getDetail, hideTask by onActionClick
     * and lyricTask by setLyrics. onDestroy removes all four.
     */
    public Runnable timeoutTask, clockTask, lyricTask, hideTask;
    public final PageHelper pageHelper = new PageHelper();
    /**
     * The video container's own LayoutParams object, changed in place by setLandscapeMode;
     * videoHeight keeps the height to restore when leaving full screen.
     */
    public ViewGroup.LayoutParams videoParams;
    /**
     * useParse is passed to the player on a quality change and decides, together with fullscreen,
     * whether the parse button shows.
     */
    public boolean autoChange, picsMode, useParse, fullscreen, showCover, expanded, rotating, rotateByUser, landscapeMode, pendingSwitch;
    public int rotateCount, videoHeight;
    /**
     * The key at creation; unlike getKey it does not follow the intent when onVodClick switches
     * site.
     */
    public String sourceKey;

    /**
     * A bare url opens under the "push_agent" key with the url as both id and name and no picture,
     * so getDetail builds the detail locally.
     */
    public static void start(Activity activity, String url) {
        start(activity, "push_agent", url, url, "", null, false);
    }

    public static void start(Activity activity, String key, String id, String name, String pic) {
        start(activity, key, id, name, pic, null, false);
    }

    public static void startDetail(Activity activity, String key, String id, String name, String pic, String mark, boolean collect) {
        start(activity, key, id, name, pic, mark, collect);
    }

    /**
     * mark may be null. The key, id and name getters turn a missing extra into the text "null";
     * getPic turns a missing one into "".
     */
    public static void start(Activity activity, String key, String id, String name, String pic, String mark, boolean collect) {
        activity.startActivity(new Intent(activity, VideoActivity.class).putExtra("key", key).putExtra("id", id).putExtra("name", name).putExtra("pic", pic).putExtra("mark", mark).putExtra("collect", collect));
    }

    @Override
    public ViewBinding getBinding() {
        // Each call inflates fresh views and replaces binding; initView reads the field this sets.
        return binding = new Binding(LayoutInflater.from(this).inflate(R.layout.activity_video, null));
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        sourceKey = getKey();
        viewModel = new ViewModelProvider(this).get(SiteViewModel.class);
        player = new Player(this);
        // Registers this player in the shared holder; onDestroy clears it only while it still
        // points here.
        holder.PlayerHolder.instance.player = player;
        player.setViews(binding.playerView, binding.mpv, null);
        videoParams = binding.video.getLayoutParams();
        flagAdapter = list(binding.flag, item -> onFlagClick((Flag) item));
        episodeAdapter = list(binding.episodeList, item -> onEpisodeClick((Episode) item));
        searchAdapter = list(binding.search, item -> onVodClick((Vod) item));
        qualityAdapter = list(binding.quality, item -> onQualityClick((Integer) item));
        // The quality list starts with its first entry marked as selected.
        qualityAdapter.selected = 0;
        binding.control.parseList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        binding.control.parseList.setAdapter(parseAdapter = new MultiTypeAdapter2(this, 0));
        binding.control.parse.setOnClickListener(v -> onParse());
        binding.keep.setOnClickListener(v -> toggleKeep());
        clockTask = new VideoActivityTask(this, 4);
        timeoutTask = new VideoActivityTask(this, 6);
        hideTask = new VideoActivityTask(this, 0);
        lyricTask = new DispatchRunnable(this, 11);
        viewModel.detailLiveData.observe(this, new VideoActivityCallback(this, 2));
        viewModel.result.observe(this, new VideoActivityCallback(this, 3));
        search.observe(this, new VideoActivityCallback(this, 0));
        binding.swipeLayout.setOnRefreshListener(new VideoActivityCallback(this, 1));
        binding.video.setOnClickListener(new VideoClickListener(this, 1));
        binding.playerView.setOnClickListener(new VideoClickListener(this, 1));
        binding.control.full.setOnClickListener(new VideoClickListener(this, 0));
        androidx.core.view.ViewCompat.setOnApplyWindowInsetsListener(binding.root, new VideoActivityCallback(this, 1));
        // getDetail runs last, after every observer and listener above is in place.
        App.post(clockTask);
        getDetail();
    }

    private ItemListAdapter list(RecyclerView view, ItemListAdapter.Listener listener) {
        ItemListAdapter adapter = new ItemListAdapter(listener);
        // Compared by identity: only the other-sites list scrolls vertically, while the flag,
        // episode and quality lists are horizontal rows.
        view.setLayoutManager(new LinearLayoutManager(this, view == binding.search ? RecyclerView.VERTICAL : RecyclerView.HORIZONTAL, false));
        view.setAdapter(adapter);
        return adapter;
    }

    public void getDetail() {
        // Posted before the request starts; setEmpty removes it.
        App.post(timeoutTask, TimeoutDefaults.thirtySecondTimeout);
        // A push never calls a site: its local Result is set straight onto detailLiveData, so one
        // observer handles both paths.
        if ("push_agent".equals(getKey())) viewModel.detailLiveData.setValue(pushResult());
        else viewModel.execute(viewModel.detailLiveData, new SiteRequest(getKey(), getId(), 2, viewModel));
    }

    /** A pushed url (shared or cast) is a detail of one episode, named by the push. */
    private Result pushResult() {
        com.google.gson.JsonObject vod = new com.google.gson.JsonObject();
        vod.addProperty("vod_id", getId());
        vod.addProperty("vod_name", getName());
        vod.addProperty("vod_play_from", "push");
        // Builds the name$url form with "$" stripped from the name so it cannot split the entry:
        // name "A$B" with id "u1" gives "AB$u1".
        vod.addProperty("vod_play_url", getName().replace("$", "") + "$" + getId());
        // The JsonObject's text is wrapped as a one-item list and parsed; setFlags is then called
        // on the parsed vod.
        Result result = Result.fromJson("{\"list\":[" + vod + "]}");
        result.getVod().setFlags();
        return result;
    }

    public String getKey() {
        // String.valueOf makes these never return null, but a missing extra becomes "null", which
        // then appears in the history key.
        return String.valueOf(getIntent().getStringExtra("key"));
    }

    public String getId() {
        return String.valueOf(getIntent().getStringExtra("id"));
    }

    public String getName() {
        return String.valueOf(getIntent().getStringExtra("name"));
    }

    public String getPic() {
        String pic = getIntent().getStringExtra("pic");
        return pic == null ? "" : pic;
    }

    public Site getSite() {
        Site site = SiteRepository.instance.getSite(getKey());
        // A missing site yields an empty Site, so toggleKeep and onQualityClick can read from it
        // without null checks.
        return site == null ? new Site() : site;
    }

    public String getHistoryKey() {
        // Joins key, id and cid with "@@@": key "s1", id "42" and cid "3" give "s1@@@42@@@3". Keep
        // lookups use this, so a vod kept under one cid is not found under another.
        return getKey() + "@@@" + getId() + "@@@" + SiteRepository.getCid();
    }

    public Flag getFlag() {
        // Null when no flag is selected, that is when the index is negative.
        return flagAdapter.selected < 0 ? null : (Flag) flagAdapter.getItem(flagAdapter.selected);
    }

    public Episode getEpisode() {
        // Null for an empty episode list; otherwise the item at the adapter's current position.
        return episodeAdapter.items.isEmpty() ? null : (Episode) episodeAdapter.getItem(episodeAdapter.getPosition());
    }

    public void setText(TextView view, int resId, String text) {
        // With a resource id the text is formatted into that string. The visibility check looks
        // only at the raw text, so a null or empty text hides the view even if the resource has
        // words of its own.
        view.setText(resId == 0 ? text : getString(resId, text));
        view.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void setEmpty(boolean hasMsg) {
        // The pending timeout is always cancelled. Without a message, a task of the same kind as
        // timeoutTask runs at once; with one, the progress layout shows state 3.
        App.removeCallbacks(timeoutTask);
        if (!hasMsg) new VideoActivityTask(this, 6).run();
        else binding.progressLayout.showState(3);
    }

    public String getVideoInfo() {
        // Reads history, so history must be set before this and setVideoInfo are called.
        return history.getVodName();
    }

    public void setVideoInfo(String title) {
        player.updateMetadata(title, history.getVodRemarks(), history.getVodPic());
    }

    public void refreshVideo() {
        ImageLoader.load(history.getVodPic(), new VideoPosterTarget(this, 0));
    }

    public void setArtwork(String url) {
        ((RequestBuilder) Glide.with(this).load(ImageLoader.normalize(url))).into(new VideoArtworkTarget(this, 1));
    }

    /** Activates the flag (the first when it is not in the list) and shows its episodes. */
    public void selectFlag(Flag flag) {
        // indexOf gives -1 for a flag not in the list, and Math.max turns that into 0. An empty
        // flag list makes getItem(0) throw.
        int index = Math.max(flagAdapter.items.indexOf(flag), 0);
        // Every flag is deactivated first, so only the chosen one ends up active.
        for (Object item : flagAdapter.items) ((Flag) item).setActivated(false);
        Flag current = (Flag) flagAdapter.getItem(index);
        current.setActivated(true);
        flagAdapter.setSelected(index);
        // History keeps the chosen flag name, next to the episode url it already holds.
        history.setVodFlag(current.getFlag());
        episodeAdapter.setItems(current.getEpisodes());
        int position = 0;
        // Looks for the episode url saved in history. The last match wins, and position stays 0 if
        // nothing matches: urls [a, b, c] with b saved give 1.
        for (int i = 0; i < current.getEpisodes().size(); i++) if (current.getEpisodes().get(i).getUrl().equals(history.getEpisodeUrl())) position = i;
        episodeAdapter.setSelected(position);
        App.post(new VideoActivityTask(this, 1));
        // Choosing a flag also plays the selected episode; a flag with no episodes only shows its
        // empty list.
        if (!current.getEpisodes().isEmpty()) onEpisodeClick(current.getEpisodes().get(position));
    }

    public void setReverse(boolean reverse) {
        Flag flag = getFlag();
        if (flag == null) return;
        // Reverses the flag's own list in place on every call, whatever the argument; the argument
        // only sets the value stored in history.
        Collections.reverse(flag.getEpisodes());
        history.setRevSort(reverse);
        episodeAdapter.setItems(flag.getEpisodes());
    }

    /** Plays the result again at the picked quality. */
    public void onQualityClick(int position) {
        // qualityAdapter.data must hold a Result. The picked index becomes the result's current
        // url, and the result goes back to the player. The timeout is the site's own for a
        // changeable site and -1 otherwise.
        Result result = (Result) qualityAdapter.data;
        qualityAdapter.setSelected(position);
        result.getUrl().set(position);
        player.setResult(result, useParse, getSite().isChangeable() ? getSite().getTimeout() : -1L);
    }

    public void onFlagClick(Flag flag) {
        selectFlag(flag);
    }

    /** Plays the episode: its play url comes from the site (playerContent) into the result observer. */
    public void onEpisodeClick(Episode episode) {
        Flag flag = getFlag();
        // getFlag must not be null here. Only episodes equal to the clicked one are activated.
        for (Episode item : flag.getEpisodes()) item.setActivated(item.equals(episode));
        episodeAdapter.setSelected(flag.getEpisodes().indexOf(episode));
        history.setVodRemarks(episode.getName());
        history.setEpisodeUrl(episode.getUrl());
        // The spinner runs while the view model fetches play content for this flag and episode
        // url; the answer comes back through viewModel.result.
        binding.swipeLayout.setRefreshing(true);
        viewModel.loadCategory(getKey(), flag.getFlag(), episode.getUrl());
        // In incognito mode this follow-up task is not posted.
        if (!AppSettings.isIncognito()) App.post(new VideoActivityTask(this, 2));
    }

    /** Another site's copy of this vod replaces the detail. */
    public void onVodClick(Vod vod) {
        // Rewriting the extras makes getKey, getId and getHistoryKey use the new site and id from
        // here on.
        getIntent().putExtra("key", vod.getSiteKey()).putExtra("id", vod.getId());
        player.stop();
        getDetail();
    }

    public void changeSource() {
        if (searchAdapter.items.isEmpty()) return;
        autoChange = false;
        // Takes and removes the first result, so repeated calls try the candidates in list order;
        // autoChange is cleared before switching.
        onVodClick((Vod) searchAdapter.items.remove(0));
    }

    /** Searches the other changeable sites for this name; results feed the search list. */
    public void startSearch() {
        // Cleared first so results from an earlier search do not mix with this one.
        searchAdapter.setItems(Collections.emptyList());
        for (Site site : SiteRepository.instance.getSites()) {
            // Skips sites that are not changeable and the current site, compared by key.
            if (!site.isChangeable() || site.getKey().equals(getKey())) continue;
            // Each site gets its own task on the shared search executor, so sites answer
            // independently and in any order.
            App.instance.searchExecutor.submit(() -> {
                // Each site's result is posted on its own; postValue would keep only the last of several.
                Result result = new SearchTask(viewModel, site, getName(), true, "1").call();
                App.post(() -> search.setValue(result));
                return null;
            });
        }
    }

    public void updateMenu() {
        binding.episodeList.setVisibility(episodeAdapter.items.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void updateKeepIcon() {
        // The icon shows whether a Keep exists under the current history key.
        binding.keep.setImageResource(Keep.find(getHistoryKey()) != null ? R.drawable.ic_control_keep_on : R.drawable.ic_control_keep_off);
    }

    /** Keeps the vod (a favourite of KeepActivity's list), or removes the Keep it has. */
    public void toggleKeep() {
        Keep keep = Keep.find(getHistoryKey());
        // The toast is chosen before the change: a removal shows keep_del and an addition shows
        // keep_add.
        ToastUtil.show(keep != null ? R.string.keep_del : R.string.keep_add);
        if (keep != null) keep.delete();
        else {
            // The new Keep takes its name and picture from the intent and its site name from
            // getSite, which may be an empty Site.
            keep = new Keep();
            keep.setKey(getHistoryKey());
            keep.setCid(SiteRepository.getCid());
            keep.setSiteName(getSite().getName());
            keep.setVodName(getName());
            keep.setVodPic(getPic());
            keep.setCreateTime(System.currentTimeMillis());
            keep.save();
        }
        updateKeepIcon();
        ControlUiUpdater.refresh();
    }

    /** The parse button shows the config's parses, or hides them. */
    public void onParse() {
        binding.control.parseList.setVisibility(binding.control.parseList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /** A parse picked in the list becomes the chosen one, and the episode plays again through it. */
    @Override
    public void onParseClick(Parse parse) {
        // Matched by identity, so only that exact Parse instance from the repository list becomes
        // active.
        for (Parse item : SiteRepository.instance.getParses()) item.setActivated(item == parse);
        parseAdapter.notifyDataSetChanged();
        reloadPlayer();
    }

    public void reloadPlayer() {
        Episode episode = getEpisode();
        // With no episode there is nothing to replay, so only the refresh spinner is stopped.
        if (episode != null) onEpisodeClick(episode);
        else binding.swipeLayout.setRefreshing(false);
    }

    public void hideProgress() {
        binding.progressLayout.showState(1);
    }

    public void stopVideo() {
        player.stop();
    }

    public void showPlayer() {
        binding.video.setVisibility(View.VISIBLE);
        // The PlayerView and the surface are each shown only when the player reports that it can
        // use it.
        binding.playerView.setVisibility(player.canShowVideo() ? View.VISIBLE : View.GONE);
        binding.mpv.setVisibility(player.canShowSurface() ? View.VISIBLE : View.GONE);
    }

    public void hidePreview() {
        showCover = false;
        binding.cover.setVisibility(View.GONE);
    }

    public void setLyrics(List lyrics) {
        binding.lrcView.setLrc(lyrics);
        binding.lrcView.setVisibility(lyrics.isEmpty() ? View.GONE : View.VISIBLE);
        // Removed before posting so only one lyricTask is ever queued.
        App.removeCallbacks(lyricTask);
        App.post(lyricTask);
    }

    public void clearLyrics() {
        App.removeCallbacks(lyricTask);
        binding.lrcView.reset();
        binding.lrcView.setVisibility(View.GONE);
    }

    public void setQualityVisible(boolean visible) {
        binding.quality.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void hideControl() {
        binding.control.root.setVisibility(View.GONE);
    }

    /** A tap on the video shows the controls for 5 s, or hides them. */
    public void onActionClick() {
        boolean show = binding.control.root.getVisibility() != View.VISIBLE;
        binding.control.root.setVisibility(show ? View.VISIBLE : View.GONE);
        // A pending hide is cancelled first, so each tap that shows the controls restarts the
        // delay.
        App.removeCallbacks(hideTask);
        if (show) App.post(hideTask, 5000L);
    }

    public void checkOrientation() {
        // The && short-circuits, so rotateCount grows only while rotateByUser is set, and the flag
        // clears on the second check.
        if (rotateByUser && ++rotateCount > 1) rotateByUser = false;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    /** Landscape mode is the full screen: the video takes the whole screen, and the parse button shows when parsing. */
    public void setLandscapeMode(boolean landscape) {
        // The height is saved only when entering from non-full-screen, so a repeated landscape
        // call does not overwrite it with MATCH_PARENT.
        if (landscape && !fullscreen) videoHeight = videoParams.height;
        landscapeMode = fullscreen = landscape;
        videoParams.height = landscape ? ViewGroup.LayoutParams.MATCH_PARENT : videoHeight;
        binding.video.setLayoutParams(videoParams);
        // The parse button shows only in full screen and only while useParse is set.
        binding.control.parse.setVisibility(fullscreen && useParse ? View.VISIBLE : View.GONE);
    }

    public void setOrientation(int orientation) {
        setRequestedOrientation(orientation);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending tasks are removed and the player destroyed, so no posted runnable reaches the
        // released player.
        App.removeCallbacks(clockTask, timeoutTask, lyricTask, hideTask);
        player.destroy();
        // Cleared only if the holder still points here, so a player registered later stays in
        // place.
        if (holder.PlayerHolder.instance.player == player) holder.PlayerHolder.instance.player = null;
    }

    /** The views of activity_video. */
    public static final class Binding implements ViewBinding {
        public final View root, statusSpace, contentLine, flagLayout;
        public final ViewGroup video;
        public final SwipeRefreshLayout swipeLayout;
        public final ProgressLayout progressLayout;
        public final PlayerView playerView, fullPlayerView;
        public final SurfaceView mpv;
        public final ImageView cover, poster, blur, keep;
        public final LrcView lrcView;
        public final MaterialTextView name, remark, content, site, actor, director, info, searchTitle;
        public final RecyclerView flag, episodeList, quality, search;
        public final Control control;
        public final Part errorLayout, status;

        public Binding(View root) {
            this.root = root;
            statusSpace = root.findViewById(R.id.statusSpace);
            contentLine = root.findViewById(R.id.contentLine);
            flagLayout = root.findViewById(R.id.flagLayout);
            video = root.findViewById(R.id.video);
            swipeLayout = root.findViewById(R.id.swipeLayout);
            progressLayout = root.findViewById(R.id.progressLayout);
            playerView = root.findViewById(R.id.playerView);
            fullPlayerView = root.findViewById(R.id.fullPlayerView);
            mpv = root.findViewById(R.id.mpv);
            cover = root.findViewById(R.id.cover);
            poster = root.findViewById(R.id.poster);
            blur = root.findViewById(R.id.blur);
            keep = root.findViewById(R.id.keep);
            lrcView = root.findViewById(R.id.lrcView);
            name = root.findViewById(R.id.name);
            remark = root.findViewById(R.id.remark);
            content = root.findViewById(R.id.content);
            site = root.findViewById(R.id.site);
            actor = root.findViewById(R.id.actor);
            director = root.findViewById(R.id.director);
            info = root.findViewById(R.id.info);
            searchTitle = root.findViewById(R.id.searchTitle);
            flag = root.findViewById(R.id.flag);
            episodeList = root.findViewById(R.id.episodeList);
            quality = root.findViewById(R.id.quality);
            search = root.findViewById(R.id.search);
            // Control, errorLayout and status wrap parts of the layout; errorLayout and status
            // pair a container with its single text view.
            control = new Control(root.findViewById(R.id.control));
            errorLayout = new Part(root.findViewById(R.id.errorLayout), root.findViewById(R.id.errorText));
            status = new Part(root.findViewById(R.id.status), root.findViewById(R.id.clock));
        }

        @Override
        public View getRoot() {
            return root;
        }
    }

    /** A view group and its one text: errorLayout.text, status.clock, control.side.root. */
    public static final class Part {
        public final View root, text, clock;

        /**
         * text and clock name the same view, so either field can be used.
         */
        Part(View root, View text) {
            this.root = root;
            this.text = text;
            this.clock = text;
        }
    }

    public static final class Control {
        public final View root, top, bottom, center, lock, overlay, parse, full;
        public final RecyclerView parseList;
        public final Part side;
        public final Action action;

        Control(View root) {
            this.root = root;
            top = root.findViewById(R.id.controlTop);
            bottom = root.findViewById(R.id.controlBottom);
            center = root.findViewById(R.id.controlCenter);
            lock = root.findViewById(R.id.controlLock);
            overlay = root.findViewById(R.id.controlOverlay);
            parse = root.findViewById(R.id.controlParse);
            full = root.findViewById(R.id.controlFull);
            parseList = root.findViewById(R.id.controlParseList);
            // The side Part has no text view, so both its text and clock are null.
            side = new Part(root.findViewById(R.id.controlSide), null);
            action = new Action(root);
        }
    }

    public static final class Action {
        public final TextView opening, ending, speed;

        Action(View root) {
            opening = root.findViewById(R.id.opening);
            ending = root.findViewById(R.id.ending);
            speed = root.findViewById(R.id.speed);
        }
    }
}
