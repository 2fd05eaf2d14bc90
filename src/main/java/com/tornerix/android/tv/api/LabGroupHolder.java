/*
 * Turns the text of a live list into the groups and channels of a Live. parse uses the m3u reader
 * when the text has an #EXTM3U or #EXTINF tag, and the comma-separated txt reader otherwise. Both
 * readers get their groups through find, which reuses a group of the same name or appends a new
 * one, and add their channels through add, which merges urls by channel name. process then points
 * every channel back at its group.
 */
package com.tornerix.android.tv.api;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tornerix.android.tv.bean.Channel;
import com.tornerix.android.tv.bean.Group;
import com.tornerix.android.tv.bean.Live;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Reads a live list in m3u or txt form into the live's groups, and links each channel to its group. */
public final class LabGroupHolder {
    /**
     * Matches each key="value" attribute of an #EXTINF line. Keys are letters, digits, underscores
     * or dashes, and a value ends at the next quote.
     */
    private static final Pattern ATTR = Pattern.compile("([\\w-]+)=\"([^\"]*)\"");

    public static void process(Live live) {
        for (Group group : live.getGroups()) {
            for (Channel channel : group.getChannel()) channel.group(group);
        }
    }

    public static void parse(Live live, String text) {
        // Null text leaves the live as it was. Groups already in the live are kept, and new
        // channels are merged into them by name.
        if (text == null) return;
        if (text.contains("#EXTM3U") || text.contains("#EXTINF")) m3u(live, text);
        else txt(live, text);
        // Runs over all groups, not only new ones, so channels that were in the live before also
        // get their group link.
        process(live);
    }

    private static void m3u(Live live, String text) {
        JsonObject info = null;
        String groupName = "";
        for (String raw : text.split("\n")) {
            String line = raw.trim();
            if (line.startsWith("#EXTINF")) {
                // Each #EXTINF starts a fresh entry and clears the group, so a line without
                // group-title puts its channel in the group named "". For #EXTINF:-1 tvg-id="a"
                // group-title="News",Example One the entry gets tvgId a, group News and name
                // Example One.
                info = new JsonObject();
                groupName = "";
                Matcher m = ATTR.matcher(line);
                while (m.find()) {
                    if (m.group(1).equals("tvg-id")) info.addProperty("tvgId", m.group(2));
                    else if (m.group(1).equals("tvg-logo")) info.addProperty("logo", m.group(2));
                    else if (m.group(1).equals("group-title")) groupName = m.group(2);
                }
                info.addProperty("name", line.substring(line.lastIndexOf(',') + 1).trim());
            } else if (info != null && !line.isEmpty() && !line.startsWith("#")) {
                add(find(live, groupName), info, line);
                // The first non-empty, non-# line after an #EXTINF is its url. info is then
                // cleared, so further url lines without their own #EXTINF are skipped.
                info = null;
            }
        }
    }

    private static void txt(Live live, String text) {
        Group group = null;
        for (String raw : text.split("\n")) {
            // The limit of 2 keeps any later commas inside the url part. Lines with no comma are
            // skipped.
            String[] split = raw.trim().split(",", 2);
            if (split.length < 2) continue;
            // A Name,#genre# line sets the group for the lines that follow it.
            if (split[1].contains("#genre#")) {
                group = find(live, split[0].trim());
            } else {
                JsonObject info = new JsonObject();
                info.addProperty("name", split[0].trim());
                for (String url : split[1].trim().split("#")) add(group == null ? find(live, "") : group, info, url);
            }
        }
    }

    /**
     * Matches the name exactly. A new group is added at the end of the live's list.
     */
    private static Group find(Live live, String name) {
        for (Group group : live.getGroups()) if (group.getName().equals(name)) return group;
        Group group = new Group(name);
        live.getGroups().add(group);
        return group;
    }

    /** Adds url to the group's channel of that name, creating the channel on its first url. */
    private static void add(Group group, JsonObject info, String url) {
        String name = info.get("name").getAsString();
        for (Channel channel : group.getChannel()) {
            if (channel.getName().equals(name)) {
                channel.getUrls().add(url);
                return;
            }
        }
        // The copy keeps the urls array off info, which txt reuses for every url of a line.
        JsonObject object = info.deepCopy();
        JsonArray urls = new JsonArray();
        urls.add(url);
        object.add("urls", urls);
        group.getChannel().add(new Gson().fromJson(object, Channel.class));
    }
}
