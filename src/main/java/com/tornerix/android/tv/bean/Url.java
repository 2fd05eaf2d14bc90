/*
 * Turns a play result's url element into parallel lists of names and values and keeps a selected
 * index into them, which v() and getValue read.
 */
package com.tornerix.android.tv.bean;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

/**
 * The "url" of a play result: a plain string, or an array [name1, url1, name2, url2, ...] of
 * qualities. The selected position picks the value v().
 */
public class Url {

    private final List<String> names = new ArrayList<>();
    private final List<String> values = new ArrayList<>();
    private int position;

    public static Url objectFrom(JsonElement element) {
        Url item = new Url();
        if (element == null || element.isJsonNull()) return item;
        if (!element.isJsonArray()) {
            // A non-array value becomes one unnamed value, and the position stays 0.
            item.add("", element.getAsString());
            return item;
        }
        JsonArray array = element.getAsJsonArray();
        // Reads two elements at a time and drops an odd trailing one, e.g.
        // ["HD","u1","SD","u2","x"] gives two values.
        for (int i = 0; i + 1 < array.size(); i += 2) item.add(array.get(i).getAsString(), array.get(i + 1).getAsString());
        return item;
    }

    private void add(String name, String value) {
        names.add(name);
        values.add(value == null ? "" : value);
    }

    public List<String> getValues() {
        return values;
    }

    public String getName(int index) {
        return index < names.size() ? names.get(index) : "";
    }

    public int getPosition() {
        return position;
    }

    public Url set(int position) {
        // Clamps into range: with 3 values, set(5) gives 2 and set(-1) gives 0; with no values it
        // gives 0, and v() then returns an empty string.
        this.position = Math.min(Math.max(position, 0), Math.max(values.size() - 1, 0));
        return this;
    }

    public boolean isMulti() {
        return values.size() > 1;
    }

    public boolean isEmpty() {
        return v().isEmpty();
    }

    public String v() {
        return values.isEmpty() ? "" : values.get(position);
    }

    public String getValue() {
        return v();
    }
}
