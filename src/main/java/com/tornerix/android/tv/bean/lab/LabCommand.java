/*
 * Holds one runnable command entry deserialized by Gson, with its text, variables, click actions
 * and an optional download of a file it depends on. Availability is decided in two stages:
 * isSupported compares min_version against a fixed bound, and hasDownload and needsDownload defer
 * to LabCommandDownload to see whether a URL or save target exists and whether the local file is
 * still missing. The cached_command and cached_variable_values fields are only stored and returned
 * here; nothing in this class fills them. Null-safe getters return fresh empty lists, so adding to
 * such a list does not change the command.
 */
package com.tornerix.android.tv.bean.lab;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LabCommand {
    
    @SerializedName("auto_execute")
    private boolean autoExecute;
    
    @SerializedName("background")
    private boolean background;
    
    @SerializedName("cached_command")
    private String cachedCommand;
    
    @SerializedName("cached_variable_values")
    private Map<String, String> cachedVariableValues;
    
    @SerializedName("clicks")
    private List<LabClick> clicks;
    
    @SerializedName("command")
    private String command;
    
    @SerializedName("description")
    private String description;
    
    @SerializedName("download")
    private LabCommandDownload download;
    
    @SerializedName("id")
    private String id;
    
    @SerializedName("min_version")
    private int minVersion;
    
    @SerializedName("name")
    private String name;
    
    @SerializedName("show_output")
    private boolean showOutput;
    
    @SerializedName("variables")
    private List<LabVariable> variables;

    /**
     * Starts variables empty when an instance is built through this constructor, so hasVariables
     * is false until a list is set.
     */
    public LabCommand() {
        this.variables = new ArrayList<>();
    }

    public String getCachedCommand() { return cachedCommand; }

    public Map<String, String> getCachedVariableValues() { return cachedVariableValues; }

    public List<LabClick> getClicks() {
        return clicks != null ? clicks : new ArrayList<>();
    }

    public String getCommand() { return command; }

    public String getDescription() { return description; }

    /**
     * Falls back to description only when name is null; an empty name is still returned as is.
     */
    public String getDisplayName() {
        return name != null ? name : description;
    }

    public LabCommandDownload getDownload() { return download; }

    public String getId() { return id; }

    public int getMinVersion() { return minVersion; }

    public String getName() { return name; }

    /**
     * Builds the hint with the current minVersion appended after the fixed text, e.g. minVersion
     * 120 produces a hint ending in "v120以上".
     */
    public String getUnsupportedHint() {
        return "需更新影视+至v" + minVersion + "以上";
    }

    public List<LabVariable> getVariables() {
        return variables != null ? variables : new ArrayList<>();
    }

    public boolean hasDownload() {
        if (download == null) return false;
        if (download.isSaveMode()) return true; // save_to 模式总是可用
        // Without a save target, the command counts as downloadable only when url is non-null and
        // non-empty; mirrors are not consulted.
        return download.getUrl() != null && !download.getUrl().isEmpty();
    }

    public boolean hasVariables() {
        return variables != null && !variables.isEmpty();
    }

    public boolean isAutoExecute() { return autoExecute; }

    public boolean isBackground() { return background; }

    public boolean isShowOutput() { return showOutput; }

    /**
     * Zero or negative means no requirement; otherwise the bound of 117 is inclusive, so
     * minVersion 117 passes and 118 fails.
     */
    public boolean isSupported() {
        return minVersion <= 0 || 117 >= minVersion;
    }

    public boolean needsDownload() {
        // hasDownload short-circuits first, which guarantees download is non-null before it is
        // dereferenced.
        return hasDownload() && download.needsDownload();
    }

    public void setAutoExecute(boolean autoExecute) { this.autoExecute = autoExecute; }

    public void setBackground(boolean background) { this.background = background; }

    public void setCachedCommand(String cachedCommand) { this.cachedCommand = cachedCommand; }

    public void setCachedVariableValues(Map<String, String> cachedVariableValues) {
        this.cachedVariableValues = cachedVariableValues;
    }

    public void setClicks(List<LabClick> clicks) { this.clicks = clicks; }

    public void setCommand(String command) { this.command = command; }

    public void setDescription(String description) { this.description = description; }

    public void setDownload(LabCommandDownload download) { this.download = download; }

    public void setId(String id) { this.id = id; }

    public void setMinVersion(int minVersion) { this.minVersion = minVersion; }

    public void setName(String name) { this.name = name; }

    public void setShowOutput(boolean showOutput) { this.showOutput = showOutput; }

    public void setVariables(List<LabVariable> variables) { this.variables = variables; }
}
