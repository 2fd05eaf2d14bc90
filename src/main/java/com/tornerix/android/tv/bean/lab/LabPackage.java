/*
 * Models one installable package entry read from JSON by Gson, combining serialized manifest
 * fields with transient runtime state (installed, installing, installedVersion) that callers set
 * after checking the device. Download selection keys on the device's first ABI:
 * getDownloadForCurrentArch feeds getDisplayVersion, which in turn drives getTitle and
 * hasNewVersion, and it also supplies the size shown by getStatusText. getMergedEnvVars builds an
 * environment map from var_path entries and from each LabSetting's effective value, so
 * setUserSettingsJson must run before it for user overrides to appear.
 */
package com.tornerix.android.tv.bean.lab;

import android.os.Build;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LabPackage {

    @SerializedName("name")
    private String name;

    @SerializedName("version")
    private String version;

    @SerializedName("info")
    private String info;

    @SerializedName("icon")
    private String icon;

    @SerializedName("group")
    private String group;

    /**
     * Boxed, so it can hold null; isShow counts null as shown, the same as true.
     */
    @SerializedName("show")
    private Boolean show = true;

    @SerializedName("available")
    private boolean available;

    @SerializedName("imported")
    private boolean imported = false;

    @SerializedName("cmd_name")
    private String cmdName;

    @SerializedName("binary_path")
    private String binaryPath;

    @SerializedName("min_version")
    private int minVersion;

    @SerializedName("commands")
    private List<LabCommand> commands = new ArrayList<>();

    @SerializedName("downloads")
    private List<LabDownload> downloads = new ArrayList<>();

    @SerializedName("var_path")
    private Map<String, String> varPath = new HashMap<>();

    @SerializedName("settings")
    private List<LabSetting> settings = new ArrayList<>();

    @SerializedName("user_settings")
    private Map<String, String> userSettingsJson;

    /**
     * Held as Object because the JSON may give either a single string or an array; getMkdirList
     * turns both shapes into a list.
     */
    @SerializedName("mkdir")
    private Object mkdir;

    @SerializedName("auto_install")
    private boolean autoInstall;

    /**
     * Transient fields are skipped by Gson, so they start at their defaults after parsing and are
     * filled only through the setters below.
     */
    private transient String installedVersion;
    private transient boolean installed;
    private transient boolean installing;

    public int getMinVersion() {
        return minVersion;
    }

    /**
     * Zero or a negative minVersion means no requirement; otherwise it is compared with the fixed
     * value 117, e.g. min_version 120 yields false and 100 yields true.
     */
    public boolean isSupported() {
        if (minVersion <= 0) return true;
        int currentVersion = 117;
        return currentVersion >= minVersion;
    }

    public Object getMkdir() {
        return mkdir;
    }

    /**
     * Non-string items in a list are dropped, and any other type (such as a number) yields an
     * empty list; a new list is built on each call.
     */
    public List<String> getMkdirList() {
        List<String> result = new ArrayList<>();
        if (mkdir == null) return result;
        if (mkdir instanceof String) {
            result.add((String) mkdir);
        } else if (mkdir instanceof List) {
            for (Object item : (List<?>) mkdir) {
                if (item instanceof String) {
                    result.add((String) item);
                }
            }
        }
        return result;
    }

    public boolean isAutoInstall() {
        return autoInstall;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getInfo() {
        return info;
    }

    public String getCmdName() {
        return cmdName;
    }

    public String getBinaryPath() {
        return binaryPath;
    }

    /**
     * A null list yields a fresh empty list that is not stored back, so items added to the
     * returned list are lost; the next two getters follow the same pattern.
     */
    public List<LabCommand> getCommands() {
        return commands != null ? commands : new ArrayList<>();
    }

    public List<LabDownload> getDownloads() {
        return downloads != null ? downloads : new ArrayList<>();
    }

    public Map<String, String> getVarPath() {
        return varPath != null ? varPath : new HashMap<>();
    }

    /**
     * Matches the lowercased name, with "node" and "nodejs" sharing one emoji, and falls back to a
     * generic emoji for unknown names; name must be non-null.
     */
    public String getEmojiIcon() {
        switch (name.toLowerCase()) {
            case "php": return "🐘";
            case "nodejs":
            case "node": return "📗";
            case "python": return "🐍";
            case "mihomo": return "🔷";
            case "quickjs": return "⚡";
            case "lua": return "🌙";
            default: return "📦";
        }
    }

    /**
     * A non-empty icon field wins; otherwise a built-in image address is picked by lowercased
     * name, and unknown names get an empty string rather than null.
     */
    public String getIconUrl() {
        if (icon != null && !icon.isEmpty()) {
            return icon;
        }
        switch (name.toLowerCase()) {
            case "php":
                return "https://img.icons8.com/?size=240&id=121463&format=png&color=000000";
            case "nodejs":
            case "node":
                return "https://img.icons8.com/?size=240&id=hsPbhkOH4FMe&format=png&color=000000";
            case "python":
                return "https://img.icons8.com/?size=240&id=13441&format=png&color=000000";
            case "mihomo":
                return "https://img.icons8.com/?size=240&id=53372&format=png&color=000000";
            case "quickjs":
                return "https://img.icons8.com/?size=240&id=108784&format=png&color=000000";
            case "lua":
                return "https://img.icons8.com/?size=240&id=YPgzf0QKhGQS&format=png&color=000000";
            default:
                return "";
        }
    }

    public String getGroup() {
        // A missing group is reported as "runtime".
        return group != null ? group : "runtime";
    }

    public String getIcon() {
        return icon;
    }

    public boolean isShow() {
        return show == null || show;
    }

    public boolean isImported() {
        return imported;
    }

    public boolean isAvailable() {
        return available;
    }

    public boolean isInstalled() {
        return installed;
    }

    public boolean isInstalling() {
        return installing;
    }

    public String getInstalledVersion() {
        return installedVersion;
    }

    /**
     * Matching is exact against the first ABI only, and later ABIs in the device list are not
     * tried; the first matching download is returned, or null if none match.
     */
    public LabDownload getDownloadForCurrentArch() {
        String currentArch = getCurrentArch();
        for (LabDownload download : getDownloads()) {
            if (currentArch.equals(download.getArch())) {
                return download;
            }
        }
        return null;
    }

    /**
     * Builds a fixed hint string that embeds minVersion.
     */
    public String getUnsupportedHint() {
        return "需更新影视+至v" + minVersion + "以上";
    }

    /**
     * Strips everything but digits and dots, then compares dot-separated parts numerically,
     * padding the shorter side with zeros: "v1.10" against "1.9" becomes [1,10] against [1,9], and
     * 10 > 9 returns 1, while "1.0" equals "1". A null on either side counts as equal.
     */
    private int compareVersion(String v1, String v2) {
        if (v1 == null || v2 == null) return 0;
        v1 = v1.replaceAll("[^0-9.]", "");
        v2 = v2.replaceAll("[^0-9.]", "");
        String[] parts1 = v1.split("\\.");
        String[] parts2 = v2.split("\\.");
        int maxLength = Math.max(parts1.length, parts2.length);
        for (int i = 0; i < maxLength; i++) {
            int num1 = i < parts1.length ? parseVersionPart(parts1[i]) : 0;
            int num2 = i < parts2.length ? parseVersionPart(parts2[i]) : 0;
            if (num1 > num2) return 1;
            if (num1 < num2) return -1;
        }
        return 0;
    }

    /**
     * Empty segments (from "1..2" or a string with no digits) and values beyond int range fail to
     * parse and count as 0.
     */
    private int parseVersionPart(String part) {
        try {
            return Integer.parseInt(part);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * True only when the package is marked installed with a known version and the display version
     * is strictly greater, e.g. remote "2.1" against installed "2.0.9" gives true at the second
     * part.
     */
    public boolean hasNewVersion() {
        if (!installed || installedVersion == null) return false;
        String remoteVersion = getDisplayVersion();
        if (remoteVersion == null) return false;
        return compareVersion(remoteVersion, installedVersion) > 0;
    }

    /**
     * Prefers the non-empty version of the download for this device's ABI and falls back to the
     * package-level version, which may itself be null.
     */
    public String getDisplayVersion() {
        LabDownload download = getDownloadForCurrentArch();
        if (download != null && download.getVersion() != null && !download.getVersion().isEmpty()) {
            return download.getVersion();
        }
        return version;
    }

    /**
     * A null display version is appended by StringBuilder as the text "null".
     */
    public String getTitle() {
        String displayVersion = getDisplayVersion();
        StringBuilder sb = new StringBuilder();
        sb.append(name);
        sb.append(" ");
        sb.append(displayVersion);
        return sb.toString();
    }

    /**
     * Unavailable packages return a fixed label whatever their install state; otherwise installing
     * takes precedence over installed, and a non-empty download size is appended after a
     * separator.
     */
    public String getStatusText() {
        if (!available) {
            return "🔒 未上线";
        }
        LabDownload download = getDownloadForCurrentArch();
        String size = download != null ? download.getSize() : "";
        StringBuilder sb = new StringBuilder();
        if (installing) {
            sb.append("⏳ 安装中...");
            if (!size.isEmpty()) sb.append(" · ").append(size);
        } else if (installed) {
            sb.append("✓ 已安装");
            if (!size.isEmpty()) sb.append(" · ").append(size);
        } else {
            sb.append("○ 未安装");
            if (!size.isEmpty()) sb.append(" · ").append(size);
        }
        return sb.toString();
    }

    /**
     * Uses the device's most preferred ABI and falls back to arm64-v8a when the list is null or
     * empty.
     */
    public static String getCurrentArch() {
        String[] abis = Build.SUPPORTED_ABIS;
        if (abis != null && abis.length > 0) {
            return abis[0];
        }
        return "arm64-v8a";
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setImported(boolean imported) {
        this.imported = imported;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    public void setInstalling(boolean installing) {
        this.installing = installing;
    }

    public void setInstalledVersion(String installedVersion) {
        this.installedVersion = installedVersion;
    }

    public void setCommands(List<LabCommand> commands) {
        this.commands = commands;
    }

    public void setDownloads(List<LabDownload> downloads) {
        this.downloads = downloads;
    }

    public boolean hasSettings() {
        return settings != null && !settings.isEmpty();
    }

    public List<LabSetting> getSettings() {
        return settings != null ? settings : new ArrayList<>();
    }

    public Map<String, String> getUserSettingsJson() {
        return userSettingsJson;
    }

    /**
     * Also copies each setting's value from the map by key; keys absent from the map set that
     * setting's user value to null, clearing an earlier override. Passing null stores null but
     * leaves existing setting values untouched.
     */
    public void setUserSettingsJson(Map<String, String> userSettingsJson) {
        this.userSettingsJson = userSettingsJson;
        if (settings != null && userSettingsJson != null) {
            for (LabSetting setting : settings) {
                setting.setUserValue(userSettingsJson.get(setting.getKey()));
            }
        }
    }

    /**
     * Relative var_path values are joined under envRootPath, e.g. "bin" with root "/data/env"
     * becomes "/data/env/bin", while absolute ones pass through. Settings are applied second, so a
     * setting with the same key replaces a var_path entry, and empty effective values are skipped;
     * the four placeholders are substituted as plain text.
     */
    public Map<String, String> getMergedEnvVars(String envRootPath, String dataPath, String cachePath) {
        Map<String, String> result = new HashMap<>();
        for (Map.Entry<String, String> entry : getVarPath().entrySet()) {
            String key = entry.getKey();
            String path = entry.getValue();
            if (!path.startsWith("/")) {
                path = envRootPath + "/" + path;
            }
            result.put(key, path);
        }
        for (LabSetting setting : getSettings()) {
            String effectiveValue = setting.getEffectiveValue();
            if (effectiveValue != null && !effectiveValue.isEmpty()) {
                String resolvedValue = effectiveValue
                        .replace("{envRootPath}", envRootPath)
                        .replace("{dataPath}", dataPath)
                        .replace("{cachePath}", cachePath)
                        .replace("{sdcard}", "/storage/emulated/0");
                result.put(setting.getKey(), resolvedValue);
            }
        }
        return result;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setCmdName(String cmdName) {
        this.cmdName = cmdName;
    }

    public void setBinaryPath(String binaryPath) {
        this.binaryPath = binaryPath;
    }

    public void setVarPath(Map<String, String> varPath) {
        this.varPath = varPath;
    }

    public void setSettings(List<LabSetting> settings) {
        this.settings = settings;
    }

    public void setMkdir(Object mkdir) {
        this.mkdir = mkdir;
    }

    public void setAutoInstall(boolean autoInstall) {
        this.autoInstall = autoInstall;
    }

    public void setMinVersion(int minVersion) {
        this.minVersion = minVersion;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setShow(Boolean show) {
        this.show = show;
    }
}
