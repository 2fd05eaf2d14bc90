/*
 * Immutable value of five longs: a photo start position and size, the photo presentation timestamp
 * in microseconds, and a video start position and size. Equality, hash and text form all use all
 * five fields.
 */
package metadata;

import l1.h0_2;

public final class MotionPhotoMetadata implements h0_2 {
    public final long photoPresentationTimestampUs;
    public final long photoSize;
    public final long photoStartPosition;
    public final long videoSize;
    public final long videoStartPosition;

    public MotionPhotoMetadata(long photoStartPosition, long photoSize, long photoPresentationTimestampUs, long videoStartPosition, long videoSize) {
        this.photoStartPosition = photoStartPosition;
        this.photoSize = photoSize;
        this.photoPresentationTimestampUs = photoPresentationTimestampUs;
        this.videoStartPosition = videoStartPosition;
        this.videoSize = videoSize;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Uses an exact class comparison, so null or any other type gives false.
        if (obj != null && MotionPhotoMetadata.class == obj.getClass()) {
            MotionPhotoMetadata other = (MotionPhotoMetadata) obj;
            return this.photoStartPosition == other.photoStartPosition && this.photoSize == other.photoSize && this.photoPresentationTimestampUs == other.photoPresentationTimestampUs && this.videoStartPosition == other.videoStartPosition && this.videoSize == other.videoSize;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // A 31-multiplier chain seeded with 527 (17 × 31), applied in field order from
        // photoStartPosition to videoSize. All-zero fields give 17 × 31^5 = 486695567, and int
        // overflow wraps silently.
        return Long.hashCode(this.videoSize) + ((Long.hashCode(this.videoStartPosition) + ((Long.hashCode(this.photoPresentationTimestampUs) + ((Long.hashCode(this.photoSize) + ((Long.hashCode(this.photoStartPosition) + 527) * 31)) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        // Lists all five fields as name=value pairs separated by commas.
        StringBuilder builder = new StringBuilder("Motion photo metadata: photoStartPosition=");
        builder.append(this.photoStartPosition);
        builder.append(", photoSize=");
        builder.append(this.photoSize);
        builder.append(", photoPresentationTimestampUs=");
        builder.append(this.photoPresentationTimestampUs);
        builder.append(", videoStartPosition=");
        builder.append(this.videoStartPosition);
        builder.append(", videoSize=");
        builder.append(this.videoSize);
        return builder.toString();
    }
}
