// Left out of the build (pom.xml excludes this file; README, "Left out of the build for good"): the first commit's
// lines of PlaybackHolder that were removed from it because they cannot compile, kept verbatim and in their order.

import common.StateHolder;

import history.HistoryHolder;
import history.LosslessFallback;
import history.MaxErrorRetry;
import history.MiniHistoryPad;
import history.PlayerListener;
import history.RetryBase;

import media.MediaPlayer2;
import media.PlayerUi;

public final class PlaybackHolder implements Decoder{

    /**
     * The fields are Object because the two constructors store unrelated kinds of values in them.
     * Callers must cast each field according to which constructor built the instance.
     */

        // This cast holds only for instances built by the view constructor. With the player
        // constructor, root holds the player, and this throws ClassCastException.

     /**
      * this is passed to several helper objects while construction is still running. Fields
      * assigned after a given call are not yet set when that helper receives this. The int limits
      * are passed through without checks.
      */
     public PlaybackHolder(MediaPlayer2 player, PlayerUi ui, HistoryHolder history, int _maxErrorRetry, int _retryBaseMs, int _miniHistoryPadMs, int _losslessFallbackMaxCount ) {
        root = player;
        this.hintText = ui;
        this.firstButton = history;
        // Each instance gets its own StateHolder, so state is never shared between holders.
        secondButton = new StateHolder();
         firstText = history.createHandler(player.looper, new HandlerCallback(this, 2));
        titleText = new MaxErrorRetry(this, _maxErrorRetry);
        secondText = new RetryBase(this, _retryBaseMs);
        thirdText = new MiniHistoryPad(this, _miniHistoryPadMs);
        fourthText = new LosslessFallback(this, _losslessFallbackMaxCount);
        // The listener is built and added to player.listeners last, after every other field is
        // assigned. Moving this earlier would let player callbacks reach a holder with unset
        // fields.
        container = new PlayerListener(this);
        player.listeners.add(container);

}
