package ui.widget;

/**
 * Told when a property of a widget changes.
 */
public interface PropertyChangeListener extends WidgetListener {
    /**
     * propertyName is a bare name such as "Focused" or "Text", so compare it with equals.
     */
    void propertyChanged(Widget source, String propertyName);
}
