/*
 * Callable that either loads a live source's channel groups and prepares them for display, or
 * checks the source's EPG XML entries against the view model. Mode 0 fetches content only when the
 * recent source has no groups yet. It then chooses JSON-array or text parsing, applies the source
 * time zone to the view model's date formats, filters the groups and adds a keep group at the
 * front when one is not already first. Any other mode returns the boolean from an anyMatch over
 * the EPG XML list.
 */
package app.task;

import actions.ListAppender;

import android.text.TextUtils;

import com.tornerix.android.tv.api.LabGroupHolder;
import com.tornerix.android.tv.api.SpiderMethodFilter;
import com.tornerix.android.tv.api.TimeZoneApplier;
import com.tornerix.android.tv.bean.Group;
import com.tornerix.android.tv.bean.Keep;
import com.tornerix.android.tv.bean.Live;
import com.tornerix.vodplus.R;

import com.tornerix.android.tv.api.loader.NonNullResultFilter;
import functions.SiteKeyMapper;


import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import launcher.FileCopier;

import live.LiveConfigLoader;

import net.HttpClient;

import org.json.JSONArray;

import predicates.EpgMatcher;

import viewmodel.LiveViewModel;

import configs.LiveHolder;

public final class LiveTask implements Callable {
    /**
     * 0 selects loadLive; every other value selects matchEpgXml.
     */
    public final int mode;
    public final LiveViewModel epgSource;
    public final Live live;

    public LiveTask(LiveViewModel epgSource, Live live, int mode) {
        this.mode = mode;
        this.epgSource = epgSource;
        this.live = live;
    }

    @Override
    public final Object call() {
        switch (mode) {
            case 0:
                return loadLive();
            default:
                return matchEpgXml();
        }
    }

    private Object loadLive() {

        Live live = this.live;
        LiveViewModel epgSource = this.epgSource;
        epgSource.getClass();
        Live recent = live.recent();
        // Fetching is skipped when groups already exist, so a source that already has groups makes
        // no request here.
        if (recent.getGroups().isEmpty()) {
            String liveContent;
            // A non-empty api routes through the spider's liveContent. Otherwise the URL is passed
            // through FileCopier.convert and fetched over HTTP with the source headers.
            if (!recent.getApi().isEmpty()) {
                liveContent = recent.spider().liveContent(recent.getUrl());
            } else {
                liveContent = HttpClient.string(FileCopier.convert(recent.getUrl()), recent.getHeaders());
            }
            // Content that is a JSON array is read as groups; anything else is parsed.
            boolean isJsonArray = false;
            if (!TextUtils.isEmpty(liveContent)) {
                try {
                    // The JSONArray is built only to test the format. A parse failure, or empty or
                    // null content, leaves isJsonArray false, and the content goes to the text
                    // parser instead.
                    new JSONArray(liveContent);
                    isJsonArray = true;
                } catch (Exception e) {
                }
            }
            if (isJsonArray) {
                recent.getGroups().addAll(Group.arrayFrom(liveContent));
                LabGroupHolder.process(recent);
            } else {
                LabGroupHolder.parse(recent, liveContent);
            }
        }
        // Any failure while applying the zone is swallowed, so group filtering still runs.
        try {
            TimeZone timeZone;
            // An empty zone falls back to the device default. TimeZone.getTimeZone returns GMT for
            // an ID it does not recognise.
            if (live.getTimeZone().isEmpty()) {
                timeZone = TimeZone.getDefault();
            } else {
                timeZone = TimeZone.getTimeZone(live.getTimeZone());
            }
            epgSource.formats.forEach(new TimeZoneApplier(timeZone, 14));
            epgSource.timeFormat.setTimeZone(timeZone);
        } catch (Exception e2) {
        }
        live.getGroups().removeIf(new NonNullResultFilter(14));
        // When no group survives the filter, the live is returned without a keep group.
        boolean isEmpty2 = live.getGroups().isEmpty();
        if (!isEmpty2) {
            Group group = live.getGroups().get(0);
            // Checking index 0 first stops a repeated load from inserting a second keep group.
            if (!group.isKeep()) {
                live.getGroups().add(0, Group.create(R.string.keep));
                LiveConfigLoader loader = LiveHolder.loader;
                loader.getClass();
                List<Group> groupList = live.getGroups();
                // Set of keys mapped from the saved live keeps; the filter on the next line
                // matches channels drawn from the groups against it.
                Set set = (Set) Keep.getLive().stream().map(new SiteKeyMapper(17)).collect(Collectors.toSet());
                // Channels that pass the filter are handed to a ListAppender bound to the same
                // group list.
                groupList.stream().filter(new NonNullResultFilter(4)).flatMap(new SiteKeyMapper(18)).filter(new SpiderMethodFilter(set, 7)).forEach(new ListAppender(groupList, 3));
            }
            return live;
        }
        return live;
    }

    private Object matchEpgXml() {
        Live live = this.live;
        this.epgSource.getClass();
        // True when any EPG XML entry satisfies EpgMatcher for this view model and live; an empty
        // list gives false.
        return live.getEpgXml().stream().anyMatch(new EpgMatcher(epgSource, live, 2));
    }
}
