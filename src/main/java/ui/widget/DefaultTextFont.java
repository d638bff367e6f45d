package ui.widget;

/**
 * The font shared at the root of the widget tree.
 */
public class DefaultTextFont implements TextFont {
}
