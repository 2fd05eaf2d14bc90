package app.tts;

import android.speech.tts.UtteranceProgressListener;

// 这个类是给 Android TTS 用的 —— 用来监听语音播放产生的事件
public final class SpeechProgressListener extends UtteranceProgressListener {

    // 保存外部的 TtsController 语音控制对象
    public final TtsController reader;

    // 构造函数：创建这个监听器时，把“语音控制类”传进来
    public SpeechProgressListener(TtsController reader) {
        this.reader = reader; // 记录是哪个语音控制器（保存起来后面要用）
    }

    // 当语音 开始播放 时触发
    @Override
    public void onStart(String utteranceId) {
        // 回调可能不在 UI 线程，
        // 所以这里把任务 切回主线程（UI线程）执行
        reader.activity.runOnUiThread(new SpeechCallbackTask(this, 2));
    }

    /**
     * 语音播放完毕时触发
     * 作用：当前句子播完了
     */
    @Override
    public void onDone(String utteranceId) {
        // These codes must match the switch in SpeechCallbackTask: 0 is error, 1 is done, and any
        // other value (2 here) is start.
        reader.activity.runOnUiThread(new SpeechCallbackTask(this, 1));
    }

    // 当语音播放出错时触发
    @Override
    public void onError(String utteranceId) {
        // 同样操作：切换到 UI 线程执行
        reader.activity.runOnUiThread(new SpeechCallbackTask(this, 0));
    }
}
