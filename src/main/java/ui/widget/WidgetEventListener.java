package ui.widget;

/**
 * Told of the events a widget dispatches.
 */
public interface WidgetEventListener extends WidgetListener {
    /**
     * evt.getParam() is null when notifyEvent() is called without an argument.
     */
    void handleEvent(WidgetEvent evt);
}
