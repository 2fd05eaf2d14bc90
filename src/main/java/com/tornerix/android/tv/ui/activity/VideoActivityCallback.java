/*
 * Applies results and UI callbacks to the video screen. The mode fixed at construction picks the
 * result handling: 2 renders a detail, 3 routes a play result by URL scheme to the reader, picture
 * viewer, audio service or video player, and any other value appends search results. The same
 * object answers pull-to-refresh and sizes the status-bar spacer from window insets. Every branch
 * reads and writes the activity's fields directly.
 */
package com.tornerix.android.tv.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.api.SpiderMethodFilter;
import com.tornerix.android.tv.bean.Episode;
import com.tornerix.android.tv.bean.Flag;
import com.tornerix.android.tv.bean.History;
import com.tornerix.android.tv.bean.Keep;
import com.tornerix.android.tv.bean.Result;
import com.tornerix.android.tv.bean.Vod;
import com.tornerix.android.tv.ui.adapter.ItemListAdapter;
import com.tornerix.android.tv.ui.audio.AudioActivity;
import com.tornerix.android.tv.ui.audio.AudioService;
import com.tornerix.android.tv.ui.novel.ReaderActivity;
import com.tornerix.android.tv.ui.pics.PicsActivity;
import com.tornerix.vodplus.R;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import app.audio.LyricParser;
import app.audio.SongGroup;
import app.ui.chapter.ChapterItem;
import config.SiteRepository;
import config.SiteRepository;
import event.RefreshEvent;
import toast.ToastUtil;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import prefs.AppSettings;
import request.SiteRequest;
import app.task.SiteViewModel;

public final class VideoActivityCallback implements SwipeRefreshLayout.OnRefreshListener, OnApplyWindowInsetsListener, Observer {
    public final VideoActivity activity;
    public final int mode; // 2=详情结果, 3=播放结果, 其他=搜索结果

    public VideoActivityCallback(VideoActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // VideoActivityTask mode 6 shows state 3 after a detail error. In that state a pull
        // re-requests the detail for the same key and id into detailLiveData; otherwise the player
        // is reloaded.
        if (activity.binding.progressLayout.state == 3) {
            SiteViewModel viewModel = activity.viewModel;
            viewModel.execute(viewModel.detailLiveData, new SiteRequest(activity.getKey(), activity.getId(), 2, viewModel));
        } else {
            activity.reloadPlayer();
        }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // Only the status-bar top inset is used, for example a 24px inset gives a 24px spacer. The
        // insets are returned unchanged.
        int top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
        ViewGroup.LayoutParams params = activity.binding.statusSpace.getLayoutParams();
        params.height = top;
        activity.binding.statusSpace.setLayoutParams(params);
        return insets;
    }

