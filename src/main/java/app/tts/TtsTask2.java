/*
 * Performs one MsTtsPlayer step for a passage or a file path, chosen by action. 0 caches a request
 * URL, 1 downloads ahead into the cache, 2 and 3 download and then play, and any other value plays
 * a local file on a new MediaPlayer. prefetchAhead runs action 0 on the executor, actions 1 to 3
 * block on downloadAudio, and playFile posts the play branch to the main thread. Each branch
 * checks stopped again after slow steps, so nothing is cached, played or reported after stop().
 */
package app.tts;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.util.Log;

import app.anim.TypedHolder;

public final class TtsTask2 implements Runnable {
        public final int action;
        public final MsTtsPlayer player;
        /**
         * Holds passage text for actions 0 to 3 and a local file path for the play branch.
         */
        public final String source;

        public TtsTask2(MsTtsPlayer player, String text, int action) {
            this.action = action;
            this.player = player;
            this.source = text;
        }

        @Override
        public void run() {
            switch (action) {
                // Only builds the URL, so the cache gets a URL string here, while actions 1 to 3
                // store a file path under the same kind of key. Failures are ignored, so
                // look-ahead cannot interrupt playback.
                case 0:
                    MsTtsPlayer p = player;
                    try {
                        String audioUrl = MsTtsPlayer.buildUrl( source);
                        if (audioUrl != null && !p.stopped) {
                            p.audioCache.put(source, audioUrl);
                        }
                    } catch (Exception e) { // 预缓存失败不影响播放
                    }
                    break;

                // On success the file path is cached and busy is set to true. A null URL or a
                // failed download leaves the cache as it was and reports nothing.
                case 1:
                    p = player;
                    if (p.stopped) return;
                    try {
                        String audioUrl = MsTtsPlayer.buildUrl(source);
                        if (audioUrl == null || p.stopped) return;
                        java.io.File f = MsTtsPlayer.downloadAudio(audioUrl);
                        if (f != null && !p.stopped) {
                            p.audioCache.put(source, f.getAbsolutePath());
                            p.busy = true;
                            Log.d("MsTts", "下一段预下载完成");
                        }
                    } catch (Exception e) {
                    }
                    break;

                // A failed download posts TtsCallbackTask action 1 and an exception posts action
                // 2, each only when a callback is set and the player has not stopped.
                case 2:
                    p = player;
                    if (p.stopped) return;
                    try {
                        String audioUrl = MsTtsPlayer.buildUrl(source);
                        if (audioUrl == null || p.stopped) return;
                        java.io.File f = MsTtsPlayer.downloadAudio(audioUrl);
                        if (f != null && !p.stopped) {
                            String filePath = f.getAbsolutePath();
                            p.audioCache.put(source, filePath);
                            p.playFile(filePath);
                        } else if (!p.stopped) {
                            if (p.callback != null) {
                                p.handler.post(new TtsCallbackTask(p, 1));
                            }
                        }
                    } catch (Exception e) {
                        Log.e("MsTts", "speakNext下载失败: " + e.getMessage());
                        if (p.callback != null && !p.stopped) {
                            p.handler.post(new TtsCallbackTask(p, 2));
                        }
                    }
                    break;

                // Like action 2, but each failure gets its own code: no URL posts 6, a failed
                // download posts 5 and an exception posts 7. Each code ends in
                // callback.postToUiThread.
                case 3:
                    p = player;
                    if (p.stopped) return;
                    try {
                        String audioUrl = MsTtsPlayer.buildUrl( source);
                        // stopped is tested twice, so a null URL is reported only while the player
                        // is still running; after stop() the task just returns.
                        if (audioUrl == null || p.stopped) {
                            if (!p.stopped) {
                                Log.d("MsTts", "speak() URL构建失败，跳过");
                                if (p.callback != null) {
                                    p.handler.post(new TtsCallbackTask(p, 6));
                                }
                            }
                            return;
                        }
                        java.io.File f = MsTtsPlayer.downloadAudio(audioUrl);
                        if (f != null && !p.stopped) {
                            String filePath = f.getAbsolutePath();
                            p.audioCache.put(source, filePath);
                            p.playFile(filePath);
                        } else if (!p.stopped) {
                            Log.d("MsTts", "speak() 下载失败，跳过");
                            if (p.callback != null) {
                                p.handler.post(new TtsCallbackTask(p, 5));
                            }
                        }
                    } catch (Exception e) {
                        Log.e("MsTts", "speak() 异常: " + e.getMessage());
                        if (p.callback != null && !p.stopped) {
                            p.handler.post(new TtsCallbackTask(p, 7));
                        }
                    }
                    break;

                // Play branch, reached through playFile with action 4. The previous player is
                // released first, so one MediaPlayer is active at a time.
                default:
                    p = player;
                    if (p.stopped) return;
                    try {
                        Log.d("MsTts", "播放文件: " + source);
                        if (p.mediaPlayer != null) {
                            try {
                                p.mediaPlayer.setOnCompletionListener(null);
                                p.mediaPlayer.setOnErrorListener(null);
                                p.mediaPlayer.release();
                            } catch (Exception e) {
                            }
                        }
                        // Marks the audio as speech on the media stream. The PreparedListener,
                        // CompletionListener and ErrorListener built with this player handle what
                        // follows prepareAsync.
                        p.mediaPlayer = new MediaPlayer();
                        p.mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                                .setUsage(AudioAttributes.USAGE_MEDIA)
                                .build());
                        p.mediaPlayer.setDataSource(source);
                        p.mediaPlayer.setOnPreparedListener(new PreparedListener(p,2));
                        p.mediaPlayer.setOnCompletionListener(new CompletionListener(p,2));
                        p.mediaPlayer.setOnErrorListener(new ErrorListener(p,3));
                        // Preparation is asynchronous, so the call returns at once on the main
                        // thread, and the prepared listener later receives the ready player.
                        p.mediaPlayer.prepareAsync();
                    } catch (Exception e) {
                        // Failures in setDataSource or prepareAsync land here. Unless the player
                        // has stopped, they are reported straight through callback.postToUiThread
                        // rather than through a TtsCallbackTask.
                        Log.e("MsTts", "playFile异常: " + e.getMessage());
                        if (!p.stopped) {
                            TypedHolder cb = p.callback;
                            if (cb != null) {
                                cb.postToUiThread();
                            }
                        }
                    }
                    break;
            }
        }
    }
