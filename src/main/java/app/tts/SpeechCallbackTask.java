package app.tts;

// 把 TTS 回调切回主线程后执行的任务
public final class SpeechCallbackTask implements Runnable {

    // 0 = onError (表示：语音出错)
    // 1 = onDone (表示：语音读完)
    // 其他 = onStart   (表示：语音开始)
    public final int type;

    // 发出回调的语音监听器
    public final SpeechProgressListener listener;

    // 构造函数：创建任务时绑定监听器 + 任务类型
    public SpeechCallbackTask(SpeechProgressListener listener, int type) {
        this.type = type;         // 记录任务是 onDone / onError / onStart
        this.listener = listener; // 记录是哪个监听器发来的回调
    }

    // 任务 run 方法：当主线程执行 runOnUiThread(task) 时，就会执行这里
    @Override
    public void run() {

        // 根据不同类型，执行不同逻辑
        switch (type) {

            // ---------------- 0 = onError ----------------
            case 0:
                // 语音报错 → 重置朗读状态
                listener.reader.resetPlayback();
                break;

            // ---------------- 1 = onDone(语音读完) ----------------
            case 1: {
                // Only advances while playing, so an onDone that arrives after playback stopped
                // changes nothing. Comparing with size() - 1 keeps currentIndex + 1 in range. An
                // empty list gives -1, so it goes straight to the next-episode or reset branch.
                TtsController reader = listener.reader;

                // 如果是正在播放
                if (reader.playing) {

                    // 如果 当前句子 不是最后一句 → 继续读下一句
                    if (reader.currentIndex < reader.sentences.size() - 1) {
                        reader.currentIndex++;           // 切换到下一句
                        reader.speakCurrent();      // 继续朗读

                    // 如果 已经读到最后一句
                    } else if (reader.reader.nextEpisodeId != null && !reader.reader.nextEpisodeId.isEmpty()) {

                        // 如果 存在下一集 → 自动加载下一集
                        reader.reader.loadNextEpisode();

                    // 如果没有下一集 → 重置
                    } else {
                        // A next episode id that is null or empty ends playback.
                        reader.resetPlayback();
                    }
                }
                break;
            }

            // ---------------- 其他 = onStart(开始读语音) ----------------
            default: {
                // onStart only refreshes scroll and text. It never moves currentIndex.
                TtsController reader = listener.reader;

                // 同步滚动阅读器到当前段落
                reader.syncScroll();

                // 显示当前要读的文字
                reader.showCurrentText();

                break;
            }
        }
    }
}
