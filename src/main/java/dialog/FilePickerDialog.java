package dialog;

import android.app.Activity;
import android.os.Environment;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import app.audio.TextFilterWatcher;

/**
 * The file browser dialog (lab variables and settings, reader fonts, lab package import): a search
 * field (TextFilterWatcher kind 2) over the list of currentDir, ".." first, then folders, then (file
 * mode) the files matching the filter, a comma list of globs such as "*.ttf,*.otf" (null for all).
 * A row click (ItemClickListener kind 25) enters a folder or reports the file; in directory mode the
 * positive button reports the folder shown.
 */
public class FilePickerDialog {

    public final Activity activity;
    public final boolean directory;
    public final String filter;
    public OnFileSelectedListener listener;
    public File currentDir = Environment.getExternalStorageDirectory();
    public ArrayList<File> files = new ArrayList<>();
    public FileAdapter adapter;
    public EditText searchInput;
    public AlertDialog dialog;
    public File file;

    public FilePickerDialog(Activity activity, boolean directory, String filter) {
        this.activity = activity;
        this.directory = directory;
        this.filter = filter;
    }

    public void setPath(String path) {
        File dir = new File(path);
        if (!dir.isDirectory()) dir = dir.getParentFile();
        if (dir != null && dir.isDirectory()) currentDir = dir;
    }

    public void show() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        searchInput = new EditText(activity);
        searchInput.setSingleLine(true);
        searchInput.addTextChangedListener(new TextFilterWatcher(this, 2));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new FileAdapter(this);
        list.setAdapter(adapter);
        layout.addView(searchInput);
        layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity).setView(layout).setNegativeButton(android.R.string.cancel, null);
        if (directory) builder.setPositiveButton(android.R.string.ok, (d, w) -> {
            if (listener != null) listener.onFileSelected(currentDir.getAbsolutePath());
        });
        dialog = builder.create();
        refresh();
        dialog.show();
    }

    /** Lists currentDir again (the title shows its path). */
    public void refresh() {
        files = new ArrayList<>();
        if (currentDir.getParentFile() != null) files.add(new File(currentDir, ".."));
        File[] entries = currentDir.listFiles();
        if (entries != null) {
            Arrays.sort(entries, (a, b) -> a.isDirectory() != b.isDirectory() ? (a.isDirectory() ? -1 : 1) : a.getName().compareToIgnoreCase(b.getName()));
            for (File entry : entries) if (entry.isDirectory() || (!directory && matches(entry.getName()))) files.add(entry);
        }
        if (dialog != null) dialog.setTitle(currentDir.getAbsolutePath());
        adapter.items = files;
        adapter.notifyDataSetChanged();
    }

    private boolean matches(String name) {
        if (filter == null || filter.isEmpty()) return true;
        for (String glob : filter.split(",")) {
            String regex = glob.trim().toLowerCase().replace(".", "\\.").replace("*", ".*");
            if (name.toLowerCase().matches(regex)) return true;
        }
        return false;
    }
}
