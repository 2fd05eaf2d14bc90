/*
 * Wraps the shared libmpv core as a video player bound to an Android SurfaceView, and turns mpv
 * events into player state changes. The first constructor call sets up and starts the one
 * process-wide MPVLib instance; later instances reuse it and change only the hardware-decoding
 * mode. setMediaItem stops the current media and stores the URL and headers as pending.
 * loadPendingMedia starts playback, either at once if a surface is attached or later from
 * surfaceCreated. Request ids, the transitioning flag and the pending fields together make sure
 * only the newest request reaches loadfile. Engine callbacks are posted as tasks through App.post,
 * each tagged with the request id current when the event arrives.
 */
package app.mpv.events;

import prefs.Preferences;

import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.tornerix.android.tv.App;

import dev.jdtech.mpv.MPVLib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.lab.LogFactory;
import player.Player;

public final class MpvPlayer implements SurfaceHolder.Callback, MPVLib.EventObserver {
    private static final String TAG = "MpvPlayer";

    /**
     * Player state codes, shown in logs by stateName; READY and BUFFERING together count as
     * playable for isReady and seekTo.
     */
    private static final int STATE_IDLE = 1;
    private static final int STATE_PREPARING = 2;
    private static final int STATE_READY = 3;
    private static final int STATE_BUFFERING = 4;
    private static final int STATE_ENDED = 5;

    /**
     * Delay before the seek-timeout task (code 3) posted by seekTo runs.
     */
    private static final long SEEK_TIMEOUT_MS = 5000;

    /**
     * Static, so all instances share it: initLock serialises constructors, and libInitialized
     * records that MPVLib.init has run in this process; release2 never clears it.
     */
    public static final Object initLock = new Object();
    public static boolean libInitialized;

    public SurfaceView surfaceView;
    public Player listener;
    public boolean initialized;

    public int state = STATE_IDLE;
    public boolean autoPlayPending = true;
    public long seekTarget;
    public boolean seeking;
    public long seekStartMillis = 0;
    public boolean wasPlaying;
    public long lastUpdate;
    public long position;
    public boolean playWanted = true;
    public float speed = 1.0F;
    public boolean surfaceReady;
    public boolean surfaceAttached;
    /**
     * The pending delayed task from seekTo; it is kept so that a newer seek or release2 can remove
     * it.
     */
    public MpvActionTask seekTimeout;
    public int lastSurfaceWidth;
    public int lastSurfaceHeight;
    public int audioTrackId;
    public int subTrackId;
    public boolean hwDecodeEnabled = true;
    public boolean mediaPrepared = false;

    /**
     * Video track id saved by surfaceDestroyed and put back by surfaceCreated; "auto" means there
     * is nothing to restore.
     */
    public String savedVid = "auto";

    /**
     * Media waiting for a surface or a load; loadPendingMedia clears both fields before calling
     * loadfile, so each stored URL is loaded at most once.
     */
    public String pendingUrl;
    public Map<String, String> pendingHeaders;

    /**
     * latestRequestId goes up on each setMediaItem; pendingRequestId is the id stored with
     * pendingUrl, and loading goes ahead only while the two are equal.
     */
    public long latestRequestId = 0;
    public long pendingRequestId = 0;

    /**
     * Set during setMediaItem's stop sequence and during release2; while it is set,
     * loadPendingMedia returns without loading.
     */
    public volatile boolean transitioning = false;
    public final Object transitionLock = new Object();

