package ui.widget;

import javax.microedition.lcdui.Graphics;

/**
 * A border of a widget: its insets, filled in one colour.
 */
public class Border {
    private final Insets insets;
    private final int color;

    public Border(Insets insets, int color) {
        this.insets = insets;
        this.color = color;
    }

    public Insets getInsets() {
        return insets;
    }

    /** Returns the given bounds inset by this border's insets. */
    public Rect getContentBounds(Rect bounds) {
        // Insets larger than the bounds give a negative width or height; nothing clamps them.
        // Example: bounds 0,0,30,30 with insets top 1, left 2, bottom 3, right 4 give 2,1,24,26.
        return new Rect(bounds.getX() + insets.getLeft(), bounds.getY() + insets.getTop(),
                        bounds.getWidth() - insets.getLeft() - insets.getRight(),
                        bounds.getHeight() - insets.getTop() - insets.getBottom());
    }

    /** Fills the inset band of the area; nothing is painted when the alpha byte is 0. */
    public void paint(Graphics g, int x, int y, int width, int height) {
        // Any nonzero alpha paints the band opaque, because Graphics.setColor ignores the top
        // byte.
        if ((color & 0xFF000000) != 0x00000000) {
            // The caller's colour is put back afterwards, so painting the border changes no state
            // of g.
            int oldColor = g.getColor();
            int top = insets.getTop(), bottom = insets.getBottom();
            g.setColor(color);
            // Top and bottom strips span the full width. The side strips fill only the height
            // between them, so no corner is filled twice.
            g.fillRect(x, y, width, top);
            g.fillRect(x, y + height - bottom, width, bottom);
            g.fillRect(x, y + top, insets.getLeft(), height - top - bottom);
            g.fillRect(x + width - insets.getRight(), y + top, insets.getRight(), height - top - bottom);
            g.setColor(oldColor);
        }
    }
}
