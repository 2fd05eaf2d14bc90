/*
 * Text watcher that filters a list for whichever screen owns it, chosen by mode: 0 the
 * AudioActivity playlist, 1 the SpiderDebugFloatWindow filter, 2 the FilePickerDialog file list, 5
 * the ReaderActivity chapters (from onTextChanged), and modes above 5 the PicsActivity chapters.
 * owner is cast according to mode, so an owner of the wrong type throws ClassCastException. Modes
 * 3 and 4 do nothing.
 */
package app.audio;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;



import com.tornerix.android.tv.ui.audio.AudioActivity;
import com.tornerix.android.tv.ui.custom.SpiderDebugFloatWindow;
import com.tornerix.android.tv.ui.novel.ReaderActivity;
import com.tornerix.android.tv.ui.pics.PicsActivity;

import dialog.FileAdapter;
import dialog.FilePickerDialog;

import java.io.File;
import java.util.ArrayList;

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
                // The debug window's filter text is trimmed, so leading and trailing spaces do not
                // count.
                window.filterText = editable.toString().trim();
                window.applyFilter();
                return;
            case 2:
                FilePickerDialog pick = (FilePickerDialog) owner;
                String text2 = editable.toString();
                // An empty query restores the full pick.files list instead of filtering it.
                if (TextUtils.isEmpty(text2)) {
                    FileAdapter adapter = pick.adapter;
                    adapter.items = (ArrayList) pick.files;
                    adapter.notifyDataSetChanged();
                } else {
                    // Matching is a case-insensitive substring test, so "MP3" matches "Song.mp3".
                    // The ".." entry is always kept, so the parent directory stays listed.
                    String s = text2.toLowerCase();
                    ArrayList<File> s2 = new ArrayList<>();
                    for (File file : pick.files) {
                        if (file.getName().equals("..")) s2.add(file);
                        else if (file.getName().toLowerCase().contains(s)) s2.add(file);
                    }
                    FileAdapter adapter2 = pick.adapter;
                    adapter2.items = s2;
                    adapter2.notifyDataSetChanged();
                }
                return;
            // Modes 3, 4 and 5 do nothing after a change. Mode 5 is handled in onTextChanged
            // instead.
            case 3:
            case 4:
            case 5:
                return;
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
            case 5:
                // Mode 5 filters with the new text on every change, one callback earlier than the
                // other modes.
                ReaderActivity reader = (ReaderActivity) owner;
                reader.chapterAdapter.filter(text.toString());
                return;
            default:
                return;
        }
    }
}
