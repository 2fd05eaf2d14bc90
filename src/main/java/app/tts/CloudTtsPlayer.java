/*
 * Reads text aloud through a cloud speech service. requestSessionId posts a passage, with speaker
 * and speed taken from preferences, and returns the session id from the reply. Playback steps run
 * as TtsTask objects, either posted to the main-thread handler or run on a three-thread executor.
 * textQueue holds the passages in order, and queueIndex marks the current one. prefetchAhead and
 * speakNext look ahead from queueIndex and consult audioCache, so a cache hit skips the download.
 * stop() sets the stopped flag, which blocks further scheduling, and stopAll releases both
 * MediaPlayer instances on the main thread.
 */
package app.tts;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.tv.bridge.WrapperHolder;
import app.reader.ReadConfig;

import org.json.JSONObject;

public final class CloudTtsPlayer {
    public MediaPlayer mediaPlayer;
    public MediaPlayer mNextPlayer;
    /**
     * prefetchAhead and speakNext both submit work here. With three threads, at most three of this
     * player's tasks run at once; the rest wait in the queue.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(3);
    /**
     * Runs work on the main thread; stop and stopAll use it to move MediaPlayer teardown there
     * when they are called from another thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public WrapperHolder callback;
    public boolean playing = false;
    public String pendingText = null; // 下一段文字
    /**
     * Volatile because executor threads read it while stop() sets it. Once it is true, speakText
     * and speakNext schedule nothing more.
     */
    public volatile boolean stopped = false;

    // 预缓存相关
    public final ConcurrentHashMap<String, String> audioCache = new ConcurrentHashMap<>(); // 文字 → 音频
    public final ArrayList<String> textQueue = new ArrayList<>(); // 待播放文字队列
    /**
     * Index of the current passage in textQueue. speakNext reads queueIndex + 1 and prefetchAhead
     * starts at queueIndex itself; neither method advances it.
     */
    public int queueIndex = 0;
    public int requestCount = 0;
    public boolean busy = false;

    /**
     * A string counts as blank when nothing is left after removing whitespace and then all
     * punctuation, symbol, separator and control characters: " ，…! " gives true, " a. " gives
     * false. The argument must be non-null, since s.isEmpty() is called on it first.
     */
    public static boolean isBlank(String s) {
        if (s.isEmpty()) return true;
        String cleaned = s.replaceAll("\\s+", "");
        if (cleaned.isEmpty()) return true;
        return cleaned.replaceAll("[\\p{P}\\p{S}\\p{Z}\\p{C}]", "").isEmpty();
    }

    /**
     * 请求 TTS，返回 session_id
     */
    public static String requestSessionId(String txt) throws Exception {
        // Defaults are speaker 25 and speed 50 when the settings sheet has never saved them. The
        // speaker goes into the body twice: as the string field speaker and as the integer field
        // tone.
        int speaker = ReadConfig.getInstance().prefs.getInt("cloudTtsSpeaker", 25);
        int speed = ReadConfig.getInstance().prefs.getInt("cloudTtsSpeed", 50);

        JSONObject params = new JSONObject();
        params.put("txt", txt);
        params.put("volume", 100);
        params.put("speed", speed);
        params.put("speaker", String.valueOf(speaker));
        params.put("pitch", 50);
        params.put("type", 1);
        params.put("tone", speaker);

        Log.d("CloudTts", "TTS请求: text长度=" + txt.length() + ", speaker=" + speaker + ", speed=" + speed);

        URL url = new URL("https://yntts.qq.com/generateTTSURL");
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/json");
        conn.setRequestProperty("Accept-Language", "zh-CN,zh;q=0.9");
        conn.setRequestProperty("Origin", "https://yntts.qq.com");
        conn.setRequestProperty("Referer", "https://yntts.qq.com/");
        conn.setRequestProperty("User-Agent", "Mozilla/5.0");
        conn.setDoOutput(true);
        // Connecting may take up to 10 s and reading the reply up to 30 s; either timeout reaches
        // the caller as an exception.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(30000);

        try (OutputStream os = conn.getOutputStream()) {
            os.write(params.toString().getBytes(StandardCharsets.UTF_8));
        }

        // A non-200 status throws before any body is read. Body lines are joined with no separator
        // before the JSON parse.
        StringBuilder sb = new StringBuilder();
        try {
            int code = conn.getResponseCode();
            Log.d("CloudTts", "TTS响应码: " + code);
            if (code != 200) throw new Exception("请求失败: " + code);

            try (BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
                String line;
                while ((line = br.readLine()) != null) sb.append(line);
            }
        } finally {
            // disconnect() also closes the input and error streams of the connection.
            conn.disconnect();
        }
        Log.d("CloudTts", "TTS响应: " + sb.toString());

        JSONObject resp = new JSONObject(sb.toString());
        // A missing code field counts as -1, so only an explicit code 0 passes. Any other value
        // throws with the server's msg text or the fixed fallback.
        if (resp.optInt("code", -1) != 0) {
            String errMsg = resp.optString("msg", "未知错误");
            Log.e("CloudTts", "TTS接口错误: " + errMsg);
            throw new Exception(errMsg);
        }

        // Returns null, without throwing, when the reply has no session_id.
        String sessId = resp.optString("session_id", null);
        Log.d("CloudTts", "TTS session_id: " + sessId);
        return sessId;
    }

