/*
 * Shared helpers for the launch flow. They fetch an item's detail and playback data, by spider for
 * type-3 sites, over HTTP otherwise, or built locally. They can wait for a posted task to resolve
 * a play URL. launchDetail is the entry point: it decides whether to skip the detail screen, shows
 * the loading dialog and starts DirectLauncher on a worker thread. The static cancelled flag is
 * reset there and read by every launcher before it posts or starts a screen.
 */
package launcher;

import android.app.Activity;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.Result;
import com.tornerix.android.tv.bean.Site;
import com.github.catvod.crawler.Spider;
import com.github.catvod.crawler.SpiderDebug;

import callback.DialogCallback;
import params.ParamMap;
import config.SiteRepository;
import dialog.LoadingDialogFragment;
import net.HttpClient;
import parse.ParseTask;
import prefs.Preferences;

import java.io.IOException;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 站点辅助方法：请求、解析、查找
 */
public abstract class SiteHelper {
    /**
     * Site-name tags; when no type name is given, launchDetail goes on only if the name contains
     * one of these.
     */
    public static final String[] CATEGORY_TAGS = {"[书]", "[画]", "[听]", "[短]"};
    public static final String[] TEXT_TAGS = {"[书]", "[画]"};
    /**
     * Reset to false at the start of each launch; launchers poll it between steps.
     */
    public static final AtomicBoolean cancelled = new AtomicBoolean(false);

    /**
     * Compared as suffixes of the lowercased URL with its query removed.
     */
    public static final String[] MEDIA_EXTENSIONS = {
            ".mp3", ".m4a", ".flac", ".ogg", ".aac", ".wav", ".wma",
            ".ape", ".mflac", ".mmp3", ".maac", ".mogg", ".mwav"
    };

    public static String requestBody(Site site, ParamMap params) throws IOException {
        // extend is added only for a non-empty ext, and the caller's params map is changed in
        // place.
        if (!site.getExt().isEmpty()) params.put("extend", site.getExt());
        Call get = HttpClient.newCall(site.getApi(), site.getHeader(), params);
        Call post = HttpClient.newPostCall(site.getApi(), site.getHeader(), HttpClient.toBody(params));
        // An ext longer than 1000 characters is sent as a POST body, otherwise as a GET. For
        // example, a 1200-character ext uses POST. try-with-resources closes the response after
        // the body is read.
        try (Response response = (site.getExt().length() > 1000 ? post : get).execute()) {
            return response.body().string();
        }
    }

    public static Result fetchDetail(Site site, String id) throws Exception {
        if (site.getType() == 3) {
            String json = site.recent().spider().detailContent(Arrays.asList(id));
            SpiderDebug.log(json);
            return Result.fromJson(json);
        } else {
            ParamMap params = new ParamMap(0);
            // Type 0 asks for "videolist" and every other non-spider type for "detail"; the body
            // is parsed by site type.
            params.put("ac", site.getType() == 0 ? "videolist" : "detail");
            params.put("ids", id);
            String body = requestBody(site, params);
            SpiderDebug.log(body);
            return Result.fromType(site.getType(), body);
        }
    }

    public static Result fetchPlayResult(Site site, String flag, String episodeUrl) throws Exception {
        if (site.getType() == 3) {
            Spider spider = site.recent().spider();
            List vipFlags = SiteRepository.instance.flags;
            // An empty list is passed when the repository has no flags list, so the spider never
            // receives null.
            String json = spider.playerContent(flag, episodeUrl, vipFlags == null ? Collections.EMPTY_LIST : vipFlags);
            SpiderDebug.log(json);
            Result result = Result.fromJson(json);
            // The spider's flag is kept when present; otherwise the requested flag is filled in.
            if (result.getFlag().isEmpty()) result.setFlag(flag);
            return result;
        } else if (site.getType() == 4) {
            ParamMap params = new ParamMap(0);
            params.put("play", episodeUrl);
            params.put("flag", flag);
            String body = requestBody(site, params);
            SpiderDebug.log(body);
            Result result = Result.fromJson(body);
            if (result.getFlag().isEmpty()) result.setFlag(flag);
            return result;
        } else {
            // Other types need no request: the episode URL is returned as the play URL with the
            // site's header and player settings.
            Result result = new Result();
            result.setUrl(episodeUrl);
            result.setFlag(flag);
            result.setHeader(site.getHeader());
            result.setPlayUrl(site.getPlayUrl());
            return result;
        }
    }

