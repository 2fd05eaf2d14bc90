package listener;

/**
 * Marks the seek handler set on a full-mode LrcView. Callers only check that one is set.
 */
public interface SeekListener {
}
