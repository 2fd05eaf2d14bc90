/*
 * Reacts to a MediaPlayer finishing preparation, with the handler chosen by code. Code 0 marks a
 * cloud next player ready, 1 starts a cloud current player, and any other value starts the Ms
 * player. Both start paths notify the UI and then line up the following text. Nothing runs if the
 * owning player was stopped.
 */
package app.tts;

import android.media.MediaPlayer;
import android.util.Log;

import java.io.File;

import app.anim.TypedHolder;
import app.tv.bridge.WrapperHolder;

public final class PreparedListener implements MediaPlayer.OnPreparedListener {
    public final int code;

  public final Object thisp;
    public PreparedListener(Object object, int i) {
      code = i;
      thisp = object;
    }

    private void onNextPrepared(CloudTtsPlayer aThis, MediaPlayer mp) {
        if (aThis.stopped) {
            Log.d("CloudTts", "nextPlayer prepared但已停止");
            return;
        }
        Log.d("CloudTts", "nextPlayer prepared, duration=" + mp.getDuration() + "ms");
        // busy tells playAndPrepareNext that mNextPlayer can be promoted without another request.
        aThis.busy = true;
    }

    private void onCurrentPrepared(CloudTtsPlayer aThis, MediaPlayer mp) {
        if (aThis.stopped) return;
        Log.d("CloudTts", "currentPlayer prepared, duration=" + mp.getDuration() + "ms");
        mp.start();
        WrapperHolder callback = aThis.callback;
        if (callback != null) {
            ((TtsController) callback.target).activity.runOnUiThread(new CloudSpeakNextTask(callback, 1));
        }
        aThis.speakNext();
    }

    // Starts playback, then prefetches the next queued text unless its audio is already cached.
    private void onMsPrepared(MsTtsPlayer aThis, MediaPlayer mp) {
      if (aThis.stopped) return;
      Log.d("MsTts", "播放器准备完成, duration=" + mp.getDuration() + "ms");
      mp.start();
      TypedHolder callback = aThis.callback;
      if (callback != null) {
        ((TtsController) callback.target).activity.runOnUiThread(new MsSpeakNextTask(callback, 1));
      }
      // Stopped is checked again before any work is queued for the next text.
      if (aThis.stopped) return;
      int nextIndex = aThis.queueIndex + 1;
      if (nextIndex >= aThis.textQueue.size()) {
        aThis.currentText = null;
        return;
      }
      aThis.currentText = aThis.textQueue.get(nextIndex);
      // currentText now holds the next text, not the one playing. Empty or blank text is not
      // prefetched.
      if (aThis.currentText == null || aThis.currentText.isEmpty() || MsTtsPlayer.isBlank(aThis.currentText)) {
        return;
      }
      String cacheKey;
      // Cache keys are capped at 1000 characters. A 1500-character text is looked up by its first
      // 1000, so texts that share those 1000 characters share one entry.
      if (aThis.currentText.length() > 1000) {
        cacheKey = aThis.currentText.substring(0, 1000);
      } else {
        cacheKey = aThis.currentText;
      }
      String cached = aThis.audioCache.get(cacheKey);
      // A cached path counts only if the file still exists. In that case busy is set and no task
      // runs; otherwise TtsTask2 fetches the audio on the executor.
      if (cached != null && new File(cached).exists()) {
        aThis.busy = true;
      } else {
        aThis.executor.execute(new TtsTask2(aThis, cacheKey, 1));
      }
    }

    @Override
    public void onPrepared(MediaPlayer player) {
      switch (code) {
        case 0:
          onNextPrepared((CloudTtsPlayer) thisp, player);
          break;
        case 1:
          onCurrentPrepared((CloudTtsPlayer) thisp, player);
          break;
        default:
          onMsPrepared((MsTtsPlayer) thisp, player);
      }
    }
}
