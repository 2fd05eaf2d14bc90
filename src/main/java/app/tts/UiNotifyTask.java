/*
 * Runs a small callback step for a CloudTtsPlayer: action 2 calls stopAll and every other action
 * calls postToUi. callback is read without a null check, so whoever posts this task checks it
 * first, as TtsTask does for actions 3 and 4.
 */
package app.tts;

public final class UiNotifyTask implements Runnable {
    public final int action;
    public final CloudTtsPlayer player;

    public UiNotifyTask(CloudTtsPlayer player, int action) {
        this.action = action;
        this.player = player;
    }


    @Override
    public void run() {
        switch (action) {
            case 0:
                player.callback.postToUi();
                break;
            case 1:
                player.callback.postToUi();
                break;
            case 2:
                player.stopAll();
                break;
            case 3:
                player.callback.postToUi();
                break;
          default:
            player.callback.postToUi();
        }
    }
}
