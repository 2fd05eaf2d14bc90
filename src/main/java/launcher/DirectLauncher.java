/*
 * Runs on a worker thread (SiteHelper.launchDetail hands it to App.execute) and decides which
 * screen opens for one item. It fetches the detail, finds the resume episode from the play history
 * and classifies the item as short video, audio, novel, pictures or ordinary video. It then posts
 * exactly one launcher through App.post: TellaToLauncher, MediaLauncher or DetailLauncher. Before
 * each blocking step and each post it checks the shared SiteHelper.cancelled flag, and returns
 * without posting anything once that flag is set.
 */
package launcher;

import android.app.Activity;
import android.util.Log;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.Episode;
import com.tornerix.android.tv.bean.Flag;
import com.tornerix.android.tv.bean.History;
import com.tornerix.android.tv.bean.Result;
import com.tornerix.android.tv.bean.Site;
import config.SiteRepository;
import com.tornerix.android.tv.bean.Vod;

import service.SongItem;
import app.audio.SongGroup;
import app.ui.chapter.ChapterItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 直接启动器：获取详情、选集、解析、跳转的完整流程（在后台线程执行）
 */
public final class DirectLauncher implements Runnable {
    public final Site site;
    public final String vodId;
    public final Activity activity;
    public final String siteKey;
    public final String vodName;
    public final String vodPic;
    public final String typeId;
    public final boolean byType;
    public final List episodes;
    public final String extra;

    public DirectLauncher(Site site, String vodId, Activity activity, String siteKey, String vodName,
                  String vodPic, String typeId, boolean byType, List episodes, String extra) {
        this.site = site;
        this.vodId = vodId;
        this.activity = activity;
        this.siteKey = siteKey;
        this.vodName = vodName;
        this.vodPic = vodPic;
        this.typeId = typeId;
        this.byType = byType;
        this.episodes = episodes;
        this.extra = extra;
    }

