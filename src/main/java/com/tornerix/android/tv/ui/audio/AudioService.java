/*
 * Runs a foreground audio player for one title. Callers hand chapter, track and site lists to the
 * static start method, and onStartCommand copies them in and plays the selected chapter. Each play
 * request is debounced, resets lyric and progress state and hands the load to tasks; loadChapter
 * resolves a chapter's URL by site type, optionally through a parser it waits on for up to 15
 * seconds, and fetches lyrics. An ExoPlayer, a MediaSessionCompat and an ongoing media
 * notification share this object's fields, and notification buttons come back as EventBus events.
 * release tears all of these down and clears the static instance and pending lists.
 */
package com.tornerix.android.tv.ui.audio;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.audiofx.Visualizer;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import androidx.activity.DispatchRunnable;
import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.lifecycle.MutableLiveData;
import androidx.media3.datasource.okhttp.OkHttpDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.extractor.DefaultExtractorsFactory;

import params.ParamMap;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.Result;
import com.tornerix.android.tv.bean.Site;
import com.tornerix.android.tv.receiver.ActionReceiver;
import com.tornerix.vodplus.R;
import com.github.catvod.crawler.Spider;

import config.SiteRepository;

import event.ActionEvent;
import event.PlayerEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.ui.view.ApiClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import access.AccessCheck;

import app.ui.chapter.ChapterItem;

import net.HttpClient;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.ThreadMode;

import runner.DelayedTask;

import app.audio.ApiCallTask;
import app.audio.AudioBinder;
import app.audio.LyricParser;
import app.audio.MediaSessionCallback;
import app.audio.MiniPlayerManager;
import app.audio.PlaybackListener;
import app.audio.ServiceTask;
import app.audio.SongGroup;
import service.SongItem;

import tasks.LoadPageTask;

public class AudioService extends Service {

    public final AudioBinder binder = new AudioBinder();
    /**
     * Set in onCreate and cleared in release; other code reaches the running service through it,
     * and isReady checks it together with player.
     */
    public static AudioService instance;
    public ExoPlayer player;
    public Bitmap artwork;

    /**
     * True only while both instance and player are non-null; release nulls player before instance,
     * so it turns false as soon as the player is gone.
     */
    public static boolean isReady() {
        return instance != null && instance.player != null;
    }

    // ==================== 静态启动方法 ====================

    // 待传递的列表数据（静态变量）
    public static java.util.ArrayList<ChapterItem> pendingChapters;
    public static java.util.ArrayList<SongItem> pendingTracks;
    public static ArrayList<SongGroup> pendingSites;

    /**
     * The lists travel through the static pending fields rather than the Intent; onStartCommand
     * copies and nulls them, so a second start before that runs overwrites the first set.
     * trackIndex is stored under the key "playlistIndex". Using startForegroundService obliges the
     * service to call startForeground promptly, which onCreate does.
     */
    public static void start(Context context, String siteKey, String flag, String vodId, String vodName, String vodPic, String vodRemarks, ArrayList<ChapterItem> chapters, int chapterIndex, ArrayList<SongItem> tracks, int trackIndex, String typeId, ArrayList<SongGroup> sites) {
        Intent intent = new Intent(context, AudioService.class);
        intent.putExtra("siteKey", siteKey);
        intent.putExtra("flag", flag);
        intent.putExtra("vodId", vodId);
        intent.putExtra("vodName", vodName);
        intent.putExtra("vodPic", vodPic);
        intent.putExtra("vodRemarks", vodRemarks);
        intent.putExtra("chapterIndex", chapterIndex);
        intent.putExtra("playlistIndex", trackIndex);
        intent.putExtra("typeId", typeId);
        pendingChapters = chapters;
        pendingTracks = tracks;
        pendingSites = sites;
        context.startForegroundService(intent);
    }

    // ==================== 播放列表字段 ====================

    public String siteKey;
    public String flag;
    public String vodId;
    public String vodName;
    public String vodPic;
    public String vodRemarks;
    public String typeId;
    /**
     * onStartCommand replaces this list with a new object rather than mutating it; loadChapter
     * compares list identity against this field to notice a swapped list.
     */
    public ArrayList<ChapterItem> chapters = new ArrayList<>();

