/*
 * Holds one action string for the event bus; CountDownTask posts one with STOP when the sleep
 * timer reaches zero.
 */
package event;

/** A media control action (notification buttons, remote keys). */
public final class ActionEvent {
    public static final String PLAY = "com.tornerix.vodplus.action.PLAY";
    public static final String PAUSE = "com.tornerix.vodplus.action.PAUSE";
    public static final String PREV = "com.tornerix.vodplus.action.PREV";
    public static final String NEXT = "com.tornerix.vodplus.action.NEXT";
    public static final String STOP = "com.tornerix.vodplus.action.STOP";
    public static final String TOGGLE = "com.tornerix.vodplus.action.TOGGLE";

    public final String action;

    /**
     * No check is made that the action is one of the constants.
     */
    public ActionEvent(String action) {
        this.action = action;
    }
}
