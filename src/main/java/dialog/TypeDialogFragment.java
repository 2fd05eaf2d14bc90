/*
 * Presents a bottom sheet with a three-column grid of types, built through the base dialog
 * fragment's createView and initView steps. createView inflates the layout and checks for the
 * recycler and title; initView gives the recycler a MultiTypeAdapter2 over types with the current
 * selectedIndex and a callback back to this fragment; refresh redraws the grid.
 */
package dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseDialogFragment;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.tornerix.android.tv.ui.adapter.MultiTypeAdapter2;
import com.google.android.material.textview.MaterialTextView;
import app.binding.TaggedHolder;
import androidx.viewbinding.ViewBindings;
import seek.Callbacks;
import app.ui.setting.HomeObserver;

import java.util.ArrayList;

public class TypeDialogFragment extends BaseDialogFragment {
    public ArrayList types;
    public HomeObserver adapter;
    public int selectedIndex;
    public TaggedHolder binding;

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(com.tornerix.vodplus.R.layout.dialog_type, parent, false);
        int i = com.tornerix.vodplus.R.id.recycler;
        RecyclerView recycler = (RecyclerView) ViewBindings.findChildViewById(view, i);
        if (recycler != null) {
            i = com.tornerix.vodplus.R.id.title;
            // The title is required for the layout to be accepted but is not stored.
            if (((MaterialTextView) ViewBindings.findChildViewById(view, i)) != null) {
                LinearLayout linearLayout = (LinearLayout) view;
                this.binding = new TaggedHolder(linearLayout, recycler, 9);
                return linearLayout;
            }
        }
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        // The cast assumes the base class builds a BottomSheetDialog.
        Dialog dialog = (BottomSheetDialog) super.onCreateDialog(bundle);
        if (dialog.getWindow() != null) {
            // 16 is SOFT_INPUT_ADJUST_RESIZE, so the window resizes when the keyboard opens.
            dialog.getWindow().setSoftInputMode(16);
        }
        dialog.setOnShowListener(new DialogShowListener(this, 2));
        return dialog;
    }

    @Override
    public final void initView() {
        // A null list becomes empty so the adapter has a list to read.
        if (this.types == null) {
            this.types = new ArrayList();
        }
        ((RecyclerView) this.binding.secondary).setLayoutManager(new GridLayoutManager(requireContext(), 3));
        ((RecyclerView) this.binding.secondary).setAdapter(new MultiTypeAdapter2(this.types, this.selectedIndex, new Callbacks(this, 13), 5));
    }

    /**
     * Redraws the grid after a pick, so the selection shown follows the new page.
     */
    public final void refresh() {
        RecyclerView.Adapter adapter = ((RecyclerView) this.binding.secondary).getAdapter();
        // No adapter exists until initView has run, so a refresh before that does nothing.
        if (adapter != null) adapter.notifyDataSetChanged();
    }
}
