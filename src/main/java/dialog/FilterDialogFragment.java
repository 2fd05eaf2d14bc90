/*
 * The caller fills filters and listener before showing. Each filter becomes a horizontally
 * scrolling row of value cells, stacked in a vertical ScrollView. Cells at full opacity mark the
 * active value and the rest are half transparent. A click activates the value, redraws its row and
 * reports the filter key with the value.
 */
package dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.textview.MaterialTextView;
import com.tornerix.android.tv.bean.Filter;
import com.tornerix.android.tv.bean.Value;

import java.util.ArrayList;
import java.util.List;

import app.ui.setting.HomeFragment;

/** The current category's filters, one row of values each; a pick is passed to the listener. */
public final class FilterDialogFragment extends BottomSheetDialogFragment {
    public List<Filter> filters = new ArrayList<>();
    public HomeFragment listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout rows = new LinearLayout(inflater.getContext());
        rows.setOrientation(LinearLayout.VERTICAL);
        for (Filter filter : filters) {
            LinearLayout row = new LinearLayout(inflater.getContext());
            for (Value value : filter.getValue()) {
                MaterialTextView cell = new MaterialTextView(inflater.getContext());
                // Padding is in pixels, not dp.
                cell.setPadding(24, 16, 24, 16);
                cell.setText(value.getN());
                cell.setAlpha(value.isActivated() ? 1f : 0.5f);
                cell.setOnClickListener(v -> {
                    // Activation goes by the value's v; the loop below relies on child i of the
                    // row being value i, which holds because cells are added in list order.
                    filter.setActivated(value.getV());
                    for (int i = 0; i < row.getChildCount(); i++) row.getChildAt(i).setAlpha(filter.getValue().get(i).isActivated() ? 1f : 0.5f);
                    // With no listener, only the sheet's own state changes.
                    if (listener != null) listener.setFilter(filter.getKey(), value);
                });
                row.addView(cell);
            }
            // Each row scrolls on its own, so a long list of values does not widen the sheet.
            HorizontalScrollView scroll = new HorizontalScrollView(inflater.getContext());
            scroll.addView(row);
            rows.addView(scroll);
        }
        ScrollView root = new ScrollView(inflater.getContext());
        root.addView(rows);
        return root;
    }
}