    // 播放状态
    public boolean trackMode;

    // ==================== MediaSession / 视觉效果 ====================

    public MediaSessionCompat mediaSession;
    public Visualizer visualizer;

    /**
     * Time of the last accepted playChapter or playTrack; requests within 500 ms of it are
     * dropped, and playNext and playPrevious zero it so their own request always passes.
     */
    public volatile long lastActionTime;
    /**
     * Created lazily by getProgressTask so the same Runnable instance is both posted and removed.
     */
    public ServiceTask progressTask;
    public DispatchRunnable delayedTask;
    /**
     * Volatile so a list that loadChapter assigns is seen by other threads; playChapter clears
     * whichever list is current in place.
     */
    public volatile ArrayList<?> lyrics = new ArrayList<>();
    public int accentColor;

    // 站点切换 & 歌曲跳转
    public ArrayList<SongGroup> sites = new ArrayList<>();
    /**
     * Index of the chapter being loaded or played; loadChapter discards its result once this has
     * moved on.
     */
    public int chapterIndex;
    /**
     * Position in sites whose title equals flag, chosen in onStartCommand; 0 when nothing matches.
     */
    public int siteIndex = 0;
    public ArrayList<SongItem> tracks = new ArrayList<>();
    /**
     * -1 means no track is selected, and getArtist and getTitle then fall back to chapter data.
     */
    public int trackIndex = -1;
    /**
     * Keeps loadNextPage from starting a second page load while one is running; onStartCommand
     * resets it.
     */
    public boolean fetching;
    public int pendingIndex = 0;
    /**
     * loadNextPage asks for page retryCount + 1; onStartCommand resets it to 1, so the first extra
     * page requested is 2.
     */
    public int retryCount = 1;


    /**
     * Lets release unregister from EventBus only once.
     */
    public boolean eventBusRegistered;

    /**
     * Untyped LiveData holding Integers; it starts at 1, and playChapter and playTrack post 2 when
     * a load begins.
     */
    public final MutableLiveData playbackState = new MutableLiveData(Integer.valueOf(1));

    public final MutableLiveData buffering = new MutableLiveData(Boolean.FALSE);
    public final MutableLiveData errorData = new MutableLiveData();
    /**
     * -1 means no lyric line is current; playChapter posts it when a new chapter starts.
     */
    public final MutableLiveData lyricIndex = new MutableLiveData(Integer.valueOf(-1));

    // ==================== MediaSession 状态 ====================

    public static void updatePlaybackState(AudioService service) {
        // Does nothing before onCreate has built the session and player, or after release has
        // nulled them.
        if (service.mediaSession != null && service.player != null) {
            // 3 and 2 are PlaybackStateCompat's playing and paused states.
            int state = service.player.isPlaying() ? 3 : 2;
            MediaSessionCompat session = service.mediaSession;
            long position = service.player.getCurrentPosition();
            float speed = service.player.isPlaying() ? 1.0F : 0.0F;
            // Position is paired with this timestamp and the speed, so controllers extrapolate
            // progress while playing and hold it still at speed 0 when paused.
            long elapsedRealtime = SystemClock.elapsedRealtime();
            // 55 = 停止 | 暂停 | 播放 | 上一首 | 下一首
            session.setPlaybackState(new PlaybackStateCompat.Builder().setState(state, position, speed, elapsedRealtime).setActions(55L).build());
        }
    }

    // ==================== 统一请求 ====================

