/*
 * Parcelable snapshot of the layout anchor: an adapter position and its offset, written to the
 * parcel as two ints.
 */
package flexbox;

import android.os.Parcel;
import android.os.Parcelable;

public final class SavedState implements Parcelable {
    /**
     * Used to create a parcelable object from a parcel.
     */
    public static final Parcelable.Creator<SavedState> CREATOR = new android.support.v4.media.e_2(18);
    public int anchorPosition;
    public int anchorOffset;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String toString() {
        return "SavedState{mAnchorPosition=" + this.anchorPosition + ", mAnchorOffset=" + this.anchorOffset + '}';
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Position goes before offset, and whatever reads the parcel must read them in that same
        // order.
        parcel.writeInt(this.anchorPosition);
        parcel.writeInt(this.anchorOffset);
    }
}
