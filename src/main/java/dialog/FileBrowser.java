/*
 * Holds a file row's TextView and its adapter, so code holding the row can reach the picker
 * through adapter.picker.
 */
package dialog;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** A row of the FilePickerDialog list. */
public final class FileBrowser extends RecyclerView.ViewHolder {

    public final FileAdapter adapter;
    public final TextView text;

    public FileBrowser(FileAdapter adapter, TextView view) {
        super(view);
        this.adapter = adapter;
        this.text = view;
    }
}
