package ui.widget;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Shows a widget tree on the device: paints its root widget, which fills the canvas, and feeds
 * it the key and pointer events of the device.
 */
public class WidgetCanvas extends Canvas {
    /**
     * The tree's repaint requests end at this root and go on to the canvas.
     */
    private final Widget root = new Widget() {
        // The repaint requests of the tree end at the root and are passed on to the canvas
        public void repaint(int x, int y, int width, int height) {
            WidgetCanvas.this.repaint(x, y, width, height);
        }
    };
    private final PointerGrab pointerGrab = new PointerGrab();

    public WidgetCanvas() {
        // Opaque, so that each paint starts from a cleared screen
        root.setBackground(0xFFFFFFFF);
        // Sized at construction; sizeChanged keeps it in step if the canvas size changes later.
        root.setBounds(0, 0, getWidth(), getHeight());
    }

    public Widget getRoot() {
        return root;
    }

    protected void paint(Graphics g) {
        root.paint(g);
    }

    protected void sizeChanged(int width, int height) {
        root.setSize(width, height);
    }

    protected void keyPressed(int keyCode) {
        // Key types: 1 pressed, 2 released, 3 repeated.
        keyEvent(1, keyCode);
    }

    protected void keyReleased(int keyCode) {
        keyEvent(2, keyCode);
    }

    protected void keyRepeated(int keyCode) {
        keyEvent(3, keyCode);
    }

    private void keyEvent(int type, int keyCode) {
        int gameAction = getGameAction(keyCode);
        // Only the FIRE game action counts as a validate key.
        root.handleKeyEvent(type, keyCode, gameAction, gameAction == FIRE);
    }

    protected void pointerPressed(int x, int y) {
        // Stored before the dispatch, because grab() uses them to work out the offset while the
        // press is handled.
        pointerGrab.pressX = x;
        pointerGrab.pressY = y;
        // Only the press is hit-tested through the tree. Drags and the release go to the grabbed
        // widget.
        root.handlePointerEvent(4, x, y, System.currentTimeMillis(), pointerGrab);
    }

    protected void pointerDragged(int x, int y) {
        // If no widget has grabbed, the event is dropped.
        pointerGrab.send(7, x, y);
    }

    protected void pointerReleased(int x, int y) {
        // Goes to the grabbing widget even when outside its bounds.
        pointerGrab.send(5, x, y);
    }

    /**
     * The widget that took the last press, and its offset from the canvas: the drags and the
     * release that follow go to it, in its own coordinates.
     */
    public static class PointerGrab {
        private Widget widget;
        private int pressX, pressY, offsetX, offsetY;

        /** Called by the widget that takes the press, with the press in its own coordinates. */
        public void grab(Widget widget, int x, int y) {
            this.widget = widget;
            // Example: a widget at 10,10 takes a press at 15,16 as 5,6, so the offset is 10,10 and
            // a release at 18,16 arrives as 8,6.
            offsetX = pressX - x;
            offsetY = pressY - y;
        }

        void send(int type, int x, int y) {
            if (widget != null) {
                widget.handlePointerEvent(type, x - offsetX, y - offsetY,
                                          System.currentTimeMillis(), this);
            }
        }
    }
}
