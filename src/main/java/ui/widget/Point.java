/*
 * Immutable x and y pair, taken with a Dimension by setPositionAndSize.
 */
package ui.widget;

/**
 * A position.
 */
public class Point {
    private final int x, y;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() { return x; }
    public int getY() { return y; }
}
