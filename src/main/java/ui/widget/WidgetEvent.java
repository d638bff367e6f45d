package ui.widget;

/**
 * An event dispatched by a widget, with an optional parameter.
 */
public class WidgetEvent {
    private Widget source;
    private Object param;

    /**
     * Leaves source and param null; setSource fills in the source later.
     */
    public WidgetEvent() { }

    public WidgetEvent(Widget source, Object param) {
        this.source = source;
        this.param = param;
    }

    public Widget getSource() { return source; }
    public void setSource(Widget source) { this.source = source; }
    public Object getParam() { return param; }
}
