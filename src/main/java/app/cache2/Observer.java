/*
 * Callback contract that receives entry replacements along with a priority and an item list, and
 * also receives task events.
 */
package app.cache2;

import app.lab.LabTask;

import java.util.ArrayList;

public interface Observer {
    void onUpdate(Entry oldEntry, int priority, ArrayList items, Entry newEntry);
    void onEvent(LabTask task, Object event);
}
