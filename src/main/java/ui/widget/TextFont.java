package ui.widget;

/**
 * The font a widget draws its text with.
 */
public interface TextFont {
}
