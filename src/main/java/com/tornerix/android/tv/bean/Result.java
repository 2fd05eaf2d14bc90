/*
 * Parses what a site or spider returns into categories, items, per-category filters and play data,
 * from JSON or from the XML format that fromType selects. JSON goes through Gson and then trans,
 * which attaches each category's filter list by matching its type id against the filters map. XML
 * is first rebuilt as an equivalent JSON object with class and list arrays and then handed to
 * Gson. Parse failures do not reach the caller: fromJson returns an empty Result and fromXml
 * returns what it had. The url field is wrapped lazily in a Url that setUrl invalidates.
 */
package com.tornerix.android.tv.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/** The JSON a site or spider returns: categories, items, filters, or a play result. */
public class Result {

    @SerializedName("class")
    private List<Class> types;
    @SerializedName("list")
    private List<Vod> list;
    @SerializedName("filters")
    private Map<String, List<Filter>> filters;
    @SerializedName("url")
    private JsonElement url;
    @SerializedName("header")
    private JsonElement header;
    @SerializedName("parse")
    private Integer parse;
    @SerializedName("jx")
    private Integer jx;
    @SerializedName("flag")
    private String flag;
    @SerializedName("playUrl")
    private String playUrl;
    @SerializedName("key")
    private String key;
    @SerializedName("msg")
    private String msg;
    @SerializedName("click")
    private String click;
    @SerializedName("lrc")
    private String lrc;
    @SerializedName("artwork")
    private String artwork;
    @SerializedName("desc")
    private String desc;
    @SerializedName("position")
    private Long position;
    /**
     * Cached Url built from the raw url element on the first getUrl(); setUrl clears it so the
     * next read rebuilds it.
     */
    private transient Url urlItem;

    public static Result fromJson(String json) {
        try {
            // Gson returns null for empty input, which maps to an empty Result, just as any
            // exception from malformed JSON does.
            Result result = new Gson().fromJson(json, Result.class);
            return result == null ? empty() : result.trans();
        } catch (Exception e) {
            return empty();
        }
    }

    /** Type 0 sites answer XML (rss/list/video, rss/class/ty); the others answer JSON. */
    public static Result fromType(Integer type, String body) {
        // A null type goes to the JSON path; only exactly 0 selects XML.
        return type != null && type == 0 ? fromXml(body) : fromJson(body);
    }

