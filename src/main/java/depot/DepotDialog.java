package depot;

import android.app.Activity;

import com.tornerix.android.tv.bean.Depot;

import java.util.List;

/** The depot list of a multi-depot config: a pick loads that depot (ItemClickListener kind 2). */
public final class DepotDialog {
    public final Activity activity;
    public final List<Depot> items;
    public Object dialog;

    public DepotDialog(Activity activity, List<Depot> items) {
        this.activity = activity;
        this.items = items;
    }
}
