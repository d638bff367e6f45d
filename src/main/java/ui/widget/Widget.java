/*
 * Base node of a tree of UI widgets drawn on a MIDP Graphics. Each widget holds its bounds
 * relative to its parent, an ordered list of children, and optional overlays painted above them,
 * along with a theme, border, colors, font and orientation; font and orientation fall back to the
 * parent's when unset. Geometry changes travel up the parent chain as repaint requests in parent
 * coordinates, while paint walks down, translating and clipping the Graphics for each child. Focus
 * is a chain of focused flags from a child up to the root, plus one static focusedWidget shared by
 * all instances. Key events follow the focused chain, pointer presses go to the topmost child
 * under the pointer, and numbered events reach subclasses through onEvent.
 */
package ui.widget;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class Widget {
    /**
     * The parent field is set both for children and for overlays. Overlays live in their own
     * Vector and are painted after children, but getChildCount does not count them and findChildAt
     * does not search them.
     */
    private Widget parent = null; protected Vector overlays;
    /**
     * Both vectors are created lazily on the first add, so null means no children or no listeners.
     * removeAllChildren sets children back to null.
     */
    private Vector children, listeners;
    private Theme theme = Theme.getDefault();
    private Border border = Borders.DEFAULT;
    // -1 : inherits the orientation of the parent
    private int orientation = -1;
    /**
     * Colors are ARGB ints. paintBackground fills only when the alpha byte is nonzero, so the
     * default background paints nothing; the foreground starts as opaque black.
     */
    private int background = 0x00000000, foreground = 0xFF000000;
    private Rect bounds = Rect.EMPTY, contentBounds = Rect.EMPTY;
    /**
     * frozen suspends painting between lockPaint and unlockPaint. While it is set, repaint and
     * paint calls only set repaintPending.
     */
    private boolean repaintPending, frozen, visible = true,
        focusable = true, focused = false;
    private Object userData = null;

    /**
     * Shared by every widget. requestFocus reads it to decide whether a new focus request is
     * allowed, and propagateFocus fills it while walking up from the requester.
     */
    private static Widget focusedWidget = null;
    /**
     * Child that received the last type 1 key event. Later key events of other types are routed to
     * it, even if focus has moved since.
     */
    private Widget lastFocusedChild;

    private TextFont font;
    /**
     * Press position, in this widget's coordinates, and click timing, used by handlePointerEvent
     * to turn a release into a click with a multi-click count.
     */
    private int pressX, pressY;
    private long lastClickTime;
    private int clickCount;
    /**
     * Used by getFont only when neither this widget nor any ancestor has a font set.
     */
    private static final TextFont defaultFont =  new DefaultTextFont();

    /*
     * Maximum pointer movement, in pixels, between a press and a release
     * for them to count as a click; scaled to the screen size.
     **/
    public static int dragSlop = 4;

    static
    {
        Dimension size = Platform.getInstance().getScreenSize();
        int area = size.getWidth() * size.getHeight();

        // One pixel of slop per 160x80 pixels of screen area; a 240x320 screen gives 76800 / 12800
        // = 6, and screens under 51200 pixels keep the default of 4.
        dragSlop = Math.max(dragSlop, area/(160 * 80));
        focusedWidget = null;
    }
    /**
     * Can be overridden per widget; handlePointerEvent reads it for the click distance test.
     */
    protected int getDragSlop()
    {
        return dragSlop;
    }

    public Rect getBounds() {
        return bounds;
    }

    /**
     * setSize keeps the position and setLocation keeps the size; all of these go through
     * applyBounds.
     */
    public void setBounds(int x, int y, int width, int height) {
        applyBounds(new Rect(x, y, width, height));
    }

    public void setPositionAndSize(Point pos, Dimension dim) {
        applyBounds(new Rect(pos.getX(), pos.getY(), dim.getWidth(),
                          dim.getHeight()));
    }

    public void applyBounds(Rect nBounds) {
        // The content bounds are recomputed by the border on every change; with equal size only
        // the moved area is repainted, while a size change sends event 8 to relayout before
        // repainting the old and new areas.
        if (nBounds == null) { throw new IllegalArgumentException("null"); }
        // Equal bounds skip everything, so repeating a call with the same rectangle sends no event
        // and no repaint.
        if (!bounds.equals(nBounds)) {
            Rect lastbound = bounds;
            bounds = nBounds;
            contentBounds = border.getContentBounds(nBounds);
            if(lastbound.getWidth() == nBounds.getWidth() && lastbound.getHeight() == nBounds.getHeight()){
            	if(getParent()!= null){
            		// x and y are the old position minus the new one, in the widget's new
            		// coordinates. For a move from (10,10) to (15,10), x = -5, so the repaint
            		// starts at -5 with width width+5, covering both the old and the new area.
            		int x = lastbound.getX()-nBounds.getX();
            		int y = lastbound.getY()-nBounds.getY();
            		repaint(Math.min(x, 0), Math.min(y, 0), nBounds.getWidth()+Math.abs(x),  nBounds.getHeight()+Math.abs(y));
            	}else{
            		// Without a parent, repaint only records a pending request when frozen;
            		// otherwise nothing is forwarded.
            		repaint();
            	}
            } else {
            	propagateEvent(8, null);
            	// The old area is given relative to the new origin, so the parent redraws what the
            	// widget covered before the resize; the full repaint that follows covers the new
            	// area.
            	repaint(lastbound.getX()-nBounds.getX(), lastbound.getY()-nBounds.getY(), lastbound.getWidth(), lastbound.getHeight());
            	 repaint();
            }
        }
    }

    public void setSize(int width, int height) {
        setBounds(getX(), getY(), width, height);
    }

    public Dimension getSize() {
        return new Dimension(getWidth(), getHeight());
    }

    public void setLocation(int x, int y) {
        setBounds(x, y, getWidth(), getHeight());
    }

    /**
     * Returns the bounds of the content area of this widget, as computed by
     * its border from its bounds.
     */
    public Rect getContentBounds() {
        return contentBounds;
    }

    /**
     * Returns the padding of this widget, inset from its bounds to get the
     * position of its content.
     */
    public Insets getPadding() {
        // The padding is the border's insets, so it changes whenever the border changes.
        return border.getInsets();
    }

    public Border getBorder() {
        return border;
    }

    public void setBorder(Border border) {
        if (border == null) { throw new IllegalArgumentException("null"); }
        this.border = border;
        // The content bounds are recomputed at once, but no repaint or event is sent here.
        contentBounds = border.getContentBounds(bounds);
    }

    public int getX() {
        return bounds.getX();
    }

    public int getY() {
        return bounds.getY();
    }

    public int getWidth() {
        return bounds.getWidth();
    }

    public int getHeight() {
        return bounds.getHeight();
    }

    public Dimension getPreferredSize() {
        // Base widgets prefer a zero size. getPreferredHeight falls back to this height and
        // ignores the width it is given.
        return new Dimension(0, 0);
    }

    public int getPreferredHeight(int width) {
        return getPreferredSize().getHeight();
    }

    public int getChildCount() {
        return children == null? 0 : children.size();
    }

    public Widget getParent() {
        return parent;
    }

    // ------------------------------
    // Theme management
    // ------------------------------
    public void resetTheme() {
    	// Reapplies the stored theme to this widget only.
    	applyTheme(false);
    }

    /** Reapplique le theme du widget, et celui des enfants si demande */
    public void applyTheme(boolean applique){
        // In this class, setTheme with the stored theme writes the same value back. Overrides of
        // setTheme or setThemeRecursive run again for each widget, and children are visited from
        // last to first.
        setTheme(theme);
        if(applique && children != null){
        	Widget child ;
            for (int i = children.size() - 1; i >= 0; i--) {
                child = getChild(i);
                child.applyTheme(applique);
            }
        }
    }
    /**
     * Set the theme of this widget only.
     *
     * @param theme the new theme
     */
    public void setTheme(Theme theme) {
    	setThemeRecursive(theme, false);
    }

    /** Applique le theme au widget, et aux enfants si demande */
    public void setThemeRecursive(Theme theme, boolean applique){
        // With applique false, only this widget changes. Otherwise every descendant gets the same
        // theme, children from last to first.
        this.theme = theme;
        if(applique && children != null){
        	Widget child ;
            for (int i = children.size() - 1; i >= 0; i--) {
                child = getChild(i);
                child.setThemeRecursive(theme, applique);
            }
        }
    }
    /**
     * Returns the theme of this widget.
     *
     * @return this widget's theme
     */
    public Theme getTheme() {
        return theme;
    }

    // ------------------------------
    // Focus handling
    // ------------------------------
   protected boolean isFocusable() { return false; }

    public void requestFocus() {
        // A widget without a parent cannot take focus; only a message is printed.
        if (parent == null) {
        	System.out.println("No parent found for focus");

        }
        else {
        	 // If another visible, attached widget holds focusedWidget, the request proceeds only
        	 // when that widget is this one or one of its ancestors; otherwise it returns
        	 // silently. When focusedWidget is null or detached, any widget may take focus.
        	 if(focusedWidget !=null && focusedWidget.isVisible() && focusedWidget.parent != null) {
        		 Widget current = this;
        		 boolean findFocus = false;
        		 do {
                	 if (current.equals(focusedWidget))
                	 {
                		 findFocus = true;
                	 }
                	 current = current.getParent();
                 } while (current != null);
        		 if (!findFocus) {
        			 return; // Donc pas le widget courant
        		 }
        	 }
        try {
            // Cleared so that propagateFocus can record a new focusedWidget while walking up from
            // this widget.
            focusedWidget = null;
            parent.propagateFocus(this);
            repaint();
        }
        catch (Exception e) {
            // Exceptions are only printed; the finally block still runs.
            e.printStackTrace();
        }
        finally {
        	// After taking focus, a container with no focused child hands focus to its first
        	// focus-traversable child whose bounds intersect its own. That child's requestFocus
        	// repeats the step one level lower.
        	if (getFocusedChild() == null)
    		{
        		// Donne le focus au premier enfant qui peut le prendre
        		for (int i = 0; i < this.getChildCount(); i++)
        		{
        			Widget widget = this.getChild(i);
        			if (widget.isFocusTraversable() && this.getBounds().intersects(widget.getBounds()))
        			{
        				widget.requestFocus();
        				break;
        			}
        		}
    		}
		}
        }

    }

    /**
     * Called on the parent of the widget gaining focus. It unfocuses that parent's previously
     * focused child and marks the widget focused. If this parent is focus-traversable and has a
     * parent itself, it repeats one level up, so the whole chain toward the root ends up focused.
     */
    private void propagateFocus(Widget widget) {
        // Only the first call in the chain can set focusedWidget, because requestFocus cleared it
        // beforehand. In this class isFocusable returns false, so focusedWidget stays null unless
        // a subclass overrides isFocusable.
        if (focusedWidget == null && widget.isFocusable()) {
            focusedWidget = widget;
        }

        Widget lastFocused = getFocusedChild();
        if (lastFocused != null && !lastFocused.equals(widget)) {
            lastFocused.setFocused(false);
        }

        widget.setFocused(true);

        if (parent != null && isFocusTraversable()) {
            parent.propagateFocus(this);
        }
    }

    /**
     * True only if this widget and every ancestor have both focused and focusable set; the check
     * ends at the root, which has no parent.
     */
    public boolean isEffectivelyFocused() {
        return focusable & focused
            ? parent != null? parent.isEffectivelyFocused() : true
            : false;
    }

    public boolean isFocused() {
        return focused;
    }

    private void setFocused(boolean newFocus) {
        // On a change, event 11 (gain) or 12 (loss) and a Focused property change are sent to this
        // widget and then down its chain of focused children, so the whole focused subtree learns
        // of it.
        if (focused != newFocus) {
            focused = newFocus;
            Widget widget = this;
            do {
                widget.propagateEvent(newFocus
                                      ? 11
                                      : 12, null);

                widget.firePropertyChange("Focused");

                // getFocusedChild returns only visible focused children, so the walk stops at the
                // first level that has none.
                widget = widget.getFocusedChild();

            } while (widget != null);

            repaint();
    }
    }

    public boolean isFocusTraversable() {
        return focusable;
    }

    public void setFocusTraversable(boolean focusable) {
        this.focusable = focusable;
    }

    /**
     * Moves the focus to the next visible focus-traversable child after the
     * currently focused one, wrapping around to the first child, and returns
     * it.  Returns null if no other child can take the focus.
     *
     */
    public Widget focusNext() {
        if (children != null) {

        	int indexOfFocus = -1;
        	Widget currentFocus = getFocusedChild();
        	if (currentFocus == null)
            {
        		indexOfFocus = -1;
            }
        	else
            {
        		indexOfFocus = children.indexOf(currentFocus);
            }

            int size = children.size();
            // The first loop scans from just after the focused index to the end, and the second
            // wraps from 0 up to, but not including, that index. With 5 children and focus at 2,
            // the order is 3, 4, 0, 1. With no focus, index -1 makes the first loop cover every
            // child and the second none.
            int i = indexOfFocus + 1;
            Widget candidate = null;
            for (; i < size; ++i) {
                candidate = getChild(i);
                if (candidate.isFocusTraversable()  && candidate.isVisible()) {
                    candidate.requestFocus();
                    return candidate;
                }
            }

            for (i = 0; i < indexOfFocus; ++i) {
                candidate = getChild(i);
                if (candidate.isFocusTraversable()  && candidate.isVisible()) {
                    candidate.requestFocus();
                    return candidate;
                }
            }
        }

        return null;
    }

    /**
     * Moves the focus to the previous visible focus-traversable child before
     * the currently focused one, wrapping around to the last child, and
     * returns it.  Returns null if no other child can take the focus.
     *
     */
    public Widget focusPrevious() {
        if (children != null) {
            int indexOfFocus;
        	Widget currentFocus = getFocusedChild();
        	if (currentFocus == null)
            {
        		// With no focused child, starting at size makes the first loop scan every child
        		// from the last down, and the second loop none.
        		indexOfFocus = children.size();
            }
        	else
            {
        		indexOfFocus = children.indexOf(currentFocus);
            }

            Widget candidate = null;
            // With 5 children and focus at 2, the order is 1, 0, then 4, 3 from the wrapping loop
            // below.
            for (int i = indexOfFocus - 1; i >= 0; i--) {
                candidate = getChild(i);
                if (candidate.isFocusTraversable()  && candidate.isVisible()) {
                    candidate.requestFocus();
                    return candidate;
                }
            }

            for (int i = children.size() - 1; i > indexOfFocus; i--) {
                candidate = getChild(i);
                if (candidate.isFocusTraversable() && candidate.isVisible()) {
                    candidate.requestFocus();
                    return candidate;
                }
            }}
        return null;
    }

    /**
     * Returns the visible focused child, or null if no child is focused.
     *
     */
    public Widget getFocusedChild() {
    	Widget child = null;
        for (Enumeration e = getChildren();
             e != null && e.hasMoreElements();) {
            child = (Widget) e.nextElement();
            // Reads the fields directly; scanning from index 0, the first child that is both
            // visible and focused wins.
            if (child.visible && child.focused) { return child; }
        }

        return null;
    }

    // ------------------------------
    // Miscellaneous
    // ------------------------------
    public Object getUserData() { return userData; }
    public void setUserData(Object nUserData) { userData = nUserData; }


    public boolean isShown() {
        // True when the widget is visible and attached, the parent has a nonzero size, and the
        // widget's rectangle overlaps the parent's area from 0 to width by 0 to height. For
        // example, x = -10 with width 10 fails, because x + width is 0. The visibility of
        // ancestors is not checked.
        return visible && parent != null
            && parent.getWidth() != 0 && parent.getHeight() != 0
            && getX() < parent.getWidth() && getY() < parent.getHeight()
            && getX() + getWidth() > 0 && getY() + getHeight() > 0;
    }

    public boolean isVisible() { return visible; }

    public void setVisible(boolean visible) {
        if (this.visible != visible) {
            this.visible = visible;
            if (parent != null) {
                // Sent only when attached: 9 when shown, 10 when hidden. propagateEvent forwards
                // these two types to focus-traversable children.
                propagateEvent(visible? 9 : 10,
                               null);
            }

            repaint();
        }
    }

    private boolean hasAncestor(Widget ancestor) {
    	// Starts from the parent, so a widget is not its own ancestor. addOverlay and addChild use
    	// this to refuse inserting an ancestor, which would make the parent chain loop.
    	Widget curr = parent;
        while (curr != null) {
            if (curr == ancestor) { return true; }
            curr = curr.parent;
        }
        return false;
    }

    protected void addOverlay(Widget overlay) {
        if (overlay == null) { throw new IllegalArgumentException("null"); }
        if (overlay == this || hasAncestor(overlay)) {
            throw new IllegalArgumentException("cycle");
        }
        if (overlays == null) { overlays = new Vector(); }
        overlays.addElement(overlay);
        // Unlike addChild, no event is sent here, and the overlay is not detached from an earlier
        // parent first.
        overlay.parent = this;
    }

    public void addChild(Widget child) { addChild(child, -1); }

    public synchronized void addChild(Widget child, int index) {
        if (child == null) { throw new IllegalArgumentException("null"); }
        if (child == this || hasAncestor(child)) {
            throw new IllegalArgumentException("cycle");
        }
        if (children == null) { children = new Vector(); }
        // Adding a child that is already here does nothing and keeps its position. A child of
        // another widget is removed there first, which sends that widget's remove events.
        if (child.parent != null) {
            if (child.parent.equals(this)) { return; }
            child.parent.removeChild(child);
        }

        // A negative index appends, and an index past the end is clamped to the end; for example,
        // index 9 with 3 children inserts at 3.
        if(index >= 0)
        	children.insertElementAt(child, Math.min(index, getChildCount()));
        else
        	children.addElement(child);

        child.parent = this;
        // The new child starts unfocused, whatever its earlier state.
        child.focused = false;

        // Event 13 goes to this widget with the child as parameter; the child then gets event 8
        // through invalidate.
        propagateEvent(13, child);
        child.invalidate();
    }

    public synchronized boolean removeChild(Widget child) {
        boolean result = false;
        // removeElement removes only the first match. Event 14 then goes to this widget, and event
        // 15 goes to the removed child with its former parent as parameter. The child's focused
        // flag is left as it was.
        if (children != null && children.removeElement(child)) {
            child.parent = null;
            propagateEvent(14, child);
            child.propagateEvent(15, this);
            result = true;
        }
        return result;
}

    public void removeAllChildren() {
        if (children != null) {
        	Widget w;
            // Removing from the end keeps the remaining indexes valid while the vector shrinks,
            // and each child still gets the remove events.
            for (int i = children.size() - 1; i >= 0; --i) {
                w = (Widget) children.elementAt(i);
                removeChild(w);
            }
        }
        children = null;
    }

    public Widget getChild(int i) {
        Widget w = null;
        if(children != null){
        	// With no children the method returns null for any index. With children, an index
        	// outside 0 to size-1 throws IllegalArgumentException.
        	if(i >= 0 && i < children.size()){
        		w = (Widget) children.elementAt(i);
        	}else{
        		throw new IllegalArgumentException("Out of rang ("+children.size() + " child): " +i);
        	}
        }

        return w;
    }

    public Enumeration getChildren() {
        // Returns null rather than an empty enumeration when there are no children, so callers
        // such as getFocusedChild and setOrientation test for null.
        return children == null? null : children.elements();
    }

    public int indexOfChild(Widget w) {
        return w == null || children == null? -1 : children.indexOf(w);
    }


    public void addListener(WidgetListener listener) {
        if (listener == null) { throw new IllegalArgumentException("null"); }
        if (listeners == null) { listeners = new Vector(); }
        // Listeners of all three interfaces share this vector, and each dispatch method picks
        // those that implement its interface. The same listener added twice is called twice.
        listeners.addElement(listener);
    }

    public void firePropertyChange(String propertyName) {
        if (listeners != null) {
            // The size is read once before the loop, so listeners added during dispatch are not
            // called in this pass.
            for (int size = listeners.size(), i = 0; i < size; ++i) {
                Object listener = listeners.elementAt(i);
                if (listener instanceof PropertyChangeListener) {
                    ((PropertyChangeListener) listener).propertyChanged(this, propertyName);
                }
            }
        }
    }

    public void notifyEvent() {
        // This event is built without a source; dispatchEvent sets the source to this widget
        // before delivery.
        dispatchEvent(new WidgetEvent());
    }

    public void notifyEvent(Object param) {
        dispatchEvent(new WidgetEvent(this, param));
    }

    public void dispatchEvent(WidgetEvent evt) {
        evt.setSource(this);
        if (listeners != null) {
            for (int size = listeners.size(), i = 0; i < size; ++i) {
                Object listener = listeners.elementAt(i);
                if (listener instanceof WidgetEventListener) {
                    ((WidgetEventListener) listener).handleEvent(evt);
                }
            }
        }
    }

    public void dispatchKeyEvent(int type, int keyCode) {
        if (listeners != null) {
            for (int size = listeners.size(), i = 0; i < size; ++i) {
            	Object listener = listeners.elementAt(i);
                if (listener instanceof KeyEventListener) {
                    ((KeyEventListener) listener).keyEvent(this, type, keyCode);
                }
            }
        }
    }

    public TextFont getFont() {
    	// Walks up the parent chain, so setting a font on a container changes every descendant
    	// that has none of its own.
    	return font == null
            ? parent == null? defaultFont : parent.getFont()
            : font;
    }


    public void setFont(TextFont font) {
    	// Passing null restores inheritance from the parent. Only this widget gets event 8, not
    	// its descendants.
    	this.font = font;
    	invalidate();
    }


    public void setOrientation(int orientation) {
        if (this.orientation != orientation) {
            this.orientation = orientation;
            invalidate();
            // Only direct children that inherit (-1) are invalidated. Their descendants are not,
            // because invalidate() does not recurse.
            for (Enumeration e = getChildren(); e != null && e.hasMoreElements();) {
                Widget child = (Widget) e.nextElement();
                if (child.orientation == -1) {
                    child.invalidate();
                }
            }
        }
    }

    public int getOrientation() { return orientation; }

    public boolean isRightToLeft() {
        boolean isRightLeft = false;
        // -1 defers to the parent, and a root with -1 is left to right. Any value other than 0
        // means right to left.
        if (orientation == -1) {
            if (parent != null) {
                isRightLeft = parent.isRightToLeft();
            }
        } else {
            if (orientation != 0) {
                isRightLeft = true;
            }
        }
        return isRightLeft;
    }

    public int getForeground() {
        return foreground;
    }

    public void setForeground(int foreground) {
        // No repaint is requested here; the new color is used at the next paint.
        this.foreground = foreground;
    }

    public int getBackground() {
        return background;
    }

    public void setBackground(int background) {
        this.background = background;
    }



    public void invalidate(){

    	invalidate(false);
    }

    /** Invalide le widget, et tous ses enfants si demande */
    public void invalidate(boolean applique) {
        // Event 8 is delivered to this widget, since propagateEvent forwards only 9 and 10. With
        // applique true, each descendant also gets it, parents before children.
        propagateEvent(8, null);
        if(applique && children != null){
	        for (int i = 0; i < children.size(); i++) {
	        	getChild(i).invalidate(applique);
	        }
        }
    }

    // ------------------------------
    // Rendering
    // ------------------------------

    public void paintBackground(Graphics g) {

        // Only the alpha byte of the ARGB background is tested: 0x00 skips painting, and any other
        // value fills the whole widget from (0,0) in the local coordinates set up by the parent's
        // paint.
        if ((background & 0xFF000000) != 0x00000000) {
		int oldColor = g.getColor();
		g.setColor(background);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(oldColor);
        }
    }

    public void lockPaint() {
        frozen = true;
        // Any earlier pending flag is dropped, so only requests made while frozen count for
        // unlockPaint.
        repaintPending = false;
    }

    public void unlockPaint() {
        unlockPaint(true);
    }

    public void unlockPaint(boolean repaintIfNeeded) {
        frozen = false;
        // With repaintIfNeeded false, the pending flag stays set, so a later unlockPaint(true)
        // still repaints.
        if (repaintIfNeeded && repaintPending) {
            repaintPending = false;
            repaint();
        }
    }
/** Methode qui dessine les background, les bordures et le contenu *
	Puis on envoie au fils le soin de se dessinner, par defaut ils se
	dessinnent avec les coordonnee relatif a leur parent.
	Puis on fait de meme avec  le contenu superpose overlays
	*/
    protected  synchronized void paint(Graphics g) {

        // A paint while frozen is skipped and recorded like a repaint request.
        if (frozen) {
            repaintPending = true;

        }
        else {
            // The clip and translation on entry are saved, so each child and overlay starts from
            // the same state and the caller gets them back at the end.
            int clipX = g.getClipX(), clipY = g.getClipY(),
                clipWidth = g.getClipWidth(), clipHeight = g.getClipHeight();

            int transX = g.getTranslateX(), transY = g.getTranslateY();

            int colorBackup = g.getColor();
            // The color and stroke style are restored after painting, because paintContent and the
            // children may change them.
            int strokeStyleBackup = g.getStrokeStyle();
            // Paints the background of this widget
            paintBackground(g);
            // Paints the border of this widget
            border.paint(g, 0, 0, getWidth(), getHeight());
            // Paints the content of this widget
            g.setColor(getForeground());
            paintContent(g);

            // Paints the visible children from the first to the last
            Widget w;
            Rect b;
            for (int i = 0; i < getChildCount(); ++i) {
                w = getChild(i);
                if (w.isVisible()) {
                    b = w.bounds;
                    // A child is painted when its rectangle touches this widget's area from 0 to
                    // width by 0 to height; edges that only meet, such as x equal to the width,
                    // still pass this test.
                    if (b.getX() + b.getWidth() >= 0
                        && b.getY() + b.getHeight() >= 0
                        && b.getX() <= getWidth()
                        && b.getY() <= getHeight()) {
                        // The translation is reset to its value on entry by adding the difference,
                        // since Graphics only offers a relative translate.
                        g.translate(transX - g.getTranslateX(),
                                    transY - g.getTranslateY());
                        g.setClip(clipX, clipY, clipWidth, clipHeight);
                        // Position miroir en mode droite a gauche
                        int translatePos = b.getX();
                    	if (isRightToLeft()) {
                			// In right-to-left mode the child is mirrored: a child at x 10 with
                			// width 30, in a parent 200 wide, is drawn at 200 - 10 - 30 = 160.
                			translatePos = getWidth()-b.getX()-b.getWidth();
                		}
                    	g.translate(translatePos, b.getY());
                        // clipRect intersects with the restored clip, so a child cannot draw
                        // outside both its own rectangle and the caller's clip.
                        g.clipRect(0, 0, b.getWidth(), b.getHeight());

                        // No need to paint if clip region is empty
                        if (g.getClipWidth() > 0 && g.getClipHeight() > 0) {
                            w.paint(g);
                        }
                    }
                }
            }

            Widget overlay;
            Rect overlayBounds;
            int size = overlays == null? 0 : overlays.size();
            // Overlays get the same translate, mirror and clip steps after all children, so they
            // are drawn on top of them.
            for (int i = 0; i < size; ++i) {
	            overlay = (Widget) overlays.elementAt(i);
	            if (overlay.isVisible()) {
	                overlayBounds = overlay.bounds;
	                if (overlayBounds.getX() + overlayBounds.getWidth() >= 0
	                    && overlayBounds.getY() + overlayBounds.getHeight() >= 0
	                    && overlayBounds.getX() <= getWidth()
	                    && overlayBounds.getY() <= getHeight()) {
	                    g.translate(transX - g.getTranslateX(),
	                                transY - g.getTranslateY());
	                    g.setClip(clipX, clipY, clipWidth, clipHeight);
	                    g.translate(isRightToLeft()
	                        								?  getWidth()-overlayBounds.getX()-overlayBounds.getWidth()
	                        								:  overlayBounds.getX(),
	                        								 overlayBounds.getY());
	                    g.clipRect(0, 0, overlayBounds.getWidth(), overlayBounds.getHeight());
	
	                    // No need to paint if clip region is empty
	                    if (g.getClipWidth() > 0 && g.getClipHeight() > 0) {
	                    	overlay.paint(g);
	                    }
	                }
                  }
            }

            // Restores the state saved on entry, so the caller's Graphics is unchanged after the
            // call.
            g.translate(transX - g.getTranslateX(), transY - g.getTranslateY());
            g.setClip(clipX, clipY, clipWidth, clipHeight);
            g.setColor(colorBackup);
            g.setStrokeStyle(strokeStyleBackup);
        }
    }

    /**
     * Methode de dessin de contenu.
     * Lorsque qu'un widget possede un contenu qui lui est propre.
     *
     */
    protected void paintContent(Graphics g) {}

    public void repaint() {
        repaint(0, 0, getWidth(), getHeight());
    }

    public void repaint(int x, int y, int width, int height) {
        // Requests travel up the parent chain, with each level adding the widget's position. A
        // hidden parent stops the request, and so does a root without a parent, unless it is
        // frozen.
        if (frozen) {
            repaintPending = true;
        }
        else if (parent != null && parent.isVisible()) {

        	// Position miroir si le parent est en mode droite a gauche
        	int translatePos = bounds.getX();
        	if (parent.isRightToLeft()) {
    			// The position is mirrored like in paint: x 10 with width 30, in a parent 200
    			// wide, gives 160, so the area is reported where the child is actually drawn.
    			translatePos = parent.getWidth()-getX()-getWidth();
    		}
            parent.repaint( translatePos + x,
                           bounds.getY() + y, width, height);
        }
    }

    public Widget findChildAt(int posX, int posY) {
    	Widget widget = null;
        // Scans from last to first, so when children overlap, the child painted last, on top,
        // wins. Hidden children are skipped, overlays are not searched, and the coordinates are in
        // this widget's space, like the children's bounds.
        for (int i = getChildCount() - 1; i >= 0; --i) {
            widget = (Widget) children.elementAt(i);
            if (widget.isVisible() && widget.bounds.contains(posX, posY)) {
                return widget;
            }
        }
        return null;
    }

    public synchronized void refreshAll() {
        if (children != null) {
            Widget widget;
            // Recurses into visible children from last to first; in this class it does nothing
            // else at any level.
            for (int i = getChildCount() - 1; i >= 0; i--) {
                widget = (Widget) children.elementAt(i);
                if (widget.isVisible()) {
                    widget.refreshAll();
                }
            }
        }
    }

    public void handleKeyEvent(int type, int keyCode, int gameAction, boolean isValidateKey) {

        // This widget sees every key event first through onKeyEvent, and the event then goes down
        // the focus chain.
        onKeyEvent(type, keyCode, gameAction, isValidateKey);

        if (1 == type) {
            Widget focusedChild = getFocusedChild();
            if (focusedChild != null) {
                focusedChild.handleKeyEvent(type, keyCode, gameAction, isValidateKey);
            }
            // Stores null when no child is focused, which stops the routing of the following
            // events of other types.
            lastFocusedChild = focusedChild;
        }
        else if (lastFocusedChild != null) {
            /* Other key events go to the child that received the last
             type 1 event.  */
            lastFocusedChild.handleKeyEvent(type, keyCode, gameAction, isValidateKey);
        }
    }

    public boolean handleKey(int keyCode, int gameAction) {
        Widget focusedChild = getFocusedChild();
        // Returns true only if some widget down the focus chain handles the key. In this class the
        // last widget in the chain, having no focused child, returns false.
        return focusedChild != null && focusedChild.handleKey(keyCode, gameAction);
    }

    public boolean onDrag(int dir, int gameAction, int keyMode) {
        Widget focusedChild = getFocusedChild();
        // Follows the focus chain like handleKey, and returns false when no widget along it
        // accepts the drag.
        return focusedChild != null && focusedChild.onDrag(dir, gameAction, keyMode);
    }

    // Appele pour chaque evenement clavier recu par ce widget
    public void onKeyEvent(int type, int keyCode, int gameAction,
                              boolean isValidateKey) { }

    public void handlePointerEvent(int type, int x, int y, long time, WidgetCanvas.PointerGrab pointerGrab) {
        // A press (type 4) goes to the topmost visible child under it, in that child's
        // coordinates. If there is none, this widget calls pointerGrab.grab with the press
        // position and handles the press itself.
        if (type == 4) {
            pressX = x;
            pressY = y;
            // In right-to-left mode x is mirrored before the lookup; for example, x 5 in a widget
            // 200 wide is looked up at 194.
            Widget child = findChildAt(isRightToLeft() ? this.getWidth()-1-x : x, y);
            if (child != null) {
                // The offset subtracted is the child's drawn position: a child at x 10 with width
                // 30, in a widget 200 wide, is offset by 160 in right-to-left mode.
                child.handlePointerEvent(type, x - (isRightToLeft() ?
                        this.getWidth() - child.getWidth()-child.getX(): child.getX()),
                        y - child.getY(), time, pointerGrab);
            }
            else {
                pointerGrab.grab(this, x, y);
                onPointerEvent(type, x, y, 0);
            }
        }
        else {
            // Events other than a press are not routed to children here; this widget receives them
            // directly, and a release is delivered as such before any click.
            onPointerEvent(type, x, y, 0);
            if (type == 5) {
                // A release (type 5) inside the bounds and within dragSlop of the press counts as
                // a click, event 6; clicks no more than 500 apart in time raise clickCount for
                // multi-clicks.
                if (bounds.containsRelative(x, y)) {
                    // With dragSlop 6, a release 5 pixels from the press is a click, while one 6
                    // pixels away is not.
                    if (Math.abs(pressX - x) < getDragSlop() && Math.abs(pressY - y) < getDragSlop()) {
                        // The gap uses the same time units that callers pass in; a click more than
                        // 500 after the previous one restarts the count at 1.
                        if (time - lastClickTime <= 500) {
                            ++clickCount;
                        }
                        else {
                            clickCount = 1;
                        }

                        lastClickTime = time;
                        onPointerEvent(6, x, y, clickCount);
                    }
                }
            }
        }
    }

    public void onPointerEvent(int type, int x, int y, int clickCount) { }

    public void propagateEvent(int type, Object param) {
        onEvent(type, param);

        // Every type reaches this widget's onEvent, but only 9 and 10 are forwarded, to
        // focus-traversable children from last to first, whatever their own visibility.
        if (type == 10 || type == 9) {
            for (int i = getChildCount() - 1; i >= 0; --i) {
                Widget child = (Widget) children.elementAt(i);
                if (child.isFocusTraversable()) {
                    child.propagateEvent(type, param);
                }
            }
        }
    }

    /**
     * Empty hook; subclasses receive the numbered events from bounds, visibility, focus and child
     * changes here.
     */
    public void onEvent(int type, Object param) { }
}
