/*
 * Describes one configurable setting of a package, read from JSON, whose type defaults to text and
 * whose editability defaults to true. A transient user value, filled in by
 * LabPackage.setUserSettingsJson, replaces the JSON default in getEffectiveValue whenever it is
 * non-empty.
 */
package com.tornerix.android.tv.bean.lab;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LabSetting {

    @SerializedName("key")
    private String key;

    @SerializedName("name")
    private String name;

    @SerializedName("hint")
    private String hint;

    @SerializedName("type")
    private String type;

    @SerializedName("default")
    private String defaultValue;

    @SerializedName("editable")
    private Boolean editable;

    @SerializedName("options")
    private List<LabVariable.Option> options;

    /**
     * Not serialized; holds the user's override and stays null until assigned.
     */
    private transient String userValue;

    /**
     * Values expected in the type field; getType falls back to TYPE_TEXT when it is absent.
     */
    public static final String TYPE_TEXT = "text";
    public static final String TYPE_NUMBER = "number";
    public static final String TYPE_SWITCH = "switch";
    public static final String TYPE_SELECT = "select";
    public static final String TYPE_DIRECTORY = "directory";

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getHint() {
        return hint;
    }

    public String getType() {
        return type != null ? type : TYPE_TEXT;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    /**
     * A missing value (null) counts as editable.
     */
    public boolean isEditable() {
        return editable == null || editable;
    }

    public List<LabVariable.Option> getOptions() {
        return options;
    }

    public String getUserValue() {
        return userValue;
    }

    public void setUserValue(String userValue) {
        this.userValue = userValue;
    }

    /**
     * An empty user value counts as unset, e.g. userValue "" with default "8080" yields "8080";
     * returns null when neither is set.
     */
    public String getEffectiveValue() {
        if (userValue != null && !userValue.isEmpty()) {
            return userValue;
        }
        return defaultValue;
    }

    /**
     * Uses the same non-empty test as getEffectiveValue, so both agree on whether an override
     * exists.
     */
    public boolean hasUserValue() {
        return userValue != null && !userValue.isEmpty();
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setEditable(Boolean editable) {
        this.editable = editable;
    }

    public void setOptions(List<LabVariable.Option> options) {
        this.options = options;
    }
}
