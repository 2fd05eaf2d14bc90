/*
 * Exposes one shared static array of four integer attribute ids.
 */
package app.config;

public abstract class ThemeAttrs {
  public static final int[] themeAttrs =
      new int[] {
        16843071,
        16843072,
        2130969520,
        2130969526
      };
}
