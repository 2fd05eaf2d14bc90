// Left out of the build (pom.xml excludes this file; README, "Left out of the build for good"): the first commit's
// lines of SiteMatcher that were removed from it because they cannot compile, kept verbatim and in their order.

import db.JsonMap;

import media.Item;

            case 5:
                return ((JsonMap) input).getString("service", "").equals(v);
            case 6:
                JsonMap map6 = (JsonMap) input;
                return map6.getString("key", "").equals(v);
            case 7:
                return ((JsonMap) input).containsKey(v);

            case 11:
                Item item = (Item) input;
                return item.id.equals(v);

            case 13:
                JsonMap map13 = (JsonMap) input;
                return map13.containsKey(v);

                JsonMap m = (JsonMap) input;
                // A missing "type" falls back to null, which never equals v.
                return v.equals(m.getString("type", null));
