package ui.widget;

/**
 * Base type of the listeners a widget takes.
 */
public interface WidgetListener {
}
