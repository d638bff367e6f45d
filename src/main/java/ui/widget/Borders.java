package ui.widget;

/**
 * The shared borders.
 */
public class Borders {
    /** The border every widget starts with: no insets, nothing painted. */
    public static final Border DEFAULT = new Border(new Insets(0, 0, 0, 0), 0x00000000);
}
