package ui.widget;

/**
 * The look shared by the widgets that are given it.
 */
public class Theme {
    private static final Theme defaultTheme = new Theme();

    /**
     * Always the same instance. A new Theme() is a separate one.
     */
    public static Theme getDefault() {
        return defaultTheme;
    }
}
