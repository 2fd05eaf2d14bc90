/*
 * Handles a page tab click in the episode sheet. If the panel is open, it first asks
 * switchSheetTab to close it. Then, unless the tab is already current, it records the new page
 * index, highlights the tab and loads that page into the list.
 */
package tellato;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tornerix.android.tv.bean.Vod;
import com.tornerix.android.tv.ui.tellato.TellaToActivity;

public final class TellaToTabListener implements View.OnClickListener {
    public final TellaToActivity activity;
    public final RecyclerView list;
    public final View panel;
    public final LinearLayout layout;
    public final TextView titleView;
    public final int index;

    public TellaToTabListener(TellaToActivity activity, View panel, RecyclerView list, TextView titleView, LinearLayout layout, int index) {
        this.activity = activity;
        this.panel = panel;
        this.list = list;
        this.titleView = titleView;
        this.layout = layout;
        this.index = index;
    }

    @Override
    public final void onClick(View v) {
        Vod s = TellaToActivity.sharedVod;
        RecyclerView r = this.list;
        View p = this.panel;
        TellaToActivity a = this.activity;
        TextView tv = this.titleView;
        LinearLayout ll = this.layout;
        int i = this.index;
        if (p.getVisibility() == View.VISIBLE) {
            // Called with false whenever the panel is visible, even when the page will not change.
            a.switchSheetTab(r, p, tv, ll, false);
        }
        // Clicking the current page stops here after closing the panel, so the page is not
        // reloaded.
        if (a.pageIndex == i) return;
        a.pageIndex = i;
        TellaToActivity.highlightPage(ll, i);
        // Any running fade on the list is cancelled and its alpha reset, so the new page is not
        // left partly transparent.
        r.animate().cancel();
        r.setAlpha(1.0f);
        a.loadEpisodePage(r, i);
    }
}
