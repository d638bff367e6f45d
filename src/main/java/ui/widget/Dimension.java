/*
 * Immutable width and height pair; Platform.getScreenSize returns the screen size in one.
 */
package ui.widget;

/**
 * A width and a height.
 */
public class Dimension {
    private final int width, height;

    public Dimension(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() { return width; }
    public int getHeight() { return height; }
}
