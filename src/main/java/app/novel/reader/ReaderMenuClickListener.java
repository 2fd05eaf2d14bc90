/*
 * Turns a click on a menu or settings view of the reader into one action on the ReaderActivity,
 * picked by the code given at construction. Most codes forward one step to the activity: spacing
 * and font-size changes, tab selection or page mode. Others reverse or locate within the chapter
 * list, start speech from the page, or choose or clear a custom font stored under the fontPath
 * preference. Page-mode codes call setPageAnimation and setReadMode with the same value so the two
 * stay in step.
 */
package app.novel.reader;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.reader.ReadConfig;
import app.ui.chapter.ChapterItem;

import com.tornerix.android.tv.ui.novel.ReaderActivity;

import dialog.FilePickerDialog;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Click handler for the reader's menu and settings panels; {@code action} selects what a click does.
 */
public final class ReaderMenuClickListener implements View.OnClickListener {
    /**
     * Codes 0 to 16 have their own cases; every other value falls to the default, which selects
     * page mode 1.
     */
    public final int action;
    public final ReaderActivity activity;
    public ReaderMenuClickListener(ReaderActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override public final void onClick(View v) {
        int action = this.action;
        ReaderActivity activity = this.activity;
        switch (action) {
            case 0: {
                // The bottom bar is hidden before the settings panel slides in.
                activity.views.bottomBar.setVisibility(View.GONE);
                activity.slideInView(activity.views.settingPanel);
                break;
            }
            case 1: {
                ReaderActivity reader = this.activity;
                ArrayList<ChapterItem> c = ReaderActivity.staticChapters;
                reader.hideChapterPanel();
                // Speech starts from the page only when idle, so a repeat click does not restart
                // it; settings and the icon are refreshed either way. Codes 1 and 2 behave the
                // same.
                if (!reader.ttsHelper.playing) reader.ttsHelper.speakFromPage();
                reader.ttsHelper.initSettings();
                reader.updateTtsIcon();
                break;
            }
            case 2: {
                ReaderActivity reader = this.activity;
                ArrayList<ChapterItem> c = ReaderActivity.staticChapters;
                reader.hideChapterPanel();
                if (!reader.ttsHelper.playing) reader.ttsHelper.speakFromPage();
                reader.ttsHelper.initSettings();
                reader.updateTtsIcon();
                break;
            }
            case 3: {
                ReaderActivity reader = this.activity;
                ArrayList<ChapterItem> c = ReaderActivity.staticChapters;
                // Steps letter spacing up by 0.02; the control listener's case 22 steps it down by
                // the same amount.
                reader.changeLetterSpacing(0.02f);
                break;
            }
            case 4: {
                ReaderActivity reader = this.activity;
                ArrayList<ChapterItem> c = ReaderActivity.staticChapters;
                // Font size steps by 1 in either direction through codes 4 and 5; paragraph
                // spacing steps by 2 through codes 7 and 13.
                reader.changeFontSize(-1);
                break;
            }
            case 5: {
                ReaderActivity reader = this.activity;
                ArrayList<ChapterItem> c = ReaderActivity.staticChapters;
                reader.changeFontSize(1);
                break;
            }
            case 6: {
                ReaderActivity reader = this.activity;
                ArrayList<ChapterItem> c = ReaderActivity.staticChapters;
                reader.changeLineSpacing(-0.1f);
                break;
            }
            case 7: {
                ReaderActivity reader = this.activity;
                ArrayList<ChapterItem> c = ReaderActivity.staticChapters;
                reader.changeParagraphSpacing(-2);
                break;
            }
            case 8: {
                // The adapter's copy and the activity's list are reversed together. A second click
                // restores the original order. The current chapter is located after the reversal
                // so that its new position is found.
                activity.chapterAdapter.reverseItems();
                Collections.reverse(this.activity.chapters);
                activity.locateCurrentChapter();
                break;
            }
            case 9: {
                ArrayList<ChapterItem> chapters = this.activity.chapters;
                // Returns at once on an empty list or an empty episode id.
                if (chapters.isEmpty() || this.activity.episodeId.isEmpty()) break;
                for (int i = 0; i < chapters.size(); ++i) {
                    // Chapters are matched by url against episodeId. The first match is selected
                    // and scrolled to with an offset of a third of the list's height, so a 900 px
                    // list puts it 300 px from the top. If the layout manager is null, the
                    // selection is still set but no scroll happens.
                    if (!chapters.get(i).url.equals(this.activity.episodeId)) continue;
                    this.activity.chapterAdapter.setSelectedIndex(i);
                    LinearLayoutManager lm = (LinearLayoutManager)this.activity.views.rvChapter.getLayoutManager();
                    if (lm == null) break;
                    lm.scrollToPositionWithOffset(i, this.activity.views.rvChapter.getHeight() / 3);
                    break;
                }
                break;
            }
            case 10: {
                ReaderActivity reader = this.activity;
                ArrayList<ChapterItem> c = ReaderActivity.staticChapters;
                // Codes 10 to 12 select tabs 0 to 2.
                reader.updateTabSelection(0);
                break;
            }
            case 11: {
                ReaderActivity reader = this.activity;
                ArrayList<ChapterItem> c = ReaderActivity.staticChapters;
                reader.updateTabSelection(1);
                break;
            }
            case 12: {
                ReaderActivity reader = this.activity;
                ArrayList<ChapterItem> c = ReaderActivity.staticChapters;
                reader.updateTabSelection(2);
                break;
            }
            case 13: {
                ReaderActivity reader = this.activity;
                ArrayList<ChapterItem> c = ReaderActivity.staticChapters;
                reader.changeParagraphSpacing(2);
                break;
            }
            case 14: {
                ReaderActivity reader = this.activity;
                ArrayList<ChapterItem> c = ReaderActivity.staticChapters;
                // The font picker is limited to .ttf, .otf and .ttc files and opens at the saved
                // font path when one exists; the result goes to a ReaderEventHandler.
                FilePickerDialog picker = new FilePickerDialog(reader, false, "*.ttf,*.otf,*.ttc");
                String current = ReadConfig.getInstance().prefs.getString("fontPath", "");
                if (!current.isEmpty()) {
                    picker.setPath(current);
                }
                picker.listener = new ReaderEventHandler(reader);
                picker.show();
                break;
            }
            case 15: {
                ReaderActivity reader = this.activity;
                ArrayList<ChapterItem> c = ReaderActivity.staticChapters;
                // An empty fontPath is the same value case 14 treats as no saved font. Paints are
                // rebuilt before the font name label updates, and a progress save is scheduled
                // last.
                ReadConfig.getInstance().prefs.edit().putString("fontPath", "").apply();
                ReadConfig.getInstance().refreshPaints();
                reader.updateFontName();
                reader.scheduleSaveProgress();
                break;
            }
            case 16: {
                ReaderActivity reader = this.activity;
                ArrayList<ChapterItem> c = ReaderActivity.staticChapters;
                // Selects page mode 0; the default case selects mode 1.
                reader.setPageAnimation(0, true);
                reader.setReadMode(0);
                break;
            }
            default: {
                ReaderActivity reader = this.activity;
                ArrayList<ChapterItem> c = ReaderActivity.staticChapters;
                reader.setPageAnimation(1, true);
                reader.setReadMode(1);
                break;
            }
        }
    }
}
