/*
 * Dispatches MediaPlayer completion to one of three handlers chosen by code. Code 0 is a cloud
 * player's freshly created current player, 1 is a cloud next player promoted to current, and any
 * other value is the Ms player. thisp must match the code, because it is cast to CloudTtsPlayer
 * for 0 and 1 and to MsTtsPlayer otherwise.
 */
package app.tts;

import android.media.MediaPlayer;
import android.util.Log;

public final class CompletionListener implements MediaPlayer.OnCompletionListener {
    public final int code;
    public final Object thisp;
    public CompletionListener(Object object, int i) {
      code = i;
      thisp = object;
    }

    private void onCurrentCompletion(CloudTtsPlayer aThis) {
        Log.d("CloudTts", "currentPlayer onCompletion");
        if (!aThis.stopped && aThis.callback != null) {
            aThis.callback.postToUi();
        }
    }

    private void onNextCompletion(CloudTtsPlayer aThis) {
        Log.d("CloudTts", "currentPlayer onCompletion (from next)");
        if (!aThis.stopped && aThis.callback != null) {
            aThis.callback.postToUi();
        }
    }

    private void onMsCompletion(MsTtsPlayer aThis) {
        Log.d("MsTts", "播放完成");
        if (!aThis.stopped && aThis.callback != null) {
            aThis.callback.postToUiThread();
        }
    }

    @Override
    public void onCompletion(MediaPlayer player) {
      switch (code) {
        case 0:
          onCurrentCompletion((CloudTtsPlayer) thisp);
          break;
        case 1:
          onNextCompletion((CloudTtsPlayer) thisp);
          break;
        default:
          onMsCompletion((MsTtsPlayer) thisp);
          break;
      }
    }
}