    public MpvPlayer(com.tornerix.android.tv.App context, boolean hwDecode) {
        if (initialized) {
            LogFactory.tag(TAG).log(5, null, "MpvPlayer instance already initialized, skip");
            return;
        }

        // Kept on the instance before the lock, so the value is stored even when the init below
        // throws.
        hwDecodeEnabled = hwDecode;

        synchronized (initLock) {
            try {
                if (!libInitialized) {
                    LogFactory.tag(TAG).debug("Initializing MPVLib for the first time");
                    // Every option below is set with setOptionString before MPVLib.init, so they
                    // act as startup configuration for the core.
                    MPVLib.create(context);

                    // 使用 mpv 内置的 fast profile
                    MPVLib.setOptionString("profile", "fast");

                    // GPU 渲染输出
                    MPVLib.setOptionString("vo", "gpu");
                    MPVLib.setOptionString("gpu-context", "android");
                    MPVLib.setOptionString("opengl-es", "yes");

                    // 硬件解码配置
                    if (hwDecode) {
                        MPVLib.setOptionString("hwdec", "mediacodec-copy");
                        MPVLib.setOptionString("hwdec-codecs", "h264,hevc,mpeg4,mpeg2video,vp8,vp9,av1");
                    } else {
                        MPVLib.setOptionString("hwdec", "no");
                    }
                    LogFactory.tag(TAG).debugFormat("MPV decode mode: %s", hwDecode ? "hardware(mediacodec)" : "software");

                    // FFmpeg 解码选项
                    MPVLib.setOptionString("vd-lavc-fast", "yes");
                    MPVLib.setOptionString("vd-lavc-skiploopfilter", "nonkey");
                    MPVLib.setOptionString("vd-lavc-threads", "0");

                    // 音频输出优先级
                    MPVLib.setOptionString("ao", "audiotrack,opensles");

                    // TLS 和网络超时
                    MPVLib.setOptionString("tls-verify", "yes");
                    MPVLib.setOptionString("network-timeout", "20");
                    MPVLib.setOptionString("stream-lavf-o", "reconnect=0,timeout=15000000");

                    // ====== 缓存设置 ======
                    // demuxer-max-bytes: 前向缓存上限；demuxer-max-back-bytes: 后向缓存上限
                    MPVLib.setOptionString("demuxer-max-bytes", "32MiB");
                    MPVLib.setOptionString("demuxer-max-back-bytes", "16MiB");
                    MPVLib.setOptionString("demuxer-readahead-secs", "5"); // 预读秒数
                    MPVLib.setOptionString("cache", "yes");            // 启用缓存
                    MPVLib.setOptionString("cache-pause-initial", "no"); // 不等待初始缓存，尽快开始播放
                    MPVLib.setOptionString("cache-pause-wait", "1");
                    MPVLib.setOptionString("cache-secs", "5");          // 预读 5 秒

                    // HLS 选择最高码率
                    MPVLib.setOptionString("hls-bitrate", "max");

                    // ====== 格式探测：缩小探测大小，跳过流分析 ======
                    MPVLib.setOptionString("demuxer-lavf-o", "allowed_extensions=ALL,probesize=32768,analyzeduration=0");
                    MPVLib.setOptionString("demuxer-lavf-probesize", "32768");
                    MPVLib.setOptionString("demuxer-lavf-analyzeduration", "0");

                    // ====== 视频渲染设置 ======
                    // 音画同步策略：视频帧同步到音频时钟
                    MPVLib.setOptionString("video-sync", "audio");
                    // 禁用帧插值、去色带和抖动
                    MPVLib.setOptionString("interpolation", "no");
                    MPVLib.setOptionString("deband", "no");
                    MPVLib.setOptionString("dither-depth", "no");
                    // 启用像素缓冲对象
                    MPVLib.setOptionString("opengl-pbo", "yes");
                    // 视频低延迟模式
                    MPVLib.setOptionString("video-latency-hacks", "yes");
                    // 字幕配置：自动查找、多编码支持
                    MPVLib.setOptionString("sub-auto", "fuzzy");
                    MPVLib.setOptionString("sub-codepage", "utf-8:gb18030");

                    // Player / 播放行为
                    MPVLib.setOptionString("force-window", "yes");
                    MPVLib.setOptionString("keep-open", "no");
                    MPVLib.setOptionString("save-position-on-quit", "no");
                    MPVLib.setOptionString("ytdl", "no");
                    MPVLib.setOptionString("idle", "yes");

                    // 应用用户自定义 mpv 配置（来自 Preferences mpv_conf）
                    applyMpvConf();

                    MPVLib.init();
                    LogFactory.tag(TAG).debug("MPV core initialized");
                    // Set only after init succeeds; if anything above throws, the next constructor
                    // tries the whole setup again.
                    libInitialized = true;
                } else {
                    LogFactory.tag(TAG).debug("MPVLib already initialized, reusing existing instance");
                    if (hwDecode) {
                        // The core already exists, so hardware decoding is switched as a runtime
                        // property instead of a startup option.
                        MPVLib.setPropertyString("hwdec", "mediacodec-copy");
                    } else {
                        MPVLib.setPropertyString("hwdec", "no");
                    }
                }
                // Registered on both paths; release2 removes it, so each live instance gets event
                // callbacks.
                MPVLib.addObserver(this);

                // Stays false if any step above threw; every public method then returns early.
                initialized = true;
            } catch (Exception e) {
                LogFactory.tag(TAG).error(null, "MPV init failed: %s", e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取当前播放状态字符串（用于调试）
     */
    public static String stateName(int s) {
        // Any code outside 1 to 5 is shown with its number, for example 9 gives "UNKNOWN(9)".
        switch (s) {
            case STATE_IDLE:
                return "IDLE";
            case STATE_PREPARING:
                return "PREPARING";
            case STATE_READY:
                return "READY";
            case STATE_BUFFERING:
                return "BUFFERING";
            case STATE_ENDED:
                return "ENDED";
            default:
                return "UNKNOWN(" + s + ")";
        }
    }

    /**
     * 应用用户自定义mpv参数（来自系统设置 mpv_conf）
     */
    public static void applyMpvConf() {
        // Reads the mpv_conf preference as newline-separated key=value lines.
        String conf = Preferences.getString("mpv_conf");
        if (conf == null || conf.isEmpty()) {
            LogFactory.tag(TAG).debug("mpv.conf: empty or not set");
            return;
        }
        LogFactory.tag(TAG).debugFormat("mpv.conf applying:\n%s", conf);
        String[] lines = conf.split("\n");
        int count = 0;
        for (String line : lines) {
            line = line.trim();
            // Blank lines and lines starting with '#' are skipped after trimming.
            if (line.isEmpty() || line.startsWith("#")) continue;
            // 解析 key=value
            int idx = line.indexOf("=");
            if (idx <= 0) continue;
            String key = line.substring(0, idx).trim();
            String value = line.substring(idx + 1).trim();
            // A failing option is logged and skipped, so one bad line does not stop the lines
            // after it; count includes only the lines that were accepted.
            try {
                MPVLib.setOptionString(key, value);
                LogFactory.tag(TAG).debugFormat("mpv.conf applied: %s=%s", key, value);
                count++;
            } catch (Exception e) {
                LogFactory.tag(TAG).error(null, "mpv.conf failed: %s=%s, error=%s", key, value, e.getMessage());
            }
        }
        LogFactory.tag(TAG).debugFormat("mpv.conf total applied: %d options", count);
    }

    /**
     * 判断轨道类型字符串是否与类型编号匹配（1=audio, 2=video, 3=sub）
     */
    public static boolean isTrackType(int type, String trackType) {
        // Type codes: 1 is audio, 2 is video, 3 is sub; any other code, or a null string, gives
        // false.
        if (trackType == null) return false;
        switch (type) {
            case 1:
                return "audio".equals(trackType);
            case 2:
                return "video".equals(trackType);
            case 3:
                return "sub".equals(trackType);
            default:
                return false;
        }
    }

    // ========== SurfaceHolder.Callback ==========

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        LogFactory.tag(TAG).debugFormat("surfaceChanged: %dx%d", w, h);
        // Passes the new size as "WxH", for example "1920x1080"; before initialization the size is
        // only logged.
        if (initialized) MPVLib.setPropertyString("android-surface-size", w + "x" + h);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogFactory.tag(TAG).debugFormat("surfaceCreated, state=%s, pendingUrl=%s", stateName(state), pendingUrl != null);
        // Marked ready even when the player is not initialized, so surfaceDestroyed can still pair
        // with this call.
        surfaceReady = true;
        if (initialized) {
            MPVLib.attachSurface(holder.getSurface());
            surfaceAttached = true;

            try {
                // Pushes the first frame size at once instead of waiting for surfaceChanged; a
                // missing or zero-sized frame is skipped.
                int sw = holder.getSurfaceFrame() != null ? holder.getSurfaceFrame().width() : 0;
                int sh = holder.getSurfaceFrame() != null ? holder.getSurfaceFrame().height() : 0;
                if (sw > 0 && sh > 0) {
                    MPVLib.setPropertyString("android-surface-size", sw + "x" + sh);
                }
            } catch (Exception ignore) {

            }

            // 仅当有待加载URL或正在播放时才恢复vo和pause
            boolean hasContent = (pendingUrl != null) || (state == STATE_PREPARING) || (state == STATE_READY) || (state == STATE_BUFFERING);

            if (!hasContent) {
                LogFactory.tag(TAG).debug("surfaceCreated: no content, skip vo/pause restore");
            } else {
                // 恢复 gpu 渲染输出
                try {
                    MPVLib.setPropertyString("force-window", "yes");
                    // Reverses the vo=null that surfaceDestroyed sets before detaching.
                    MPVLib.setPropertyString("vo", "gpu");
                } catch (Exception e) {
                    LogFactory.tag(TAG).error(null, "Restore vo failed: %s", e.getMessage());
                }
                // 恢复暂停状态和视频轨道
                if (state == STATE_READY || state == STATE_BUFFERING) {
                    try {
                        // Restores play or pause from playWanted, which play2 and pause2 set; this
                        // runs only for media that is already playable.
                        MPVLib.setPropertyBoolean("pause", !playWanted);
                    } catch (Exception ignore) {
                    }
                    // Reapplies the concrete track id saved in surfaceDestroyed; "auto" or an
                    // empty value leaves mpv's own choice.
                    if (!savedVid.isEmpty() && !"auto".equals(savedVid)) {
                        try {
                            MPVLib.setPropertyString("vid", savedVid);
                            LogFactory.tag(TAG).debugFormat("Restored vid=%s", savedVid);
                        } catch (Exception e) {
                            LogFactory.tag(TAG).error(null, "Restore vid failed: %s", e.getMessage());
                        }
                    }
                }
            }
            // Completes a setMediaItem call that arrived before a surface was attached.
            if (pendingUrl != null) loadPendingMedia();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogFactory.tag(TAG).debug("surfaceDestroyed");
        // Returns early on a second destroy with no create in between, so the saved vid is not
        // overwritten.
        if (!surfaceReady) {
            LogFactory.tag(TAG).debug("surfaceDestroyed: already destroyed, skip");
            return;
        }
        surfaceReady = false;
        if (!initialized || !surfaceAttached) return;

        try {
            // 保存当前视频轨道ID
            try {
                String vid = MPVLib.getPropertyString("vid");
                // Only a concrete track id is kept; "no", "auto", empty or a failed read all store
                // "auto", and surfaceCreated then restores nothing.
                if (vid != null && !vid.isEmpty() && !"no".equals(vid) && !"auto".equals(vid)) {
                    savedVid = vid;
                    LogFactory.tag(TAG).debugFormat("surfaceDestroyed: saved vid=%s", savedVid);
                } else {
                    savedVid = "auto";
                }
            } catch (Exception ignore) {
                savedVid = "auto";
            }

            // 切换到 vo=null 后分离 Surface
            MPVLib.setPropertyString("vo", "null");
            MPVLib.detachSurface();
            surfaceAttached = false;
            LogFactory.tag(TAG).debug("surfaceDestroyed: completed");
        } catch (Exception e) {
            LogFactory.tag(TAG).error(null, "surfaceDestroyed error: %s", e.getMessage());
        }
    }

    // ========== 公开的API ==========

    public final boolean isReady() {
        return state == STATE_READY || state == STATE_BUFFERING;
    }


    /**
     * 实际加载媒体到 MPV
     */
    public final void loadPendingMedia() {
        // Stale guard: a setMediaItem call after this one has raised latestRequestId, so the older
        // request is dropped.
        long requestId = pendingRequestId;
        if (requestId != latestRequestId) {
            return;
        }
        if (pendingUrl == null) {
            // 已被处理或被 release 清空，忽略
            return;
        }
        // The flag is checked under the same lock that setMediaItem holds while it stops media, so
        // a load cannot start in the middle of that sequence.
        synchronized (transitionLock) {
            if (transitioning) return;
        }

        try {
            // Clears any previous path and playlist before the new load; failures are ignored.
            MPVLib.setPropertyString("path", "");
            MPVLib.command(new String[]{"playlist-clear"});
        } catch (Exception ignore) {
        }

        if (surfaceAttached) {
            try {
                MPVLib.setPropertyString("vo", "gpu");
            } catch (Exception ignore) {
            }
        }
        // PREPARING makes surfaceCreated treat the player as having content; setState posts
        // nothing for this state.
        setState(STATE_PREPARING);
        // 先清空再设置 HTTP 请求头
        try {
            // Header fields are reset first, so headers from the last request do not carry over
            // when this one has none.
            MPVLib.setOptionString("http-header-fields", "");
        } catch (Exception ignore) {
        }
        Map<String, String> headers = pendingHeaders;
        // Joins the headers as "Key: Value" lines separated by newlines, for example {Referer=a,
        // User-Agent=b} gives "Referer: a\nUser-Agent: b"; the order follows the map's iteration
        // order.
        if (headers != null && !headers.isEmpty()) {
            List<String> headerFields = new ArrayList<>();
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                headerFields.add(entry.getKey() + ": " + entry.getValue());
            }
            StringBuilder builder = new StringBuilder();
            Iterator<String> iterator = headerFields.iterator();
            while (iterator.hasNext()) {
                builder.append(iterator.next());
                if (iterator.hasNext()) builder.append("\n");
            }
            String headersStr = builder.toString();
            try {
                MPVLib.setOptionString("http-header-fields", headersStr);
            } catch (Exception ignore) {
            }
        }
        // The pending fields are cleared before loadfile, so a later surfaceCreated or repeated
        // call finds pendingUrl null and returns.
        String url = pendingUrl;
        pendingUrl = null;
        pendingHeaders = null;
        // 再次确认请求未被新的 setMediaItem 取代
        if (requestId != latestRequestId) {
            return;
        }
        // Read through loadStartMillis to time the loadfile that follows.
        loadStartMillis = System.currentTimeMillis();
        MPVLib.command(new String[]{"loadfile", url, "replace"});
        Log.i(TAG, "Calling MPVLib.loadfile...");

        Log.i(TAG, "========== loadMedia END ==========");
    }

    public final void setState(int newState) {
        // Setting the same state again is a no-op, so listener tasks fire only on real changes.
        if (state == newState) return;
        int oldState = state;
        state = newState;
        LogFactory.tag(TAG).debugFormat("State: %s -> %s", stateName(oldState), stateName(newState));
        if (listener != null) {
            // Posts a task only for READY (code 1), ENDED (code 2) and BUFFERING (code 0), and
            // only while a listener is set; IDLE and PREPARING post nothing.
            switch (newState) {
                case STATE_READY:
                    App.post(new MpvActionTask(this, 1));
                    break;
                case STATE_ENDED:
                    App.post(new MpvActionTask(this, 2));
                    break;
                case STATE_BUFFERING:
                    App.post(new MpvActionTask(this, 0));
                    break;
            }
        }
    }

    public final void play2() {
        if (!initialized) return;
        LogFactory.tag(TAG).debugFormat("play() called, state=%s", stateName(state));
        // Ignored unless READY, so calls made while buffering or preparing do not change
        // playWanted.
        if (state != STATE_READY) return;
        playWanted = true;
        MPVLib.setPropertyBoolean("pause", Boolean.FALSE);
        wasPlaying = true;
        if (state == STATE_READY) {
            // Code 4 is posted after the pause property is cleared.
            if (listener != null) App.post(new MpvActionTask(this, 4));
        }
    }

    public final void pause2() {
        if (!initialized) return;
        LogFactory.tag(TAG).debugFormat("pause() called, state=%s", stateName(state));
        // Same READY-only rule as play2; on success it posts code 5.
        if (state != STATE_READY) return;
        playWanted = false;
        MPVLib.setPropertyBoolean("pause", Boolean.TRUE);
        wasPlaying = false;
        if (listener != null) App.post(new MpvActionTask(this, 5));
    }

    public final void release2() {
        if (!initialized) return;
        LogFactory.tag(TAG).debug("release() called");
        try {
            // 设置转场标志，阻止 loadPendingMedia 加载
            transitioning = true;
            // 先停止媒体并清空播放列表
            try {
                MPVLib.setPropertyBoolean("pause", Boolean.TRUE);
                MPVLib.command(new String[]{"stop"});
                MPVLib.setPropertyString("path", "");
                MPVLib.command(new String[]{"playlist-clear"});
            } catch (Exception ignore) {
            }

            // 取消 seekTimeout 避免延迟回调
            if (seekTimeout != null) {
                // Removed so a pending seek timeout cannot run against a released player.
                App.removeCallbacks(seekTimeout);
                seekTimeout = null;
            }

            // 移除 SurfaceView 回调
            if (surfaceView != null) {
                // Unhooks the surface callbacks, so later surface events no longer reach this
                // instance.
                surfaceView.getHolder().removeCallback(this);
                surfaceView = null;
            }

            // 分离 Surface 前，先设 vo=null 停止渲染
            if (surfaceAttached) {
                try {
                    MPVLib.setPropertyString("vo", "null");
                    MPVLib.detachSurface();
                } catch (Exception ignore) {
                }
                surfaceAttached = false;
            }

            // 移除 observer，保留 MPV 实例复用
            MPVLib.removeObserver(this);
            LogFactory.tag(TAG).debug("MPVLib observer removed, instance kept for reuse");

            // 清理所有引用
            listener = null;
            pendingUrl = null;
            pendingHeaders = null;

            // 标记实例已释放
            initialized = false;
            surfaceReady = false;
            surfaceAttached = false;
            state = STATE_IDLE;
            wasPlaying = false;
            seeking = false;
            transitioning = false;
            mediaPrepared = false;

            LogFactory.tag(TAG).debug("release() completed");
        } catch (Exception e) {
            LogFactory.tag(TAG).error(null, "Release error: %s", e.getMessage());
            e.printStackTrace();
        }
    }

    public final void seekTo(long timeMs) {
        // Seeks are accepted only for READY or BUFFERING media.
        if (!initialized || !isReady()) return;
        seeking = true;
        seekStartMillis = System.currentTimeMillis();
        seekTarget = timeMs;
        // mpv takes seconds, so 90500 ms is sent as "90.5" with absolute positioning.
        MPVLib.command(new String[]{"seek", String.valueOf(timeMs / 1000.0), "absolute"});
        // Only one timeout is kept: a newer seek removes the older task before posting its own
        // task, code 3, after SEEK_TIMEOUT_MS.
        if (seekTimeout != null) App.removeCallbacks(seekTimeout);
        seekTimeout = new MpvActionTask(this, 3);
        App.postDelayed(seekTimeout, SEEK_TIMEOUT_MS);
    }

    /**
     * 记录最近一次调用 loadfile 的时间（currentTimeMillis）
     */
    public long loadStartMillis = 0;

    public final void setMediaItem(String url, HashMap<String, String> headers) {
        if (!initialized) {
            LogFactory.tag(TAG).error(null, "setMediaItem failed: not initialized");
            Log.e(TAG, "setMediaItem failed: not initialized");
            return;
        }

        // Each call gets a new id; any earlier pending or loading request then fails the id checks
        // in loadPendingMedia.
        long requestId = ++latestRequestId;

        // Holding transitionLock with transitioning set keeps loadPendingMedia out while the old
        // media is stopped; the 150 ms sleep blocks the calling thread while the lock is held.
        synchronized (transitionLock) {
            transitioning = true;
            try {
                MPVLib.setPropertyBoolean("pause", Boolean.TRUE);
                MPVLib.command(new String[]{"stop"});
                MPVLib.setPropertyString("path", "");
                MPVLib.command(new String[]{"playlist-clear"});
                Thread.sleep(150);
            } catch (Exception ignore) {
            }
            transitioning = false;
        }
        // The request is stored as pending, not loaded yet; pendingRequestId ties it to this
        // call's id.
        pendingUrl = url;
        pendingHeaders = headers;
        pendingRequestId = requestId;
        // Resets playback fields for the new item; setState(STATE_IDLE) posts no listener task.
        setState(STATE_IDLE);
        wasPlaying = false;
        playWanted = true;
        seeking = false;
        position = 0;
        seekTarget = 0;
        autoPlayPending = false;

        audioTrackId = 0;
        subTrackId = 0;

        // With no attached surface, loading waits until surfaceCreated calls loadPendingMedia.
        if (surfaceReady && surfaceAttached) {
            loadPendingMedia();
        }
    }

    @Override
    public void eventProperty(String property) {
    }

    @Override
    public void eventProperty(String property, long value) {
        // Handling is posted through App.post and tagged with the request id current when the
        // event arrives.
        App.post(new LongPropertyTask(this, latestRequestId, property, value));
    }

    @Override
    public void eventProperty(String property, boolean value) {
        // Tagged and posted through App.post the same way as the long-valued events.
        App.post(new BooleanPropertyTask(this, latestRequestId, property, value));
    }

    @Override
    public void eventProperty(String property, String value) {
    }

    @Override
    public void event(int eventId) {
        // General mpv events are posted with the current request id, like property changes; the
        // no-value and string-valued property callbacks above do nothing.
        App.post(new MpvEventTask(this, latestRequestId, eventId));
    }
}
