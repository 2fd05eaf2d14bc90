// Left out of the build (pom.xml excludes this file; README, "Left out of the build for good"): the first commit's
// lines of ItemFilter that were removed from it because they cannot compile, kept verbatim and in their order.

import db.JsonMap;

import media.Entry;

import parser.Badge;
import parser.NonNullResultFilter;
import parser.SiteKeyMapper;

import extractor.Mapper;
import extractor.StringUtil;

import java.util.stream.Stream;

            /**
             * Passes only a JsonMap whose "path" string is non-empty; a missing key gives the null
             * default, which StringUtil.isNullOrEmpty rejects.
             */
            case 1:
                JsonMap map1 = (JsonMap) input;
                return !StringUtil.isNullOrEmpty(map1.getString("path", null));

            case 8:
                return JsonMap.class.isInstance(input);

            case 11:
                /**
                 * The instanceof test comes before the cast, so input that is not a JsonMap
                 * returns false here rather than throwing ClassCastException as most other modes
                 * do.
                 */
                return input instanceof JsonMap
                        && ((JsonMap) input).containsKey("singleActionEmergencySupportRenderer");
            case 12:
                JsonMap itemMap = (JsonMap) input;
                Stream badges = itemMap.getObject("element").getObject("type").getObject("imageType").getObject("image").getArray("sources").stream();
                /**
                 * The sources are filtered with mode 8 so that only JsonMap entries reach
                 * Mapper(16), and mode 15 then checks the mapped results.
                 */
                Stream images = badges.filter(new ItemFilter(8)).map(new Mapper(16));
                return images.anyMatch(new ItemFilter(15));
            case 13:
                JsonMap map13 = (JsonMap) input;
                return !StringUtil.isNullOrEmpty(map13.getString("url", null));

            case 15:
                JsonMap map15 = (JsonMap) input;
                String imgName = map15.getObject("clientResource").getString("imageName", null);
                /**
                 * The constant is the receiver of equals, so a missing imageName (null) yields
                 * false instead of a NullPointerException.
                 */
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
                /**
                 * Modes 27 and 28 test the same key, so they give identical results for any map.
                 */
                return map18.containsKey("continuationCommand");
            case 19:

            case 20:

            case 21:
                /**
                 * Casting null to Entry succeeds, so null input returns false, while a non-Entry
                 * object throws ClassCastException before the null test.
                 */
                return Objects.nonNull((Entry) input);
            case 22:
                return "PRIVACY_UNLISTED".equals(((JsonMap) input).getObject("metadataBadgeRenderer").getObject("icon").getString("iconType", null));
            case 23:
                return Objects.nonNull((Badge) input);
            case 24:
                return "engagement-panel-macro-markers-description-chapters"
                        .equals(((JsonMap) input).getObject("engagementPanelSectionListRenderer").getString("panelIdentifier", null));

            case 27:
                JsonMap map27 = (JsonMap) input;
                return map27.containsKey("thumbnailOverlayTimeStatusRenderer");
            case 28:
                JsonMap map28 = (JsonMap) input;
                return map28.containsKey("thumbnailOverlayTimeStatusRenderer");

                JsonMap map = (JsonMap) input;
                /**
                 * The badgeStyle is compared with the constant first, so an absent style is simply
                 * not equal.
                 */
                if ("THUMBNAIL_OVERLAY_BADGE_STYLE_LIVE"
                        .equals(map.getString("badgeStyle", null))) {

                }
                /**
                 * Passes when any icon source, mapped by SiteKeyMapper(7), is accepted by
                 * NonNullResultFilter(0); anyMatch on an empty stream returns false.
                 */
                return map.getObject("icon").getArray("sources").streamObjects().map(new SiteKeyMapper(7)).anyMatch(new NonNullResultFilter(0));
