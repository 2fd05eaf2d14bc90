package tellato;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tornerix.android.tv.bean.Vod;
import com.tornerix.android.tv.ui.tellato.TellaToActivity;

/**
 * Tab header click. It hands switchSheetTab the list's visibility as it was before this click.
 */
public final class TellaToToggleListener implements View.OnClickListener {
    public final TellaToActivity activity;
    public final RecyclerView list;
    public final View container;
    public final TextView titleView;
    public final LinearLayout panel;

    public TellaToToggleListener(TellaToActivity activity, RecyclerView list, View container, TextView titleView, LinearLayout panel) {
        this.activity = activity;
        this.list = list;
        this.container = container;
        this.titleView = titleView;
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        Vod v0 = TellaToActivity.sharedVod;
        TellaToActivity sa = this.activity;
        RecyclerView r = this.list;
        View c = this.container;
        TextView t = this.titleView;
        LinearLayout p = this.panel;
        // true when the list is visible right now; switchSheetTab decides what that means.
        boolean show = r.getVisibility() == View.VISIBLE;
        sa.switchSheetTab(r, c, t, p, show);
    }
}
