package androidx.activity;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.tornerix.android.tv.api.LabAutoInstaller;
import com.tornerix.android.tv.api.LabCommandHolder;
import com.tornerix.android.tv.api.OutputLine;
import com.tornerix.android.tv.ui.activity.HistoryActivity;
import com.tornerix.android.tv.ui.adapter.LiveAdapter;
import com.tornerix.android.tv.ui.audio.AudioActivity;
import com.tornerix.android.tv.ui.custom.LrcView;

import app.audio.ScrollListener;
import app.binding.TaggedHolder;
import app.ui.view.ApiClient;
import dialog.LiveDialogCache;

import java.io.FileWriter;
import java.io.IOException;

/**
 * Runs one of several small tasks chosen by kind. Target is cast to the type that branch expects.
 */
public final class d implements Runnable {
    public final int kind;
    public final Object target;

    public d(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 9:
                // The cached config is read when none is passed.
                ((LabAutoInstaller) this.target).autoInstall(null);
                return;
            case 10: {
                // Dispatch thread of a lab process: hands each queued line to the log file and the
                // callback until both readers have queued their end mark.
                LabCommandHolder holder = (LabCommandHolder) this.target;
                int ended = 0;
                try (FileWriter log = holder.logFile != null ? new FileWriter(holder.logFile, true) : null) {
                    while (ended < 2 && !holder.stopped.get()) {
                        OutputLine line = holder.queue.take();
                        if (line.end) {
                            ended++;
                            continue;
                        }
                        if (log != null) {
                            try {
                                log.write(line.line + "\n");
                                log.flush();
                            } catch (IOException e) {
                                Log.w("LabDispatch", "log write failed: " + e.getMessage());
                            }
                        }
                        holder.callback.onOutput(line.line, line.error);
                    }
                    if (!holder.stopped.get()) {
                        holder.callback.onProcessEnd(holder.process.waitFor());
                    }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                } catch (IOException e) {
                    Log.w("LabDispatch", "log write failed: " + e.getMessage());
                }
                return;
            }
            case 11: {
                // After a history entry is deleted (the same step as KeepRunnable kind 1).
                HistoryActivity historyActivity = (HistoryActivity) this.target;
                if (historyActivity.adapter.getItemCount() == 0) {
                    historyActivity.adapter.loading = false;
                    historyActivity.adapter.notifyItemRangeInserted(0, historyActivity.adapter.getItemCount());
                }
                return;
            }
            case 16:
                // The next page of tracks has arrived.
                ((AudioActivity) ((ScrollListener) this.target).owner).refreshPlaylist();
                return;
            case 17: {
                // Releases the parse client held in slot 0, if one was created.
                ApiClient client = ((ApiClient[]) this.target)[0];
                if (client != null) {
                    client.stop();
                }
                return;
            }
            case 25: {
                // Three seconds after a lyric drag: the view follows playback again.
                LrcView lrcView = (LrcView) this.target;
                lrcView.dragging = false;
                lrcView.selectedLine = -1;
                lrcView.scrollOffset = 0f;
                lrcView.hideIndicatorRunnable = null;
                lrcView.invalidate();
                return;
            }
            default: {
                // Kind 29: shows the selected entry of the live dialog's list.
                LiveDialogCache cache = (LiveDialogCache) this.target;
                RecyclerView recycler = (RecyclerView) ((TaggedHolder) cache.binding).secondary;
                recycler.scrollToPosition(Math.max(((LiveAdapter) cache.data).getSelectedPosition(), 0));
                return;
            }
        }
    }
}
