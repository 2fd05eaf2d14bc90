/*
 * Top-level lab configuration holding a version string, the groups and the package list, parsed
 * from text that may wrap its JSON in prose or a markdown code fence. fromJson first isolates the
 * JSON with extractJson and then hands it to Gson. Empty input, text with no recognizable JSON, or
 * a parse exception each yield an empty config instead of an error. The lookup methods read
 * through the null-safe getters.
 */
package com.tornerix.android.tv.bean.lab;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LabConfig {

    /**
     * Non-greedy, so only the first json block is taken, with the whitespace around its body
     * removed.
     */
    private static final Pattern JSON_PATTERN = Pattern.compile("```json\\s*([\\s\\S]*?)\\s*```");
    
    @SerializedName("version")
    private String version;
    
    @SerializedName("groups")
    private List<LabGroup> groups;
    
    @SerializedName("lists")
    private List<LabPackage> lists;

    public LabConfig() {
        this.groups = new ArrayList<>();
        this.lists = new ArrayList<>();
    }

    /**
     * Tries three shapes in order: text already starting with { or [, then a fenced json block,
     * then the span from the first { to the last }. For example, "result: {\"version\":\"1\"} ok"
     * gives {"version":"1"}. Returns null when none applies.
     */
    private static String extractJson(String content) {
        if (content == null) return null;
        content = content.trim();
        if (content.startsWith("{") || content.startsWith("[")) return content;
        
        Matcher matcher = JSON_PATTERN.matcher(content);
        if (matcher.find()) return matcher.group(1).trim();
        
        int start = content.indexOf("{");
        int end = content.lastIndexOf("}");
        if (start >= 0 && end > start) return content.substring(start, end + 1);
        
        return null;
    }

    public static LabConfig fromJson(String json) {
        if (TextUtils.isEmpty(json)) return new LabConfig();
        try {
            json = extractJson(json);
            if (TextUtils.isEmpty(json)) return new LabConfig();
            return new Gson().fromJson(json, LabConfig.class);
        } catch (Exception e) {
            e.printStackTrace();
            return new LabConfig();
        }
    }

    public List<LabGroup> getGroups() {
        return groups != null ? groups : new ArrayList<>();
    }

    public List<LabPackage> getLists() {
        return lists != null ? lists : new ArrayList<>();
    }

    public LabPackage getPackageByName(String name) {
        for (LabPackage pkg : getLists()) {
            // The comparison ignores case; the first match in list order wins, and null means no
            // package has that name.
            if (pkg.getName().equalsIgnoreCase(name)) return pkg;
        }
        return null;
    }

    public List<LabPackage> getPackagesByGroup(String groupId) {
        List<LabPackage> result = new ArrayList<>();
        // "all" keeps every shown package regardless of group; any other id must equal the
        // package's group exactly, including case.
        if ("all".equals(groupId)) {
            for (LabPackage pkg : getLists()) {
                if (pkg.isShow()) result.add(pkg);
            }
        } else {
            for (LabPackage pkg : getLists()) {
                if (pkg.isShow() && groupId.equals(pkg.getGroup())) result.add(pkg);
            }
        }
        return result;
    }

    public String getVersion() { return version; }

    public void setGroups(List<LabGroup> groups) { this.groups = groups; }

    public void setLists(List<LabPackage> lists) { this.lists = lists; }

    public void setVersion(String version) { this.version = version; }
}
