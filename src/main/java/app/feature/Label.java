/*
 * Immutable holder for a single text value set at construction.
 */
package app.feature;

public final class Label {
  public final String text;

  public Label(String text) {
    this.text = text;
  }
}
