/*
 * Lets an item compare itself with a newer item, first by identity and then by content.
 */
package app.callbacks;

public interface DiffItemCallback {

    boolean isSameItem(Object newItem);

    boolean isSameContent(Object newItem);
}
