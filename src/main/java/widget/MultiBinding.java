/*
 * Keeps the page's root and child views together for callers that reach them through one object.
 * Only root is typed, so getRoot needs no cast.
 */
package widget;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/** Binding of fragment_lab (kind 4): toolbar, group tabs, package list, progress and empty view. */
public final class MultiBinding implements ViewBinding {
    public final View root;
    /**
     * Held as Object, so each caller must cast to the view type it expects, and a wrong cast fails
     * only at run time.
     */
    public final Object empty;
    public final Object groupRecycler;
    public final Object progress;
    public final Object recycler;
    public final Object swipeRefresh;
    public final Object toolbar;
    public final int kind;

    public MultiBinding(View root, Object empty, Object groupRecycler, Object progress, Object recycler, Object swipeRefresh, Object toolbar, int kind) {
        this.root = root;
        this.empty = empty;
        this.groupRecycler = groupRecycler;
        this.progress = progress;
        this.recycler = recycler;
        this.swipeRefresh = swipeRefresh;
        this.toolbar = toolbar;
        this.kind = kind;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
