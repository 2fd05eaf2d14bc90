/*
 * A single OnClickListener whose integer type chooses both the action and how owner and item are
 * cast. Types 0–2 pass a Vod to an InfoHolder's adapter, 3 moves the reader to a history record, 4
 * restarts the application from the crash screen, and 5 toggles the keep state in a sheet. Any
 * other value switches the current video from a category list. owner and item must match the
 * classes their type expects, or the casts throw ClassCastException when the view is clicked.
 */
package holder;

import android.view.View;
import android.widget.TextView;

import cat.ereza.customactivityoncrash.activity.DefaultErrorActivity;

import com.tornerix.android.tv.bean.Vod;
import com.tornerix.android.tv.ui.adapter.CategoryAdapter;
import com.tornerix.android.tv.ui.novel.ReaderActivity;
import com.tornerix.android.tv.ui.tellato.TellaToActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.novel.reader.HistoryAdapter;
import app.novel.reader.ReaderActionRunnable;

import reading.ReadingRecord;

import request.SiteRequest;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;
import cat.ereza.customactivityoncrash.config.CaocConfig;

import app.task.SiteViewModel;

import tellato.TellaToResultObserver;

/**
 * Shared click listener; {@code type} selects which owner/item pair is handled.
 */
public final class ClickListener implements View.OnClickListener {

    /**
     * The type is not checked against owner or item at construction, so a wrong pairing only fails
     * on click.
     */
    public final int type;
    public final Object owner;
    public final Object item;

    public ClickListener(Object owner, Object item, int type) {
        this.type = type;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            // Types 0, 1 and 2 run the same code: the item is handed to onVodClick on the holder's
            // adapter.
            case 0:
                ((InfoHolder) this.owner).adapter.onVodClick((Vod) this.item);
                return;
            case 1:
                ((InfoHolder) this.owner).adapter.onVodClick((Vod) this.item);
                return;
            case 2:
                ((InfoHolder) this.owner).adapter.onVodClick((Vod) this.item);
                return;
            case 3:
                HistoryAdapter historyAdapter = (HistoryAdapter) this.owner;
                ReadingRecord readingRecord = (ReadingRecord) this.item;
                String episodeId = readingRecord.episodeId;
                int index = readingRecord.index;
                String url = readingRecord.url;
                ReaderActivity readerActivity = historyAdapter.activity;
                // If the record's episode is already open, nothing is reloaded; the view just
                // scrolls to the paragraph that matches the record's index and url.
                if (episodeId.equals(readerActivity.episodeId)) {
                    int line = readerActivity.findMatchingLine(index, url);
                    readerActivity.views.readView.scrollToParagraph(line);
                    if (readerActivity.ttsHelper != null) {
                        // Speech is stopped before currentIndex moves and restarted 200 ms later
                        // through ReaderActionRunnable(13), but only if it was playing. A negative
                        // line is clamped to 0.
                        boolean playing = readerActivity.ttsHelper.playing;
                        if (playing) {
                            readerActivity.ttsHelper.stopSpeaking();
                        }
                        readerActivity.ttsHelper.currentIndex = Math.max(0, line);
                        if (playing) {
                            readerActivity.views.readView.postDelayed(new ReaderActionRunnable(readerActivity, 13), 200L);
                        }
                    }
                    readerActivity.hideControls();
                    return;
                }
                // For a different episode, url and index are stored on the activity before
                // loadEpisode runs, and playing speech is stopped with pageTurnLocked set.
                readerActivity.lastLoadedUrl = url;
                readerActivity.pendingPosition = index;
                if (readerActivity.ttsHelper != null && readerActivity.ttsHelper.playing) {
                    readerActivity.pageTurnLocked = true;
                    readerActivity.ttsHelper.stopSpeaking();
                }
                readerActivity.loadEpisode(episodeId);
                readerActivity.hideControls();
                return;
            case 4:
                DefaultErrorActivity errorActivity = (DefaultErrorActivity) this.owner;
                // Relaunches the application with the crash-handler configuration passed as item.
                CustomActivityOnCrash.restartApplication(errorActivity, (CaocConfig) this.item);
                return;
            case 5:
                TellaToActivity tellaToActivity = (TellaToActivity) this.owner;
                TextView textView = (TextView) this.item;
                // Order matters: the sheet's button view is updated only after the keep state has
                // been toggled.
                tellaToActivity.toggleKeep();
                tellaToActivity.updateSheetKeepBtn(textView);
                return;
            default:
                CategoryAdapter vodAdapter = (CategoryAdapter) this.owner;
                Vod vod = (Vod) this.item;
                TellaToActivity hostActivity = vodAdapter.observer.activity;
                // Clicking the video already shown is ignored; this is a reference comparison, not
                // equals.
                if (vod == hostActivity.vod) {
                    return;
                }
                // A Vod that already carries flags is switched to directly, after any open bottom
                // sheet is closed.
                if (vod.getFlags() != null && !vod.getFlags().isEmpty()) {
                    BottomSheetDialog sheetDialog = hostActivity.sheetDialog;
                    if (sheetDialog != null) {
                        sheetDialog.dismiss();
                    }
                    hostActivity.switchVod(vod);
                    return;
                }
                // Otherwise the Vod is kept as lastVod, the progress bar is shown, and a
                // SiteRequest for the site key and Vod id, with 2 as its third argument, is
                // submitted against detailLiveData.
                hostActivity.lastVod = vod;
                hostActivity.progressBar.setVisibility(View.VISIBLE);
                SiteViewModel siteViewModel = hostActivity.viewModel;
                String siteKey = hostActivity.siteKey;
                String id = vod.getId();
                siteViewModel.submitTask(siteViewModel.detailLiveData, new SiteRequest(siteKey, id, 2, siteViewModel));
                return;
        }
    }
}
