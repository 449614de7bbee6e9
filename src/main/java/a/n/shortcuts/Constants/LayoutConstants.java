/*
 * Pixel sizes and margin shared by the circular item image views.
 */
package a.n.shortcuts.Constants;

public class LayoutConstants {

  public static final int CIRCLE_WIDTH = 100;
  public static final int CIRCLE_HEIGHT = 100;

  public static final int CIRCLE_MARGIN = 30;
}
