package dlna;

import android.os.Parcel;
import android.os.Parcelable;

/** Reads a MediaInfo back in the order writeToParcel wrote it: url, title, metadata, extra. */
public final class MediaInfoCreator implements Parcelable.Creator<MediaInfo> {
    @Override
    public MediaInfo createFromParcel(Parcel parcel) {
        return new MediaInfo(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), 0);
    }

    @Override
    public MediaInfo[] newArray(int size) {
        return new MediaInfo[size];
    }
}
