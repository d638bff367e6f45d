package ui.widget;

/**
 * The space taken on each side of an area.
 */
public class Insets {
    private final int top, left, bottom, right;

    /**
     * The arguments go top, left, bottom, right, so new Insets(1, 2, 3, 4) has left 2 and right 4.
     */
    public Insets(int top, int left, int bottom, int right) {
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
    }

    public int getTop() { return top; }
    public int getLeft() { return left; }
    public int getBottom() { return bottom; }
    public int getRight() { return right; }
}
