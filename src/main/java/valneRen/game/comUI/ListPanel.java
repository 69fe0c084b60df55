/*
 * Keeps named scrolling lists in a static map, each with a rectangle, row heights, a scroll offset
 * and the state of one touch gesture. track reads the frame's pointer event and moves the gesture
 * through press, drag and release. Each public update method calls it once and encodes its outcome
 * as an int. Layout methods set the rectangle and rows, reading methods give offsets for the
 * caller's own drawing, and drawScrollBar draws the thumb from the same scroll and heights.
 */
package valneRen.game.comUI;

import java.util.ArrayList;
import java.util.HashMap;
import scriptAPI.core.TextRenderer;
import scriptAPI.core.TouchInput;

/**
 * Scrolling lists by key: a rectangle, rows of given heights, a scroll offset moved by dragging,
 * the selected (last pressed) row and its scroll bar. The screens draw the rows themselves.
 *
 * <p>The gesture update (getCount(key, mode) and its other names) takes the frame's pointer
 * event: a press on a row selects it; a move of more than DRAG_SLOP pixels drags the list; a
 * release on the pressed row without a drag is a tap. Each name reports it as its callers decode
 * it (see each).
 */
public class ListPanel {

    /**
     * The pixels the pointer may move from the press before it counts as a drag; CommandBar uses
     * the same value.
     */
    static final int DRAG_SLOP = 8;
    /**
     * The outcomes of track, which the public update methods turn into codes.
     */
    private static final int NONE = 0;
    private static final int PRESSED = 1;
    private static final int DRAGGING = 2;
    private static final int TAPPED = 3;
    private static final HashMap<String, ListPanel> lists = new HashMap<String, ListPanel>();

    private final short[] rect = new short[4];
    private final ArrayList<Integer> rows = new ArrayList<Integer>();
    /**
     * Content pixels scrolled off the top, kept between 0 and the content height minus the list
     * height.
     */
    private int scroll;
    private int selected;
    /**
     * The row under the current press, or -1 when the press missed the rows or the gesture began
     * as a move.
     */
    private int pressedRow = -1;
    /**
     * The pointer y at the gesture's start, or -1 while no gesture is held; a release counts only
     * while it is set.
     */
    private int anchorY = -1;
    /**
     * The scroll at the gesture's start; a drag sets the scroll relative to it, so the list
     * follows the finger.
     */
    private int anchorScroll;
    /**
     * Becomes true once the pointer has moved more than DRAG_SLOP from anchorY and stays true
     * until the release, so moving back does not turn the drag into a tap.
     */
    private boolean dragging;

    private static ListPanel list(String key) {
        ListPanel list = lists.get(key);
        if (list == null) {
            list = new ListPanel();
            lists.put(key, list);
        }
        return list;
    }

    private int contentHeight() {
        int total = 0;
        for (int height : rows) {
            total += height;
        }
        return total;
    }

    private int rowAt(int y) {
        // Screen y becomes content y by removing the list top and adding the scroll; for example,
        // list top 100, scroll 40 and y 130 give 70, which is row 1 when rows are 60 high.
        int local = y - rect[1] + scroll;
        // Walks the rows keeping a running top; a y above the first row or past the last gives -1.
        for (int row = 0, top = 0; row < rows.size(); top += rows.get(row), row++) {
            if (local >= top && local < top + rows.get(row)) {
                return row;
            }
        }
        return -1;
    }

    private boolean inside(int x, int y) {
        // Half-open test: the right and bottom edges are outside.
        return x >= rect[0] && x < rect[0] + rect[2] && y >= rect[1] && y < rect[1] + rect[3];
    }

    private void scrollTo(int offset) {
        // For example, rows totalling 300 in a list 200 high allow 0 to 100: an offset of 150
        // becomes 100 and -20 becomes 0. With rows shorter than the list, the scroll is always 0.
        scroll = Math.max(0, Math.min(offset, contentHeight() - rect[3]));
    }

