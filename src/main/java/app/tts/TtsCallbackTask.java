/*
 * Runs player callbacks on the handler's thread. Action 4 calls stopAll on the player; every other
 * action, including unknown ones, calls postToUiThread on the player's callback.
 */
package app.tts;

public final class TtsCallbackTask implements Runnable {
        public final int action;
        public final MsTtsPlayer player;

        public TtsCallbackTask(MsTtsPlayer player, int action) {
            this.action = action;
            this.player = player;
        }

        @Override
        public void run() {
            // callback is used without a null check here. TtsTask2 checks p.callback before
            // posting, and action 4 does not touch the callback.
            switch (action) {
                case 0:
            player.callback.postToUiThread();
            return;
        case 1:
            player.callback.postToUiThread();
            return;
        case 2:
            player.callback.postToUiThread();
            return;
        case 3:
            player.callback.postToUiThread();
            return;

        case 4:
            player.stopAll();
            return;

        case 5:
            player.callback.postToUiThread();
            return;

        case 6:
            player.callback.postToUiThread();
            return;
        default:
            player.callback.postToUiThread();
            return;
    }}
}
