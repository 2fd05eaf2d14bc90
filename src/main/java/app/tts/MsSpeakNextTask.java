/*
 * Runs one step of sentence-by-sentence reading through MsTtsPlayer, with the same control flow as
 * the cloud variant but audio stored as local files. With type 0 and playback on, it advances
 * currentIndex, refreshes scroll and text, then plays the sentence. It uses a prefetched file when
 * busy is set and currentText matches, otherwise any existing cached file, otherwise a TtsTask2
 * download on the executor. At the last sentence it loads the next episode or resets playback.
 * Other types only refresh scroll and displayed text.
 */
package app.tts;

import android.util.Log;

import app.anim.TypedHolder;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

// 用 MsTtsPlayer 让阅读器跳到下一句并朗读，或同步当前句子的显示
public final class MsSpeakNextTask implements Runnable {

    // 0 = speakNext   朗读下一句
    // 其他 = 同步滚动并显示当前句子
    public final int type;

    // 持有 TtsController 的容器
    public final TypedHolder holder;

    // 构造函数：创建这个任务时，必须告诉它容器和任务类型
    public MsSpeakNextTask(TypedHolder holder, int type) {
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
                        ++reader.currentIndex;    // 切换到下一句
                        reader.syncScroll(); // 滚动阅读器到当前文字
                        reader.showCurrentText();    // 显示当前文字

                        // 交给 MsTtsPlayer 朗读下一句
                        MsTtsPlayer msTts = reader.msTts;
                        // queueIndex is updated before the empty and blank checks, so it tracks
                        // currentIndex after every advance.
                        msTts.queueIndex = reader.currentIndex;
                        String text = reader.sentences.get(reader.currentIndex);
                        // The map is used raw. Its values are cast to String file paths below, and
                        // its keys are the truncated sentence texts.
                        ConcurrentHashMap audioCache = msTts.audioCache;
                        if (text != null && !text.isEmpty()) {
                            if (MsTtsPlayer.isBlank(text)) {
                                // 纯符号内容不朗读，直接回调
                                Log.d("MsTts", "speakNext() \u8df3\u8fc7\u7eaf\u7b26\u53f7\u5185\u5bb9");
                                // Skipped sentences post TtsCallbackTask through the handler only
                                // when a callback is set. Otherwise nothing follows.
                                if (msTts.callback != null) {
                                    msTts.handler.post(new TtsCallbackTask(msTts, 0));
                                }
                            } else {
                                Log.d("MsTts", "speakNext() text\u957f\u5ea6=" + text.length());
                                msTts.requestCount++;
                                msTts.stopPlayer();
                                // 文本最多取前 1000 个字符
                                if (text.length() > 1000) {
                                    text = text.substring(0, 1000);
                                }
                                String prefetchText = msTts.currentText;
                                // currentText is capped at 1000 characters exactly like the
                                // sentence, so a long prefetched sentence compares equal to its
                                // truncated form.
                                String prefetchKey = prefetchText != null && prefetchText.length() > 1000
                                        ? msTts.currentText.substring(0, 1000) : msTts.currentText;
                                // 预下载的正好是这一句 → 直接播放已下载的文件
                                if (msTts.busy && text.equals(prefetchKey)) {
                                    String path = (String) audioCache.get(text);
                                    // The prefetch is trusted only if its file still exists on
                                    // disk. A stale path falls through to the normal lookup below.
                                    if (path != null && new File(path).exists()) {
                                        Log.d("MsTts",
                                                "speakNext: \u4f7f\u7528\u9884\u4e0b\u8f7d\u7684\u6587\u4ef6");
                                        msTts.busy = false;
                                        // busy is cleared before playing, and the return skips the
                                        // download path.
                                        msTts.playFile(path);
                                        return;
                                    }
                                }
                                Log.d("MsTts", "speakNext: \u9700\u8981\u4e0b\u8f7d");
                                // busy is cleared here too, so an unmatched or missing prefetch is
                                // dropped for this sentence.
                                msTts.busy = false;
                                String path = (String) audioCache.get(text);
                                // A cache entry whose file was deleted counts as a miss and
                                // triggers a fresh download with mode 2.
                                if (path != null && new File(path).exists()) {
                                    msTts.playFile(path);
                                } else {
                                    msTts.executor.execute(new TtsTask2(msTts, text, 2));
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
