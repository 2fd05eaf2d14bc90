/*
 * Fills a LabFragment text input with a source URL when the user picks a source from a list. The
 * picked label is compared with the lab_source string resources, so items must hold those labels
 * as Strings. Each known label writes a fixed URL into input, and an unknown label leaves input
 * unchanged.
 */
package app.ui.setting;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.tornerix.vodplus.R;

import java.util.ArrayList;

/** Source Item Click */
public final class SourceItemClickListener implements AdapterView.OnItemClickListener {
    public final LabFragment activity;
    public final ArrayList items;
    public final EditText input;
    /**
     * May be null; picking the local entry then leaves input as it was.
     */
    public final String localUrl;

    public SourceItemClickListener(LabFragment activity, ArrayList items, EditText input, String localUrl) {
        this.activity = activity;
        this.items = items;
        this.input = input;
        this.localUrl = localUrl;
    }

    @Override
    public final void onItemClick(AdapterView p, View v, int pos, long id) {
        // pos indexes items directly, so items must be the same list, in the same order, that the
        // adapter displays.
        String selected = (String) items.get(pos);
        if (selected.equals(activity.getString(R.string.lab_source_default))) {
            input.setText("https://s.apifox.cn/00000000-0000-0000-0000-000000000000/lab.md");
        } else if (selected.equals(activity.getString(R.string.lab_source_github))) {
            input.setText("https://raw.githubusercontent.com/user/repo/main/lab.json");
        } else if (selected.equals(activity.getString(R.string.lab_source_gitlab))) {
            input.setText("https://gitlab.com/user/repo/-/raw/main/lab.json");
        } else if (selected.equals(activity.getString(R.string.lab_source_local))) {
            if (localUrl != null) input.setText(localUrl);
        }
    }
}
