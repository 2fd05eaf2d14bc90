/*
 * Marker interface: a flex item is any Parcelable, with no members of its own.
 */
package flexbox;

import android.os.Parcelable;

public interface FlexItem extends Parcelable {
}
