/*
 * Runs the keyword search screen. initView reads the binding field, so getBinding must have run
 * before it. initView then attaches a CollectFragment as the results pane, loads the saved
 * keywords into histories and asks the presenter for hot words. Searches start from four places:
 * the button, the keyboard's Search action, a tap on a history row, and the intent's keyword
 * extra. All four go through search(), which cleans up and stores the history before handing the
 * keyword to the fragment.
 */
package com.tornerix.android.tv.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.gson.reflect.TypeToken;
import com.tornerix.android.tv.App;
import com.tornerix.vodplus.R;

import java.util.ArrayList;
import java.util.List;

import app.ui.setting.CollectFragment;
import app.ui.setting.SearchPresenter;
import app.ui.setting.SearchView;
import base.BaseActivity;
import prefs.Preferences;

/**
 * Search: a keyword (extra "keyword") searched in every searchable site, or only in the site of the
 * extra "siteKey"; the last 10 keywords are kept as JSON under the pref "keyword".
 */
public class SearchActivity extends BaseActivity {

    /**
     * Built on the first getBinding call and returned unchanged by every later call; null until
     * then.
     */
    public Binding binding;
    public SearchView view;
    public SearchPresenter presenter;
    public CollectFragment collect;
    /**
     * Newest keyword first. HistoryAdapter reads this list directly, so any change must be
     * followed by a notify on binding.history.
     */
    public final List<String> histories = new ArrayList<>();

    /**
     * Sets only the keyword extra, so search later passes a null site key to the fragment.
     */
    public static void start(Context context, String keyword) {
        context.startActivity(new Intent(context, SearchActivity.class).putExtra("keyword", keyword));
    }

    /** activity_search. */
    public static final class Binding implements ViewBinding {
        public final LinearLayout root;
        public final AppCompatEditText input;
        public final View searchButton;
        public final RecyclerView history, words;

        /**
         * The root must be a LinearLayout or the cast throws ClassCastException; each lookup
         * returns null if its id is not in the layout.
         */
        public Binding(View view) {
            root = (LinearLayout) view;
            input = view.findViewById(R.id.input);
            searchButton = view.findViewById(R.id.searchButton);
            history = view.findViewById(R.id.history);
            words = view.findViewById(R.id.words);
        }

        @Override
        public View getRoot() {
            return root;
        }
    }

    @Override
    public ViewBinding getBinding() {
        // Inflated with a null parent, so the inflater does not apply the root's layout params.
        if (binding == null) binding = new Binding(LayoutInflater.from(this).inflate(R.layout.activity_search, null));
        return binding;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        collect = new CollectFragment();
        // commitNow attaches the fragment synchronously, so collect is ready when an intent
        // keyword is searched at the end of this method.
        getSupportFragmentManager().beginTransaction().replace(R.id.result, collect).commitNow();
        view = new SearchView(this);
        presenter = new SearchPresenter(view);
        binding.words.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        binding.words.setAdapter(view.adapter);
        // The "[]" default gives an empty list on first run; stored JSON null parses to null,
        // which the next line guards against.
        List<String> saved = App.instance.gson.fromJson(Preferences.getString("keyword", "[]"), new TypeToken<List<String>>() {}.getType());
        if (saved != null) histories.addAll(saved);
        binding.history.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        binding.history.setAdapter(new HistoryAdapter());
        presenter.showHot();
        String keyword = getIntent().getStringExtra("keyword");
        // A non-empty extra opens the screen already searching; a whitespace-only one is dropped
        // later by search.
        if (!TextUtils.isEmpty(keyword)) search(keyword);
    }

    @Override
    public void initEvent() {
        // Both triggers read the raw field text; trimming and the empty check happen in search.
        binding.searchButton.setOnClickListener(v -> search(binding.input.getText().toString()));
        binding.input.setOnEditorActionListener((v, actionId, event) -> {
            // Other editor actions are reported as unhandled, so the default behaviour still
            // applies to them.
            if (actionId != EditorInfo.IME_ACTION_SEARCH) return false;
            search(binding.input.getText().toString());
            return true;
        });
    }

    public void search(String keyword) {
        // Trimming first makes " tv " and "tv" one history entry; an empty result leaves field,
        // history and results unchanged.
        keyword = keyword.trim();
        if (keyword.isEmpty()) return;
        // Writes the trimmed text back and puts the cursor at its end, which matters when the
        // search came from history or the intent.
        binding.input.setText(keyword);
        binding.input.setSelection(keyword.length());
        // Removing before inserting at 0 moves a repeated keyword to the front instead of
        // duplicating it: [a, b, c] searching b gives [b, a, c].
        histories.remove(keyword);
        histories.add(0, keyword);
        // Each call inserts one entry, so dropping index 10 keeps a 10-entry list at 10 by
        // discarding the oldest.
        if (histories.size() > 10) histories.remove(10);
        // The whole list is stored as JSON after every search, so the next initView restores it.
        Preferences.put(App.instance.gson.toJson(histories), "keyword");
        binding.history.getAdapter().notifyDataSetChanged();
        // The site key is read from the launching intent on each search.
        collect.search(keyword, getIntent().getStringExtra("siteKey"));
    }

    /** The saved keywords; a click searches one again. */
    public final class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            return histories.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_type, parent, false)) {};
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The keyword is captured per bind, so a tap re-runs exactly that text, and search
            // then moves it to the front.
            String keyword = histories.get(position);
            ((TextView) holder.itemView).setText(keyword);
            holder.itemView.setOnClickListener(v -> search(keyword));
        }
    }
}
