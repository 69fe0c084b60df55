/*
 * Keeps named bars of placed buttons in a static map and turns each frame's touch event into a
 * status string. Any call creates a bar on first use, so an unknown name reads as an empty bar;
 * init with fresh replaces it. Buttons are identified by placing order: getSelected returns that
 * index, and CommandButtons supplies each key's width, height and drawing. Many methods are
 * alternate names that forward to one implementation.
 */
package valneRen.game.comUI;

import java.util.ArrayList;
import java.util.HashMap;
import scriptAPI.core.TouchInput;

/**
 * Bars of CommandButtons by key, each button placed at a position. The touch update (getEvent and
 * its other names) answers a status string: "1" when a button was pressed (it becomes the
 * selected one), "2" when the pointer was released on the pressed button (it is activated), "0"
 * otherwise; a drag of more than ListPanel.DRAG_SLOP pixels lets the press go.
 */
public class CommandBar {

    private static final HashMap<String, CommandBar> bars = new HashMap<String, CommandBar>();

    /**
     * keys and places are parallel lists: entry i of each describes the button placed i-th.
     */
    private final ArrayList<String> keys = new ArrayList<String>();
    private final ArrayList<int[]> places = new ArrayList<int[]>();
    /**
     * The index of the button under the current press, or -1; it is set on a press and cleared on
     * a release or a drag.
     */
    private int pressed = -1;
    private int pressX;
    private int pressY;
    /**
     * The last pressed index; it stays after the release and is 0 on a new bar.
     */
    private byte selected;

    private static CommandBar bar(String name) {
        CommandBar bar = bars.get(name);
        if (bar == null) {
            bar = new CommandBar();
            bars.put(name, bar);
        }
        return bar;
    }

    /** Starts the bar anew (empty) when fresh, else keeps the one there is. */
    public static void init(String name, boolean fresh) {
        // With fresh false, an existing bar keeps its buttons; otherwise a new empty bar replaces
        // it, dropping its buttons and any press.
        if (fresh || !bars.containsKey(name)) {
            bars.put(name, new CommandBar());
        }
    }

    public static void create(String name, boolean fresh) {
        init(name, fresh);
    }

    public static void show(String name, boolean fresh) {
        init(name, fresh);
    }

    public static void setVisible(String name, boolean fresh) {
        init(name, fresh);
    }

    /** The number of buttons placed; 0 for a new bar. */
    public static int getCount(String name) {
        return bar(name).keys.size();
    }

    public static int getState(String name) {
        return getCount(name);
    }

    public static int getStatus(String name) {
        return getCount(name);
    }

    public static int getButtonCount(String name) {
        return getCount(name);
    }

    public static int getPlacedCount(String name) {
        return getCount(name);
    }

    public static int getItemCount(String name) {
        return getCount(name);
    }

    public static int getCommandCount(String name) {
        return getCount(name);
    }

    /** Places the button of the key at x, y, after the ones placed before. */
    public static void place(String name, String key, int x, int y) {
        // The same key may be placed twice; lookups by key then find the first one.
        bar(name).keys.add(key);
        bar(name).places.add(new int[]{x, y});
    }

    public static void placeAt(String name, String key, int x, int y) {
        place(name, key, x, y);
    }

    public static void placeButton(String name, String key, int x, int y) {
        place(name, key, x, y);
    }

    public static void add(String name, String key, int x, int y) {
        place(name, key, x, y);
    }

    public static void addButton(String name, String key, int x, int y) {
        place(name, key, x, y);
    }

    /** Moves the button of the key (y -100 puts it off the screen). */
    public static void moveTo(String name, String key, int x, int y) {
        // An unknown key is ignored.
        int index = bar(name).keys.indexOf(key);
        if (index >= 0) {
            bar(name).places.set(index, new int[]{x, y});
        }
    }

    public static void moveItem(String name, String key, int x, int y) {
        moveTo(name, key, x, y);
    }

    public static void setPosition(String name, String key, int x, int y) {
        moveTo(name, key, x, y);
    }

