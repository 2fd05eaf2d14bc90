package q8;

/** Marks the host of the paragraph menu of ReadView (see a7.SelectionCallback). */
public interface TextSelectionCallback {
}
