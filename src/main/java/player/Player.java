package player;

import android.content.Context;
import android.net.Uri;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.SurfaceView;

import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.VideoSize;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.ui.PlayerView;

import com.tornerix.android.tv.App;
import com.google.gson.JsonParser;
import com.github.catvod.Proxy;
import com.tornerix.android.tv.bean.Danmaku;
import com.tornerix.android.tv.bean.Parse;
import com.tornerix.android.tv.bean.Result;
import com.tornerix.android.tv.bean.Site;
import com.tornerix.android.tv.bean.Sub;
import com.tornerix.android.tv.bean.Track;
import com.tornerix.vodplus.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.audio.MediaSessionCallback;
import app.mpv.events.MpvPlayer;
import config.SiteRepository;
import event.ErrorEvent;
import event.PlayerEvent;
import launcher.SiteHelper;
import net.HttpClient;
import prefs.Preferences;
import tv.danmaku.ijk.media.player.ui.IjkVideoView;

/**
 * The app's video player: media3 ExoPlayer, or mpv when the "player" setting is 2 (MPV). It reports to
 * the screens through PlayerEvent (type 0 start, 2 buffering, 3 ready, 4 ended, 10 playing,
 * 11 duration known, 12 video size) carrying its key, and keeps a media session in step.
 */
