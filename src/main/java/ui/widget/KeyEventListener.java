package ui.widget;

/**
 * Told of the key events a widget dispatches.
 */
public interface KeyEventListener extends WidgetListener {
    /**
     * Gets the type and key code given to Widget.dispatchKeyEvent, unchanged.
     */
    void keyEvent(Widget source, int type, int keyCode);
}
