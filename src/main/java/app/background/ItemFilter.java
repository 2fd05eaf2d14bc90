package app.background;

import android.text.TextUtils;

import com.tornerix.android.tv.bean.Episode;
import com.tornerix.android.tv.bean.Site;
import com.tornerix.android.tv.bean.Tv;

import db.JsonMap;

import media.Entry;

import parser.Badge;
import parser.NonNullResultFilter;
import parser.SiteKeyMapper;

import extractor.Mapper;
import extractor.StringUtil;

import java.net.Proxy;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Stream;

/**
 * Stream predicate picked by kind. Each kind casts input to its own type, so pairing a kind with
 * the wrong element type throws ClassCastException.
 */
public final class ItemFilter implements Predicate {
    public final int kind;

    public ItemFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean test(Object input) {
        switch (kind) {
            case 0:
                Site s = (Site) input;
                // Rejects null sites and sites with a null or empty key. Later key lookups then
                // call getKey() without a null check.
                return s != null && !TextUtils.isEmpty(s.getKey());
            case 1:
                JsonMap map1 = (JsonMap) input;
                return !StringUtil.isNullOrEmpty(map1.getString("path", null));
            case 2:
                return !((String) input).isEmpty();
            case 3:
                Tv.Channel ch = (Tv.Channel) input;
                return ch.hasSrc();
            case 4:
                return !((String) input).isEmpty();
            case 5:
                Episode.Rule rule = (Episode.Rule) input;
                return rule.find();
            case 6:
                String str6 = (String) input;
                return str6.contains("*");
            case 7:
                Proxy p = (Proxy) input;
                // Every non-null proxy passes, including Proxy.NO_PROXY.
                return Objects.nonNull(p);
            case 8:
                return JsonMap.class.isInstance(input);
            case 9:
                String str9 = (String) input;
                return Objects.nonNull(str9);
            case 10:
                String[] arr = (String[]) input;
                // Only arrays of exactly two elements pass. ["a","b"] passes, but ["a"] and
                // ["a","b","c"] do not.
                return arr.length == 2;
            case 11:
                // The instanceof test runs first, so non-map elements return false instead of
                // failing the cast.
                return input instanceof JsonMap
                        && ((JsonMap) input).containsKey("singleActionEmergencySupportRenderer");
            case 12:
                JsonMap itemMap = (JsonMap) input;
                // Follows element.type.imageType.image.sources. Kind 8 drops non-map entries,
                // Mapper(16) converts the rest, and kind 15 checks each result's image name.
                Stream badges = itemMap.getObject("element").getObject("type").getObject("imageType").getObject("image").getArray("sources").stream();
                Stream images = badges.filter(new ItemFilter(8)).map(new Mapper(16));
                return images.anyMatch(new ItemFilter(15));
            case 13:
                JsonMap map13 = (JsonMap) input;
                return !StringUtil.isNullOrEmpty(map13.getString("url", null));
            case 14:
                String s14 = (String) input;
                return !StringUtil.isNullOrEmpty(s14);
            case 15:
                JsonMap map15 = (JsonMap) input;
                String imgName = map15.getObject("clientResource").getString("imageName", null);
                // Constants are on the left, so a missing imageName (null) gives false.
                return "CHECK_CIRCLE_FILLED".equals(imgName)
                        || "AUDIO_BADGE".equals(imgName) || "MUSIC_FILLED".equals(imgName);
            case 16:
                JsonMap map16 = (JsonMap) input;
                return map16.containsKey("thumbnailOverlayBadgeViewModel");
            case 17:
                JsonMap map17 = (JsonMap) input;
                return map17.containsKey("thumbnailBadgeViewModel");
            case 18:
                JsonMap map18 = (JsonMap) input;
                return map18.containsKey("continuationCommand");
            case 19:
                return !StringUtil.isEmpty((JsonMap) input);
            case 20:
                return !StringUtil.isEmpty((JsonMap) input);
            case 21:
                return Objects.nonNull((Entry) input);
            case 22:
                // With the literal as receiver, an absent iconType gives false instead of
                // throwing.
                return "PRIVACY_UNLISTED".equals(((JsonMap) input).getObject("metadataBadgeRenderer").getObject("icon").getString("iconType", null));
            case 23:
                return Objects.nonNull((Badge) input);
            case 24:
                return "engagement-panel-macro-markers-description-chapters"
                        .equals(((JsonMap) input).getObject("engagementPanelSectionListRenderer").getString("panelIdentifier", null));
            case 25:
                return ((String) input).contains("Age-restricted");
            case 26:
                return "BADGE_STYLE_TYPE_MEMBERS_ONLY".equals((String) input);
            case 27:
                JsonMap map27 = (JsonMap) input;
                return map27.containsKey("thumbnailOverlayTimeStatusRenderer");
            case 28:
                JsonMap map28 = (JsonMap) input;
                return map28.containsKey("thumbnailOverlayTimeStatusRenderer");
            default:
                JsonMap map = (JsonMap) input;
                // A LIVE badge style alone is enough. Otherwise the icon sources go through
                // SiteKeyMapper(7) and NonNullResultFilter(0), and anyMatch stops at the first
                // hit.
                if ("THUMBNAIL_OVERLAY_BADGE_STYLE_LIVE"
                        .equals(map.getString("badgeStyle", null))) {
                    return true;
                }
                return map.getObject("icon").getArray("sources").streamObjects().map(new SiteKeyMapper(7)).anyMatch(new NonNullResultFilter(0));
        }
    }
}
