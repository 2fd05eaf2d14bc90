/*
 * View binding for one card row: getRoot returns the row layout, and the image and two texts are
 * passed in already found, with an int type kept alongside them.
 */
package cards;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

/** Binding of the list vod card (adapter_vod_list): root, image, name, remark. */
public final class LabCallback implements ViewBinding {
    public final LinearLayoutCompat fileRow;
    public final ShapeableImageView posterImage;
    public final MaterialTextView titleText;
    public final MaterialTextView subtitleText;
    public final int type;

    /**
     * Parameters map in order onto fileRow, posterImage, titleText and subtitleText; type is
     * stored as given.
     */
    public LabCallback(LinearLayoutCompat root, ShapeableImageView image, MaterialTextView name, MaterialTextView remark, int type) {
        this.fileRow = root;
        this.posterImage = image;
        this.titleText = name;
        this.subtitleText = remark;
        this.type = type;
    }

    @Override
    public View getRoot() {
        return fileRow;
    }
}
