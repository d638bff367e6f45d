package ui.widget;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * What the library reads of the device it runs on.
 */
public class Platform {
    private static final Platform instance = new Platform();

    public static Platform getInstance() {
        return instance;
    }

    /** Returns the size of the screen, as MIDP gives it to a full-screen canvas. */
    public Dimension getScreenSize() {
        // A new canvas is built on each call, and the size is read fresh each time.
        Canvas canvas = new Canvas() {
            protected void paint(Graphics g) { }
        };
        // Full-screen mode is set before the size is read, so the size is the whole screen.
        canvas.setFullScreenMode(true);
        return new Dimension(canvas.getWidth(), canvas.getHeight());
    }
}
