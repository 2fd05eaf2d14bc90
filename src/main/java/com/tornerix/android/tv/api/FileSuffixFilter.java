/*
 * Name filter for directory listings whose accepted suffix is fixed at construction: mode 0 keeps
 * .pid names, and every other value keeps .log names.
 */
package com.tornerix.android.tv.api;

import java.io.File;
import java.io.FilenameFilter;

/** mode 为 0 时匹配 .pid 文件，其余匹配 .log 文件。 */
public final class FileSuffixFilter implements FilenameFilter {

    public final int mode;

    public FileSuffixFilter(int mode) { this.mode = mode; }

    @Override
    public final boolean accept(File dir, String name) {
        return mode == 0 ? name.endsWith(".pid") : name.endsWith(".log");
    }
}