    public static String resolvePlayUrl(Site site, Result result, String v2) {
        // When the switch is off the URL comes back unchanged and nothing is posted.
        if (!LabRecordStore.isEnabled()) return v2;
        CountDownLatch latch = new CountDownLatch(1);
        String[] resolved = {null};
        String siteKey = site.getKey();
        String siteClick = site.getClick();
        // A non-empty click value from the site wins over the one in the play result.
        String click = TextUtils.isEmpty(siteClick) ? result.getClick() : siteClick;
        App.post(new ParseTask(siteKey, result.getHeader(), v2, click, resolved, latch));
        // 最多等待 15 秒，超时则使用原地址
        try { latch.await(15, TimeUnit.SECONDS); } catch (InterruptedException ignored) {}
        // The posted task gets the array and the latch. A null slot after the wait, from a
        // timeout, an interrupt or no answer, keeps the input URL.
        return resolved[0] != null ? resolved[0] : v2;
    }

    /**
     * 启动流程入口：查找站点 → 后台获取详情/选集/解析/跳转。
     * @param vodTypeName 有值则按分类分发
     */
    public static boolean launchDetail(Activity activity, String siteKey, String id,
                                String vodName, String vodPic, List episodes,
                                String extra, String vodTypeName) {
        // When a type name is present, the skip_detail preference and the site-name tags are not
        // checked.
        boolean hasTypeName = vodTypeName != null && !vodTypeName.isEmpty();
        if (hasTypeName) {
            // 有分类数据，直接分流
        } else {
            // 只按站点名判断
            if (!Preferences.getBoolean("skip_detail", true)) return false;
            Site site = SiteRepository.instance.getSite(siteKey);
            if (site == null || site.isEmpty()) return false;
            String siteName = site.getName();
            if (siteName == null) return false;
            boolean isCategory = false;
            for (String tag : CATEGORY_TAGS) {
                if (siteName.contains(tag)) { isCategory = true; break; }
            }
            if (!isCategory) return false;
        }

        // The site is looked up again because the lookup inside the branch is scoped to it.
        Site site = SiteRepository.instance.getSite(siteKey);
        if (site == null || site.isEmpty()) return false;

        cancelled.set(false);
        LoadingDialogFragment dialog = new LoadingDialogFragment();
        dialog.listener = new DialogCallback(6);
        // The dialog is shown only for a live AppCompatActivity. The worker is started in every
        // case, and true is returned even when the dialog could not be shown.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()
                && activity instanceof AppCompatActivity) {
            FragmentManager fm = ((AppCompatActivity) activity).getSupportFragmentManager();
            try {
                Reference<LoadingDialogFragment> loadingRef = LoadingDialogFragment.instance;
                // A still-attached earlier dialog is dismissed before the weak reference is
                // pointed at the new one, so dismissInstance later reaches only the newest dialog.
                if (loadingRef != null) { LoadingDialogFragment old = loadingRef.get(); if (old != null && old.isAdded()) try { old.dismiss(); } catch (Exception ignored) {} }
                LoadingDialogFragment.instance = new WeakReference<>(dialog);
                dialog.show(fm, "LoadingDialog");
            } catch (Exception ignored) {}
        }
        // hasTypeName becomes byType, so a non-empty type name makes DirectLauncher classify by
        // type id instead of by play URL.
        App.execute(new DirectLauncher(site, id, activity, siteKey, vodName, vodPic, vodTypeName, hasTypeName, episodes, extra));
        return true;
    }
}
