/*
 * Holds one downloadable build with its arch, version, size, main url, liburl and named mirror
 * URLs, as read by Gson. Mirror selection works as in LabCommandDownload, with the default label
 * standing for url. getMirrors and getSize substitute an empty map or an empty string for null.
 */
package com.tornerix.android.tv.bean.lab;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LabDownload {
    
    @SerializedName("arch")
    private String arch;
    
    @SerializedName("liburl")
    private String liburl;
    
    @SerializedName("size")
    private String size;
    
    @SerializedName("url")
    private String url;
    
    @SerializedName("version")
    private String version;
    
    @SerializedName("mirrors")
    private Map<String, String> mirrors;

    /**
     * Starts mirrors as an empty map, so an instance without mirrors lists only the default label.
     */
    public LabDownload() {
        this.mirrors = new HashMap<>();
    }

    public String getArch() { return arch; }

    public String getLiburl() { return liburl; }

    public List<String> getMirrorNames() {
        List<String> names = new ArrayList<>();
        names.add("默认");
        if (mirrors != null) names.addAll(mirrors.keySet());
        return names;
    }

    public Map<String, String> getMirrors() { return mirrors != null ? mirrors : new HashMap<>(); }

    public String getSize() { return size != null ? size : ""; }

    public String getUrl() { return url; }

    public String getUrlByMirror(String mirrorName) {
        // A null, default or unknown name returns url; e.g. with mirrors {"a": "u2"}, "a" gives u2
        // and "b" gives url.
        if (mirrorName == null || "默认".equals(mirrorName)) return url;
        return mirrors != null && mirrors.containsKey(mirrorName) ? mirrors.get(mirrorName) : url;
    }

    public String getVersion() { return version; }

    public void setArch(String arch) { this.arch = arch; }

    public void setLiburl(String liburl) { this.liburl = liburl; }

    public void setMirrors(Map<String, String> mirrors) { this.mirrors = mirrors; }

    public void setSize(String size) { this.size = size; }

    public void setUrl(String url) { this.url = url; }

    public void setVersion(String version) { this.version = version; }
}
