/*
 * Stores four views of a layout along with a mode supplied by the caller, and hands back the
 * LinearLayoutCompat row as the binding's root.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tornerix.android.tv.ui.custom.ProgressLayout;
import com.google.android.material.appbar.MaterialToolbar;

import androidx.viewbinding.ViewBinding;

public final class ListBinding implements ViewBinding {
    public final LinearLayoutCompat rowLayout;
    public final ProgressLayout progressLayout;
    public final RecyclerView recyclerList;
    public final MaterialToolbar toolbarView;
    
    public final int mode;

    public ListBinding(LinearLayoutCompat rowLayout, ProgressLayout progressLayout, RecyclerView recyclerList, MaterialToolbar toolbarView, int mode) {
        this.mode = mode;
        this.rowLayout = rowLayout;
        this.progressLayout = progressLayout;
        this.recyclerList = recyclerList;
        this.toolbarView = toolbarView;
    }

    @Override
    public View getRoot() {
        // Both branches return rowLayout, so mode has no effect on the result, and any int value
        // is accepted.
        switch (mode) {
            default:
                return (View) this.rowLayout;
            case 0:
                return (View) this.rowLayout;
        }
    }
}
