package com.tornerix.android.tv.api;

import android.os.Environment;
import android.text.TextUtils;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.lab.LabPackage;
import com.tornerix.android.tv.bean.lab.LabVariable;

import java.io.File;
import java.util.List;
import java.util.Map;

/** Paths, placeholders and environment for lab packages and their commands. */
public final class LabEnvironment {

    /** Gives a process the package's variables (var_path and settings) and puts the lab bin dirs first on PATH. */
    public static void configure(Map<String, String> env, LabPackage labPackage, File cwd) {
        String envRoot = LabManager.getPackageDir(labPackage.getName()).getAbsolutePath();
        env.putAll(labPackage.getMergedEnvVars(envRoot, envRoot + "/data", App.instance.getCacheDir().getAbsolutePath()));
        String path = env.get("PATH");
        env.put("PATH", LabManager.getBinDir().getAbsolutePath() + ":" + envRoot + "/bin" + (TextUtils.isEmpty(path) ? "" : ":" + path));
        env.put("PWD", cwd.getAbsolutePath());
    }

    /** Replaces the path placeholders {tvPath}, {dataPath}, {cachePath}, {envRootPath} and {wwwroot}; null stays null. */
    public static String expand(String value, String pkgName) {
        if (value == null) return null;
        String envRoot = LabManager.getPackageDir(pkgName).getAbsolutePath();
        String sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();
        return value.replace("{tvPath}", sdcard + "/TV").replace("{dataPath}", envRoot + "/data")
                .replace("{cachePath}", App.instance.getCacheDir().getAbsolutePath())
                .replace("{envRootPath}", envRoot).replace("{wwwroot}", sdcard + "/VodPlus/wwwroot");
    }

    /** Fills each {key} with its value, else its default, else ""; values may be null. */
    public static String renderTemplate(String template, List<LabVariable> variables, Map<String, String> values, String pkgName) {
        if (template == null || variables == null) return template;
        for (LabVariable variable : variables) {
            String value = values != null ? values.get(variable.getKey()) : null;
            if (TextUtils.isEmpty(value)) value = variable.getDefaultValue();
            template = template.replace("{" + variable.getKey() + "}", value == null ? "" : expand(value, pkgName));
        }
        return template;
    }

    /** A relative download URL is taken against the folder of the lab config URL. */
    public static String resolveUrl(String url) {
        if (url == null || url.contains("://")) return url;
        String base = LabManager.getInstance().configUrl;
        if (base == null) return url;
        return base.substring(0, base.lastIndexOf('/') + 1) + (url.startsWith("/") ? url.substring(1) : url);
    }
}