    private static int[] place(String name, String key) {
        int index = bar(name).keys.indexOf(key);
        // An unknown key reads as position 0, 0.
        return index >= 0 ? bar(name).places.get(index) : new int[]{0, 0};
    }

    public static int getX(String name, String key) {
        return place(name, key)[0];
    }

    public static int getY(String name, String key) {
        return place(name, key)[1];
    }

    public static String getItemKey(String name, int index) {
        // The index must be within the placed buttons, or ArrayList.get throws.
        return bar(name).keys.get(index);
    }

    /** The selected button's index in placing order. */
    public static byte getSelected(String name) {
        return bar(name).selected;
    }

    public static byte getSelectedIndex(String name) {
        return getSelected(name);
    }

    public static int getFocus(String name) {
        return getSelected(name);
    }

    private int buttonAt(int x, int y) {
        // The search runs from the last placed button down, so where buttons overlap, the one
        // placed later wins.
        for (int i = keys.size() - 1; i >= 0; i--) {
            int[] at = places.get(i);
            String key = keys.get(i);
            // The hit box is half-open: x from the button's x up to, but not including, x + width,
            // and the same for y.
            if (x >= at[0] && x < at[0] + CommandButtons.getWidth(key) && y >= at[1]
                    && y < at[1] + CommandButtons.getHeight(key)) {
                return i;
            }
        }
        return -1;
    }

    /** The touch update for the frame: "1" pressed, "2" activated, "0" nothing. */
    public static String getEvent(String name, int mode) {
        CommandBar bar = bar(name);
        int event = TouchInput.getEvent();
        int x = TouchInput.getX();
        int y = TouchInput.getY();
        if (event == 0) {
            // A press records the button under it and the start point; a press on no button leaves
            // pressed at -1 and returns "0".
            bar.pressed = bar.buttonAt(x, y);
            bar.pressX = x;
            bar.pressY = y;
            if (bar.pressed >= 0) {
                bar.selected = (byte) bar.pressed;
                return "1";
            }
        } else if (event == 1 && bar.pressed >= 0) {
            // A move within DRAG_SLOP (8) of the start keeps the press; for example, from 100,100
            // to 106,103 still returns "1", while 110,100 drops it and the later release does
            // nothing.
            if (Math.abs(x - bar.pressX) <= ListPanel.DRAG_SLOP && Math.abs(y - bar.pressY) <= ListPanel.DRAG_SLOP) {
                return "1";
            }
            bar.pressed = -1;
        } else if (event == 2 && bar.pressed >= 0) {
            // The release must land on the pressed button, otherwise it returns "0"; pressed is
            // cleared either way.
            boolean on = bar.buttonAt(x, y) == bar.pressed;
            bar.pressed = -1;
            return on ? "2" : "0";
        }
        return "0";
    }

    public static String beginTouch(String name, int mode) {
        return getEvent(name, mode);
    }

    public static String getCommand(String name, int mode) {
        return getEvent(name, mode);
    }

    public static String update(String name, int mode) {
        return getEvent(name, mode);
    }

    public static String handleInput(String name, int mode) {
        return getEvent(name, mode);
    }

    /** Draws the bar's buttons, the pressed one lit while the pointer is down. */
    public static void draw(String name, boolean focused) {
        CommandBar bar = bar(name);
        // The pointer counts as down while its x is not negative and the event is not a release.
        boolean down = TouchInput.getX() >= 0 && TouchInput.getEvent() != 2;
        for (int i = 0; i < bar.keys.size(); i++) {
            int[] at = bar.places.get(i);
            CommandButtons.draw(bar.keys.get(i), at[0], at[1], down && bar.pressed == i);
        }
    }

    public static void draw(String name, boolean focused, boolean flag) {
        draw(name, focused);
    }

    public static void enable(String name, boolean focused) {
        draw(name, focused);
    }

    public static void setActive(String name, boolean focused) {
        draw(name, focused);
    }
}
