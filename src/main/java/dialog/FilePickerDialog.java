package dialog;

import android.app.Activity;
import android.os.Environment;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A plain file or directory picker: ".." and the folders first, then (file mode) the files that match
 * the filter (a glob such as "*.lab.7z", or null for all). In directory mode the positive button picks
 * the folder shown.
 */
public class FilePickerDialog {

    public final Activity activity;
    public final boolean directory;
    public final String filter;
    public OnFileSelectedListener listener;
    public File current = Environment.getExternalStorageDirectory();

    public FilePickerDialog(Activity activity, boolean directory, String filter) {
        this.activity = activity;
        this.directory = directory;
        this.filter = filter;
    }

    public void setPath(String path) {
        File file = new File(path);
        if (!file.isDirectory()) file = file.getParentFile();
        if (file != null && file.isDirectory()) current = file;
    }

    public void show() {
        List<File> entries = new ArrayList<>();
        List<String> names = new ArrayList<>();
        if (current.getParentFile() != null) { entries.add(current.getParentFile()); names.add(".."); }
        File[] files = current.listFiles();
        if (files != null) {
            Arrays.sort(files, (a, b) -> a.isDirectory() != b.isDirectory() ? (a.isDirectory() ? -1 : 1) : a.getName().compareToIgnoreCase(b.getName()));
            for (File file : files) {
                if (!file.isDirectory() && (directory || !matches(file.getName()))) continue;
                entries.add(file);
                names.add(file.isDirectory() ? file.getName() + "/" : file.getName());
            }
        }
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity).setTitle(current.getAbsolutePath())
                .setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names), (d, which) -> {
                    File file = entries.get(which);
                    if (file.isDirectory()) {
                        current = file;
                        show();
                    } else if (listener != null) {
                        listener.onFileSelected(file.getAbsolutePath());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null);
        if (directory) builder.setPositiveButton(android.R.string.ok, (d, w) -> {
            if (listener != null) listener.onFileSelected(current.getAbsolutePath());
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private boolean matches(String name) {
        if (filter == null || filter.isEmpty() || filter.equals("*")) return true;
        String regex = filter.replace(".", "\\.").replace("*", ".*");
        return name.toLowerCase().matches(regex.toLowerCase());
    }
}
