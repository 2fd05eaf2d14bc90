/*
 * Wraps Gson's JsonParser and JsonObject lookups so that callers get empty values instead of null;
 * getStrings builds on getList.
 */
package json;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/** Small Gson helpers for config JSON. Missing or null members give "" or an empty list. */
public final class ImageHeaderParserUtils {
    private ImageHeaderParserUtils() {
    }

    public static boolean isJson(String text) {
        try {
            // Only an object counts. An array or a primitive parses but gives false, and any parse
            // exception also gives false.
            return JsonParser.parseString(text).isJsonObject();
        } catch (Exception e) {
            return false;
        }
    }

    public static JsonElement parse(String text) {
        // Unlike isJson, this lets parse errors reach the caller.
        return JsonParser.parseString(text);
    }

    public static String getString(JsonObject object, String key) {
        JsonElement element = object.get(key);
        // An object member makes getAsString throw.
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    public static List<JsonElement> getList(JsonObject object, String key) {
        List<JsonElement> list = new ArrayList<>();
        JsonElement element = object.get(key);
        // A member that is missing or is not an array yields an empty list.
        if (element != null && element.isJsonArray()) element.getAsJsonArray().forEach(list::add);
        return list;
    }

    public static ArrayList<String> getStrings(JsonObject object, String key) {
        ArrayList<String> list = new ArrayList<>();
        for (JsonElement element : getList(object, key)) list.add(element.getAsString());
        return list;
    }
}
