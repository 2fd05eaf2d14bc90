/*
 * Downloads the XMLTV text and scans its programme elements with one regex, keeping only those
 * that start on today's date. The kept programmes are grouped by their channel attribute. Then
 * every group and channel of the live is walked, and each channel whose id has programmes gets new
 * Epg data built with the view model's formats.
 */
package predicates;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tornerix.android.tv.bean.Channel;
import com.tornerix.android.tv.bean.Epg;
import com.tornerix.android.tv.bean.Group;
import com.tornerix.android.tv.bean.Live;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.HttpClient;
import viewmodel.LiveViewModel;

/**
 * Kind 2: reads one XMLTV url of the live and gives each channel (by tvg id, else name) today's
 * programmes; true when any channel got some.
 */
public final class EpgMatcher implements Predicate<Object> {
    /**
     * Attributes must appear in the order start, stop, channel, and the first title after the tag
     * is taken. Times are read as 12 digits, yyyyMMddHHmm, and any seconds or zone offset is
     * ignored. DOTALL lets the title sit on a later line.
     */
    private static final Pattern PROGRAMME = Pattern.compile("<programme[^>]*start=\"(\\d{12})[^\"]*\"[^>]*stop=\"(\\d{12})[^\"]*\"[^>]*channel=\"([^\"]*)\"[^>]*>.*?<title[^>]*>([^<]*)</title>", Pattern.DOTALL);
    public final LiveViewModel source;
    public final Live live;
    public final int kind;

    public EpgMatcher(LiveViewModel source, Live live, int kind) {
        this.source = source;
        this.live = live;
        this.kind = kind;
    }

    @Override
    public boolean test(Object input) {
        // HttpClient.string gives "" on any failure, so a failed download ends here with false.
        String xml = HttpClient.string((String) input);
        if (TextUtils.isEmpty(xml)) return false;
        // Both dates use the device's time zone, so "today" is matched against the date written in
        // the file, without converting its offset.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        Map<String, JsonArray> programmes = new HashMap<>();
        Matcher m = PROGRAMME.matcher(xml);
        while (m.find()) {
            // Only the start date is checked: a programme that began before midnight is dropped,
            // while one that starts today and stops tomorrow is kept.
            if (!m.group(1).startsWith(today)) continue;
            JsonObject item = new JsonObject();
            item.addProperty("title", m.group(4).trim());
            // Hours and minutes only, e.g. a start ending in 1930 gives "19:30".
            item.addProperty("start", m.group(1).substring(8, 10) + ":" + m.group(1).substring(10, 12));
            item.addProperty("end", m.group(2).substring(8, 10) + ":" + m.group(2).substring(10, 12));
            programmes.computeIfAbsent(m.group(3), k -> new JsonArray()).add(item);
        }
        boolean found = false;
        for (Group group : live.getGroups()) {
            for (Channel channel : group.getChannel()) {
                // With an empty tvg id the channel name must equal the XMLTV channel attribute
                // exactly. Channels with no match keep their current data.
                String id = TextUtils.isEmpty(channel.getTvgId()) ? channel.getName() : channel.getTvgId();
                JsonArray list = programmes.get(id);
                if (list == null) continue;
                JsonObject json = new JsonObject();
                json.addProperty("date", date);
                json.add("epg_data", list);
                // Each matched channel gets its own JSON carrying today's date and its programme
                // list in file order.
                channel.setData(Epg.objectFrom(json.toString(), id, source.formats));
                found = true;
            }
        }
        return found;
    }
}
