/*
 * Builds a material dialog around an inflated recycler, attaches the live adapter, and shows it
 * sized to its host. The constructor inflates the view and creates the dialog and adapter;
 * setupRecycler then wires the adapter and a spacing decoration into the recycler and shows the
 * dialog only when the adapter has items. The dirty flag, set only by the activity constructor,
 * turns on the height cap and the half-width landscape window.
 */
package dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;


import androidx.appcompat.app.AlertDialog;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.tornerix.android.tv.App;
import com.tornerix.android.tv.ui.adapter.LiveAdapter;
import com.tornerix.android.tv.ui.custom.CustomRecyclerView;
import com.tornerix.vodplus.R;
import app.ui.view.GridSpacingDecoration;
import launcher.DisplayUtil;
import app.binding.TaggedHolder;
import app.callbacks.LiveCallback;
import prefs.Preferences;
import prefs.Preferences;



/**
 * The live channel-list dialog: binding holds the recycler binding, dialog the AlertDialog and
 * data the LiveAdapter.
 */
public final class LiveDialogCache {

    public Object binding;
    public Object data;
    public boolean dirty;
    public Object dialog;
    public final Object host;

    public LiveDialogCache(Activity activity) {
        // The host must implement LiveCallback, or construction fails with ClassCastException.
        this.host = (LiveCallback) activity;
        this.dirty = true;
        setupView(activity);
    }

    public LiveDialogCache(androidx.fragment.app.Fragment fragment) {
        this.host = (LiveCallback) fragment;
        setupView(fragment.requireActivity());
    }

    public void setupView(Activity activity) {
        View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_live, null, false);
        if (inflate == null) {
            throw new NullPointerException("rootView");
        }
        CustomRecyclerView customRecyclerView = (CustomRecyclerView) inflate;
        // The inflated root is the recycler itself, so it is stored as both primary and secondary.
        this.binding = new TaggedHolder(customRecyclerView, customRecyclerView, 4);
        this.dialog = new MaterialAlertDialogBuilder(activity, 0).setView((CustomRecyclerView) ((TaggedHolder) this.binding).primary).create();
        this.data = new LiveAdapter(this);
    }

    public void setupRecycler() {
        ((CustomRecyclerView) ((TaggedHolder) this.binding).secondary).setAdapter((LiveAdapter) this.data);
        ((CustomRecyclerView) ((TaggedHolder) this.binding).secondary).setItemAnimator(null);
        ((CustomRecyclerView) ((TaggedHolder) this.binding).secondary).setHasFixedSize(true);
        ((CustomRecyclerView) ((TaggedHolder) this.binding).secondary).addItemDecoration(new GridSpacingDecoration(1, 8));
        ((CustomRecyclerView) ((TaggedHolder) this.binding).secondary).post(new androidx.activity.d(this, 29));
        // Cap the list at 264 dp, converted to pixels for this display.
        if (this.dirty) {
            ((CustomRecyclerView) ((TaggedHolder) this.binding).secondary).setMaxHeight(DisplayUtil.dp2px(264));
        }
        // With no items the recycler is configured but the dialog is not shown.
        if (((LiveAdapter) this.data).items.size() == 0) {
            return;
        }
        WindowManager.LayoutParams attributes = ((AlertDialog) this.dialog).getWindow().getAttributes();
        if (this.dirty && DisplayUtil.isLandscape(((AlertDialog) this.dialog).getContext())) {
            // In landscape the window takes half the screen width, e.g. 1920 px gives 960.
            attributes.width = (int) (DisplayUtil.getScreenWidth(App.instance) * 0.5f);
        }
        ((AlertDialog) this.dialog).getWindow().setAttributes(attributes);
        ((AlertDialog) this.dialog).getWindow().setDimAmount(0.0f);
        ((AlertDialog) this.dialog).show();
    }

}