    private static Result fromXml(String body) {
        Result result = new Result();
        try {
            // The whole body is parsed into a DOM; any parse error jumps to the catch and leaves
            // result as the blank Result created above.
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(body))).getDocumentElement();
            JsonArray types = new JsonArray();
            // getElementsByTagName searches all descendants, so ty elements anywhere under the
            // root become categories, each with its id attribute as type_id and its trimmed text
            // as type_name.
            NodeList tys = root.getElementsByTagName("ty");
            for (int i = 0; i < tys.getLength(); i++) {
                JsonObject type = new JsonObject();
                type.addProperty("type_id", ((Element) tys.item(i)).getAttribute("id"));
                type.addProperty("type_name", tys.item(i).getTextContent().trim());
                types.add(type);
            }
            JsonArray list = new JsonArray();
            NodeList videos = root.getElementsByTagName("video");
            for (int i = 0; i < videos.getLength(); i++) {
                Element video = (Element) videos.item(i);
                JsonObject vod = new JsonObject();
                // Maps each XML child tag to the Vod JSON field it fills; a missing tag gives an
                // empty string via text().
                String[][] keys = {{"id", "vod_id"}, {"name", "vod_name"}, {"type", "type_name"}, {"pic", "vod_pic"}, {"note", "vod_remarks"}, {"year", "vod_year"}, {"area", "vod_area"}, {"director", "vod_director"}, {"actor", "vod_actor"}, {"des", "vod_content"}};
                for (String[] key : keys) vod.addProperty(key[1], text(video, key[0]));
                List<String> from = new ArrayList<>();
                List<String> urls = new ArrayList<>();
                NodeList dds = video.getElementsByTagName("dd");
                // Each dd is one play source, e.g. two dd elements with flags a and b give
                // vod_play_from "a$$$b" and their episode texts joined the same way, the format
                // Vod.setFlags splits.
                for (int j = 0; j < dds.getLength(); j++) {
                    from.add(((Element) dds.item(j)).getAttribute("flag"));
                    urls.add(dds.item(j).getTextContent().trim());
                }
                vod.addProperty("vod_play_from", TextUtils.join("$$$", from));
                vod.addProperty("vod_play_url", TextUtils.join("$$$", urls));
                list.add(vod);
            }
            JsonObject object = new JsonObject();
            object.add("class", types);
            object.add("list", list);
            // Going through Gson reuses the JSON field mapping; trans() is not called, and no
            // filters are built from XML.
            result = new Gson().fromJson(object, Result.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static String text(Element parent, String tag) {
        NodeList nodes = parent.getElementsByTagName(tag);
        // The first matching descendant at any depth wins; a missing tag gives an empty string.
        return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent().trim();
    }

    public static Result empty() {
        return new Result();
    }

    public static Result error(String msg) {
        Result result = new Result();
        result.msg = msg;
        return result;
    }

    /** A result listing one folder category made from the item. */
    public static Result folder(Vod vod) {
        // The item's id and name become the category's id and name, and the folder flag is set.
        Class type = new Class();
        type.setTypeId(vod.getId());
        type.setTypeName(vod.getName());
        type.setFolder(true);
        Result result = new Result();
        // Wrapped in an ArrayList because singletonList is immutable, so the list stays mutable
        // for callers of getTypes().
        result.types = new ArrayList<>(Collections.singletonList(type));
        return result;
    }

    private Result trans() {
        for (Class type : getTypes()) {
            // Matches on type id, e.g. a class with type_id "1" gets filters.get("1"); categories
            // without an entry keep whatever filters they had.
            if (filters != null && filters.containsKey(type.getTypeId())) type.setFilters(filters.get(type.getTypeId()));
        }
        return this;
    }

    public List<Class> getTypes() {
        // Unlike the header getter, the created list is stored, so later additions through the
        // returned list are kept.
        if (types == null) types = new ArrayList<>();
        return types;
    }

    public void setTypes(List<Class> types) {
        this.types = types;
    }

    public Map<String, List<Filter>> getFilters() {
        if (filters == null) filters = new HashMap<>();
        return filters;
    }

    public List<Vod> getList() {
        if (list == null) list = new ArrayList<>();
        return list;
    }

    public void setList(List<Vod> list) {
        this.list = list;
    }

    public Result clear() {
        // Empties the item list in place and returns this for chaining; categories and other
        // fields stay.
        getList().clear();
        return this;
    }

    public Vod getVod() {
        // Returns the first item, or a new blank Vod when there are none, so callers never get
        // null.
        return getList().isEmpty() ? new Vod() : getList().get(0);
    }

    public Url getUrl() {
        // Built once from the raw element: a string url gives one value and an array gives
        // name/value pairs.
        if (urlItem == null) urlItem = Url.objectFrom(url);
        return urlItem;
    }

    public void setUrl(String url) {
        // Null is stored as an empty string, so the element read by getUrl is never null after
        // this call.
        this.url = new JsonPrimitive(url == null ? "" : url);
        this.urlItem = null;
    }

    public Map<String, String> getHeader() {
        if (header == null || !header.isJsonObject()) return new HashMap<>();
        // Parsed anew on each call; a header that is not an object gives an empty map.
        return new Gson().fromJson(header, new TypeToken<HashMap<String, String>>() {}.getType());
    }

    public void setHeader(Map<String, String> header) {
        // Stored as a JSON tree so getHeader can parse it back; a null map becomes JSON null,
        // which getHeader treats as no header.
        this.header = new Gson().toJsonTree(header);
    }

    public Integer getParse() {
        return parse == null ? 0 : parse;
    }

    public void setParse(int parse) {
        this.parse = parse;
    }

    public Integer getJx() {
        return jx == null ? 0 : jx;
    }

    public String getFlag() {
        return TextUtils.isEmpty(flag) ? "" : flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getPlayUrl() {
        return TextUtils.isEmpty(playUrl) ? "" : playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getKey() {
        return TextUtils.isEmpty(key) ? "" : key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getMsg() {
        return TextUtils.isEmpty(msg) ? "" : msg;
    }

    public boolean hasMsg() {
        return !getMsg().isEmpty();
    }

    public String getClick() {
        return TextUtils.isEmpty(click) ? "" : click;
    }

    public String getLrc() {
        return TextUtils.isEmpty(lrc) ? "" : lrc;
    }

    public String getArtwork() {
        return TextUtils.isEmpty(artwork) ? "" : artwork;
    }

    public String getDesc() {
        return TextUtils.isEmpty(desc) ? "" : desc;
    }

    public boolean hasPosition() {
        // Only a positive position counts, so 0 and negative values read as no position.
        return position != null && position > 0;
    }

    public long getPosition() {
        return position == null ? 0 : position;
    }
}
