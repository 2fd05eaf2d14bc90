/*
 * Bundles a row's root, icon, title and subtitle views, with a type tag that records which
 * constructor or layout produced it. Two constructors fill the same fields in different argument
 * orders.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBinding;

public final class InfoRowBinding implements ViewBinding {
    public final LinearLayoutCompat root;
    public final AppCompatImageView iconView;
    public final MaterialTextView titleText;
    public final MaterialTextView subtitleText;
    // which layout this binding was created for
    public final int type;

    /**
     * The caller chooses the type, while the second constructor always sets type to 1.
     */
    public InfoRowBinding(LinearLayoutCompat rootView, AppCompatImageView ivIcon, MaterialTextView tvTitle, MaterialTextView tvSubtitle, int _type) {
        this.type =  _type;
        root = rootView;
        this.iconView = ivIcon;
        titleText = tvTitle;
        subtitleText = tvSubtitle;
    }

   @Override
public View getRoot() {
    // Cases 0, 1 and default all return the same root, so type never changes what getRoot returns.
    switch (type) {
        case 0:
            return this.root;
        case 1:
            return this.root;
        default:
            return this.root;
    }
}
  /**
   * This constructor takes the views in a different order, with the icon last, and fixes type at
   * 1. Both text parameters are MaterialTextViews, so swapping title and subtitle would still
   * compile.
   */
  public InfoRowBinding(LinearLayoutCompat root, MaterialTextView titleText, MaterialTextView subtitleText, AppCompatImageView iv) {
   type = 1;
  this.root=root;
   this.titleText=titleText ;
   this.subtitleText=subtitleText ;
   this.iconView=iv ;
   }
}
