/*
 * Holds one play source, known by its flag name, with its episodes. createEpisode parses those
 * episodes from a "#"-separated string of "name$url" parts. Equality and hashing use the flag name
 * only.
 */
package com.tornerix.android.tv.bean;

import java.util.ArrayList;
import java.util.List;

/** One play source of a Vod: its name and its episodes. */
public class Flag {

    private final String flag;
    private final List<Episode> episodes = new ArrayList<>();
    private boolean activated;

    public Flag(String flag) {
        this.flag = flag;
    }

    public String getFlag() {
        return flag;
    }

    public List<Episode> getEpisodes() {
        return episodes;
    }

    public boolean isActivated() {
        return activated;
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }

    /** Episodes are split by "#", each written "name$url"; a part without "$" is its own name. */
    public void createEpisode(String data) {
        String[] parts = data.contains("#") ? data.split("#") : new String[]{data};
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i].trim();
            // Blank parts, such as the empty one in "a$1##b$2", are skipped.
            if (part.isEmpty()) continue;
            // Only the first "$" splits the part: "a$b$c" gives name "a" and url "b$c".
            int split = part.indexOf('$');
            String name = split < 0 ? part : part.substring(0, split);
            String url = split < 0 ? part : part.substring(split + 1);
            // Episodes are appended, so a second call adds to the existing list.
            episodes.add(new Episode(name, url));
        }
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Flag && flag.equals(((Flag) obj).flag);
    }

    @Override
    public int hashCode() {
        return flag.hashCode();
    }
}
