/*
 * Holds two RecyclerViews, one used as the root and one as a list, tagged with a caller-chosen
 * type.
 */
package app.binding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

 public final class TwoListBinding implements ViewBinding { 
  public final RecyclerView root;
  public final RecyclerView list;

    // which layout this binding was created for
    public final int type;

    /**
     * Both parameters are RecyclerViews, so passing them in the wrong order would compile and swap
     * root with list.
     */
    public TwoListBinding(RecyclerView rootView, RecyclerView listView, int _type) {
        type = _type;
        this.root = rootView ;
        this.list = listView ;
    }
    
    @Override
    public View getRoot() {
        // Every branch returns root, so the list view is never the root whatever the type.
        switch (type) {
            case 0:
                return root;
            case 1:
                return root;
            default:
                return root;
        }
    }

}