public final class Player implements androidx.media3.common.Player.Listener {
    public final Context context;
    public final MediaSessionCompat session;
    public final DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true);
    public ExoPlayer exoPlayer;
    public MpvPlayer mpvPlayer;
    public PlayerView exo;
    public SurfaceView mpv;
    public IjkVideoView ijk;
    public androidx.media3.common.Player.Listener callback;
    public String key, url, trackKey, fallbackTrackKey, historyKey;
    public HashMap<String, String> headers = new HashMap<>();
    public Runnable pendingRunnable;
    public long pendingSeek = -1L;
    public int retry, videoWidth, videoHeight;
    public boolean durationHandled;
    public float speed = 1.0f;
    public Sub sub;
    public Danmaku danmaku;

    public Player(Context context) {
        this.context = context;
        session = new MediaSessionCompat(context, "Player");
        session.setCallback(new MediaSessionCallback(this));
        createEngine();
    }

    private void createEngine() {
        if (isMpv()) {
            mpvPlayer = new MpvPlayer(App.instance, isHardDecode());
            mpvPlayer.listener = this;
        } else {
            exoPlayer = new ExoPlayer.Builder(context).setMediaSourceFactory(new DefaultMediaSourceFactory(httpFactory)).build();
            exoPlayer.addListener(this);
        }
    }

    private void releaseEngine() {
        if (mpvPlayer != null && mpv != null) mpv.getHolder().removeCallback(mpvPlayer);
        if (mpvPlayer != null) mpvPlayer.release2();
        if (exoPlayer != null) exoPlayer.release();
        mpvPlayer = null;
        exoPlayer = null;
    }

    /** Switches between EXO and MPV, keeping the views and the url now playing. */
    public void togglePlayer() {
        long position = getPosition();
        PlayerView exo = this.exo;
        SurfaceView mpv = this.mpv;
        IjkVideoView ijk = this.ijk;
        setViews(null, null, null);
        releaseEngine();
        Preferences.putInt(isMpv() ? 0 : 2, "player");
        createEngine();
        setViews(exo, mpv, ijk);
        if (url != null) {
            load();
            seekTo(position);
        }
    }

    public String getPlayerText() {
        return App.instance.getResources().getStringArray(R.array.select_player)[Preferences.getInt("player", 0)];
    }

    /** The "hard_decode" setting (default on): mpv decodes with MediaCodec or in software. */
    public static boolean isHardDecode() {
        return Preferences.getBoolean("hard_decode", true);
    }

    public void toggleDecode() {
        Preferences.putBoolean(!isHardDecode(), "hard_decode");
        if (mpvPlayer != null) dev.jdtech.mpv.MPVLib.setPropertyString("hwdec", isHardDecode() ? "mediacodec-copy" : "no");
    }

    public String getDecodeText() {
        return App.instance.getString(isHardDecode() ? R.string.decode_hard : R.string.decode_soft);
    }

    public boolean haveTrack(int type) {
        return exoPlayer != null && exoPlayer.getCurrentTracks().containsType(type);
    }

    /** The "player" setting indexes select_player: 0 EXO, 1 IJK, 2 MPV, 3 system; all but MPV play on ExoPlayer here. */
    public static boolean isMpv() {
        return Preferences.getInt("player", 0) == 2;
    }

    public boolean isExo() {
        return exoPlayer != null;
    }

    public boolean isIjk() {
        return false;
    }

    public boolean canShowVideo() {
        return isExo();
    }

    public boolean canShowSurface() {
        return mpvPlayer != null;
    }

    public boolean canShowIjk() {
        return isIjk();
    }

    /** Binds the views of the screen (null detaches them). */
    public void setViews(PlayerView exo, SurfaceView mpv, IjkVideoView ijk) {
        if (this.exo != null && this.exo != exo) this.exo.setPlayer(null);
        if (this.mpv != null && this.mpv != mpv && mpvPlayer != null) this.mpv.getHolder().removeCallback(mpvPlayer);
        this.exo = exo;
        this.mpv = mpv;
        this.ijk = ijk;
        if (exo != null) exo.setPlayer(exoPlayer);
        if (mpv != null && mpvPlayer != null) {
            mpvPlayer.surfaceView = mpv;
            mpv.getHolder().addCallback(mpvPlayer);
        }
    }

    public void setResizeMode(int mode) {
        if (exo != null) exo.setResizeMode(mode);
    }

    /**
     * Plays the result's url with its headers, resolved first when useParse (through the chosen parse)
     * or the result's parse is 1 (in the page itself); with no start within timeout ms (when > 0) it
     * reports an error.
     */
    public void setResult(Result result, boolean useParse, long timeout) {
        Map<String, String> header = result.getHeader();
        HashMap<String, String> headers = header == null ? new HashMap<>() : new HashMap<>(header);
        String url = result.getUrl().v();
        if (!useParse && !Integer.valueOf(1).equals(result.getParse())) {
            start(url, headers, timeout);
            return;
        }
        // Off the main thread: a JSON parse (type 1) is asked for the real url; a web parse's page
        // (/parse of the local server) or the play page itself is sniffed.
        App.execute(() -> {
            Site site = SiteRepository.instance.getSite(result.getKey());
            Parse parse = useParse ? getParse() : null;
            String resolved = parse != null && parse.getType() == 1 ? jsonParse(parse, url) : SiteHelper.resolvePlayUrl(site == null ? new Site() : site, result, parse == null ? url : webParse(parse, url));
            App.post(() -> start(resolved, headers, timeout));
        });
    }

    /** The parse chosen in the parse list: the activated one (the config's first until another is chosen). */
    private static Parse getParse() {
        for (Parse parse : SiteRepository.instance.getParses()) if (parse.isActivated()) return parse;
        return null;
    }

    /** Asks the JSON parse for url: its answer's "url", or url itself when it gives none. */
    private static String jsonParse(Parse parse, String url) {
        try {
            return JsonParser.parseString(HttpClient.string(parse.getUrl() + url)).getAsJsonObject().get("url").getAsString();
        } catch (Exception e) {
            return url;
        }
    }

    /** The local page (ParseRoute) that opens parse's address with url in a frame. */
    private static String webParse(Parse parse, String url) {
        return "http://127.0.0.1:" + Proxy.getPort() + "/parse?jxs=" + Uri.encode(parse.getUrl()) + "&url=" + Uri.encode(url);
    }

    public void start(String url, HashMap<String, String> headers, long timeout) {
        reset();
        this.url = url;
        this.headers = headers;
        // A timeout of 0 or less means none.
        if (timeout > 0) App.post(pendingRunnable = () -> ErrorEvent.post(key, "timeout"), timeout);
        PlayerEvent.post(0, key);
        load();
    }

    private void load() {
        // After release (the live page releases it between channels) a new engine plays on the same views.
        if (exoPlayer == null && mpvPlayer == null) {
            createEngine();
            setViews(exo, mpv, ijk);
        }
        if (mpvPlayer != null) {
            mpvPlayer.setMediaItem(url, headers);
            mpvPlayer.play2();
        } else {
            httpFactory.setDefaultRequestProperties(headers);
            exoPlayer.setMediaItem(MediaItem.fromUri(url));
            exoPlayer.prepare();
            exoPlayer.play();
        }
    }

    /** After a first failure, plays again without the Referer header; false when there was none. */
    public boolean retryWithoutReferer() {
        if (headers.remove("Referer") == null && headers.remove("referer") == null) return false;
        load();
        return true;
    }

    public void onTrackDone() {
        load();
    }

    public boolean canSeek() {
        return mpvPlayer != null ? mpvPlayer.isReady() : exoPlayer != null && exoPlayer.isCurrentMediaItemSeekable();
    }

    public void applyTrack(Track track) {
        if (track == null || mpvPlayer == null) return;
        dev.jdtech.mpv.MPVLib.setPropertyString(track.getType() == 1 ? "aid" : "sid", String.valueOf(track.getTrack()));
    }

    public void onVideoSizeChanged(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        PlayerEvent.post(12, key);
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void onPlaying() {
        updateState(PlaybackStateCompat.STATE_PLAYING);
        PlayerEvent.post(10, key);
    }

    public void onPaused() {
        updateState(PlaybackStateCompat.STATE_PAUSED);
    }

    /** Puts state (a PlaybackStateCompat state) with the position and speed on the media session. */
    public void updateState(int state) {
        session.setPlaybackState(new PlaybackStateCompat.Builder().setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_SEEK_TO).setState(state, getPosition(), speed).build());
    }

    public void updateMetadata(String title, String artist, String artwork) {
        session.setMetadata(new MediaMetadataCompat.Builder().putString(MediaMetadataCompat.METADATA_KEY_TITLE, title).putString(MediaMetadataCompat.METADATA_KEY_ARTIST, artist).putString(MediaMetadataCompat.METADATA_KEY_ART_URI, artwork).putLong(MediaMetadataCompat.METADATA_KEY_DURATION, getDuration()).build());
    }

    public boolean isPlaying() {
        return mpvPlayer != null ? mpvPlayer.state == 3 && mpvPlayer.playWanted : exoPlayer != null && exoPlayer.isPlaying();
    }

    public void play() {
        if (mpvPlayer != null) mpvPlayer.play2();
        else if (exoPlayer != null) exoPlayer.play();
        session.setActive(true);
    }

    public void pause() {
        if (mpvPlayer != null) mpvPlayer.pause2();
        else if (exoPlayer != null) exoPlayer.pause();
    }

    public void togglePlay() {
        if (isPlaying()) pause();
        else play();
    }

    public void stop() {
        App.removeCallbacks(pendingRunnable);
        if (mpvPlayer != null) mpvPlayer.pause2();
        else if (exoPlayer != null) exoPlayer.stop();
        updateState(PlaybackStateCompat.STATE_STOPPED);
    }

    public void reset() {
        App.removeCallbacks(pendingRunnable);
        retry = 0;
        durationHandled = false;
        videoWidth = videoHeight = 0;
    }

    public void release() {
        App.removeCallbacks(pendingRunnable);
        releaseEngine();
        session.setActive(false);
    }

    /** Releases the player for good with its media session, when its screen goes away. */
    public void destroy() {
        release();
        session.release();
    }

    /** Unbinds the screen's views. */
    public void detach() {
        setViews(null, null, null);
    }

    /** Forgets the url now playing (as reset). */
    public void clear() {
        reset();
        url = null;
    }

    /** Keeps the position, to seek back to it when playback is ready again. */
    public void saveState() {
        pendingSeek = getPosition();
    }

    public void setVolume(float volume) {
        if (exoPlayer != null) exoPlayer.setVolume(volume);
    }

    public void seekTo(long position) {
        if (mpvPlayer != null) mpvPlayer.seekTo(position);
        else if (exoPlayer != null) exoPlayer.seekTo(position);
    }

    /** With mpv, the time-pos is kept in seekTarget and the duration in position. */
    public long getPosition() {
        return mpvPlayer != null ? mpvPlayer.seekTarget : exoPlayer != null ? exoPlayer.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return mpvPlayer != null ? mpvPlayer.position : exoPlayer != null ? Math.max(0, exoPlayer.getDuration()) : 0;
    }

    public float getSpeed() {
        return speed;
    }

    /** Sets the speed and gives its text, e.g. "1.0x". */
    public String setSpeed(float speed) {
        this.speed = speed;
        if (mpvPlayer != null) dev.jdtech.mpv.MPVLib.setPropertyString("speed", String.valueOf(speed));
        else if (exoPlayer != null) exoPlayer.setPlaybackSpeed(speed);
        return getSpeedText(speed);
    }

    /** Steps to the next of 0.5x to 3x (after 3x back to 0.5x) and gives its text. */
    public String toggleSpeed() {
        float[] speeds = {0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 2.0f, 3.0f};
        for (float next : speeds) if (next > speed + 0.01f) return setSpeed(next);
        return setSpeed(speeds[0]);
    }

    public String getSpeedText(float speed) {
        return String.format(java.util.Locale.US, "%.1fx", speed);
    }

    /** Keeps the danmaku file chosen for this video (no danmaku engine is served to draw it). */
    public void setDanmaku(Danmaku danmaku) {
        this.danmaku = danmaku;
    }

    /** Reloads the video with the chosen subtitle file, at the same position. */
    public void updateSub() {
        if (sub == null) return;
        if (mpvPlayer != null) {
            dev.jdtech.mpv.MPVLib.command(new String[]{"sub-add", sub.getUrl(), "select"});
            return;
        }
        MediaItem.SubtitleConfiguration config = new MediaItem.SubtitleConfiguration.Builder(Uri.parse(sub.getUrl())).setMimeType(MimeTypes.APPLICATION_SUBRIP).setSelectionFlags(C.SELECTION_FLAG_DEFAULT).build();
        exoPlayer.setMediaItem(MediaItem.fromUri(url).buildUpon().setSubtitleConfigurations(Collections.singletonList(config)).build(), getPosition());
        exoPlayer.prepare();
    }

    public String formatTime(long ms) {
        long s = ms / 1000;
        return s >= 3600 ? String.format("%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60) : String.format("%02d:%02d", s / 60, s % 60);
    }

    /** One line on the engine and, when known, the video size. */
    public String getInfo() {
        String engine = mpvPlayer != null ? "MPV" : "EXO";
        return videoWidth > 0 ? engine + " " + videoWidth + " x " + videoHeight : engine;
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        if (state == androidx.media3.common.Player.STATE_READY) {
            App.removeCallbacks(pendingRunnable);
            if (pendingSeek >= 0) exoPlayer.seekTo(pendingSeek);
            pendingSeek = -1L;
            if (!durationHandled && exoPlayer.getDuration() > 0) {
                durationHandled = true;
                PlayerEvent.post(11, key);
            }
        }
        if (state == androidx.media3.common.Player.STATE_BUFFERING) updateState(PlaybackStateCompat.STATE_BUFFERING);
        PlayerEvent.post(state, key);
    }

    @Override
    public void onIsPlayingChanged(boolean playing) {
        if (playing) onPlaying();
        else onPaused();
    }

    @Override
    public void onVideoSizeChanged(VideoSize size) {
        onVideoSizeChanged(size.width, size.height);
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        App.removeCallbacks(pendingRunnable);
        if (++retry == 1 && retryWithoutReferer()) return;
        ErrorEvent.post(key, error.getErrorCodeName());
    }
}
