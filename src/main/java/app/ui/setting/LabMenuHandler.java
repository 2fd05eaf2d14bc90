/*
 * Handles the lab screen's toolbar menu, pull-to-refresh and file-picker result for one
 * LabFragment. The import item opens a dialog for package data. That dialog's select-file button
 * leads, through LabDialogClick, to a picker that calls back into onFileSelected. The help item
 * shows an about dialog. The setting item edits the config source URL, saved under the
 * lab_config_url preference, with a dropdown of preset sources. Refresh reloads the fragment's
 * config.
 */
package app.ui.setting;

import android.os.Environment;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.api.LabManager;
import com.tornerix.vodplus.R;
import com.github.catvod.Proxy;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import dialog.OnFileSelectedListener;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import prefs.Preferences;

import java.io.File;
import java.util.ArrayList;

public final class LabMenuHandler implements Toolbar.OnMenuItemClickListener, SwipeRefreshLayout.OnRefreshListener, OnFileSelectedListener {
    public final LabFragment owner;

    public LabMenuHandler(LabFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onFileSelected(String fullPath) {
        LabFragment fragment = this.owner;
        // Ignores a result arriving after the fragment is detached, since the steps below use its
        // activity and dialog.
        if (!fragment.isAdded()) {
            return;
        }
        // Both a null path and a name without the .lab.7z suffix fall through to the invalid-file
        // toast at the end.
        if (fullPath != null && fullPath.endsWith(".lab.7z")) {
            File file = new File(fullPath);
            if (!file.exists()) {
                Toast.makeText(fragment.getActivity(), R.string.lab_import_invalid_file, Toast.LENGTH_SHORT).show();
                return;
            }
            if (fragment.dialog != null && fragment.dialog.isShowing()) {
                fragment.dialog.dismiss();
            }
            // The import work is handed to App.execute only after the file check and the dialog
            // dismissal.
            App.execute(new androidx.fragment.app.d(fragment, file, 25));
            return;
        }
        Toast.makeText(fragment.getActivity(), R.string.lab_import_invalid_file, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRefresh() {
        this.owner.loadConfig();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int itemId = item.getItemId();
        LabFragment fragment = this.owner;
        // Does nothing if the fragment is detached, since inflating and showing a dialog need its
        // context.
        if (itemId == R.id.import_pkg) {
            if (fragment.isAdded()) {
                View view = fragment.getLayoutInflater().inflate(R.layout.dialog_import_package, null);
                TextInputEditText textInputEditText = (TextInputEditText) view.findViewById(R.id.packageData);
                MaterialAlertDialogBuilder b = new MaterialAlertDialogBuilder(fragment.requireContext(), 0);
                b.setTitle(R.string.lab_import_title);
                b.setView(view);
                b.setPositiveButton(android.R.string.ok, new com.tornerix.android.tv.ui.activity.DialogClickHandler(fragment, textInputEditText, 5));
                b.setNegativeButton(android.R.string.cancel, null);
                // Keeping the shown dialog in the fragment lets the file picker path close it
                // before the picker opens.
                fragment.dialog = b.show();
                View findViewById = view.findViewById(R.id.selectFile);
                if (findViewById != null) {
                    // Code 2 sends the click to LabDialogClick's default branch, the file picker.
                    findViewById.setOnClickListener(new LabDialogClick(fragment, 2));
                }
            }
        } else if (item.getItemId() == R.id.help) {
            // The help item needs no input and shows a fixed title and message with a single OK
            // button.
            MaterialAlertDialogBuilder b2 = new MaterialAlertDialogBuilder(fragment.requireContext(), 0);
            b2.setTitle(R.string.lab_about_title);
            b2.setMessage(R.string.lab_about_message);
            b2.setPositiveButton(android.R.string.ok, null);
            b2.show();
        } else if (item.getItemId() == R.id.setting) {
            View inflate = fragment.getLayoutInflater().inflate(R.layout.dialog_input, null);
            // The dialog_input layout must contain input, sourceLayout, sourceDropdown and hint,
            // since they are used without null checks.
            final EditText editText = (EditText) inflate.findViewById(R.id.input);
            final TextInputLayout sourceLayout = (TextInputLayout) inflate.findViewById(R.id.sourceLayout);
            final AutoCompleteTextView sourceDropdown = (AutoCompleteTextView) inflate.findViewById(R.id.sourceDropdown);
            inflate.findViewById(R.id.hint).setVisibility(View.VISIBLE);
            sourceLayout.setVisibility(View.VISIBLE);
            String str = null;
            int i;
            // The local source is offered only when the file exists and the proxy is running
            if (new File(Environment.getExternalStorageDirectory(), "VodPlus/lab.json").exists() && (i = Proxy.getPort()) > 0) {
                str = "http://127.0.0.1:" + i + "/file/VodPlus/lab.json";
            }
            // Labels come in the order default, GitHub, GitLab, then local only when a local URL
            // was built; SourceItemClickListener receives this list and the local URL.
            final ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add(fragment.getString(R.string.lab_source_default));
            arrayList.add(fragment.getString(R.string.lab_source_github));
            arrayList.add(fragment.getString(R.string.lab_source_gitlab));
            if (str != null) {
                arrayList.add(fragment.getString(R.string.lab_source_local));
            }
            sourceDropdown.setAdapter(new ArrayAdapter<>(fragment.requireContext(), android.R.layout.simple_dropdown_item_1line, arrayList));
            LabManager.getInstance();
            String str2 = Preferences.getString("lab_config_url");
            // An unset or empty preference falls back to the default source URL.
            if (TextUtils.isEmpty(str2)) {
                str2 = "https://docs.example/lab-config.md";
            }
            editText.setText(str2);
            // Pre-selects the label whose URL matches the text, and setText with false avoids
            // filtering the dropdown. A URL that matches no preset still shows the default label
            // while the field keeps the saved value.
            if ("https://docs.example/lab-config.md".equals(str2)) {
                sourceDropdown.setText(fragment.getString(R.string.lab_source_default), false);
            } else if ("https://raw.githubusercontent.com/user/repo/main/lab.json".equals(str2)) {
                sourceDropdown.setText(fragment.getString(R.string.lab_source_github), false);
            } else if ("https://gitlab.com/user/repo/-/raw/main/lab.json".equals(str2)) {
                sourceDropdown.setText(fragment.getString(R.string.lab_source_gitlab), false);
            } else if (str != null && str.equals(str2)) {
                sourceDropdown.setText(fragment.getString(R.string.lab_source_local), false);
            } else {
                sourceDropdown.setText(fragment.getString(R.string.lab_source_default), false);
            }
            sourceDropdown.setOnItemClickListener(new SourceItemClickListener(fragment, arrayList, editText, str));
            MaterialAlertDialogBuilder b3 = new MaterialAlertDialogBuilder(fragment.requireContext(), 0);
            b3.setTitle(R.string.lab_source_title);
            b3.setView(inflate);
            b3.setPositiveButton(android.R.string.ok, new com.tornerix.android.tv.ui.activity.DialogClickHandler(fragment, editText, 6));
            b3.setNegativeButton(android.R.string.cancel, null);
            b3.show();
        }
        // Returns true for every item, including ids not matched above, so each menu click counts
        // as handled.
        return true;
    }
}
