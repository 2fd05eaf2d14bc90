package app.control;

import event.ActionEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Media-button actions of the video player's session, handed to the player screens as an
 * ActionEvent.
 */
public final class MediaAction {
    public static final String PLAY = ActionEvent.PLAY;
    public static final String PAUSE = ActionEvent.PAUSE;
    public static final String NEXT = ActionEvent.NEXT;
    public static final String PREV = ActionEvent.PREV;
    public static final String STOP = ActionEvent.STOP;

    private MediaAction() {
    }

    public static void send(String action) {
        EventBus.getDefault().post(new ActionEvent(action));
    }
}
