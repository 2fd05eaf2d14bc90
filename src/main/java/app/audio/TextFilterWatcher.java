package app.audio;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import app.binding.SearchBinding;

import com.tornerix.android.tv.bean.Config;
import com.tornerix.android.tv.ui.adapter.ConfigAdapter;
import com.tornerix.android.tv.ui.adapter.FilterAdapter;
import com.tornerix.android.tv.ui.audio.AudioActivity;
import com.tornerix.android.tv.ui.custom.SpiderDebugFloatWindow;
import com.tornerix.android.tv.ui.novel.ReaderActivity;
import com.tornerix.android.tv.ui.pics.PicsActivity;

import dialog.FileAdapter;
import dialog.FilePickerDialog;
import dialog.MiniPlayerView;
import dialog.SearchDialog;

import java.io.File;
import java.util.ArrayList;

/**
 * owner is cast by mode, so a mismatched pair throws ClassCastException. Modes 0–2 and 6+ filter
 * after the change; modes 3–5 filter while it changes.
 */
public final class TextFilterWatcher implements TextWatcher {
    public final Object owner;

    public final int mode;

    public TextFilterWatcher(Object owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (mode) {
            case 0:
                AudioActivity.filterPlaylist((AudioActivity) owner, editable.toString());
                return;
            case 1:
                SpiderDebugFloatWindow window = (SpiderDebugFloatWindow) owner;
                // The filter text is trimmed before it is applied.
                window.filterText = editable.toString().trim();
                window.applyFilter();
                return;
            case 2:
                FilePickerDialog pick = (FilePickerDialog) owner;
                String text2 = editable.toString();
                // An empty query restores the full file list.
                if (TextUtils.isEmpty(text2)) {
                    FileAdapter adapter = (FileAdapter) pick.adapter;
                    adapter.items = (ArrayList) pick.files;
                    adapter.d();
                } else {
                    // Matching is a case-insensitive substring test on the file name. The ".."
                    // entry is kept whatever the query.
                    String s = text2.toLowerCase();
                    ArrayList<File> s2 = new ArrayList<>();
                    for (File file : (ArrayList<File>) pick.files) {
                        if (file.getName().equals("..")) s2.add(file);
                        else if (file.getName().toLowerCase().contains(s)) s2.add(file);
                    }
                    FileAdapter adapter2 = (FileAdapter) pick.adapter;
                    adapter2.items = s2;
                    adapter2.d();
                }
                return;
            case 3:
            case 4:
            case 5:
                // These modes are handled in onTextChanged instead.
                return;
            // Other modes filter PicsActivity chapters with the untrimmed text.
            default:
                ((PicsActivity) owner).chapterAdapter.filter(editable.toString());
                return;
        }
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int count, int after) {
        switch (mode) {
            case 0:
                return;
            case 1:
            case 2:
                return;
            case 3:
                MiniPlayerView liveMiniPlayerEntryView = (MiniPlayerView) owner;
                ConfigAdapter adapter = liveMiniPlayerEntryView.adapter;
                String trim = text.toString().trim();
                // A blank query restores a copy of source, so later edits to filtered leave source
                // unchanged.
                if (!trim.isEmpty()) {
                    ArrayList<Config> matches = new ArrayList<>();
                    String lower = trim.toLowerCase();
                    for (Config config : (ArrayList<Config>) adapter.source) {
                        // Configs match on their description, case-insensitive.
                        if (config.getDesc().toLowerCase().contains(lower)) {
                            matches.add(config);
                        }
                    }
                    adapter.filtered = matches;
                } else {
                    adapter.filtered = new ArrayList<>(adapter.source);
                }
                adapter.d();
                ((AppCompatImageView) liveMiniPlayerEntryView.binding.clear).setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
                return;
            case 4:
                String query = text.toString().trim();
                SearchDialog binder = (SearchDialog) owner;
                // With a keyword set, the query filters within that key; otherwise it filters the
                // whole list.
                if (!((String) binder.keyword).isEmpty()) {
                    ((FilterAdapter) binder.adapter).filterByKey((String) binder.keyword, query);
                } else {
                    ((FilterAdapter) binder.adapter).filter(query);
                }
                ((AppCompatImageView) ((SearchBinding) binder.binding).clear).setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
                return;
            case 5:
                ReaderActivity reader = (ReaderActivity) owner;
                // Chapters are filtered with the untrimmed text.
                reader.chapterAdapter.filter(text.toString());
                return;
            default:
                return;
        }
    }
}
