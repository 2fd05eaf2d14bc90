/*
 * ViewBinding holder for a search result row. It only stores the root layout, the poster image and
 * the three text views it is given, and getRoot returns the root. The constructor's name, remark
 * and site views become primaryText, secondaryText and infoText, in that order.
 */
package search;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

/** Binding of adapter_search: poster, name (primary), remarks (secondary) and site name (info). */
public final class JarLoader implements ViewBinding {

    public final RelativeLayout root;
    public final ShapeableImageView posterImage;
    public final MaterialTextView primaryText;
    public final MaterialTextView secondaryText;
    public final MaterialTextView infoText;
    public final int type;

    public JarLoader(RelativeLayout root, ShapeableImageView image, MaterialTextView name, MaterialTextView remark, MaterialTextView site, int type) {
        this.root = root;
        this.posterImage = image;
        this.primaryText = name;
        this.secondaryText = remark;
        this.infoText = site;
        this.type = type;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
