/*
 * Gives the search presenter access to SearchActivity: its binding, its input and a word adapter
 * for suggestions. Typing and searching, or clicking a suggestion, both end in activity.search
 * with a keyword string. setData replaces the suggestion list as a whole.
 */
package app.ui.setting;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tornerix.android.tv.bean.Word;
import com.tornerix.android.tv.ui.activity.SearchActivity;
import com.tornerix.vodplus.R;

import java.util.ArrayList;
import java.util.List;

/** The search screen as its presenter sees it: the input and the suggested words. */
public final class SearchView {
    public final SearchActivity activity;
    public final SearchActivity.Binding binding;
    public final WordAdapter adapter = new WordAdapter();

    public SearchView(SearchActivity activity) {
        this.activity = activity;
        // The binding is copied once here, so activity.binding must already be set when this view
        // is constructed.
        this.binding = activity.binding;
    }

    /** Searches the keyword in the input (ItemClickListener kinds 18/22). */
    public void search() {
        activity.search(binding.input.getText().toString());
    }

    /** Suggested words; a click searches that word. */
    public final class WordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final List<Word.Data> items = new ArrayList<>();

        /**
         * Clears the list before adding, so the new data replaces the old. The after callback runs
         * only after notifyDataSetChanged, and a null callback is skipped.
         */
        public void setData(List<Word.Data> data, Runnable after) {
            items.clear();
            items.addAll(data);
            notifyDataSetChanged();
            if (after != null) after.run();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // ViewHolder is abstract, so an empty anonymous subclass is used. onBindViewHolder
            // casts the root to TextView, so the root of adapter_type must be a TextView.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_type, parent, false)) {};
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            String title = items.get(position).getTitle();
            ((TextView) holder.itemView).setText(title);
            // The title is captured at bind time, so a recycled row searches the word it currently
            // shows.
            holder.itemView.setOnClickListener(v -> activity.search(title));
        }
    }
}
