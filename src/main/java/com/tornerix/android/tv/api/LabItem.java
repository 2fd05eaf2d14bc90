package com.tornerix.android.tv.api;

/**
 * Mutable holder of a lab entry's descriptive fields, all public, with no logic.
 */
public final class LabItem {
    public String name;
    public String version;
    public String description;
    public String exportTime;
    public String appVersion;
    public String arch;
    public boolean includesBinary;
}
