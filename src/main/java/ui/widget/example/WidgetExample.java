/*
 * Builds a WidgetCanvas whose root holds one container with three coloured children, then shows
 * it. Focus moves only through requestFocus, focusNext and focusPrevious calls, from the
 * container's key handler or a child's pointer handler. The one shared focusFrame listener reacts
 * to the resulting Focused property change by swapping that child's border. So the frame follows
 * the focus however it moved.
 */
package ui.widget.example;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import ui.widget.Border;
import ui.widget.Borders;
import ui.widget.Insets;
import ui.widget.PropertyChangeListener;
import ui.widget.Widget;
import ui.widget.WidgetCanvas;

/**
 * Shows three widgets on a WidgetCanvas. The focused one is framed; UP and DOWN move the focus,
 * a click focuses the widget under it and FIRE draws the layout mirrored.
 */
public class WidgetExample extends MIDlet {
    /**
     * Opaque black, 3 pixels on each side; a 70x40 child keeps 64x34 inside it.
     */
    private static final Border FOCUS_BORDER = new Border(new Insets(3, 3, 3, 3), 0xFF000000);

    // Frames the widget that has the focus
    private final PropertyChangeListener focusFrame = new PropertyChangeListener() {
        public void propertyChanged(Widget source, String propertyName) {
            if ("Focused".equals(propertyName)) {
                // Acts on whichever widget is the source, so one listener instance serves all
                // three children.
                source.setBorder(source.isFocused() ? FOCUS_BORDER : Borders.DEFAULT);
            }
        }
    };

    protected void startApp() {
        WidgetCanvas canvas = new WidgetCanvas();
        Widget container = new Widget() {
            public void onKeyEvent(int type, int keyCode, int gameAction, boolean isValidateKey) {
                // Only presses go on, type 1 as WidgetCanvas.keyPressed sends it; releases (2) and
                // repeats (3) are dropped, so holding UP moves the focus once.
                if (type != 1) {
                    return;
                }
                if (gameAction == Canvas.UP) {
                    focusPrevious();
                } else if (gameAction == Canvas.DOWN) {
                    focusNext();
                } else if (isValidateKey) {
                    // Toggles between orientations 0 and 1; with 1 the children are drawn
                    // mirrored, as the rightToLeft test shows.
                    setOrientation(isRightToLeft() ? 0 : 1);
                    repaint();
                }
            }
        };
        // Same size as the canvas at this moment, which is also how WidgetCanvas sizes its root.
        container.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        addChild(container, 10, 10, 70, 40, 0xFFE03030);
        addChild(container, 60, 65, 90, 45, 0xFF30A040);
        addChild(container, 25, 125, 60, 35, 0xFF3050E0);
        // Added to the root only after all children exist, so the focus request below finds a
        // first child.
        canvas.getRoot().addChild(container);
        // The container passes the focus on to its first child
        container.requestFocus();
        Display.getDisplay(this).setCurrent(canvas);
    }

    private void addChild(Widget container, int x, int y, int width, int height, int background) {
        Widget child = new Widget() {
            public void onPointerEvent(int type, int x, int y, int clickCount) {
                // Type 6 is the click that follows a release close to its press.
                if (type == 6) {
                    requestFocus();
                }
            }
        };
        child.setBounds(x, y, width, height);
        child.setBackground(background);
        child.addListener(focusFrame);
        container.addChild(child);
    }

    protected void pauseApp() { }

    protected void destroyApp(boolean unconditional) { }
}
