package ui.widget;

/**
 * An immutable rectangle: a position and a size.
 */
public class Rect {
    public static final Rect EMPTY = new Rect(0, 0, 0, 0);

    private final int x, y, width, height;

    public Rect(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int getX() { return x; }
    public int getY() { return y; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }

    /** True when the point, in the same coordinates as this rect, lies inside it. */
    public boolean contains(int px, int py) {
        // Moves the point to this rect's origin. A rect at 10,10 contains 12,12 as 2,2.
        return containsRelative(px - x, py - y);
    }

    /** True when the point, relative to this rect's own origin, lies inside it. */
    public boolean containsRelative(int px, int py) {
        // The right and bottom edges are excluded: a width of 10 holds 0 to 9. A zero or negative
        // size contains nothing.
        return px >= 0 && py >= 0 && px < width && py < height;
    }

    public boolean intersects(Rect r) {
        // Rects that only share an edge do not intersect. 0,0,10,10 and 10,0,5,5 give false.
        return x < r.x + r.width && r.x < x + width
            && y < r.y + r.height && r.y < y + height;
    }

    public boolean equals(Object o) {
        if (!(o instanceof Rect)) { return false; }
        Rect r = (Rect) o;
        return x == r.x && y == r.y && width == r.width && height == r.height;
    }

    public int hashCode() {
        // Uses the same four fields as equals, so equal rects hash alike. Overflow just wraps.
        return ((x * 31 + y) * 31 + width) * 31 + height;
    }
}
