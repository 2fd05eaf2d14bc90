package listener;

/**
 * Told when the playback speed control changes; fromUser is true for a user's change.
 */
public interface SpeedListener {
    void onSpeedChanged(float speed, boolean fromUser);
}
