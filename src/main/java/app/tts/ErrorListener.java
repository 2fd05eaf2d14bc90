/*
 * Dispatches MediaPlayer errors by code: 0 is the cloud player's current player, 1 its prepared
 * next player, 2 a next player promoted to current, and any other value the Ms player. Every path
 * returns true, which tells MediaPlayer the error is handled so it does not go on to call the
 * completion listener.
 */
package app.tts;

import android.media.MediaPlayer;
import android.util.Log;

public final class ErrorListener implements MediaPlayer.OnErrorListener {
    public final int code;
    public final Object thisp;
    public ErrorListener(Object object, int i) {
      code = i;
      thisp = object;
    }

    private boolean onCurrentError(CloudTtsPlayer aThis, int what, int extra) {
        Log.e("CloudTts", "currentPlayer error: " + what + ", " + extra);
        if (!aThis.stopped && aThis.callback != null) {
            aThis.callback.postMessage("播放失败");
        }
        return true;
    }

    private boolean onNextError(CloudTtsPlayer aThis, int what, int extra) {
        Log.e("CloudTts", "nextPlayer error: " + what + ", " + extra);
        // Clearing busy marks the prepared next player unusable, so playAndPrepareNext reports
        // that no player is ready instead of promoting it.
        aThis.busy = false;
        return true;
    }

    private boolean onCurrentErrorFromNext(CloudTtsPlayer aThis, int what, int extra) {
        Log.e("CloudTts", "currentPlayer error (from next): " + what + ", " + extra);
        if (!aThis.stopped && aThis.callback != null) {
            aThis.callback.postMessage("播放失败");
        }
        return true;
    }

    private boolean onMsError(MsTtsPlayer aThis, int what, int extra) {
        Log.e("MsTts", "播放错误: " + what + ", " + extra);
        // Unlike the cloud cases, an Ms error posts the same UI step as completion rather than a
        // failure message.
        if (!aThis.stopped && aThis.callback != null) {
            aThis.callback.postToUiThread();
        }
        return true;
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
      switch (code) {
        case 0:
          onCurrentError((CloudTtsPlayer) thisp, what, extra);
          break;
        case 1:
          onNextError((CloudTtsPlayer) thisp, what, extra);
          break;
        case 2:
          onCurrentErrorFromNext((CloudTtsPlayer) thisp, what, extra);
          break;
        default:
          return onMsError((MsTtsPlayer) thisp, what, extra);
      }
      return true;
    }
}
