/*
 * Per-child flexbox parameters that extend WrapLayoutParams with grow, shrink, self-alignment,
 * basis percent, size bounds and a wrap-before flag, all written to a Parcel together with the
 * inherited margins and size.
 */
package flexbox;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import recycler.WrapLayoutParams;

public final class LayoutParams extends WrapLayoutParams implements FlexItem {
    /**
     * Used to create a new parcelable object from a parcel.
     */
    public static final Parcelable.Creator<LayoutParams> CREATOR = new android.support.v4.media.e_2(17);
    public float flexGrow;
    public float flexShrink = 1f;
    public int alignSelf;
    public float flexBasisPercent = -1f;
    public int minWidth;
    public int minHeight;
    /**
     * View.MEASURED_SIZE_MASK is the largest size a measure spec can carry, so these default
     * maximums set no practical bound.
     */
    public int maxWidth = View.MEASURED_SIZE_MASK;
    public int maxHeight = View.MEASURED_SIZE_MASK;
    public boolean wrapBefore;

    public LayoutParams(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public LayoutParams(int width, int height) {
        super(width, height);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeFloat(this.flexGrow);
        parcel.writeFloat(this.flexShrink);
        parcel.writeInt(this.alignSelf);
        parcel.writeFloat(this.flexBasisPercent);
        parcel.writeInt(this.minWidth);
        parcel.writeInt(this.minHeight);
        parcel.writeInt(this.maxWidth);
        parcel.writeInt(this.maxHeight);
        parcel.writeByte(this.wrapBefore ? (byte) 1 : (byte) 0);
        parcel.writeInt(this.bottomMargin);
        parcel.writeInt(this.leftMargin);
        parcel.writeInt(this.rightMargin);
        parcel.writeInt(this.topMargin);
        parcel.writeInt(this.height);
        parcel.writeInt(this.width);
    }
}