    @Override
    public final void run() {
        // The fields are copied into locals once, and every later step and the catch block read
        // these copies.
        Site targetSite = site;
        String id = vodId;
        Activity refActivity = activity;
        String refSiteKey = siteKey;
        String refVodName = vodName;
        String refVodPic = vodPic;
        String refTypeId = typeId;

        try {
            // Returning here posts nothing, so whoever set the flag is left to dismiss the loading
            // dialog.
            if (SiteHelper.cancelled.get()) return;

            // 1. 获取详情
            Result detailResult = SiteHelper.fetchDetail(targetSite, id);
            if (SiteHelper.cancelled.get()) return;
            // Each of the three empty checks (no item, no flags, no episodes in the first flag)
            // falls back to the ordinary detail screen instead of failing.
            if (detailResult.getList().isEmpty()) {
                App.post(new DetailLauncher(refActivity, refSiteKey, id, refVodName, refVodPic));
                return;
            }
            Vod vod = detailResult.getList().get(0);
            // setFlags has to run before getFlags, or the flag list read below is not filled in.
            vod.setFlags();
            List<Flag> flags = vod.getFlags();
            if (flags.isEmpty()) {
                App.post(new DetailLauncher(refActivity, refSiteKey, id, refVodName, refVodPic));
                return;
            }
            // Only the first flag is used to match history and to fetch playback; the other flags
            // reach the media screens only through songGroups.
            Flag firstFlag = flags.get(0);
            List<Episode> flagEpisodes = firstFlag.getEpisodes();
            if (flagEpisodes.isEmpty()) {
                App.post(new DetailLauncher(refActivity, refSiteKey, id, refVodName, refVodPic));
                return;
            }
            if (SiteHelper.cancelled.get()) return;

            // 所有分类均使用详情页的全部分组
            ArrayList<SongGroup> songGroups = new ArrayList<>();
            // One group per flag, in flag order, each holding that flag's episodes as name/url
            // chapters.
            for (Flag f : flags) {
                ArrayList<ChapterItem> groupChapters = new ArrayList<>();
                for (Episode ep : f.getEpisodes()) {
                    groupChapters.add(new ChapterItem(ep.getName(), ep.getUrl()));
                }
                songGroups.add(new SongGroup(f.getFlag(), groupChapters));
            }

            // 2. 查找播放记录 — 按 episodeUrl 匹配 flagEpisodes 的索引
            int episodeIndex = 0;
            // The key joins the site key, the id and SiteRepository.getCid() with "@@@", so a record stored
            // under a different device id does not match.
            History history = History.find(siteKey + "@@@" + id + "@@@" + SiteRepository.getCid());
            // The first episode whose URL equals the stored one wins. With no history, an empty
            // URL or no match, the index stays 0. For example, if the stored URL equals the third
            // episode's URL, episodeIndex becomes 2.
            if (history != null && !history.getEpisodeUrl().isEmpty()) {
                String historyUrl = history.getEpisodeUrl();
                for (int i = 0; i < flagEpisodes.size(); i++) {
                    if (flagEpisodes.get(i).getUrl().equals(historyUrl)) {
                        episodeIndex = i;
                        break;
                    }
                }
            }

            // 3. 判断是否短剧（byType 为 false 时还按站点名判断）
            boolean isVideo = "short".equals(refTypeId) || "短".equals(refTypeId)
                    || (!byType && site.getName() != null && site.getName().contains("[短]"));
            if (isVideo) {
                if (SiteHelper.cancelled.get()) return;
                App.post(new TellaToLauncher(refActivity, refSiteKey, vod, id, episodeIndex, episodes, extra));
                return;
            }

            // 4. 判断音频/小说/漫画
            // byType=true 时仅用主要分类判断，否则用播放地址判断
            Episode firstEp = flagEpisodes.get(episodeIndex);
            Result playResult = SiteHelper.fetchPlayResult(site, firstFlag.getFlag(), firstEp.getUrl());
            if (SiteHelper.cancelled.get()) return;
            String playUrl = playResult.getUrl().v();
            // Resolution is tried only for a non-empty URL whose result has jx or parse equal to
            // 1. It can block for up to 15 seconds and keeps the original URL if nothing comes
            // back.
            if (playUrl != null && !playUrl.isEmpty() && (playResult.getJx() == 1 || playResult.getParse() == 1)) {
                playUrl = SiteHelper.resolvePlayUrl(site, playResult, playUrl);
                if (SiteHelper.cancelled.get()) return;
            }
            boolean isAudioPlay, isNovel, isPics;
            // When byType is true the type id alone decides and the play URL is ignored. When it
            // is false only the URL is used.
            if (byType) {
                isAudioPlay = "music".equals(refTypeId) || "听".equals(refTypeId);
                isNovel = "novel".equals(refTypeId) || "说".equals(refTypeId) || "书".equals(refTypeId);
                isPics = "pics".equals(refTypeId) || "画".equals(refTypeId);
            } else {
                isAudioPlay = false;
                if (playUrl != null) {
                    if (playUrl.startsWith("mp3://") || playUrl.startsWith("music://")) {
                        isAudioPlay = true;
                    } else {
                        String cleanUrl = playUrl.toLowerCase();
                        int qIdx = cleanUrl.indexOf('?');
                        if (qIdx > 0) cleanUrl = cleanUrl.substring(0, qIdx);
                        for (String ext : SiteHelper.MEDIA_EXTENSIONS) {
                            if (cleanUrl.endsWith(ext)) {
                                isAudioPlay = true;
                                break;
                            }
                        }
                    }
                }
                // These tests are case-sensitive and independent of the audio test; MediaLauncher
                // checks audio first, then novel.
                isNovel = playUrl != null && playUrl.startsWith("novel://");
                isPics = playUrl != null && (playUrl.startsWith("pics://") || playUrl.startsWith("manga://"));
            }
            if (isAudioPlay || isNovel || isPics) {
                ArrayList<ChapterItem> allChapters = new ArrayList<>();
                for (Episode ep : flagEpisodes) {
                    allChapters.add(new ChapterItem(ep.getName(), ep.getUrl()));
                }
                ArrayList<SongItem> allEpList = new ArrayList<>();
                // The index stays -1 when the current id is not in the list. Folders and actions
                // are skipped before indexing, so for [folder, A, B] with B's id equal to id, the
                // list is [A, B] and the index is 1. There is no break, so a later duplicate id
                // wins.
                int initialEpIndex = -1;
                if (episodes != null) {
                    for (int i = 0; i < episodes.size(); i++) {
                        Vod ep = (Vod) episodes.get(i);
                        if (ep.isFolder() || ep.isAction()) continue;
                        allEpList.add(new SongItem(ep.getId(), ep.getName(), ep.getRemarks()));
                        if (ep.getId().equals(id)) {
                            initialEpIndex = allEpList.size() - 1;
                        }
                    }
                }
                // The name and cover fall back to the caller's values when the fetched item leaves
                // them empty.
                String initialName = vod.getName().isEmpty() ? refVodName : vod.getName();
                String initialPic = vod.getPic().isEmpty() ? refVodPic : vod.getPic();
                String initialRemarks = vod.getRemarks();
                if (SiteHelper.cancelled.get()) return;
                App.post(new MediaLauncher(refActivity, isAudioPlay, refSiteKey, firstFlag, id,
                        initialName, initialPic, initialRemarks,
                        allChapters, episodeIndex, allEpList, initialEpIndex, extra, songGroups, isNovel, vod));
                return;
            }

            // 5. 普通视频 → 跳转 VideoActivity
            App.post(new DetailLauncher(refActivity, refSiteKey, id, refVodName, refVodPic));

        } catch (Exception e) {
            // Any failure falls back to the detail screen, unless the launch was cancelled in the
            // meantime.
            Log.e("DirectLauncher", "tryLaunch error", e);
            if (!SiteHelper.cancelled.get()) {
                App.post(new DetailLauncher(refActivity, refSiteKey, id, refVodName, refVodPic));
            }
        }
    }
}
