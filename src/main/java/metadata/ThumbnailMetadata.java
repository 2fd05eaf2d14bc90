/*
 * Holds one presentation time in microseconds, with value equality, hash and text form based on
 * it.
 */
package metadata;

import l1.h0_2;

public final class ThumbnailMetadata implements h0_2 {
    public final long presentationTimeUs;

    public ThumbnailMetadata(long presentationTimeUs) {
        this.presentationTimeUs = presentationTimeUs;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && ThumbnailMetadata.class == obj.getClass()) {
            return this.presentationTimeUs == ((ThumbnailMetadata) obj).presentationTimeUs;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Adds 527 to the long hash, so presentationTimeUs 1000 gives 1527. Long.hashCode folds in
        // the high 32 bits, so large values still spread.
        return Long.hashCode(this.presentationTimeUs) + 527;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("ThumbnailMetadata: presentationTimeUs=");
        builder.append(this.presentationTimeUs);
        return builder.toString();
    }
}
