/*
 * Adapts a list of bookmark records to rows built from the chapter item layout. Each row shows the
 * record's stored paragraph text, kept in its url field, in the reader title's current text color.
 * A click is handed to a ClickListener built with this adapter, the record and 3.
 */
package app.novel.reader;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tornerix.android.tv.ui.novel.ReaderActivity;
import com.tornerix.vodplus.R;

import java.util.ArrayList;

import holder.ClickListener;
import reading.ReadingRecord;

/** The bookmark list of the novel reader: one row per bookmarked paragraph, showing its text. */
public final class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final ReaderActivity activity;
    public final ArrayList<ReadingRecord> items;

    public HistoryAdapter(ReaderActivity activity, ArrayList<ReadingRecord> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chapter, parent, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is made.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ReadingRecord record = items.get(position);
        TextView text = holder.itemView.findViewById(R.id.tvChapterName);
        text.setText(record.url);
        // The color is read on every bind, so rows bound after a theme change take the new title
        // color.
        text.setTextColor(activity.views.tvTitle.getCurrentTextColor());
        // The listener is set again on each bind because a recycled row may now show a different
        // record.
        holder.itemView.setOnClickListener(new ClickListener(this, record, 3));
    }
}
