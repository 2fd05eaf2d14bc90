/*
 * Callable that either refreshes a channel's EPG or builds a playable Result for an episode id on
 * a site, depending on which constructor created it. Both paths share the same fields with
 * different meanings, and each loader casts owner and target back to the types its constructor
 * accepted. Player resolution picks one of four branches by site type and key. Every branch ends
 * by passing the Result through ResultUpdater.resolveUrl and storing the returned URL.
 */
package app.task;

import androidx.lifecycle.ViewModel;

import com.tornerix.android.tv.bean.Channel;
import com.tornerix.android.tv.bean.Epg;
import com.tornerix.android.tv.bean.Result;
import com.tornerix.android.tv.bean.Site;
import com.tornerix.android.tv.ui.dialog.SpiderDebugDialog;
import com.github.catvod.crawler.Spider;
import com.github.catvod.crawler.SpiderDebug;

import exceptions.ErrorMessageException;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import javax.xml.parsers.ParserConfigurationException;

import launcher.FileFilter;

import net.HttpClient;

import org.simpleframework.xml.convert.ConvertException;
import org.simpleframework.xml.core.PersistenceException;
import org.simpleframework.xml.stream.NodeException;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParserException;

import params.ParamMap;

import player.ResultUpdater;

import config.SiteRepository;

import spider.SpiderException;

import viewmodel.LiveViewModel;

public final class PlayerTask implements Callable {
    /**
     * 0 is set by the Channel constructor (EPG) and 1 by the SiteViewModel constructor (player).
     */
    public final int mode;
    /**
     * In mode 0 this is the value compared against the channel's current EPG data.
     */
    public final String flag;
    public final ViewModel owner;

    /**
     * In mode 0 this holds the EPG URL, not a site key.
     */
    public final String siteKey;
    /**
     * Holds a Channel in mode 0 and a String id in mode 1.
     */
    public final Object target;

    public PlayerTask(LiveViewModel owner, String siteKey, Channel target, String flag) {
        this.mode = 0;
        this.owner = owner;
        this.siteKey = siteKey;
        this.target = target;
        this.flag = flag;
    }

    /**
     * The flag and target parameters come in the opposite order from the other constructor.
     */
    public PlayerTask(SiteViewModel owner, String siteKey, String flag, String target) {
        this.mode = 1;
        this.owner = owner;
        this.siteKey = siteKey;
        this.flag = flag;
        this.target = target;
    }

    @Override
    public final Object call() throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException, ParseException, ParserConfigurationException, ConvertException, PersistenceException, NodeException, SAXException, XmlPullParserException, ErrorMessageException, SpiderException {
        switch (mode) {
            case 0:
                return loadEpg();
            default:
                return loadPlayer();
        }
    }

    private Object loadEpg() throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException, ParseException, ParserConfigurationException, ConvertException, PersistenceException, NodeException, SAXException, XmlPullParserException, ErrorMessageException, SpiderException {

        LiveViewModel epgSource = (LiveViewModel) owner;
        String url = siteKey;
        Channel data = (Channel) target;
        String argsJson = flag;
        epgSource.getClass();
        // Only URLs starting with http, which includes https, are fetched. Otherwise the channel's
        // existing data is used.
        boolean isUrl = url.startsWith("http");
        // A refetch happens unless the stored data reports equal to argsJson, so repeated calls
        // with the same value reuse the parsed EPG.
        if (isUrl && !data.getData().equal(argsJson)) {
            String epgData = HttpClient.string(url);
            data.setData(Epg.objectFrom(epgData, data.getTvgId(), epgSource.formats));
        }
        // Returns selected() from the channel's EPG data, whether it was just fetched or not.
        return data.getData().selected();
    }

    private Object loadPlayer() throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException, ParseException, ParserConfigurationException, ConvertException, PersistenceException, NodeException, SAXException, XmlPullParserException, ErrorMessageException, SpiderException {
        ParamMap paramMap;
        SiteViewModel siteViewModel = (SiteViewModel) owner;
        String key = siteKey;
        String flagName = flag;
        String id = (String) target;
        siteViewModel.getClass();
        // ResultUpdater is prepared before any branch resolves a URL through it.
        ResultUpdater.instance.prepare();
        // An unknown key falls back to a new Site, so the branches below see an empty site instead
        // of null.
        Site site = SiteRepository.instance.getSite(key) == null ? new Site() : SiteRepository.instance.getSite(key);
        // This summary is passed only to the debug dialog and is never sent to the site.
        String prettyJson = "{\"flag\": \"" + flagName + "\", \"id\": \"" + id + "\"}";
        String url2;
        Result result;
        if (site.getType().intValue() == 3) {
            Spider spider = site.recent().spider();
            // A null flags list is replaced by an empty list before it reaches the spider.
            List list = SiteRepository.instance.flags;
            if (list == null) {
                list = Collections.EMPTY_LIST;
            }
            String json = spider.playerContent(flagName, id, list);
            SpiderDebug.log(json);
            SpiderDebugDialog.get().log(site.getName(), "playerContent", prettyJson, json);
            result = Result.fromJson(json);
            // A result without a flag takes the requested flag name.
            if (result.getFlag().isEmpty()) {
                result.setFlag(flagName);
            }
            String player = ResultUpdater.instance.resolveUrl(result);
            result.setUrl(player);
            result.setHeader(site.getHeader());
            // Only the spider branch records the site key on the result.
            result.setKey(key);
            return result;
        } else if (site.getType().intValue() == 4) {
            paramMap = new ParamMap(0);
            paramMap.put("play", id);
            paramMap.put("flag", flagName);
            String json = SiteViewModel.request(site, paramMap);
            SpiderDebug.log(json);
            SpiderDebugDialog.get().log(site.getName(), "playerContent", prettyJson, json);
            result = Result.fromJson(json);
            if (result.getFlag().isEmpty()) {
                result.setFlag(flagName);
            }
            ResultUpdater updater = ResultUpdater.instance;
            url2 = updater.resolveUrl(result);
            result.setUrl(url2);
            result.setHeader(site.getHeader());
            return result;
        } else if (site.isEmpty() && "push_agent".equals(key)) {
            result = new Result();
            result.setUrl(id);
            result.setParse(0);
            result.setFlag(flagName);
            url2 = ResultUpdater.instance.resolveUrl(result);
            result.setUrl(url2);
            return result;
        } else {
            // Any other site also uses id directly, but carries the site's headers and playUrl.
            result = new Result();
            result.setUrl(id);
            result.setFlag(flagName);
            result.setHeader(site.getHeader());
            result.setPlayUrl(site.getPlayUrl());
            // If FileFilter accepts id and playUrl is empty, parse stays 0. A rejected id, or any
            // non-empty playUrl, makes it 1.
            int parse = 0;
            if (!FileFilter.accept(id) || !result.getPlayUrl().isEmpty()) {
                parse = 1;
            }
            result.setParse(parse);
            String it = ResultUpdater.instance.resolveUrl(result);
            result.setUrl(it);
            // Only this branch logs the finished Result rather than raw site JSON.
            SpiderDebugDialog.get().log(site.getName(), "playerContent", prettyJson, result.toString());
            return result;
        }
    }
}
