/*
 * JUnit tests that check Widget through its callbacks. Probe logs each onEvent, onKeyEvent and
 * onPointerEvent call as a short code that take() drains, and Screen logs the repaint rectangles
 * that reach it. Tests that need the device path build a WidgetCanvas and call its protected key,
 * pointer and size methods directly, which the shared package allows. paint() renders onto a real
 * MIDP Image.
 */
package ui.widget;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class WidgetTest {

    /**
     * Runs before any test method creates the first Widget.
     */
    @BeforeClass
    public static void startMidp() {
        Midp.start();
    }

    /** Records the events it gets. */
    static class Probe extends Widget {
        /**
         * Every entry ends in a space, so a log reads like "k1v 12 k2v ".
         */
        StringBuffer events = new StringBuffer();

        public void onEvent(int type, Object param) { events.append(type).append(' '); }

        /**
         * Logs k and the type, plus v when isValidateKey is set; WidgetCanvas sets it for FIRE.
         */
        public void onKeyEvent(int type, int keyCode, int gameAction, boolean isValidateKey) {
            events.append('k').append(type).append(isValidateKey ? "v " : " ");
        }

        public void onPointerEvent(int type, int x, int y, int clickCount) {
            // Positions are in the widget's own coordinates; only type 6 adds /clickCount, as in
            // p6@6,6/2.
            events.append('p').append(type).append('@').append(x).append(',').append(y);
            events.append(type == 6 ? "/" + clickCount + " " : " ");
        }

        /**
         * Clearing after each read makes every assertion see only the events since the previous
         * take().
         */
        String take() {
            String s = events.toString();
            events.setLength(0);
            return s;
        }
    }

    /** Records the repaint requests that reach it. */
    static class Screen extends Widget {
        StringBuffer repaints = new StringBuffer();

        /**
         * Overriding repaint stops requests here as "x,y,w,h " entries instead of passing them
         * further up.
         */
        public void repaint(int x, int y, int width, int height) {
            repaints.append(x).append(',').append(y).append(',').append(width).append(',').append(height).append(' ');
        }
    }

    /**
     * Only the new probe's log is cleared; the parent still holds the add event, which tree()
     * relies on.
     */
    static Probe probe(Widget parent, int x, int y, int width, int height, int background) {
        Probe w = new Probe();
        w.setBounds(x, y, width, height);
        w.setBackground(background);
        if (parent != null) { parent.addChild(w); }
        w.take();
        return w;
    }

    /** Paints the widget on an image filled with 0x123456 and returns its pixels, without alpha. */
    static int[] paint(Widget w) {
        // The 0x123456 fill shows through wherever the widget paints nothing.
        Image image = Image.createImage(w.getWidth(), w.getHeight());
        Graphics g = image.getGraphics();
        g.setColor(0x123456);
        g.fillRect(0, 0, w.getWidth(), w.getHeight());
        w.paint(g);
        // Fails the test if any widget leaves its own colour set on g.
        assertEquals("colour restored", 0x123456, g.getColor());
        // Pixel (x, y) lands at index y * width + x, read below as pixels[row * 40 + col].
        int[] pixels = new int[w.getWidth() * w.getHeight()];
        image.getRGB(pixels, 0, w.getWidth(), 0, 0, w.getWidth(), w.getHeight());
        for (int i = 0; i < pixels.length; i++) { pixels[i] &= 0xFFFFFF; }
        return pixels;
    }

    @Test
    public void tree() {
        Probe a = probe(null, 0, 0, 10, 10, 0), b = probe(null, 0, 0, 10, 10, 0);
        Probe c = probe(a, 0, 0, 1, 1, 0), d = probe(null, 0, 0, 1, 1, 0);
        // Index 0 puts d before c, so the order becomes d, c.
        a.addChild(d, 0);
        assertSame(d, a.getChild(0));
        assertSame(c, a.getChild(1));
        // a logged 13 once for c and once for d.
        assertEquals("13 13 ", a.take());
        assertEquals("8 ", d.take());

        // Adding c to b moves it: a loses it and logs 14, c logs 15 then 8, b logs 13.
        b.addChild(c);
        assertSame(b, c.getParent());
        assertEquals(1, a.getChildCount());
        assertEquals("14 ", a.take());
        assertEquals("15 8 ", c.take());
        assertEquals("13 ", b.take());

        // Rejected in turn: index 1 on a one-child a, b under its own child c, and a null child.
        try { a.getChild(1); fail(); } catch (IllegalArgumentException e) { }
        try { c.addChild(b); fail(); } catch (IllegalArgumentException e) { }
        try { b.addChild(null); fail(); } catch (IllegalArgumentException e) { }

        // true only while d is still a child; the second call finds nothing to remove.
        assertTrue(a.removeChild(d));
        assertFalse(a.removeChild(d));
        assertNull(d.getParent());
        assertEquals("14 ", a.take());
        assertEquals("15 ", d.take());

        b.addChild(d);
        b.removeAllChildren();
        assertEquals(0, b.getChildCount());
        // On an empty child list index 0 gives null, while index 1 on a one-child list threw
        // above.
        assertNull(b.getChild(0));
        assertNull(c.getParent());
    }

    @Test
    public void geometry() {
        Screen parent = new Screen();
        Probe w = probe(parent, 10, 20, 30, 40, 0);
        // A move of 4 keeps the size, so the probe logs nothing.
        w.setLocation(14, 20);
        assertEquals(new Rect(14, 20, 30, 40), w.getBounds());
        assertEquals("", w.take());
        // The repaint of a move covers the old and the new place
        assertEquals("10,20,34,40 ", parent.repaints.toString());
        // Only the size change logs 8; setPositionAndSize with the same size logs nothing while
        // moving to 1,2.
        w.setSize(20, 10);
        assertEquals("8 ", w.take());
        w.setPositionAndSize(new Point(1, 2), new Dimension(20, 10));
        assertEquals("", w.take());

        // Alpha 0, so nothing is drawn, yet the insets still take space.
        w.setBorder(new Border(new Insets(1, 2, 3, 4), 0));
        assertEquals(2, w.getPadding().getLeft());
        // Position 1,2 plus left 2 and top 1 gives 3,3; size 20 - 2 - 4 = 14 by 10 - 1 - 3 = 6.
        assertEquals(new Rect(3, 3, 14, 6), w.getContentBounds());
        w.setBounds(0, 0, 30, 30);
        // 0 + 2, 0 + 1, 30 - 6 = 24, 30 - 4 = 26.
        assertEquals(new Rect(2, 1, 24, 26), w.getContentBounds());
    }

    @Test
    public void painting() {
        Widget p = probe(null, 0, 0, 40, 40, 0x00FF0000);
        p.setBorder(new Border(new Insets(2, 2, 2, 2), 0x000000FF));
        // Background and border both have alpha 0, so the fill shows at the centre (20,20) and in
        // the band (1,1).
        int[] pixels = paint(p);
        assertEquals(0x123456, pixels[20 * 40 + 20]);
        assertEquals(0x123456, pixels[1 * 40 + 1]);

        p.setBackground(0xFFFF0000);
        p.setBorder(new Border(new Insets(2, 2, 2, 2), 0xFF0000FF));
        Widget c = probe(p, 10, 10, 10, 10, 0xFF00FF00);
        probe(c, 0, 0, 30, 30, 0xFFFFFF00);
        probe(p, 30, 30, 5, 5, 0xFF000000).setVisible(false);
        p.addOverlay(probe(null, 12, 12, 3, 3, 0xFF00FFFF));
        pixels = paint(p);
        // (1,1) lies in the 2-pixel border band.
        assertEquals(0x0000FF, pixels[1 * 40 + 1]);
        // (3,3) is just inside the border, so p's red background.
        assertEquals(0xFF0000, pixels[3 * 40 + 3]);
        // (11,11) is c's pixel (1,1), covered by the yellow grandchild.
        assertEquals(0xFFFF00, pixels[11 * 40 + 11]);
        // (15,25) is below c's rows 10 to 19; the 30-tall grandchild does not show there, so
        // children are expected clipped to their parent.
        assertEquals(0xFF0000, pixels[25 * 40 + 15]);
        // (32,32) lies in the hidden black child, which is not painted.
        assertEquals(0xFF0000, pixels[32 * 40 + 32]);
        // (13,13) lies in the overlay at 12 to 14, drawn over c and its child.
        assertEquals(0x00FFFF, pixels[13 * 40 + 13]);

        Screen parent = new Screen();
        Widget w = probe(parent, 10, 10, 5, 5, 0);
        // While locked, repaint reaches nothing; unlocking then passes one request for the whole
        // bounds.
        w.lockPaint();
        w.repaint();
        assertEquals("", parent.repaints.toString());
        w.unlockPaint();
        assertEquals("10,10,5,5 ", parent.repaints.toString());
    }

    @Test
    public void rightToLeft() {
        WidgetCanvas canvas = new WidgetCanvas();
        // Sizes the root to 40x20, so the rendered image is 40 wide.
        canvas.sizeChanged(40, 20);
        Widget p = probe(canvas.getRoot(), 0, 0, 40, 20, 0);
        p.setOrientation(1);
        // With orientation 1, c at x 5 and width 10 in a 40-wide parent lands at 40 - 5 - 10 = 25
        // through 34.
        Probe c = probe(p, 5, 0, 10, 20, 0xFFFF0000);
        int[] pixels = paint(canvas.getRoot());
        // (5,5) and (35,5) keep the root's white background.
        assertEquals(0xFFFFFF, pixels[5 * 40 + 5]);
        assertEquals(0xFF0000, pixels[5 * 40 + 25]);
        assertEquals(0xFF0000, pixels[5 * 40 + 34]);
        assertEquals(0xFFFFFF, pixels[5 * 40 + 35]);

        // Canvas x 25 hits c at its local x 0; x 35 is outside it.
        canvas.pointerPressed(25, 5);
        assertEquals("p4@0,5 ", c.take());
        canvas.pointerPressed(35, 5);
        assertEquals("", c.take());
    }

    @Test
    public void focus() {
        WidgetCanvas canvas = new WidgetCanvas();
        Probe box = probe(canvas.getRoot(), 0, 0, 100, 100, 0);
        Probe a = probe(box, 0, 0, 10, 10, 0), b = probe(box, 0, 20, 10, 10, 0);
        // A hidden child and a non-traversable child, both skipped by focus moves.
        probe(box, 0, 40, 10, 10, 0).setVisible(false);
        probe(box, 0, 60, 10, 10, 0).setFocusTraversable(false);
        final StringBuffer changes = new StringBuffer();
        a.addListener(new PropertyChangeListener() {
            public void propertyChanged(Widget source, String propertyName) {
                changes.append(propertyName).append(source.isFocused()).append(' ');
            }
        });

        // A container passes the focus on to its first child
        box.requestFocus();
        assertTrue(box.isFocused());
        assertSame(a, box.getFocusedChild());
        // a logs 11 on getting the focus.
        assertEquals("11 ", a.take());
        b.requestFocus();
        // b taking the focus makes a log 12, and a's listener sees Focused false.
        assertEquals("12 ", a.take());
        assertEquals("11 ", b.take());
        assertEquals("Focusedtrue Focusedfalse ", changes.toString());

        // From b the two skipped children are passed over, so focusNext wraps to a; focusPrevious
        // from a wraps to b.
        assertSame(a, box.focusNext());
        assertSame(b, box.focusNext());
        assertSame(a, box.focusPrevious());
        assertSame(b, box.focusPrevious());
        assertTrue(b.isFocused());
        assertFalse(a.isFocused());
    }

    @Test
    public void keys() {
        WidgetCanvas canvas = new WidgetCanvas();
        Probe box = probe(canvas.getRoot(), 0, 0, 100, 100, 0);
        Probe a = probe(box, 0, 0, 10, 10, 0), b = probe(box, 0, 20, 10, 10, 0);
        box.requestFocus();
        a.take();
        // getKeyCode gives a device key that getGameAction maps back to FIRE, so isValidateKey is
        // true.
        int fire = canvas.getKeyCode(Canvas.FIRE);
        canvas.keyPressed(fire);
        b.requestFocus();
        canvas.keyReleased(fire);
        // The release still reaches a, which took the press, though b got the focus in between.
        assertEquals("k1v 12 k2v ", a.take());
        assertEquals("11 ", b.take());
        canvas.keyPressed(canvas.getKeyCode(Canvas.UP));
        // UP is not FIRE, so no v.
        assertEquals("k1 ", b.take());
    }

    @Test
    public void pointer() {
        WidgetCanvas canvas = new WidgetCanvas();
        // The widget sits at 10,10, so canvas (15,16) is local (5,6).
        Probe w = probe(canvas.getRoot(), 10, 10, 20, 20, 0);
        canvas.pointerPressed(15, 16);
        canvas.pointerReleased(15, 16);
        canvas.pointerPressed(15, 16);
        canvas.pointerReleased(16, 16);
        // Three pixels off is still a click, however small the screen
        canvas.pointerPressed(15, 16);
        canvas.pointerReleased(18, 16);
        // Each release near its press adds type 6 after 5, and clickCount grows 1, 2, 3 over these
        // back-to-back presses.
        assertEquals("p4@5,6 p5@5,6 p6@5,6/1 p4@5,6 p5@6,6 p6@6,6/2 p4@5,6 p5@8,6 p6@8,6/3 ", w.take());

        canvas.pointerPressed(15, 16);
        // Moving dragSlop pixels makes a drag, type 7, and the release then brings no click.
        canvas.pointerDragged(15 + Widget.dragSlop, 16);
        canvas.pointerReleased(15 + Widget.dragSlop, 16);
        int x = 5 + Widget.dragSlop;
        assertEquals("p4@5,6 p7@" + x + ",6 p5@" + x + ",6 ", w.take());

        // A release beside the widget is no click
        canvas.pointerPressed(29, 16);
        canvas.pointerReleased(30, 16);
        assertEquals("p4@19,6 p5@20,6 ", w.take());
    }

    @Test
    public void visibility() {
        Probe parent = probe(null, 0, 0, 50, 50, 0);
        Probe p = probe(parent, 0, 0, 50, 50, 0);
        // n at x 60 lies beyond p's width of 50.
        Probe t = probe(p, 0, 0, 10, 10, 0), n = probe(p, 60, 0, 10, 10, 0);
        n.setFocusTraversable(false);
        p.take();
        assertTrue(t.isShown());
        // n is visible yet not shown; t inside p is shown.
        assertFalse(n.isShown());

        p.setVisible(false);
        p.setVisible(true);
        // Hiding and showing p logs 10 then 9 on p and on t, but nothing on n.
        assertEquals("10 9 ", p.take());
        assertEquals("10 9 ", t.take());
        assertEquals("", n.take());
        t.setVisible(false);
        assertFalse(t.isShown());
    }

    @Test
    public void listeners() {
        final Widget w = new Widget();
        final StringBuffer got = new StringBuffer();
        w.addListener(new PropertyChangeListener() {
            public void propertyChanged(Widget source, String propertyName) {
                got.append("property ").append(propertyName).append(source == w).append(' ');
            }
        });
        w.addListener(new WidgetEventListener() {
            public void handleEvent(WidgetEvent evt) {
                got.append("event ").append(evt.getParam()).append(evt.getSource() == w).append(' ');
            }
        });
        w.addListener(new KeyEventListener() {
            public void keyEvent(Widget source, int type, int keyCode) {
                got.append("key ").append(type).append(keyCode).append(source == w).append(' ');
            }
        });
        // Each call reaches only the listener of its own kind; notifyEvent() passes a null param,
        // and the key entry "235" is type 2 then key 35.
        w.firePropertyChange("Text");
        w.notifyEvent("x");
        w.notifyEvent();
        w.dispatchKeyEvent(2, 35);
        assertEquals("property Texttrue event xtrue event nulltrue key 235true ", got.toString());
    }

    @Test
    public void themeAndFont() {
        Widget p = new Widget(), c = new Widget(), g = new Widget();
        p.addChild(c);
        c.addChild(g);
        Theme theme = new Theme();
        // With true the theme reaches the grandchild; setTheme on p alone then leaves c's theme as
        // it was.
        p.setThemeRecursive(theme, true);
        assertSame(theme, g.getTheme());
        p.setTheme(Theme.getDefault());
        assertSame(theme, c.getTheme());

        TextFont font = new TextFont() { };
        // g has no font of its own, so it reports p's, and c's once c has one.
        assertNotNull(g.getFont());
        assertSame(p.getFont(), g.getFont());
        c.setFont(font);
        assertSame(font, g.getFont());
    }

    @Test
    public void httpRequestToString() {
        // Each piece must appear after index 0, so something has to come before it in the string.
        String s = new HttpRequest("http://localhost/a", "b=1", true, 0, null).toString();
        assertTrue(s.indexOf("http://localhost/a") > 0);
        assertTrue(s.indexOf("b=1") > 0);
    }
}
