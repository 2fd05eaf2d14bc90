/*
 * Carries out one step of several asynchronous flows, picked by kind, with target and arg cast to
 * the types each branch needs. Kinds 2 and 7 do slow work and hand their outcome back by posting a
 * new d through App.post: kind 2 posts kind 3 on success or kind 6 with the error text, and kind 7
 * posts kind 8 with the parsed lyrics. Kind 14 resolves a track into a single-chapter list on the
 * audio service, and kind 25 posts a separate preview task. The remaining branches update views,
 * player state or lab dialogs in place.
 */
package androidx.fragment.app;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.media3.common.MediaItem;

import com.google.gson.Gson;
import com.tornerix.android.tv.App;
import com.tornerix.android.tv.api.LabConfigCallback;
import com.tornerix.android.tv.api.LabItem;
import com.tornerix.android.tv.api.LabManager;
import com.tornerix.android.tv.api.LabProcessManager;
import com.tornerix.android.tv.bean.Episode;
import com.tornerix.android.tv.bean.Flag;
import com.tornerix.android.tv.bean.Site;
import com.tornerix.android.tv.bean.Vod;
import com.tornerix.android.tv.bean.lab.LabConfig;
import com.tornerix.android.tv.ui.activity.LabDetailActivity;
import com.tornerix.android.tv.ui.activity.VideoActivity;
import com.tornerix.android.tv.ui.audio.AudioActivity;
import com.tornerix.android.tv.ui.audio.AudioService;
import com.tornerix.android.tv.ui.custom.SpiderDebugFloatWindow;
import com.tornerix.vodplus.R;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;

import app.audio.LyricParser;
import app.audio.MiniPlayerManager;
import app.background.BackgroundTask;
import com.tornerix.android.tv.bean.lab.LabCommand;
import app.ui.chapter.ChapterItem;
import app.ui.setting.LabFragment;
import app.ui.view.LogEntry;
import config.SiteRepository;
import launcher.DisplayUtil;
import net.HttpClient;
import service.SongItem;

import java.io.File;
import java.util.ArrayList;

/**
 * Runs one of several small tasks chosen by kind, with one argument. Target and argument are cast
 * to the types that branch expects.
 */
public final class d implements Runnable {
    /**
     * Selects the switch branch in run(). Each branch assumes its own types for target and arg, so
     * a mismatched pair only fails, with a ClassCastException, when the task runs.
     */
    public final int kind;
    public final Object target;
    public final Object arg;

