/*
 * Holds the views of one card so an adapter can fill them without looking them up again. getRoot
 * hands back the RelativeLayout as the card's root.
 */
package widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;
import com.tornerix.android.tv.ui.custom.SlowMarqueeTextView;

/** Binding of the rect vod card (adapter_vod_rect): root, badgeContainer, image, name, remark, site, year. */
public final class ActionDialog implements ViewBinding {
    public final RelativeLayout pageLabel;
    public final LinearLayout badgeContainer;
    public final ShapeableImageView posterImage;
    public final MaterialTextView titleText;
    public final SlowMarqueeTextView remarkText;
    public final MaterialTextView siteText;
    public final SlowMarqueeTextView yearText;
    public final int type;

    /**
     * Parameters map to fields by position: root to pageLabel, image to posterImage, name to
     * titleText, remark to remarkText, site to siteText and year to yearText. type is only stored.
     */
    public ActionDialog(RelativeLayout root, LinearLayout badgeContainer, ShapeableImageView image, MaterialTextView name, SlowMarqueeTextView remark, MaterialTextView site, SlowMarqueeTextView year, int type) {
        this.pageLabel = root;
        this.badgeContainer = badgeContainer;
        this.posterImage = image;
        this.titleText = name;
        this.remarkText = remark;
        this.siteText = site;
        this.yearText = year;
        this.type = type;
    }

    @Override
    public View getRoot() {
        return pageLabel;
    }
}
