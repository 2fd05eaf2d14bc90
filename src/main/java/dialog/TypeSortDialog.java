/*
 * Shows the home fragment's categories through a SortAdapter in a Material dialog and refreshes
 * the home screen when the dialog closes. The adapter is built once per instance and holds this
 * object.
 */
package dialog;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.tornerix.android.tv.ui.adapter.SortAdapter;

import app.ui.setting.HomeFragment;

/** The home categories in a list: a pick selects one; in edit mode a pick moves it up one place. */
public final class TypeSortDialog {
    public final HomeFragment home;
    public final SortAdapter adapter;
    public AlertDialog dialog;

    private TypeSortDialog(HomeFragment home) {
        this.home = home;
        this.adapter = new SortAdapter(this);
    }

    public static TypeSortDialog create(HomeFragment home) {
        return new TypeSortDialog(home);
    }

    public void show() {
        RecyclerView list = new RecyclerView(home.requireContext());
        list.setLayoutManager(new LinearLayoutManager(home.requireContext()));
        list.setAdapter(adapter);
        // On any dismissal, both the fragment's category adapter and the pager's adapter are
        // notified, so changes made in the list reach the home screen. The pager must have an
        // adapter by then.
        dialog = new MaterialAlertDialogBuilder(home.requireContext()).setView(list).setOnDismissListener(d -> {
            home.adapter.notifyDataSetChanged();
            home.binding.pager.getAdapter().notifyDataSetChanged();
        }).show();
    }
}
