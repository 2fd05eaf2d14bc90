/*
 * Inflates the adapter_vod layout and binds its eight child views, failing fast if any one is
 * missing. inflate looks up each child by id in a fixed order and exits a labelled block at the
 * first miss, then throws with that view's resource name. On success it builds a binding with type
 * 1. Children are stored as plain View, and getRoot casts the root to RelativeLayout or
 * LinearLayout depending on the type.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tornerix.android.tv.ui.custom.SlowMarqueeTextView;
import com.tornerix.vodplus.R;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

public final class VodAdapterBinding implements  ViewBinding {

     public final ViewGroup root;
      /**
       * Stored as plain View, although inflate finds them as LinearLayout, ShapeableImageView,
       * MaterialTextView, LinearProgressIndicator and SlowMarqueeTextView. Callers must cast back
       * to use type-specific methods.
       */
      public final View badgeContainer, delete, image, name, progress, remark, site, year;
    
    // which layout this binding was created for
    public final int type;

      /**
       * The root is taken as a ViewGroup, and the type decides which layout class getRoot will
       * cast it to.
       */
      public VodAdapterBinding(ViewGroup rootView, View badgeContainer, View delete, View image, View name,
             View progress, View remark, View site,  View year, int _type) {
        type = _type;
        root = rootView;
        this.badgeContainer = badgeContainer;
        this.delete = delete;
        this.image = image;
        this.name = name;
        this.progress = progress;
        this.remark = remark;
        this.site = site;
        this.year = year;
    }
    
    @Override
    public View getRoot() {
        // Types 0 and 1 expect a RelativeLayout root, and any other type expects a LinearLayout. A
        // root of a different class makes the cast throw ClassCastException.
        switch (type) {
        case 0:
            return (RelativeLayout) root;
        case 1:
            return (RelativeLayout) root;
        default:
            return (LinearLayout) root;
    }
}
    
    public static VodAdapterBinding inflate(LayoutInflater layoutInflater, ViewGroup parent) {
        // attachToRoot is false, so parent only supplies layout parameters, and the returned root
        // is not yet added to it.
        View root = layoutInflater.inflate(R.layout.adapter_vod, parent, false);
        // Declared outside the block so the throw below can report which lookup failed.
        int id;
        // leaving this block means the view with the current id is missing
        bag:
        {
            // Lookups stop at the first missing view, so only that one is named even if several
            // are absent.
            id = R.id.badgeContainer;
            LinearLayout badges = (LinearLayout) ViewBindings.findChildViewById(root, id);
            if (badges == null) break bag;
            id = R.id.delete;
            ShapeableImageView delete = (ShapeableImageView) ViewBindings.findChildViewById(root, id);
            if (delete == null) {
                break bag;
            }

            // This id comes from the com.p2p R class rather than the app's own R, so the layout's
            // image view must carry that id.
            id = com.p2p.R.id.image;
            ShapeableImageView image = (ShapeableImageView) ViewBindings.findChildViewById(root, id);
            if (image == null) {
                break bag;
            }

            id = R.id.name;
            MaterialTextView name = (MaterialTextView) ViewBindings.findChildViewById(root, id);
            if (name == null) {
                break bag;
            }

            id = R.id.progress;
            LinearProgressIndicator progress = (LinearProgressIndicator) ViewBindings.findChildViewById(root, id);
            if (progress == null) {
                break bag;
            }

            id = R.id.remark;
            SlowMarqueeTextView remark = (SlowMarqueeTextView) ViewBindings.findChildViewById(root, id);
            if (remark == null) {
                break bag;
            }

            id = R.id.site;
            MaterialTextView site = (MaterialTextView) ViewBindings.findChildViewById(root, id);
            if (site == null) {
                break bag;
            }

            id = R.id.year;
            SlowMarqueeTextView year = (SlowMarqueeTextView) ViewBindings.findChildViewById(root, id);
            if (year== null) {
                break bag;
            }
            // Reached only when all eight views were found. Type 1 makes getRoot cast back to
            // RelativeLayout, and the cast here already requires the inflated root to be one.
            return new VodAdapterBinding((RelativeLayout) root, badges, delete, image, name, progress, remark, site, year, 1);
        }
        // Only reached through a break. getResourceName turns the saved id into its full
        // package:type/name string for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    } 
   
}
