/*
 * Reads text aloud through a configurable HTTP speech endpoint. buildUrl turns a passage into a
 * request URL from the saved base URL, voice and rate. downloadAudio fetches that URL into a
 * temporary MP3 in the app cache. TtsTask2 runs these steps, on a three-thread executor or on the
 * main-thread handler. textQueue and queueIndex hold the passages, prefetchAhead schedules
 * look-ahead, and audioCache maps passage text to a URL or a local file path. Once stop() sets
 * stopped, new playback is not scheduled, and stopAll releases the MediaPlayer on the main thread.
 */
package app.tts;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tornerix.android.tv.App;

import app.reader.ReadConfig;
import app.anim.TypedHolder;

import java.net.URLEncoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class MsTtsPlayer {
    /**
     * Keeps insertion order, mapping each voice id sent to the service to its display label, so
     * iteration follows the order of the static block below.
     */
    public static final LinkedHashMap<String, String> VOICE_NAMES = new LinkedHashMap<>();
    public MediaPlayer mediaPlayer;
    public final ExecutorService executor = Executors.newFixedThreadPool(3);
    public final Handler handler = new Handler(Looper.getMainLooper());
    public TypedHolder callback;
    public boolean busy = false;

    // 预缓存
    public final ConcurrentHashMap<String, String> audioCache = new ConcurrentHashMap<>();
    public final ArrayList<String> textQueue = new ArrayList<>();
    public String currentText = null;
    public int queueIndex = 0;
    public int requestCount = 0;

    /**
     * Volatile because TtsTask2 reads it on executor threads after stop() sets it; the tasks check
     * it before caching, playing or posting callbacks.
     */
    public volatile boolean stopped = false;

    static {
        VOICE_NAMES.put("zh-CN-XiaoxiaoNeural", "晓晓（温柔女声）");
        VOICE_NAMES.put("zh-CN-XiaoyiNeural", "晓伊（活泼女声）");
        VOICE_NAMES.put("zh-CN-YunjianNeural", "云健（阳刚男声）");
        VOICE_NAMES.put("zh-CN-YunxiNeural", "云希（少年音）");
        VOICE_NAMES.put("zh-CN-YunxiaNeural", "云夏（少儿音）");
        VOICE_NAMES.put("zh-CN-YunyangNeural", "云扬（新闻播报）");
        VOICE_NAMES.put("zh-CN-liaoning-XiaobeiNeural", "晓北（东北话）");
        VOICE_NAMES.put("zh-CN-shaanxi-XiaoniNeural", "晓妮（陕西话）");
        VOICE_NAMES.put("zh-TW-HsiaoChenNeural", "曉臻（台湾女声）");
        VOICE_NAMES.put("zh-TW-HsiaoYuNeural", "曉雨（台湾女声）");
        VOICE_NAMES.put("zh-TW-YunJheNeural", "雲哲（台湾男声）");
        VOICE_NAMES.put("zh-HK-HiuGaaiNeural", "曉佳（粤语女声）");
        VOICE_NAMES.put("zh-HK-HiuMaanNeural", "曉曼（粤语女声）");
        VOICE_NAMES.put("zh-HK-WanLungNeural", "雲龍（粤语男声）");
    }

    /** 构建 API 请求 URL */
    public static String buildUrl(String text) {
        // Returns null when no base URL is saved, and TtsTask2 then skips the passage. A single
        // trailing slash is removed first, so joining it with /api/text-to-speech leaves exactly
        // one slash.
        String baseUrl = ReadConfig.getInstance().prefs.getString("msTtsBaseUrl", "");
        if (baseUrl == null || baseUrl.isEmpty()) return null;
        if (baseUrl.endsWith("/")) baseUrl = baseUrl.substring(0, baseUrl.length() - 1);

        String voice = ReadConfig.getInstance().prefs.getString("msTtsVoice", "zh-CN-XiaoxiaoNeural");
        int rate = ReadConfig.getInstance().prefs.getInt("msTtsRate", 0);

        try {
            // Only the text is URL-encoded, as UTF-8. Voice and rate are appended as stored, with
            // volume and pitch fixed at 0; the defaults are zh-CN-XiaoxiaoNeural and rate 0.
            String encText = URLEncoder.encode(text, "UTF-8");
            String url = baseUrl + "/api/text-to-speech?voice=" + voice + "&volume=0&rate=" + rate + "&pitch=0&text=" + encText;
            return url;
        } catch (Exception e) {
            Log.e("MsTts", "URL编码失败: " + e.getMessage());
            return null;
        }
    }

    /** 下载音频到临时文件（带鉴权） */
    public static File downloadAudio(String audioUrl) {
        // A saved token is sent as a Bearer Authorization header; with an empty token no header is
        // sent.
        String token = ReadConfig.getInstance().prefs.getString("msTtsToken", "");
        HttpURLConnection conn = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            URL url = new URL(audioUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (token != null && !token.isEmpty()) {
                conn.setRequestProperty("Authorization", "Bearer " + token);
            }

            // Any status other than 200, or any exception, returns null after a log line; the
            // calling task decides whether to skip or report.
            int code = conn.getResponseCode();
            if (code != 200) {
                Log.e("MsTts", "下载音频失败, responseCode=" + code);
                return null;
            }

            // Each call creates a new, uniquely named ms_tts_*.mp3 in the app cache directory and
            // copies the body into it in 8 KB chunks; this method never deletes the file.
            File tempFile = File.createTempFile("ms_tts_", ".mp3",
                App.instance.getCacheDir());
            is = conn.getInputStream();
            fos = new FileOutputStream(tempFile);
            byte[] buf = new byte[8192];
            int len;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            Log.d("MsTts", "音频下载完成: " + tempFile.getAbsolutePath() + ", size=" + tempFile.length());
            return tempFile;
        } catch (Exception e) {
            Log.e("MsTts", "下载音频异常: " + e.getMessage());
            return null;
        } finally {
            // Both streams and the connection are closed on every path, and close failures are
            // ignored.
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {}
            }
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {}
            }
            if (conn != null) conn.disconnect();
        }
    }

    /**
     * Same rule as CloudTtsPlayer.isBlank, except that null counts as blank here.
     */
    public static boolean isBlank(String s) {
        if (s == null || s.isEmpty()) return true;
        String cleaned = s.replaceAll("\\s+", "");
        if (cleaned.isEmpty()) return true;
        return cleaned.replaceAll("[\\p{P}\\p{S}\\p{Z}\\p{C}]", "").isEmpty();
    }

    /** 播放本地文件（在主线程） */
    public void playFile(String filePath) {
        // Posts a TtsTask2 with action 4, which falls to its default branch and builds the
        // MediaPlayer on the main thread; nothing is posted after stop().
        if (stopped) return;
        handler.post(new TtsTask2(this, filePath, 4));
    }

    /** 预缓存后续段（后台线程） */
    public void prefetchAhead() {
        // Shares the cloudTtsCacheCount setting with the cloud player, and the window starts at
        // queueIndex. The action 0 tasks only build and cache a URL and download nothing.
        int count = ReadConfig.getInstance().prefs.getInt("cloudTtsCacheCount", 2);
        if (count <= 0) return;
        for (int i = 0; i < count; i++) {
            int idx = queueIndex + i;
            if (idx >= textQueue.size()) break;
            String text = textQueue.get(queueIndex + i);
            if (text == null || text.isEmpty() || audioCache.containsKey(text)) continue;
            TtsTask2 prefetchTask = new TtsTask2(this, text, 0);
            executor.execute(prefetchTask);
        }
    }

    /** 停止 */
    /** Stops and releases the playing player only; a prepared next player is kept. */
    public void stopPlayer() {
        // Releases the player without stopping or resetting it, then clears the field; listeners
        // are detached first so no callback follows.
        if (mediaPlayer == null) return;
        try {
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.setOnErrorListener(null);
            mediaPlayer.release();
        } catch (Exception ignored) {
        }
        mediaPlayer = null;
    }

    public void stop() {
        Log.d("MsTts", "stop() called");
        // Set before teardown, so executor tasks still running skip their cache, play and callback
        // steps. Off the main thread, a TtsCallbackTask with action 4 runs stopAll there.
        stopped = true;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            stopAll();
        } else {
            handler.post(new TtsCallbackTask(this, 4));
        }
    }

    public void stopAll() {
        // Re-posts itself to the main thread when called from elsewhere, so MediaPlayer is only
        // touched on that thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new TtsCallbackTask(this, 4));
            return;
        }
        if (mediaPlayer != null) {
            try {
                mediaPlayer.setOnCompletionListener(null);
                mediaPlayer.setOnErrorListener(null);
                mediaPlayer.setOnPreparedListener(null);
                // stop() runs only while playing, because MediaPlayer.stop() throws in some
                // states. Any teardown error is swallowed and the field is still cleared.
                if (mediaPlayer.isPlaying()) mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
            } catch (Exception e) {}
            mediaPlayer = null;
        }
        // Clears busy, which an action 1 download sets once it succeeds.
        busy = false;
    }
}
