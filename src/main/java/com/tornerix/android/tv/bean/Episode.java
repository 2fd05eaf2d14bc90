/*
 * Holds an episode of a play source together with its display state: a description, activated and
 * selected. Equality needs both name and url, while the hash uses only the url. The nested Rule
 * wraps a regex Matcher.
 */
package com.tornerix.android.tv.bean;

import java.util.regex.Matcher;

/** One episode of a Flag: a name and a url. */
public class Episode {

    private final String name;
    private final String url;
    private String desc;
    private boolean activated;
    private boolean selected;

    public Episode(String name, String url) {
        this.name = name;
        this.url = url;
        // desc starts as "", so getDesc returns non-null text until it is set.
        this.desc = "";
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isActivated() {
        return activated;
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Episode && url.equals(((Episode) obj).url) && name.equals(((Episode) obj).name);
    }

    @Override
    public int hashCode() {
        // Equal episodes share a url, so hashing on the url alone stays consistent with equals.
        return url.hashCode();
    }

    /** A name pattern applied to an episode name; find() tells whether it matches. */
    public static class Rule {

        private final Matcher matcher;

        public Rule(Matcher matcher) {
            this.matcher = matcher;
        }

        public boolean find() {
            // Matcher.find resumes after the previous match, so repeated calls on one Rule can
            // return different results.
            return matcher.find();
        }
    }
}