    public static Result categoryContent(Site site, String tid, String page) throws Exception {
        // Type 3 sites are answered by the spider; every other type calls the site's HTTP API, and
        // the ac parameter picks videolist only for type 0.
        if (site.getType().intValue() == 3) {
            return Result.fromJson(site.recent().spider().categoryContent(tid, page, true, new HashMap<>()));
        }
        ParamMap params = new ParamMap(0);
        params.put("ac", site.getType().intValue() == 0 ? "videolist" : "detail");
        params.put("t", tid);
        params.put("pg", page);
        if (!site.getExt().isEmpty()) {
            params.put("extend", site.getExt());
        }
        // 扩展参数过长时改用 POST
        Call call = site.getExt().length() <= 1000 ? HttpClient.newCall(site.getApi(), site.getHeader(), params)
                : HttpClient.newPostCall(site.getApi(), site.getHeader(), HttpClient.toBody(params));
        // The response is closed by try-with-resources; a null body is parsed as an empty string
        // according to the site type.
        try (Response response = call.execute()) {
            String body = response.body() != null ? response.body().string() : "";
            return Result.fromType(site.getType(), body);
        }
    }

    /**
     * Same split as categoryContent; the POST call is executed only when ext is longer than 1000
     * characters, otherwise the GET call.
     */
    public static Result detailContent(Site site, String id) throws Exception {
        if (site.getType().intValue() == 3) {
            return Result.fromJson(site.recent().spider().detailContent(Arrays.asList(new String[]{id})));
        }
        ParamMap params = new ParamMap(0);
        params.put("ac", site.getType().intValue() == 0 ? "videolist" : "detail");
        params.put("ids", id);
        if (!site.getExt().isEmpty()) {
            params.put("extend", site.getExt());
        }
        Call getCall = HttpClient.newCall(site.getApi(), site.getHeader(), params);
        Call postCall = HttpClient.newPostCall(site.getApi(), site.getHeader(), HttpClient.toBody(params));
        try (Response response = (site.getExt().length() > 1000 ? postCall : getCall).execute()) {
            String body = response.body() != null ? response.body().string() : "";
            return Result.fromType(site.getType(), body);
        }
    }