    /** Takes the frame's pointer event: NONE, PRESSED (on pressedRow), DRAGGING or TAPPED (pressedRow). */
    private int track() {
        int event = TouchInput.getEvent();
        int x = TouchInput.getX();
        int y = TouchInput.getY();
        if (event == 0) {
            // Every press first drops the old anchor, so a press outside the list ends any gesture
            // and its release is ignored.
            anchorY = -1;
            if (!inside(x, y)) {
                return NONE;
            }
            anchorY = y;
            anchorScroll = scroll;
            dragging = false;
            // A press between or below the rows still holds the gesture, but it selects nothing
            // and cannot tap.
            pressedRow = rowAt(y);
            if (pressedRow >= 0) {
                selected = pressedRow;
            }
            return PRESSED;
        } else if (event == 1) {
            // A gesture started by a move has no pressed row, so it can scroll but its release
            // ends as NONE.
            if (anchorY < 0) {
                // the press went to something over the list: the drag starts here
                if (!inside(x, y)) {
                    return NONE;
                }
                anchorY = y;
                anchorScroll = scroll;
                pressedRow = -1;
            }
            // The slop is measured on y only; a sideways move never drags.
            dragging |= Math.abs(y - anchorY) > DRAG_SLOP;
            if (dragging) {
                // Moving down by d pixels scrolls back by d; for example, anchor scroll 100,
                // anchor y 300 and pointer y 340 give a scroll of 60, then scrollTo clamps it.
                scrollTo(anchorScroll - (y - anchorY));
                return DRAGGING;
            }
            return PRESSED;
        } else if (event == 2 && anchorY >= 0) {
            // A tap needs no drag, a pressed row, and a release on that same row; the gesture is
            // cleared either way.
            boolean tap = !dragging && pressedRow >= 0 && rowAt(y) == pressedRow;
            anchorY = -1;
            dragging = false;
            return tap ? TAPPED : NONE;
        }
        return NONE;
    }

    // ---- layout ----

    /** Sets the list's rectangle {x, y, w, h}; returns 0 while the list has no rows (fill it), else 1. */
    public static int create(String key, short[] bounds) {
        ListPanel list = list(key);
        for (int i = 0; i < 4; i++) {
            // Missing or short bounds fill the remaining sides with 0; extra entries are ignored.
            list.rect[i] = bounds != null && i < bounds.length ? bounds[i] : 0;
        }
        // The return value lets a caller add rows only on the first layout; existing rows are left
        // untouched here.
        return list.rows.isEmpty() ? 0 : 1;
    }

    public static int init(String key, short[] bounds) {
        return create(key, bounds);
    }

    public static int initBounds(String key, short[] bounds) {
        return create(key, bounds);
    }

    public static int setArea(String key, short[] bounds) {
        return create(key, bounds);
    }

    public static int setBounds(String key, short[] bounds) {
        return create(key, bounds);
    }

    public static int setRect(String key, short[] bounds) {
        return create(key, bounds);
    }

    /** Drops the rows, the scroll, the selection and any gesture; the rectangle stays. */
    public static void reset(String key) {
        ListPanel list = list(key);
        list.rows.clear();
        list.scroll = 0;
        list.selected = 0;
        list.pressedRow = -1;
        list.anchorY = -1;
        list.dragging = false;
    }

    public static void remove(String key) {
        reset(key);
    }

    public static void clear(String key) {
        reset(key);
    }

    public static void clearRows(String key) {
        reset(key);
    }

    public static void begin(String key) {
        reset(key);
    }

    public static void addItem(String key, int height) {
        // Add rows before setScroll, since the scroll is clamped against the rows present at that
        // call.
        list(key).rows.add(height);
    }

    public static void addRow(String key, int height) {
        addItem(key, height);
    }

    public static void setScroll(String key, int offset) {
        list(key).scrollTo(offset);
    }

    public static void setScrollOffset(String key, int offset) {
        setScroll(key, offset);
    }

    // ---- reading ----

    public static int getCount(String key) {
        return list(key).rows.size();
    }

    public static int getItemCount(String key) {
        return getCount(key);
    }

    public static int rowCount(String key) {
        return getCount(key);
    }

    public static int count(String key) {
        return getCount(key);
    }

    /** {x, y, w, h, scroll offset, height of all rows}. */
    public static short[] getRect(String key) {
        ListPanel list = list(key);
        // Entries 4 and 5 let a caller place rows and size a scroll bar without more calls.
        return new short[]{list.rect[0], list.rect[1], list.rect[2], list.rect[3], (short) list.scroll,
                (short) list.contentHeight()};
    }