    /**
     * 投递到主线程执行
     */
    public void speakText(String text) {
        // Dropped once stop() has run. Otherwise the text is wrapped in a TtsTask with action 6
        // and run later on the main thread.
        if (stopped) return;
        handler.post(new TtsTask(this, text, 6));
    }

    /**
     * 预缓存：从 textQueue 中提取下几段文字并预缓存
     */
    public void prefetchAhead() {
        // Uses cloudTtsCacheCount, the same key both settings sheets write. The default is 2, and
        // zero or less turns look-ahead off.
        int count = ReadConfig.getInstance().prefs.getInt("cloudTtsCacheCount", 2);
        if (count <= 0) return;

        // Covers count passages starting at the current one. With queueIndex 3, count 2 and four
        // queued items, only index 3 is used, because index 4 fails the size check.
        for (int i = 0; i < count; i++) {
            int idx = queueIndex + i;
            if (idx >= textQueue.size()) break;

            String text = textQueue.get(queueIndex + i);
            // Null, empty and already cached passages are skipped, so repeated calls add no task
            // for a passage whose text is already a key. Each remaining passage becomes a TtsTask
            // with action 0 on the executor.
            if (text == null || text.isEmpty() || audioCache.containsKey(text)) continue;

            TtsTask prefetchTask = new TtsTask(this, text, 0);
            executor.execute(prefetchTask);
        }
    }

    /**
     * 播放下一段：有缓存直接播放，否则下载
     */
    public void speakNext() {
        if (stopped) return;
        // Looks one passage past queueIndex. When that index is past the end, pendingText is set
        // to null.
        int next = queueIndex + 1;
        if (next < textQueue.size()) {
            pendingText = textQueue.get(next);
            if (pendingText != null && !pendingText.isEmpty()) {
                String cacheKey = pendingText;
                // Keys are capped at 1000 characters, so a 1500-character passage is looked up,
                // and handed to the download task, as its first 1000 characters only.
                if (pendingText.length() > 1000) {
                    cacheKey = pendingText.substring(0, 1000);
                }

                String cached = audioCache.get(cacheKey);
                if (cached != null) {
                    // On a hit, the cached value goes to the main thread as a TtsTask with action
                    // 4, guarded again by stopped. On a miss, a TtsTask with action 1 runs on the
                    // executor with the possibly shortened key.
                    if (!stopped) handler.post(new TtsTask(this, cached, 4));
                } else {
                    TtsTask downloadTask = new TtsTask(this, cacheKey, 1);
                    executor.execute(downloadTask);
                }
            }
        } else {
            pendingText = null;
        }
    }

    /**
     * 停止播放
     */
    /** Stops and releases the playing player only; a prepared next player is kept. */
    public void stopPlayer() {
        // Listeners are cleared before release, so no completion or error callback arrives for a
        // released player; a failure during release is ignored.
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
        Log.d("CloudTts", "stop() called");
        // Set before any teardown, so speakText and speakNext stop scheduling at once. Off the
        // main thread, a UiNotifyTask with action 2 is posted to the handler instead of calling
        // stopAll.
        this.stopped = true;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            stopAll();
        } else {
            handler.post(new UiNotifyTask(this, 2));
        }
    }

    /**
     * 在主线程停止播放器
     */
    public void stopAll() {
        // MediaPlayer teardown stays on the main thread: a call from any other thread is re-posted
        // as a UiNotifyTask with action 2 and returns.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new UiNotifyTask(this, 2));
            return;
        }

        if (mediaPlayer != null) {
            try {
                mediaPlayer.setOnCompletionListener(null);
                mediaPlayer.setOnErrorListener(null);
                mediaPlayer.setOnPreparedListener(null);
                // stop() is called only while playing, because MediaPlayer.stop() throws in states
                // such as idle. An error is logged and the field is still cleared.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.reset();
                mediaPlayer.release();
            } catch (Exception e) {
                Log.e("CloudTts", "stopAll currentPlayer error: " + e.getMessage());
            }
            mediaPlayer = null;
        }
        // This player is not stopped here, only reset and released.
        if (mNextPlayer != null) {
            try {
                mNextPlayer.setOnCompletionListener(null);
                mNextPlayer.setOnErrorListener(null);
                mNextPlayer.setOnPreparedListener(null);
                mNextPlayer.reset();
                mNextPlayer.release();
            } catch (Exception e) {
                Log.e("CloudTts", "stopAll nextPlayer error: " + e.getMessage());
            }
            mNextPlayer = null;
        }
        playing = false;
    }

}