    /**
     * Resolves chapters[index] to a play URL and lyrics, blocking on network calls and for up to
     * 15 seconds on the parse latch; it hands the URL on only if the chapter is still the selected
     * one when it finishes.
     */
    public final void loadChapter(Site site, int index) throws Exception {
        // The list reference is taken first so the check before playback can tell whether
        // onStartCommand put in a different list meanwhile.
        ArrayList<ChapterItem> list = chapters;
        String url = list.get(index).url;
        int type = site.getType();
        String lrcText = "";
        Result result;
        // Type 3 asks the spider, type 4 asks the site API with play and flag, and any other type
        // keeps the chapter URL unchanged in a fresh Result.
        if (type == 3) {
            Spider spider = site.recent().spider();
            List flags = SiteRepository.instance.flags;
            // A null flag list from SiteRepository is passed to the spider as an empty list.
            result = Result.fromJson(spider.playerContent(flag, url, flags == null ? Collections.EMPTY_LIST : flags));
        } else if (site.getType().intValue() == 4) {
            ParamMap params = new ParamMap(0);
            params.put("play", url);
            params.put("flag", flag);
            if (!site.getExt().isEmpty()) {
                params.put("extend", site.getExt());
            }
            Call call = site.getExt().length() <= 1000 ? HttpClient.newCall(site.getApi(), site.getHeader(), params)
                    : HttpClient.newPostCall(site.getApi(), site.getHeader(), HttpClient.toBody(params));
            try (Response response = call.execute()) {
                result = Result.fromJson(response.body() != null ? response.body().string() : "");
            }
        } else {
            result = new Result();
            result.setUrl(url);
            result.setFlag(flag);
        }
        String playUrl = result.getUrl().getValue();
        if (playUrl != null && playUrl.startsWith("mp3://")) {
            playUrl = playUrl.substring(6);
        }
        if (playUrl != null && playUrl.startsWith("music://")) {
            playUrl = playUrl.substring(8);
        }
        if (playUrl != null && playUrl.startsWith("file://") && !playUrl.startsWith("file:///")) {
            playUrl = "file:///" + playUrl.substring(7);
        }
        // 需要解析的地址：在主线程解析，最多等待 15 秒
        if (playUrl != null && !playUrl.isEmpty() && (result.getJx().intValue() == 1 || result.getParse().intValue() == 1)) {
            // When AccessCheck refuses, the URL is nulled, so nothing is played and the lyrics are
            // left as they were.
            if (!AccessCheck.allowed()) {
                playUrl = null;
            } else {
                // The one-element arrays go to ApiCallTask together with the latch, so that task
                // can store results that this thread reads once the wait ends.
                CountDownLatch latch = new CountDownLatch(1);
                String[] parsed = {null};
                ApiClient[] holders = {null};
                String key = site.getKey();
                String click = site.getClick();
                // A click script configured on the site takes precedence over one supplied by the
                // result.
                String clickScript = TextUtils.isEmpty(click) ? result.getClick() : click;
                Map<String, String> header = result.getHeader();
                App.post(new ApiCallTask(this, holders, key, header, playUrl, clickScript, parsed, latch));
                try {
                    // The await result is ignored: after a timeout, playUrl becomes whatever
                    // parsed[0] holds, and if that is still null the chapter is not played.
                    latch.await(15L, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
                App.post(new androidx.activity.d(holders, 17));
                playUrl = parsed[0];
            }
        }
        // A load for a chapter or track that is no longer selected is dropped.
        if (index != chapterIndex || list != chapters) return;
        // A null or empty URL ends the load here without touching the player or the lyrics.
        if (playUrl != null && !playUrl.isEmpty()) {
            String lrc = result.getLrc();
            // A lyric field holding an http or https link is downloaded, and a failed download
            // leaves lrcText empty; any other value is taken as the lyric text itself.
            if (lrc != null && (lrc.startsWith("http://") || lrc.startsWith("https://"))) {
                try {
                    lrcText = HttpClient.string(lrc);
                } catch (Exception ignored) {
                }
            } else {
                lrcText = lrc;
            }
            if (lrcText != null && !lrcText.isEmpty()) {
                // If parsing yields no lines, or there is no lyric text at all, demo lyrics are
                // used in their place.
                lyrics = LyricParser.parseLyrics(lrcText);
                if (lyrics.isEmpty()) {
                    lyrics = LyricParser.createDemoLyrics();
                }
            } else {
                lyrics = LyricParser.createDemoLyrics();
            }
            App.post(new androidx.fragment.app.d(this, playUrl, 15));
        }
    }

    // ==================== 生命周期 ====================

    @Override
    public final IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // instance is published before the player is built, so isReady stays false until the
        // player exists.
        instance = this;

        // 注册 EventBus（接收通知栏动作 + 播放器退出事件）
        EventBus.getDefault().register(this);
        eventBusRegistered = true;

        // 初始化播放器（使用应用的 HTTP 客户端）
        OkHttpDataSource.Factory dataSourceFactory = new OkHttpDataSource.Factory(HttpClient.client());
        // Media is fetched through the app's OkHttp client, the same one the HTTP calls in this
        // class use.
        DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(dataSourceFactory, new DefaultExtractorsFactory());
        player = new ExoPlayer.Builder(this).setMediaSourceFactory(mediaSourceFactory).build();

        // 注册播放事件监听
        player.addListener(new PlaybackListener(this));

        // 初始化 MediaSession
        mediaSession = new MediaSessionCompat(this, "AudioService");
        mediaSession.setFlags(3);
        Intent intent = new Intent(this, AudioActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // CLEAR_TOP with SINGLE_TOP brings back an existing AudioActivity instead of stacking
        // another; FLAG_IMMUTABLE is required for PendingIntents from Android 12 on.
        PendingIntent activity = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        mediaSession.setSessionActivity(activity);
        // Transport controls sent to the session are handled by MediaSessionCallback.
        mediaSession.setCallback(new MediaSessionCallback(this), null);
        mediaSession.setActive(true);
        // The lyric index follows the player position (DispatchRunnable 13 reposts every 100 ms until release).
        delayedTask = new DispatchRunnable(this, 13);
        App.post(delayedTask);

        // 前台服务
        int fgsType = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                ? android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
                : 0;
        // startForegroundService requires startForeground soon after start, so it is called here
        // before any intent data arrives. The title is therefore empty, and the artist is "" until
        // the notification is updated. Id 9528 must match updateNotification and release.
        // From Android 8 a notification needs a channel; startForeground refuses one without.
        NotificationManagerCompat.from(this).createNotificationChannel(new NotificationChannelCompat.Builder("default", NotificationManagerCompat.IMPORTANCE_LOW).setName(getString(R.string.app_name)).build());
        android.app.Notification notification = buildNotification();
        // The startForeground overload that takes a service type exists from API 29.
        if (Build.VERSION.SDK_INT >= 29)
            startForeground(9528, notification, fgsType);
        else startForeground(9528, notification);
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // Each start with an intent replaces the whole title: its fields, the lists that were
        // supplied, the site choice and the paging state, then plays chapterIndex.
        if (intent != null) {
            siteKey = intent.getStringExtra("siteKey");
            flag = intent.getStringExtra("flag");
            vodId = intent.getStringExtra("vodId");
            vodName = intent.getStringExtra("vodName");
            vodPic = intent.getStringExtra("vodPic");
            vodRemarks = intent.getStringExtra("vodRemarks");
            chapterIndex = intent.getIntExtra("chapterIndex", 0);
            // A missing playlistIndex gives -1, meaning no track is selected.
            trackIndex = intent.getIntExtra("playlistIndex", -1);
            typeId = intent.getStringExtra("typeId");

            // 重置分页状态
            retryCount = 1;
            fetching = false;

            // 接收列表数据（通过静态变量）
            if (pendingChapters != null) {
                // Copies are taken so later edits to the caller's lists do not reach the service;
                // a list that was not supplied keeps its previous value.
                chapters = new ArrayList<>(pendingChapters);
                pendingChapters = null;
            }
            if (pendingTracks != null) {
                tracks = new ArrayList<>(pendingTracks);
                pendingTracks = null;
            }
            if (pendingSites != null) {
                sites = new ArrayList<>(pendingSites);
                pendingSites = null;
            }
            // Example: sites titled "A" and "B" with flag "B" give siteIndex 1, while a null flag
            // or no match leaves 0.
            siteIndex = 0;
            for (int i = 0; i < sites.size(); i++) {
                if (sites.get(i).title.equals(flag)) {
                    siteIndex = i;
                    break;
                }
            }

            // 确定模式
            trackMode = chapters.size() <= 1 && !tracks.isEmpty();

            // 开始播放
            playChapter(chapterIndex);
        }
        // START_NOT_STICKY tells the system not to recreate the service after it is killed.
        return START_NOT_STICKY;
    }

    @Override
    public final void onDestroy() {
        // release null-checks and nulls each resource, so when onPlayerEvent has already run it,
        // this call skips what is gone.
        release();
        super.onDestroy();
    }

    // ==================== 播放器事件处理 ====================

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerEvent(PlayerEvent event) {
        // Type 10 triggers a full release, but only while a player exists.
        if (event != null && event.type == 10) {
            if (isReady()) release();
        }
    }

    // ==================== 通知栏动作 ====================

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActionEvent(ActionEvent event) {
        if (event == null || event.action == null) return;
        // Play and pause act only when they would change the state, so a repeated tap does
        // nothing; previous and next go through the methods that reset the debounce.
        if (ActionEvent.PLAY.equals(event.action) && player != null && !player.isPlaying()) {
            player.play();
        } else if (ActionEvent.PAUSE.equals(event.action) && player != null && player.isPlaying()) {
            player.pause();
        } else if (ActionEvent.PREV.equals(event.action)) {
            playPrevious();
        } else if (ActionEvent.NEXT.equals(event.action)) {
            playNext();
        }
    }

    // ==================== 通知 / 元数据 ====================

    public final Notification buildNotification() {
        // Rebuilt from current fields on every update, so the middle button follows the current
        // play state.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "default");
        builder.setSmallIcon(R.drawable.ic_notification);
        builder.setContentTitle(vodName == null ? "" : vodName);
        builder.setContentText(getArtist());
        // 常驻 + 仅提醒一次
        builder.setOngoing(true);
        // Keeps each update posted under id 9528 from alerting again.
        builder.setOnlyAlertOnce(true);
        builder.setColorized(true);
        builder.setVisibility(1);
        // The accent colour is set only together with artwork.
        if (artwork != null) {
            builder.setLargeIcon(artwork);
            builder.setColor(accentColor);
        }
        if (mediaSession != null) {
            builder.setContentIntent(mediaSession.getController().getSessionActivity());
            // Compact view shows actions 0, 1 and 2, which are previous, play or pause, and next,
            // in the order they are added below.
            builder.setStyle(new androidx.media.app.NotificationCompat.MediaStyle().setMediaSession(mediaSession.getSessionToken()).setShowActionsInCompactView(0, 1, 2));
        }
        builder.addAction(new NotificationCompat.Action(R.drawable.exo_icon_previous,
                getString(R.string.exo_controls_previous_description), ActionReceiver.getPendingIntent(this, ActionEvent.PREV)));
        NotificationCompat.Action playPause;
        if (player != null && player.isPlaying()) {
            playPause = new NotificationCompat.Action(R.drawable.exo_icon_pause,
                    getString(R.string.exo_controls_pause_description), ActionReceiver.getPendingIntent(this, ActionEvent.PAUSE));
        } else {
            playPause = new NotificationCompat.Action(R.drawable.exo_icon_play,
                    getString(R.string.exo_controls_play_description), ActionReceiver.getPendingIntent(this, ActionEvent.PLAY));
        }
        builder.addAction(playPause);
        builder.addAction(new NotificationCompat.Action(R.drawable.exo_icon_next,
                getString(R.string.exo_controls_next_description), ActionReceiver.getPendingIntent(this, ActionEvent.NEXT)));
        return builder.build();
    }

    /**
     * Errors while posting the notification are caught and ignored.
     */
    public final void updateNotification() {
        try {
            NotificationManagerCompat.from(this).notify(9528, buildNotification());
        } catch (Exception ignored) {
        }
    }

    public final void updateMetadata() {
        if (mediaSession == null) return;
        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
        builder.putString("android.media.metadata.TITLE", vodName == null ? "" : vodName);
        builder.putString("android.media.metadata.ARTIST", getArtist());
        if (artwork != null) {
            builder.putBitmap("android.media.metadata.ART", artwork);
            builder.putBitmap("android.media.metadata.ALBUM_ART", artwork);
        }
        // Duration is left out until the player reports a positive value; ExoPlayer returns a
        // negative unset value while no duration is known.
        if (player != null && player.getDuration() > 0L) {
            builder.putLong("android.media.metadata.DURATION", player.getDuration());
        }
        mediaSession.setMetadata(builder.build());
    }

    public final String getArtist() {
        // In track mode with a valid index this is the track's artist, otherwise vodRemarks; null
        // becomes an empty string in both cases.
        if (trackMode && trackIndex >= 0 && trackIndex < tracks.size()) {
            String artist = tracks.get(trackIndex).artist;
            return artist != null ? artist : "";
        }
        return vodRemarks != null ? vodRemarks : "";
    }

    /**
     * Track mode gives the track name, otherwise the current chapter's name, and an empty string
     * when chapterIndex is past the list.
     */
    public final String getTitle() {
        if (trackMode && trackIndex >= 0 && trackIndex < tracks.size()) {
            return tracks.get(trackIndex).name;
        }
        if (chapterIndex < chapters.size()) {
            return chapters.get(chapterIndex).name;
        }
        return "";
    }

    public final long getDuration() {
        // 0 after release; otherwise ExoPlayer's raw value, which is negative while unknown.
        return player != null ? player.getDuration() : 0L;
    }

    public final Runnable getProgressTask() {
        if (progressTask == null) {
            progressTask = new ServiceTask(this, 1);
        }
        return progressTask;
    }

    // ==================== 播放控制（公开方法，供 Activity 回调） ====================

    public final void playChapter(int index) {
        // Out-of-range indexes, including on an empty list, are ignored.
        if (index < 0 || index >= chapters.size()) return;
        long now = System.currentTimeMillis();
        // Example: a call 300 ms after the last accepted one returns here, while one 600 ms later
        // goes ahead.
        if (now - lastActionTime < 500) return;
        lastActionTime = now;
        // The progress task is removed and posted again so that only one 15-second timer is
        // pending per request.
        App.removeCallbacks(getProgressTask());
        App.postDelayed(getProgressTask(), 15000L);
        chapterIndex = index;
        // Cleared in place; loadChapter later assigns a new list once the chapter resolves.
        lyrics.clear();
        lyricIndex.postValue(-1); // 重置歌词索引
        playbackState.postValue(2);
        App.execute(new DelayedTask(this, index, 1));
    }

    public final void playNext() {
        // Zeroed so this explicit request is not swallowed by the 500 ms debounce.
        lastActionTime = 0;
        App.removeCallbacks(getProgressTask());
        // trackMode, set by onStartCommand when there is at most one chapter and a non-empty track
        // list, routes next to the track list; at the last chapter nothing happens.
        if (!trackMode) {
            if (chapterIndex + 1 < chapters.size()) {
                playChapter(chapterIndex + 1);
            }
        } else {
            playNextTrack();
        }
    }

    public final void playPrevious() {
        lastActionTime = 0;
        App.removeCallbacks(getProgressTask());
        if (!trackMode) {
            // At the first chapter or track nothing happens; there is no wrap-around.
            if (chapterIndex > 0) playChapter(chapterIndex - 1);
        } else {
            if (trackIndex > 0) playTrack(trackIndex - 1);
        }
    }

    /**
     * Past the last loaded track the next page is requested, with a ServiceTask to run once it has
     * loaded.
     */
    public final void playNextTrack() {
        if (trackIndex + 1 < tracks.size()) {
            playTrack(trackIndex + 1);
            return;
        }
        loadNextPage(new ServiceTask(this, 0));

    }

    public final void loadNextPage(Runnable onSuccess) {
        // Skipped while a page load is running or when no typeId is known; fetching is set before
        // the task starts.
        if (fetching) return;
        if (typeId == null || typeId.isEmpty()) return;
        fetching = true;
        int page = retryCount + 1;
        App.execute(new LoadPageTask(this, page, onSuccess, 1));
    }

    public final void playTrack(int index) {
        // Same range check, debounce and timer reset as playChapter, but lyrics and chapterIndex
        // are left alone.
        if (index < 0 || index >= tracks.size()) return;
        long now = System.currentTimeMillis();
        if (now - lastActionTime < 500) return;
        lastActionTime = now;
        App.removeCallbacks(getProgressTask());
        App.postDelayed(getProgressTask(), 15000L);
        trackIndex = index;
        SongItem item = tracks.get(index);
        playbackState.postValue(2);
        App.execute(new androidx.fragment.app.d(this, item, 14));
    }

    public final void togglePlayPause() {
        // Does nothing after release has nulled the player.
        if (player != null) {
            if (player.isPlaying()) {
                player.pause();
            } else {
                player.play();
            }
        }
    }

    public final void release() {
        // Posted callbacks are removed first so none run against the released player.
        if (delayedTask != null) App.removeCallbacks(delayedTask);
        App.removeCallbacks(getProgressTask());
        if (visualizer != null) {
            try {
                // Visualizer errors are ignored so the rest of the teardown still runs.
                visualizer.setEnabled(false);
                visualizer.release();
            } catch (Exception ignored) {
            }
            visualizer = null;
        }
        if (mediaSession != null) {
            mediaSession.setActive(false);
            mediaSession.release();
            mediaSession = null;
        }
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        if (eventBusRegistered) {
            EventBus.getDefault().unregister(this);
            eventBusRegistered = false;
        }
        // Same id as startForeground and updateNotification.
        NotificationManagerCompat.from(this).cancel(9528);
        instance = null;
        // Pending lists are dropped so a later start cannot pick up lists left from this session.
        pendingChapters = null;
        pendingTracks = null;
        pendingSites = null;
        // 通知 MiniPlayerManager 清理状态
        MiniPlayerManager.getInstance().hideMiniPlayer();
        // STOP_FOREGROUND_REMOVE also takes down the notification before the service stops itself.
        stopForeground(STOP_FOREGROUND_REMOVE);
        stopSelf();
    }

}