    public static short[] getBounds(String key) {
        return getRect(key);
    }

    public static short[] getArea(String key) {
        return getRect(key);
    }

    public static short[] getListRect(String key) {
        return getRect(key);
    }

    /** The top of the row inside the content (before scrolling). */
    public static int getRowY(String key, int row) {
        ListPanel list = list(key);
        int top = 0;
        // Sums the heights of the rows above; a row past the end gives the full content height.
        // For example, heights 60, 60 and 40 give 120 for row 2 and 160 for row 5.
        for (int i = 0; i < row && i < list.rows.size(); i++) {
            top += list.rows.get(i);
        }
        return top;
    }

    public static int getItemY(String key, int row) {
        return getRowY(key, row);
    }

    public static int getItemOffset(String key, int row) {
        return getRowY(key, row);
    }

    public static int rowOffset(String key, int row) {
        return getRowY(key, row);
    }

    /** The selected row: the last one pressed, 0 at first. */
    public static int getSelected(String key) {
        return list(key).selected;
    }

    public static int getSelectedIndex(String key) {
        return getSelected(key);
    }

    // ---- the gesture ----

    /**
     * The gesture update as a code: the pressed row (-1 for none) while the finger rests, -100 -
     * row while it drags, 10000 + row when a tap on the row ends, -1 otherwise.
     */
    public static int getCount(String key, int mode) {
        ListPanel list = list(key);
        int state = list.track();
        if (state == PRESSED) {
            // A rest reports the pressed row, which is -1 when the press missed the rows, the same
            // code as nothing.
            return list.pressedRow;
        } else if (state == DRAGGING) {
            // A drag with no pressed row reports as row 0, that is -100.
            return -100 - Math.max(0, list.pressedRow);
        } else if (state == TAPPED) {
            // For example, a tap ending on row 3 gives 10003.
            return 10000 + list.pressedRow;
        }
        return -1;
    }

    public static int updateSelection(String key, int mode) {
        return getCount(key, mode);
    }

    public static int scroll(String key, int mode) {
        return getCount(key, mode);
    }

    public static int setScrollPos(String key, int mode) {
        return getCount(key, mode);
    }

    /** The gesture update as a touched row: -100 - row while the finger rests on the row, else -1. */
    public static int getEvent(String key, int mode) {
        ListPanel list = list(key);
        // Runs the same gesture tracking, so drags still scroll, but only a rest on a row is
        // reported; for example, row 2 gives -102.
        return list.track() == PRESSED && list.pressedRow >= 0 ? -100 - list.pressedRow : -1;
    }

    public static int pollTouch(String key, int mode) {
        return getEvent(key, mode);
    }

    public static int getValue(String key, int mode) {
        return getEvent(key, mode);
    }

    // ---- drawing ----

    /** Draws the scroll bar at x, y, h when the rows are taller than the list; true when it did. */
    public static boolean drawScrollBar(String key, int x, int y, int h) {
        ListPanel list = list(key);
        int content = list.contentHeight();
        // Nothing is drawn when the rows fit in the list or there are none.
        if (content <= list.rect[3] || content <= 0) {
            return false;
        }
        // The thumb is the shown fraction of the bar's height, at least 12 pixels; for example, h
        // 200, list height 200 and content 800 give 50.
        int thumb = Math.max(12, h * list.rect[3] / content);
        // The thumb's top moves over the free length in proportion to the scroll; with thumb 50, h
        // 200 and scroll 300 of 600, top = y + 150 * 300 / 600 = y + 75.
        int top = y + (h - thumb) * list.scroll / Math.max(1, content - list.rect[3]);
        TextRenderer.fillRect(0x202020, 255, x + 2, y, 6, h);
        TextRenderer.fillRect(0xB09060, 255, x + 2, top, 6, thumb);
        return true;
    }

    public static boolean contains(String key, int x, int y, int h) {
        return drawScrollBar(key, x, y, h);
    }

    public static boolean hasRoom(String key, int x, int y, int h) {
        return drawScrollBar(key, x, y, h);
    }
}
