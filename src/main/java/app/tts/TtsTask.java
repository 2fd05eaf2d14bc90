/*
 * Runs one step of the cloud speech pipeline, chosen by action. Action 0 caches an audio URL for a
 * text, 1 caches it and posts action 4, 2 caches it and posts action 3, and 3 passes a URL to
 * speakText. Action 4 prepares a standby next player, 5 caches and speaks directly, and any other
 * value plays. For 0, 1, 2 and 5 the url field carries the text, and the audio URL is built from
 * the session id returned by requestSessionId.
 */
package app.tts;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.util.Log;

import app.tv.bridge.WrapperHolder;
import app.ui.setting.TaskRunnable;

public final class TtsTask implements Runnable {
    public final int action;
    public final CloudTtsPlayer player;
    public final String url;

    public TtsTask(CloudTtsPlayer p, String url, int action) {
        this.action = action;
      player = p;
      this.url = url;
    }


    private void playAndPrepareNext() {
        if (player.stopped) return;
        try {
          String audioUrl = url;
          // Promotion path: with no URL given, a next player marked ready by busy is swapped in as
          // the current one.
          if (this.url == null && player.busy && player.mNextPlayer != null) {
              Log.d("CloudTts", "使用预准备的nextPlayer");
              if (player.mediaPlayer != null) {
                  try {
                      // Listeners are cleared before release so the discarded player can no longer
                      // call back into the shared CloudTtsPlayer.
                      player.mediaPlayer.setOnCompletionListener(null);
                      player.mediaPlayer.setOnErrorListener(null);
                      player.mediaPlayer.release();
                  } catch (Exception e) {}
              }
              player.mediaPlayer = player.mNextPlayer;
              player.mNextPlayer = null;
              // busy is reset because mNextPlayer is now empty. A promoted player gets completion
              // and error listener codes 1 and 2.
              player.busy = false;
              player.mediaPlayer.setOnCompletionListener(new CompletionListener(player, 1));
              player.mediaPlayer.setOnErrorListener(new ErrorListener(player, 2));
              player.mediaPlayer.start();
              Log.d("CloudTts", "nextPlayer开始播放");
              WrapperHolder callback = player.callback;
              if (callback != null) {
                  ((TtsController) callback.target).activity.runOnUiThread(new CloudSpeakNextTask(callback, 1));
              }
              player.speakNext();
          } else if (this.url == null) {
              Log.e("CloudTts", "audioUrl为null但nextPlayer未准备好");
              if (!player.stopped && player.callback != null) {
                  player.callback.postMessage("播放器未准备好");
              }
          } else {
              // Fresh path: the new player is prepared asynchronously and is started by
              // PreparedListener code 1 once ready, not here.
              Log.d("CloudTts", "创建新播放器, url=" + audioUrl);
              if (player.mediaPlayer != null) {
                  try {
                      player.mediaPlayer.setOnCompletionListener(null);
                      player.mediaPlayer.setOnErrorListener(null);
                      player.mediaPlayer.release();
                  } catch (Exception e) {}
              }
              player.mediaPlayer = new MediaPlayer();
              player.mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                      .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                      .setUsage(AudioAttributes.USAGE_MEDIA).build());
              player.mediaPlayer.setDataSource(audioUrl);
              player.mediaPlayer.setOnPreparedListener(new PreparedListener(player, 1));
              player.mediaPlayer.setOnCompletionListener(new CompletionListener(player, 0));
              player.mediaPlayer.setOnErrorListener(new ErrorListener(player, 0));
              player.mediaPlayer.prepareAsync();
          }
        } catch (Exception e) {
            Log.e("CloudTts", "playAndPrepareNext异常: " + e.getMessage());
            if (!player.stopped && player.callback != null) {
                player.callback.postMessage(e.getMessage());
            }
        }
    }


    // Only caches the audio URL for the text, without preparing a player.
    private void prefetch(String url) {
        // Failures are ignored and the text simply stays uncached. Stopped is checked only after
        // the request.
        try {
            String sid = CloudTtsPlayer.requestSessionId(url);
            if (sid != null && !player.stopped) {
                player.audioCache.put(url, "https://yntts.qq.com/tts.mp3?session_id=" + sid);
            }
        } catch (Exception e) {}
    }


    private void prefetchAndPrepareNext(String url) {
        if (player.stopped) return;
        try {
            String sid = CloudTtsPlayer.requestSessionId(url);
            if (sid != null && !player.stopped) {
                String realUrl = "https://yntts.qq.com/tts.mp3?session_id=" + sid;
                player.audioCache.put(url, realUrl);
                if (!player.stopped) {
                    // The next player is built in a separate handler task, action 4, after the URL
                    // is cached.
                    player.handler.post(new TtsTask(player, realUrl, 4));
                }
            }
        } catch (Exception e) {}

    }

    private void speak(String url) {
        if (player.stopped) return;
        try {
            String sid = CloudTtsPlayer.requestSessionId(url);
            // Unlike speakNext, this calls speakText on the current thread instead of posting
            // action 3.
            if (sid != null && !player.stopped) {
              String audioUrl = "https://yntts.qq.com/tts.mp3?session_id=" + sid;
              player.audioCache.put(url, audioUrl);
              player.speakText(audioUrl);
            } else if (sid == null && !player.stopped) {
                Log.d("CloudTts", "speak() TTS请求返回null，跳过");
                if (player.callback != null) {
                    player.handler.post(new UiNotifyTask(player, 3));
                }
            }
        } catch (Exception e) {
            Log.e("CloudTts", "speak() 请求异常: " + e.getMessage());
            if (player.callback != null && !player.stopped) {
              // Failure posts UiNotifyTask 4, whose default branch also calls postToUi, so
              // playback moves on.
              player.handler.post(new UiNotifyTask(player, 4));
            }
        }
    }


    private void createNextPlayer(String url) {
        if (player.stopped) return;
        try {
            // Any previous standby player is released with its listeners detached, so only one
            // standby player exists at a time.
            if (player.mNextPlayer != null) {
                try {
                    player.mNextPlayer.setOnPreparedListener(null);
                    player.mNextPlayer.setOnCompletionListener(null);
                    player.mNextPlayer.setOnErrorListener(null);
                    player.mNextPlayer.release();
                } catch (Exception e) {}
            }
            Log.d("CloudTts", "创建nextPlayer, url=" + url);
            player.mNextPlayer = new MediaPlayer();
            player.mNextPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .setUsage(AudioAttributes.USAGE_MEDIA).build());
            player.mNextPlayer.setDataSource(url);
            // No completion listener is set yet. It is attached only when playAndPrepareNext
            // promotes this player.
            player.mNextPlayer.setOnPreparedListener(new PreparedListener(player, 0));
            player.mNextPlayer.setOnErrorListener(new ErrorListener(player, 1));
            player.mNextPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e("CloudTts", "createNextPlayer异常: " + e.getMessage());
        }
    }

    private void speakNext(String text) {
        if (player.stopped) return;
        try {
            String sid = CloudTtsPlayer.requestSessionId(text);
            if (sid != null && !player.stopped) {
              String audioUrl = "https://yntts.qq.com/tts.mp3?session_id=" + sid;
              player.audioCache.put(text, audioUrl);
              // speakText is posted to the handler as action 3 rather than called from here.
              player.handler.post(new TtsTask(player, audioUrl, 3));
            } else if (sid == null && !player.stopped) {
                Log.d("CloudTts", "speakNext() TTS请求返回null，跳过");
                if (player.callback != null) {
                    player.handler.post(new UiNotifyTask(player, 3));
                }
            }
        } catch (Exception e) {
            Log.e("CloudTts", "speakNext请求失败: " + e.getMessage());
            if (player.callback != null && !player.stopped) {
                player.handler.post(new TaskRunnable(player, e, 17));
            }
        }
    }


    @Override
    public void run() {
      switch (action) {
        case 0:
          prefetch(url);
          break;
        case 1:
          prefetchAndPrepareNext(url);
          break;
        case 2:
          speakNext(url);
          break;
        case 3:
          player.speakText(url);
          break;
        case 4:
          createNextPlayer(url);
          break;
        case 5:
          speak(url);
          break;
        default:
          playAndPrepareNext();
          break;
      }
    }
}