    @Override
    public void onChanged(Object data) {
        switch (mode) {
            case 2: {
                Result result = (Result) data;
                activity.binding.swipeLayout.setRefreshing(false);
                // When the list is empty, setEmpty gets whether a message exists, and the toast at
                // the end still shows that message.
                if (result.getList().isEmpty()) {
                    activity.setEmpty(result.hasMsg());
                } else {
                    Vod item = result.getVod();
                    activity.binding.progressLayout.showState(1);
                    activity.binding.video.setTag(item.getPic(activity.getPic()));
                    String text = item.getName(activity.getName());
                    activity.binding.name.setText(text);
                    activity.setText(activity.binding.remark, 0, item.getRemarks());
                    activity.setText(activity.binding.content, 0, item.getContent());
                    activity.setText(activity.binding.site, R.string.detail_site, activity.getSite().getName());
                    activity.setText(activity.binding.actor, R.string.detail_actor, item.getActor());
                    activity.setText(activity.binding.director, R.string.detail_director, item.getDirector());
                    activity.binding.contentLine.setVisibility(activity.binding.content.getVisibility());
                    ItemListAdapter flagAdapter = activity.flagAdapter;
                    ArrayList items = flagAdapter.items;
                    items.clear();
                    items.addAll(item.getFlags());
                    flagAdapter.notifyDataSetChanged();
                    MaterialTextView view = activity.binding.info;
                    // Year, area and type are each added only when non-empty, each followed by two
                    // spaces. With year and type set and area empty, two labelled parts result and
                    // trim drops the final pair of spaces. An empty builder hides the view with 8
                    // (GONE) instead of 0 (VISIBLE).
                    StringBuilder info = new StringBuilder();
                    if (!item.getYear().isEmpty()) {
                        info.append(activity.getString(R.string.detail_year, item.getYear())).append("  ");
                    }
                    if (!item.getArea().isEmpty()) {
                        info.append(activity.getString(R.string.detail_area, item.getArea())).append("  ");
                    }
                    if (!item.getTypeName().isEmpty()) {
                        info.append(activity.getString(R.string.detail_type, item.getTypeName())).append("  ");
                    }
                    view.setVisibility(info.length() == 0 ? 8 : 0);
                    view.setText(info.toString().trim());
                    App.removeCallbacks(activity.timeoutTask);
                    // Stored history for this key is reused. When none exists, a new record gets
                    // the key, the current cid, the name and an episode chosen from the flags.
                    History find = History.find(activity.getHistoryKey());
                    activity.history = find;
                    if (find == null) {
                        find = new History();
                        find.setKey(activity.getHistoryKey());
                        find.setCid(SiteRepository.getCid());
                        find.setVodName(item.getName());
                        find.findEpisode(item.getFlags());
                    }
                    activity.history = find;
                    // Objects.toString turns a missing mark extra into an empty string, so only a
                    // non-empty mark overrides the remarks.
                    if (!TextUtils.isEmpty(Objects.toString(activity.getIntent().getStringExtra("mark"), ""))) {
                        activity.history.setVodRemarks(Objects.toString(activity.getIntent().getStringExtra("mark"), ""));
                    }
                    // In incognito mode, delete() is called on the record for the current key. The
                    // in-memory history object still drives everything below.
                    if (AppSettings.isIncognito() && activity.history.getKey().equals(activity.getHistoryKey())) {
                        activity.history.delete();
                    }
                    // Opening and ending values of zero or less show the placeholder labels;
                    // positive values are formatted as times by the player.
                    activity.binding.control.action.opening.setText(activity.history.getOpening() <= 0 ? activity.getString(R.string.play_op) : activity.player.formatTime(activity.history.getOpening()));
                    activity.binding.control.action.ending.setText(activity.history.getEnding() <= 0 ? activity.getString(R.string.play_ed) : activity.player.formatTime(activity.history.getEnding()));
                    activity.binding.control.action.speed.setText(activity.player.getSpeedText(activity.history.getSpeed()));
                    activity.history.setVodName(item.getName());
                    activity.history.setVodPic(item.getPic());
                    activity.setVideoInfo(activity.getVideoInfo());
                    activity.refreshVideo();
                    activity.setArtwork(activity.history.getVodPic());
                    // With no flags, the flag row is hidden and a RefreshEvent with the source key
                    // and 3 is posted. Otherwise the history's flag is selected and reverse order
                    // is reapplied if the history had it.
                    boolean empty = item.getFlags().isEmpty();
                    activity.binding.flagLayout.setVisibility(empty ? View.GONE : View.VISIBLE);
                    if (empty) {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new RefreshEvent(activity.sourceKey, 3));
                    } else {
                        activity.selectFlag(activity.history.getFlag());
                        if (activity.history.isRevSort()) activity.setReverse(true);
                    }
                    activity.updateMenu();
                    // An existing Keep for the key gets the same name and picture as the history;
                    // none is created here.
                    Keep keep = Keep.find(activity.getHistoryKey());
                    if (keep != null) {
                        keep.setVodName(activity.history.getVodName());
                        keep.setVodPic(activity.history.getVodPic());
                        keep.save();
                    }
                    activity.updateKeepIcon();
                }
                ToastUtil.show(result.getMsg());
                break;
            }
            // Written before case 3, but it only runs for modes other than 2 and 3, since cases
            // match by value.
            default: {
                Result result = (Result) data;
                List list = result.getList();
                // Filtered entries are removed from the result's own list before anything is
                // shown.
                list.removeIf(new SpiderMethodFilter(activity, 3));
                activity.binding.searchTitle.setVisibility(View.VISIBLE);
                ItemListAdapter searchAdapter = activity.searchAdapter;
                ArrayList items = searchAdapter.items;
                // Only the appended range is announced. For example, 5 existing items and 3 new
                // ones give notifyItemRangeInserted(5, 3).
                int start = items.size();
                items.addAll(list);
                searchAdapter.notifyItemRangeInserted(start, list.size());
                // changeSource runs after every batch, even an empty one, while the timeout is
                // cancelled only by a non-empty batch.
                if (activity.autoChange) activity.changeSource();
                if (!list.isEmpty()) App.removeCallbacks(activity.timeoutTask);
                break;
            }
            case 3: {
                Result result = (Result) data;
                // A null URL or any unlisted scheme falls through to the video player branch.
                String url = result.getUrl().v();
                // Check for novel/manga/pics/music URLs
                if (url != null && url.startsWith("novel://")) {
                    activity.binding.swipeLayout.setRefreshing(false);
                    activity.hideProgress();
                    // If getFlag() returns null, nothing opens, but the spinner, progress and
                    // video have already been cleared.
                    activity.stopVideo();
                    Episode episode = activity.getEpisode();
                    Flag flag = activity.getFlag();
                    if (flag != null) {
                        // The index is the first episode whose URL equals the current episode's
                        // URL. Episodes at a, b, c with current b give 1; a null current episode
                        // or no match gives 0.
                        int chapterIndex = 0;
                        if (episode != null) {
                            for (int i = 0; i < flag.getEpisodes().size(); i++) {
                                if ((flag.getEpisodes().get(i)).getUrl().equals(episode.getUrl())) {
                                    chapterIndex = i;
                                    break;
                                }
                            }
                        }
                        ArrayList<ChapterItem> chapters = new ArrayList<>();
                        for (Episode ep : flag.getEpisodes()) {
                            chapters.add(new ChapterItem(ep.getName(), ep.getUrl()));
                        }
                        ReaderActivity.startReader(
                            activity, activity.getKey(), flag.getFlag(), activity.getId(), activity.getName(), activity.getPic(), chapters, chapterIndex);
                        activity.overridePendingTransition(R.anim.slide_up_in, R.anim.hold);
                    }
                } else if (url != null && (url.startsWith("pics://") || url.startsWith("manga://"))) {
                    activity.binding.swipeLayout.setRefreshing(false);
                    activity.hideProgress();
                    activity.picsMode = true;
                    activity.stopVideo();
                    Episode episode = activity.getEpisode();
                    Flag flag = activity.getFlag();
                    if (flag != null) {
                        int chapterIndex = 0;
                        if (episode != null) {
                            for (int i = 0; i < flag.getEpisodes().size(); i++) {
                                if ((flag.getEpisodes().get(i)).getUrl().equals(episode.getUrl())) {
                                    chapterIndex = i;
                                    break;
                                }
                            }
                        }
                        ArrayList<ChapterItem> chapters = new ArrayList<>();
                        for (Episode ep : flag.getEpisodes()) {
                            chapters.add(new ChapterItem(ep.getName(), ep.getUrl()));
                        }
                        PicsActivity.start3(
                            activity, activity.getKey(), flag.getFlag(), activity.getId(), activity.getName(),
                            activity.getPic(), chapters, chapterIndex, null);
                        activity.overridePendingTransition(R.anim.slide_up_in, R.anim.hold);
                    }
                } else if (url != null && (url.startsWith("mp3://") || url.startsWith("music://"))) {
                    String prefix = url.startsWith("mp3://") ? "mp3://" : "music://";
                    url = url.substring(prefix.length());
                    result.setUrl(url);
                    activity.binding.swipeLayout.setRefreshing(false);
                    activity.hideProgress();
                    activity.stopVideo();
                    Flag flag = activity.getFlag();
                    if (flag != null) {
                        ArrayList<ChapterItem> chapters = new ArrayList<>();
                        for (Episode ep : flag.getEpisodes()) {
                            chapters.add(new ChapterItem(ep.getName(), ep.getUrl()));
                        }
                        Episode episode = activity.getEpisode();
                        int chapterIndex = 0;
                        if (episode != null) {
                            for (int i = 0; i < flag.getEpisodes().size(); i++) {
                                if ((flag.getEpisodes().get(i)).getUrl().equals(episode.getUrl())) {
                                    chapterIndex = i;
                                    break;
                                }
                            }
                        }
                        // Each flag in the flag adapter becomes a song group of all its episodes.
                        // The chapters and chapterIndex describe only the current flag.
                        ArrayList<SongGroup> songGroups = new ArrayList<>();
                        for (Flag f : (ArrayList<Flag>) activity.flagAdapter.items) {
                            ArrayList<ChapterItem> fc = new ArrayList<>();
                            for (Episode ep : f.getEpisodes()) {
                                fc.add(new ChapterItem(ep.getName(), ep.getUrl()));
                            }
                            songGroups.add(new SongGroup(f.getFlag(), fc));
                        }
                        AudioService.start(activity, activity.getKey(), flag.getFlag(),
                            activity.getId(), activity.getName(), activity.getPic(), "",
                            chapters, chapterIndex, new ArrayList<>(), -1, "", songGroups);
                        AudioActivity.start(activity);
                    }
                } else {
                    activity.showPlayer();
                    activity.hidePreview();
                    // Lyrics are handled only when the layout has an lrcView. An http or https
                    // value shows the view, pulses it and submits a task through App.execute;
                    // other text is parsed here; an empty or null value clears the lyrics.
                    if (activity.binding.lrcView != null) {
                        String lrc = result.getLrc();
                        if (lrc != null && !lrc.isEmpty()) {
                            if (lrc.startsWith("http://") || lrc.startsWith("https://")) {
                                activity.binding.lrcView.setVisibility(android.view.View.VISIBLE);
                                activity.binding.lrcView.startPulse();
                                App.execute(new androidx.fragment.app.d(activity, lrc, 7));
                            } else {
                                activity.setLyrics(LyricParser.parseLyrics(lrc));
                            }
                        } else {
                            activity.clearLyrics();
                        }
                    }
                    // The quality adapter's current selection is applied to the new result's URL.
                    result.getUrl().set(activity.qualityAdapter.selected);
                    if (!result.getArtwork().isEmpty()) {
                        activity.setArtwork(result.getArtwork());
                    }
                    if (result.hasPosition()) {
                        activity.history.setPosition(result.getPosition());
                    }
                    if (!result.getDesc().isEmpty()) {
                        activity.setText(activity.binding.content, R.string.detail_content, result.getDesc());
                    }
                    // Parsing needs configured parses plus either an empty play URL with the flag
                    // listed in the repository's flags (null counts as empty) or jx equal to 1.
                    // With no parses it is false even when jx is 1.
                    activity.useParse = !SiteRepository.INSTANCE.getParses().isEmpty() && ((result.getPlayUrl().isEmpty() && (SiteRepository.INSTANCE.flags == null ? Collections.EMPTY_LIST : SiteRepository.INSTANCE.flags).contains(result.getFlag())) || result.getJx().intValue() == 1);
                    activity.binding.control.parse.setVisibility(activity.fullscreen && activity.useParse ? View.VISIBLE : View.GONE);
                    // The site timeout is passed only for changeable sites; otherwise the player
                    // gets -1.
                    activity.player.setResult(result, activity.useParse, activity.getSite().isChangeable() ? activity.getSite().getTimeout() : -1L);
                    activity.setQualityVisible(result.getUrl().isMulti());
                    activity.binding.swipeLayout.setRefreshing(false);
                    activity.player.key = activity.getHistoryKey();
                    activity.qualityAdapter.data = result;
                    activity.qualityAdapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }
}
