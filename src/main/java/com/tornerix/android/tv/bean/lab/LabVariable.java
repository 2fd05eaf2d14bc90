/*
 * Gson model for one variable of a command: key, label, input type, hint, default, required flag,
 * optional min and max, a filter and a list of label/value options. Getters return the raw fields,
 * so a missing string, bound or option list reads as null, and required reads as false when
 * absent.
 */
package com.tornerix.android.tv.bean.lab;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A template variable of a command: the {key} placeholder in its command line and how its input row looks.
 */
public class LabVariable {

    @SerializedName("key")
    private String key;

    @SerializedName("name")
    private String name;

    @SerializedName("type")
    private String type;

    @SerializedName("hint")
    private String hint;

    /**
     * Mapped from the JSON key "default", which is a Java keyword and cannot be a field name.
     */
    @SerializedName("default")
    private String defaultValue;

    @SerializedName("required")
    private boolean required;

    /**
     * Integer, so an absent bound reads as null rather than 0.
     */
    @SerializedName("min")
    private Integer min;

    @SerializedName("max")
    private Integer max;

    @SerializedName("filter")
    private String filter;

    @SerializedName("options")
    private List<Option> options;

    public String getKey() { return key; }

    public String getName() { return name; }

    public String getType() { return type; }

    public String getHint() { return hint; }

    public String getDefaultValue() { return defaultValue; }

    public boolean isRequired() { return required; }

    public Integer getMin() { return min; }

    public Integer getMax() { return max; }

    public String getFilter() { return filter; }

    public List<Option> getOptions() { return options; }

    public static class Option {

        @SerializedName("label")
        private String label;

        @SerializedName("value")
        private String value;

        public String getLabel() { return label; }

        public String getValue() { return value; }
    }
}
