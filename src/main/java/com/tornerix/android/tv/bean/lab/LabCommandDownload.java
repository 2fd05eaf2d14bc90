/*
 * Describes a file that a command depends on and where it lives in device storage. Relative paths
 * in check_file, extract_to and save_to are resolved against the fixed VODPLUS_DIR base, while
 * paths starting with "/" are used unchanged. There are two modes: a non-empty save_to means the
 * file is stored directly and its own path is checked; otherwise check_file marks whether an
 * extracted download is already present. Mirror names map to alternative URLs, with the default
 * label standing for url.
 */
package com.tornerix.android.tv.bean.lab;

import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LabCommandDownload {
    
    /**
     * Ends with "/" so relative paths can be concatenated without a separator, e.g. check_file
     * "bin/tool" resolves to this prefix followed by "bin/tool".
     */
    private static final String VODPLUS_DIR = "/storage/emulated/0/VodPlus/";
    
    @SerializedName("check_file")
    private String checkFile;
    
    @SerializedName("extract_to")
    private String extractTo;
    
    @SerializedName("mirrors")
    private Map<String, String> mirrors;
    
    @SerializedName("required")
    private boolean required;
    
    @SerializedName("save_to")
    private String saveTo;
    
    @SerializedName("size")
    private String size;
    
    @SerializedName("title")
    private String title;
    
    @SerializedName("url")
    private String url;

    public String getCheckFile() { return checkFile; }

    public String getExtractTo() { return extractTo; }

    /**
     * 获取完整的检查文件路径
     * @return 完整路径，如果 checkFile 是相对路径则补全为 /storage/emulated/0/VodPlus/xxx
     */
    public String getFullCheckPath() {
        if (checkFile == null || checkFile.isEmpty()) return null;
        if (checkFile.startsWith("/")) return checkFile; // 已经是绝对路径
        return VODPLUS_DIR + checkFile;
    }

    /**
     * 获取完整的解压目标路径
     * @return 完整路径，如果 extractTo 是相对路径则补全为 /storage/emulated/0/VodPlus/xxx
     */
    public String getFullExtractPath() {
        // Unlike the check and save paths, an empty target yields the base directory rather than
        // null, so extraction always has a destination.
        if (extractTo == null || extractTo.isEmpty()) return VODPLUS_DIR;
        if (extractTo.startsWith("/")) return extractTo;
        return VODPLUS_DIR + extractTo;
    }

    /**
     * 获取完整的保存路径
     * @return 完整路径，如果 saveTo 不为空
     */
    public String getFullSavePath() {
        if (saveTo == null || saveTo.isEmpty()) return null;
        if (saveTo.startsWith("/")) return saveTo;
        return VODPLUS_DIR + saveTo;
    }

    public List<String> getMirrorNames() {
        List<String> names = new ArrayList<>();
        // The default label always comes first, followed by the mirror keys in the map's iteration
        // order; getUrlByMirror maps that same label back to url.
        names.add("默认");
        if (mirrors != null) names.addAll(mirrors.keySet());
        return names;
    }

    public Map<String, String> getMirrors() { return mirrors; }

    public String getSaveTo() { return saveTo; }

    public String getSize() { return size; }

    public String getTitle() { return title; }

    public String getUrl() { return url; }

    public String getUrlByMirror(String mirrorName) {
        if (mirrorName == null || "默认".equals(mirrorName)) return url;
        // An unknown mirror name also falls back to url instead of returning null.
        return mirrors != null && mirrors.containsKey(mirrorName) ? mirrors.get(mirrorName) : url;
    }

    public boolean isRequired() { return required; }

    /**
     * 是否为 save_to 模式（直接保存文件，不解压）
     * @return true 表示使用 save_to 字段
     */
    public boolean isSaveMode() {
        return saveTo != null && !saveTo.isEmpty();
    }

    /**
     * 检查是否需要下载（本地文件是否存在）
     * @return true 表示需要下载，false 表示已存在
     */
    public boolean needsDownload() {
        // Save mode checks the save path itself. Otherwise, a missing check_file makes the path
        // null, which counts as needing a download, so an entry with neither field reports true on
        // every call.
        if (isSaveMode()) {
            String fullPath = getFullSavePath();
            return fullPath == null || !new File(fullPath).exists();
        } else {
            String fullPath = getFullCheckPath();
            return fullPath == null || !new File(fullPath).exists();
        }
    }

    public void setCheckFile(String checkFile) { this.checkFile = checkFile; }

    public void setExtractTo(String extractTo) { this.extractTo = extractTo; }

    public void setMirrors(Map<String, String> mirrors) { this.mirrors = mirrors; }

    public void setRequired(boolean required) { this.required = required; }

    public void setSaveTo(String saveTo) { this.saveTo = saveTo; }

    public void setSize(String size) { this.size = size; }

    public void setTitle(String title) { this.title = title; }

    public void setUrl(String url) { this.url = url; }
}
