/*
 * Parcelable holder for four nullable strings describing a media item.
 */
package dlna;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class MediaInfo implements Parcelable {
    public static final MediaInfoCreator CREATOR = new MediaInfoCreator();
    public String url;

    public String title;

    public String metadata;

    public String extra;

    public MediaInfo(String url, String title, String metadata, String extra, int mask) {
        // Each set bit in mask forces its field to null whatever the argument: 1 url, 2 title, 4
        // metadata, 8 extra. For example, mask 6 keeps only url and extra.
        String resolvedUrl = (mask & 1) != 0 ? null : url;
        title = (mask & 2) != 0 ? null : title;
        metadata = (mask & 4) != 0 ? null : metadata;
        extra = (mask & 8) != 0 ? null : extra;
        this.url = resolvedUrl;
        this.title = title;
        this.metadata = metadata;
        this.extra = extra;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // The strings are written as url, title, metadata, extra, and any reader of this parcel
        // must read them back in that order.
        parcel.writeString(this.url);
        parcel.writeString(this.title);
        parcel.writeString(this.metadata);
        parcel.writeString(this.extra);
    }
}
