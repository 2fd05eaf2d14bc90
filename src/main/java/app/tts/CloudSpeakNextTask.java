/*
 * Runs one step of sentence-by-sentence reading on the cloud TTS path, driven by the shared
 * TtsController. With type 0 and playback on, it moves currentIndex forward, refreshes scroll and
 * text, then hands the new sentence to CloudTtsPlayer. The player either reuses its prepared next
 * MediaPlayer, plays a URL from audioCache, or queues a TtsTask on its executor. At the last
 * sentence it loads the next episode if one exists, otherwise resets playback. Any other type only
 * refreshes scroll and displayed text.
 */
package app.tts;

import android.media.MediaPlayer;
import android.util.Log;

import app.tv.bridge.WrapperHolder;

// 用 CloudTtsPlayer 让阅读器跳到下一句并朗读，或同步当前句子的显示
public final class CloudSpeakNextTask implements Runnable {

    // 0 = speakNext   朗读下一句
    // 其他 = 同步滚动并显示当前句子
    public final int type;

    // 持有 TtsController 的容器，TtsController 里包含播放状态、句子列表、当前位置等
    public final WrapperHolder holder;

    // 构造函数：创建任务时，必须告诉它容器和任务类型
    public CloudSpeakNextTask(WrapperHolder holder, int type) {
        this.type = type;     // 记录任务类型
        this.holder = holder; // 记录持有语音控制器的容器
    }

    // 任务真正执行的方法：当这个任务被启动时，就会自动执行 run()
    @Override
    public void run() {

        // 根据 type 的不同，执行不同逻辑
        switch (type) {

            // ---------------- 0 = speakNext ----------------
            case 0: {
                // holder.target must hold a TtsController, or this cast throws ClassCastException.
                TtsController reader = (TtsController) holder.target;

                // 如果语音正在播放
                if (reader.playing) {

                    // 如果 当前句子 不是最后一句 → 往后移动一段文字
                    if (reader.currentIndex < reader.sentences.size() - 1) {
                        // The bound check above guarantees the incremented index is still a valid
                        // list position. With 5 sentences, index 3 passes (3 < 4) and becomes 4,
                        // the last one.
                        ++reader.currentIndex;    // 切换到下一句
                        reader.syncScroll(); // 滚动阅读器到当前文字
                        reader.showCurrentText();    // 显示当前文字

                        // 交给 CloudTtsPlayer 朗读下一句
                        CloudTtsPlayer cloudTts = reader.cloudTts;
                        // queueIndex follows currentIndex even when the sentence below turns out
                        // to be null, empty or blank.
                        cloudTts.queueIndex = reader.currentIndex;
                        String text = reader.sentences.get(reader.currentIndex);
                        // A null or empty sentence speaks nothing and posts no callback, so the
                        // task ends with the index already advanced.
                        if (text != null && !text.isEmpty()) {
                            if (CloudTtsPlayer.isBlank(text)) {
                                // 纯符号内容不朗读，直接回调
                                Log.d("CloudTts",
                                        "speakNext() \u8df3\u8fc7\u7eaf\u7b26\u53f7\u5185\u5bb9: ".concat(text));
                                if (cloudTts.callback != null) {
                                    // The notification is posted through the player's handler
                                    // instead of running inline. It is skipped entirely when no
                                    // callback is registered.
                                    cloudTts.handler.post(new UiNotifyTask(cloudTts, 0));
                                }
                            } else {
                                Log.d("CloudTts", "speakNext() text\u957f\u5ea6=" + text.length());
                                // This counter is bumped for every non-blank sentence, whether its
                                // audio then comes from the prepared player, the cache or a new
                                // request. The current player is stopped before any of those paths
                                // starts.
                                cloudTts.requestCount++;
                                cloudTts.stopPlayer();
                                // 文本最多取前 1000 个字符
                                if (text.length() > 1000) {
                                    // Truncation happens before both the prepared-player
                                    // comparison and the cache lookup, so both use the capped text
                                    // as key. A 1500-character sentence is matched and cached
                                    // under its first 1000 characters.
                                    text = text.substring(0, 1000);
                                }
                                String nextText = cloudTts.pendingText;
                                String nextKey;
                                // pendingText is capped the same way so long sentences can still
                                // match. If it is null, nextKey stays null and text.equals(null)
                                // is false, so the prepared player is not reused.
                                if (nextText != null && nextText.length() > 1000) {
                                    nextKey = cloudTts.pendingText.substring(0, 1000);
                                } else {
                                    nextKey = cloudTts.pendingText;
                                }
                                // 预准备的播放器正好对应这一句 → 直接使用
                                if (cloudTts.busy && cloudTts.mNextPlayer != null && text.equals(nextKey)) {
                                    Log.d("CloudTts", "speakNext: \u4f7f\u7528\u9884\u51c6\u5907\u7684nextPlayer");
                                    // On this path speakText gets null rather than a URL, so the
                                    // prepared mNextPlayer is left in place.
                                    cloudTts.speakText(null);
                                } else {
                                    Log.d("CloudTts",
                                            "speakNext: nextPlayer\u672a\u51c6\u5907\u597d\u6216\u6587\u672c\u4e0d\u5339\u914d, nextPlayerReady="
                                            + cloudTts.busy + ", textMatch=" + text.equals(nextKey));
                                    // 释放不再可用的预准备播放器
                                    MediaPlayer nextPlayer = cloudTts.mNextPlayer;
                                    // Listeners are detached before release. Exceptions during
                                    // teardown are swallowed, so the field is still cleared and
                                    // busy still reset afterwards.
                                    if (nextPlayer != null) {
                                        try {
                                            nextPlayer.setOnPreparedListener(null);
                                            cloudTts.mNextPlayer.setOnCompletionListener(null);
                                            cloudTts.mNextPlayer.setOnErrorListener(null);
                                            cloudTts.mNextPlayer.release();
                                        } catch (Exception ignored) {}
                                        cloudTts.mNextPlayer = null;
                                    }
                                    // busy is cleared whenever the prepared player is not reused,
                                    // so a later sentence cannot match a player that was just
                                    // released.
                                    cloudTts.busy = false;
                                    String url = cloudTts.audioCache.get(text);
                                    if (url != null) {
                                        Log.d("CloudTts", "speakNext: \u4f7f\u7528\u7f13\u5b58URL");
                                        cloudTts.speakText(url);
                                    } else {
                                        Log.d("CloudTts", "speakNext: \u8bf7\u6c42\u65b0URL");
                                        // On a cache miss the request runs on the player's
                                        // executor with mode 2, not on the thread running this
                                        // task.
                                        cloudTts.executor.execute(new TtsTask(cloudTts, text, 2));
                                    }
                                }
                            }
                        }

                        // 如果 已经读到最后一句
                    } else if (reader.reader.nextEpisodeId != null && !reader.reader.nextEpisodeId.isEmpty()) {

                        // 如果 存在下一集 → 自动切换到下一集
                        reader.reader.loadNextEpisode();

                        // 如果没有下一集 → 重置朗读状态
                    } else {
                        reader.resetPlayback();
                    }
                }

                break;  // 跳出 switch，任务结束
            }

            // ---------------- 其他 = 同步显示 ----------------
            default: {
                // Unlike case 0, this branch ignores the playing flag and leaves currentIndex
                // unchanged.
                TtsController reader = (TtsController) holder.target;

                // 同步阅读器滚动
                reader.syncScroll();

                // 显示当前句子
                reader.showCurrentText();

                break; // 任务结束
            }
        }
    }
}
