/*
 * Collects pointer and key events that the view thread posts into a locked queue, and turns them
 * into the state the frame's code reads. nextFrame must run once at the start of each frame: it
 * gathers every queued key ahead of the pointer event into a mask but takes at most one pointer
 * event, leaving later ones for later frames. The query methods read that state, and consume drops
 * it so a later check in the same frame sees nothing.
 */
package scriptAPI.core;

import java.util.ArrayList;

/**
 * The frame's pointer state, from the view's touch events scaled to 800x480: one event a frame,
 * 0 pressed, 1 moved, 2 released (-1 none), with its position; and the keys pressed this frame
 * (262144 = back).
 */
public class TouchInput {

    public static final int KEY_BACK = 262144;
    /**
     * Entries are {kind, x, y}; the view thread adds and the frame thread removes, both under this
     * list's lock.
     */
    private static final ArrayList<int[]> queue = new ArrayList<int[]>();
    private static int event = -1;
    private static int x = -1;
    private static int y = -1;
    private static int keys;
    /**
     * Set by a press or move and cleared by a release; consume leaves it alone.
     */
    private static boolean down;

    /** Called by the view: an event (0, 1, 2) at x, y, or a key (event 3, x = key bit). */
    public static void post(int kind, int px, int py) {
        synchronized (queue) {
            queue.add(new int[]{kind, px, py});
        }
    }

    /** Takes the next event for this frame. */
    public static void nextFrame() {
        // A held pointer keeps its last position between events; otherwise the position reads -1
        // until the next event.
        if (!down) {
            x = -1;
            y = -1;
        }
        event = -1;
        keys = 0;
        synchronized (queue) {
            while (!queue.isEmpty()) {
                int[] next = queue.remove(0);
                // Keys do not end the loop, so every key queued before the pointer event reaches
                // this frame.
                if (next[0] == 3) {
                    keys |= next[1];
                    continue;
                }
                // moves in a row collapse into the last one
                if (next[0] == 1 && !queue.isEmpty() && queue.get(0)[0] == 1) {
                    continue;
                }
                event = next[0];
                x = next[1];
                y = next[2];
                down = event != 2;
                // Only one pointer event a frame; the rest wait in the queue.
                break;
            }
        }
    }

    /** The event of this frame: 0 pressed, 1 moved, 2 released, -1 none. */
    public static int getEvent() {
        return event;
    }

    /** True from the pointer's press to its release, whether or not its events were consumed. */
    public static boolean isDown() {
        return down;
    }

    public static int getX() {
        return x;
    }

    public static int getY() {
        return y;
    }

    /** True when this frame's pointer event lies in the rectangle. */
    public static boolean hit(int pointer, int rx, int ry, int rw, int rh) {
        // The rectangle is half-open: rx = 10 with rw = 20 holds x from 10 to 29. Any event
        // counts, a move or release included.
        return event >= 0 && x >= rx && x < rx + rw && y >= ry && y < ry + rh;
    }

    public static boolean hitTest(int pointer, int rx, int ry, int rw, int rh) {
        return hit(pointer, rx, ry, rw, rh);
    }

    public static boolean pressedIn(int pointer, int rx, int ry, int rw, int rh) {
        return hit(pointer, rx, ry, rw, rh);
    }

    public static boolean isPressed(int pointer, int rx, int ry, int rw, int rh) {
        return hit(pointer, rx, ry, rw, rh);
    }

    /** True when the pointer was released in the rectangle this frame. */
    public static boolean isReleased(int pointer, int rx, int ry, int rw, int rh) {
        return event == 2 && hit(pointer, rx, ry, rw, rh);
    }

    /** Mask 1: the pointer was pressed this frame; other bits: those keys were pressed. */
    public static boolean isPressed(int mask) {
        // isPressed(KEY_BACK) is true in a frame whose queue held a back key.
        return (mask == 1 && event == 0) || (keys & mask) != 0;
    }

    /** 0 when the pointer was pressed this frame, else -1. */
    public static int pressedIndex() {
        return event == 0 ? 0 : -1;
    }

    /** Drops this frame's event and keys. */
    public static void consume() {
        // The pointer's position and down flag are kept.
        event = -1;
        keys = 0;
    }

    public static void clear() {
        consume();
    }

    public static void clearTouch() {
        consume();
    }

    public static void reset() {
        consume();
    }

    public static void release() {
        consume();
    }
}
