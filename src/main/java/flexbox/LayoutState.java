/*
 * Mutable scratch state for one layout or scroll pass: the space still available, the next flex
 * line and adapter position, the fill offset, scroll offsets and direction, plus the recycle and
 * infinite flags.
 */
package flexbox;

public final class LayoutState {

    public int available;
    public int flexLinePosition;
    public int position;
    public int offset;
    public int scrollingOffset;
    public int lastScrollDelta;
    public int layoutDirection;
    public boolean recycle;
    public boolean infinite;

    @Override
    public final String toString() {
        // Item direction is not stored, so the string always reports it as 1.
        return "LayoutState{" +
                "mAvailable=" + available +
                ", mFlexLinePosition=" + flexLinePosition +
                ", mPosition=" + position +
                ", mOffset=" + offset +
                ", mScrollingOffset=" + scrollingOffset +
                ", mLastScrollDelta=" + lastScrollDelta +
                ", mItemDirection=" + 1 +
                ", mLayoutDirection=" + layoutDirection +
                '}';
    }
}