    /**
     * Arguments come in the order target, arg, kind, while the fields list kind first. A call site
     * that swaps target and arg still compiles and only fails at run time.
     */
    public d(Object target, Object arg, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 2: {
                // Background: fetch the lab config, merge it with the cache and report on the
                // main thread.
                LabManager manager = (LabManager) this.target;
                try {
                    // The cached config and the fetched one are merged. Any failure in fetching,
                    // parsing, merging or saving skips the remaining steps and goes to the catch.
                    LabConfig merged = LabManager.mergeConfig(LabManager.loadConfig(), LabConfig.fromJson(HttpClient.string(manager.configUrl)));
                    LabManager.saveConfig(merged);
                    manager.config = merged;
                    // this.arg is the callback, so it becomes the target of kind 3, with the
                    // merged config as its arg.
                    App.post(new d(this.arg, merged, 3));
                } catch (Exception e) {
                    // Kind 6 gets only the message text, which is null for an exception built
                    // without one.
                    App.post(new d(this.arg, e.getMessage(), 6));
                } finally {
                    // Cleared on success and on failure alike, so a later fetch can start. Without
                    // the finally, a failed fetch would leave the flag set.
                    manager.fetching.set(false);
                }
                return;
            }
            // Kinds 3 and 6 are the success and failure replies that kind 2 posts.
            case 3:
                ((LabConfigCallback) this.target).onConfigLoaded((LabConfig) this.arg);
                return;
            case 6:
                ((LabConfigCallback) this.target).onError((String) this.arg);
                return;
            case 4: {
                // The "restart" click action: runs the command again, as "run" does.
                LabDetailActivity activity = (LabDetailActivity) this.target;
                LabCommand command = (LabCommand) this.arg;
                // A null from resolveCommand means nothing is run.
                String resolved = activity.resolveCommand(command);
                if (resolved != null) {
                    activity.runCommand(command, resolved);
                }
                return;
            }
            case 5:
                // Background: the files of an installed package stay executable.
                LabProcessManager.execShell("chmod -R 755 " + LabProcessManager.quote(((File) this.arg).getAbsolutePath()));
                return;
            case 7: {
                // Background: fetch a remote lyric file, then show it on the main thread.
                String text = HttpClient.string((String) this.arg);
                // An empty or null download gives an empty list without calling the parser. The
                // same target is handed on to kind 8, which casts it to VideoActivity.
                App.post(new d(this.target, TextUtils.isEmpty(text) ? new ArrayList<>() : LyricParser.parseLyrics(text), 8));
                return;
            }
            case 8:
                ((VideoActivity) this.target).setLyrics((ArrayList) this.arg);
                return;
            case 13: {
                // The cover and its ring are made square, at 80% of the laid-out container.
                AudioActivity activity = (AudioActivity) this.target;
                View container = (View) this.arg;
                // Example: a 500 x 300 container gives min 300, and 300 x 0.8 is 240, so both
                // views become 240 x 240. A container not yet measured gives 0 and is left alone.
                int size = (int) (Math.min(container.getWidth(), container.getHeight()) * 0.8f);
                if (size > 0) {
                    for (View view : new View[]{activity.coverRing, activity.coverImage}) {
                        ViewGroup.LayoutParams params = view.getLayoutParams();
                        params.width = size;
                        params.height = size;
                        view.setLayoutParams(params);
                    }
                }
                return;
            }
            case 14: {
                // Background: a track is a vod; its first episode of the first line is played.
                AudioService service = (AudioService) this.target;
                SongItem item = (SongItem) this.arg;
                try {
                    Site site = SiteRepository.instance.getSite(service.siteKey);
                    // Any failure here, including an empty list or a missing flag or episode at
                    // get(0), lands in the catch and is posted to errorData.
                    Vod vod = AudioService.detailContent(site, item.id).getList().get(0);
                    // A track that is no longer selected when its detail arrives is dropped.
                    if (service.tracks.indexOf(item) != service.trackIndex) return;
                    vod.setFlags();
                    Flag flag = vod.getFlags().get(0);
                    Episode episode = flag.getEpisodes().get(0);
                    // Service fields are set before loadChapter, which is given index 0 to match
                    // chapterIndex, so the track becomes a one-chapter list.
                    service.flag = flag.getFlag();
                    service.vodName = item.name;
                    service.vodRemarks = item.artist;
                    service.vodPic = vod.getPic();
                    service.chapters = new ArrayList<>();
                    service.chapters.add(new ChapterItem(episode.getName(), episode.getUrl()));
                    service.chapterIndex = 0;
                    service.loadChapter(site, 0);
                } catch (Exception e) {
                    // postValue is used because this branch runs off the main thread.
                    service.errorData.postValue(e.getMessage());
                }
                return;
            }
            case 15: {
                // Main thread: the resolved url is played.
                AudioService service = (AudioService) this.target;
                // With no player, the url is dropped and no service state changes.
                if (service.player != null) {
                    service.player.setMediaItem(MediaItem.fromUri((String) this.arg));
                    service.player.prepare();
                    service.player.play();
                    // The lyric index is reset to -1 before the metadata, notification and
                    // playback state are refreshed for the new item.
                    service.lyricIndex.postValue(-1);
                    service.updateMetadata();
                    service.updateNotification();
                    AudioService.updatePlaybackState(service);
                }
                return;
            }
            case 16: {
                // End of the press animation: the panel collapses into the round form.
                MiniPlayerManager manager = (MiniPlayerManager) this.target;
                View view = (View) this.arg;
                // collapsed is set first, while animating is cleared only at the end, so the
                // manager reports an animation in progress until every view change below has been
                // applied.
                manager.collapsed = true;
                MiniPlayerManager.applyCircleBackground(view, manager.accentColor);
                MiniPlayerManager.fadeViews(0.0f, 0, view.findViewById(R.id.mini_text_area), view.findViewById(R.id.mini_close), view.findViewById(R.id.mini_progress_bg), view.findViewById(R.id.mini_progress));
                MiniPlayerManager.centerView(view.findViewById(R.id.mini_cover));
                MiniPlayerManager.centerView(view.findViewById(R.id.mini_equalizer));
                View ring = view.findViewById(R.id.mini_circle_progress);
                if (ring != null) {
                    ring.setVisibility(View.VISIBLE);
                    MiniPlayerManager.centerView(ring);
                }
                if (manager.paused) {
                    manager.startRotation(view.findViewById(R.id.mini_cover));
                }
                ViewGroup.LayoutParams params = view.getLayoutParams();
                // The width is fixed at 44 dp converted to pixels, and the view scales back to 1.0
                // over 100 ms.
                params.width = DisplayUtil.dp2px(44);
                view.setLayoutParams(params);
                view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100L).start();
                manager.animating = false;
                return;
            }
            case 22: {
                // A logcat line joins the debug window's logcat list; the logcat tab (3) is redrawn.
                SpiderDebugFloatWindow window = (SpiderDebugFloatWindow) this.target;
                window.logcatList.add((LogEntry) this.arg);
                // The entry is always stored. The filter is reapplied only while tab 3 is showing,
                // so the list grows even when another tab is in view.
                if (window.currentTab == 3) {
                    window.applyFilter();
                }
                return;
            }
            case 25: {
                // Background: reads the package manifest, then shows the import preview.
                LabItem item = null;
                File file = (File) this.arg;
                // try-with-resources closes the archive even when reading fails or the loop breaks
                // out early.
                try (SevenZFile in = new SevenZFile(file)) {
                    SevenZArchiveEntry entry;
                    while ((entry = in.getNextEntry()) != null) {
                        // Only the first entry named exactly manifest.json is read, and any later
                        // ones are ignored.
                        if ("manifest.json".equals(entry.getName())) {
                            item = new Gson().fromJson(com.tornerix.android.tv.api.LabExporter.readEntryText(in, entry), LabItem.class);
                            break;
                        }
                    }
                } catch (Exception ignored) {
                }
                // The preview task is posted even when the archive could not be read or held no
                // manifest, in which case item is null. The file is passed along either way.
                App.post(new BackgroundTask(17, this.target, item, file));
                return;
            }
            case 26: {
                LabFragment fragment = (LabFragment) ((com.tornerix.android.tv.api.ImportProgress) this.target).fragment;
                // The message is skipped when no progress dialog is open.
                if (fragment.progressDialog != null) {
                    fragment.progressDialog.setMessage((String) this.arg);
                }
                return;
            }
            case 27:
                // Closes the progress dialog whose message kind 26 updates.
                LabFragment.dismissDialog((LabFragment) ((com.tornerix.android.tv.api.ImportProgress) this.target).fragment);
                return;
            case 28: {
                // Export finished: the archive's path is shown.
                LabFragment fragment = (LabFragment) ((com.tornerix.android.tv.api.ExportProgress) this.target).fragment;
                // The label and the absolute path are joined with a colon and shown for the long
                // toast duration.
                Toast.makeText(fragment.requireContext(), fragment.getString(R.string.lab_export_done_short) + ": " + ((File) this.arg).getAbsolutePath(), Toast.LENGTH_LONG).show();
                return;
            }
            // Every kind not listed above also lands here, so an unknown kind casts target to
            // ExportProgress and fails if the target is anything else.
            default: {
                // Kind 29: export failed.
                LabFragment fragment = (LabFragment) ((com.tornerix.android.tv.api.ExportProgress) this.target).fragment;
                Toast.makeText(fragment.requireContext(), (String) this.arg, Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }
}
