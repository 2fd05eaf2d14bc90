/*
 * FilePickerDialog.refresh replaces items wholesale and notifies; each row is a plain padded
 * TextView, and its click listener is rebuilt on every bind.
 */
package dialog;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tornerix.android.tv.ui.adapter.ItemClickListener;

import java.io.File;
import java.util.ArrayList;

/** The file list of a FilePickerDialog. */
public final class FileAdapter extends RecyclerView.Adapter<FileBrowser> {

    public final FilePickerDialog picker;
    /**
     * Holds File entries; it is swapped for a new list, not edited in place.
     */
    public ArrayList items = new ArrayList();

    public FileAdapter(FilePickerDialog picker) {
        this.picker = picker;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public FileBrowser onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        // 12 dp in pixels, so a density of 2 gives 24 pixels on each side.
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new FileBrowser(this, view);
    }

    @Override
    public void onBindViewHolder(FileBrowser holder, int position) {
        File file = (File) items.get(position);
        // Folders get a trailing slash, except the ".." entry: a folder Music shows as "Music/".
        holder.text.setText(file.isDirectory() && !file.getName().equals("..") ? file.getName() + "/" : file.getName());
        // A new listener on each bind makes a recycled row report the file it now shows.
        holder.itemView.setOnClickListener(new ItemClickListener(holder, file, 25));
    }
}
