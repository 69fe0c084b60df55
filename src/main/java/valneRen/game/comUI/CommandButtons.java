/*
 * Stores button definitions by key in static maps. The add methods record style, normal and
 * pressed image, width, and a height taken from DialogUi.buttonHeight(style). addCheck records a
 * hit area with style -1 that is measured but not drawn. CommandBar reads getWidth and getHeight
 * for its hit tests and calls draw with each placed position.
 */
package valneRen.game.comUI;

import java.util.HashMap;
import valneRen.game.DialogUi;

/**
 * The button definitions by key that command bars and dialogs place: the style (which gives the
 * height), the normal and the pressed image (-1 for none), the label and the width. A key defined
 * again takes the new definition.
 */
public class CommandButtons {

    /**
     * Each entry is {style, image, pressed image, width, height}; labels are kept in a second map
     * under the same key.
     */
    private static final HashMap<String, int[]> buttons = new HashMap<String, int[]>();
    private static final HashMap<String, String> labels = new HashMap<String, String>();

    public static void add(String key, int style, int image, int pressedImage, String label, int width) {
        // The height is fixed when the key is defined, from the style's height at that moment.
        buttons.put(key, new int[]{style, image, pressedImage, width, DialogUi.buttonHeight(style)});
        // A null label is stored as empty.
        labels.put(key, label == null ? "" : label);
    }

    public static void addButton(String key, int style, int image, int pressedImage, String label, int width) {
        add(key, style, image, pressedImage, label, width);
    }

    public static void create(String key, int style, int image, int pressedImage, String label, int width) {
        add(key, style, image, pressedImage, label, width);
    }

    public static void createButton(String key, int style, int image, int pressedImage, String label, int width) {
        add(key, style, image, pressedImage, label, width);
    }

    /** A plain hit area w by h with nothing drawn (the screen draws what is under it). */
    public static void addCheck(String key, int width, int height) {
        buttons.put(key, new int[]{-1, -1, -1, width, height});
        labels.put(key, "");
    }

    public static void createEmpty(String key, int width, int height) {
        addCheck(key, width, height);
    }

    private static int[] get(String key) {
        int[] button = buttons.get(key);
        // An unknown key reads as style -1 with size 0 by 0, so it is never hit and never drawn.
        return button != null ? button : new int[]{-1, -1, -1, 0, 0};
    }

    public static int getImage(String key, boolean pressed) {
        return get(key)[pressed ? 2 : 1];
    }

    public static String getLabel(String key) {
        String label = labels.get(key);
        return label == null ? "" : label;
    }

    public static int getWidth(String key) {
        return get(key)[3];
    }

    public static int getHeight(String key) {
        return get(key)[4];
    }

    /** Draws the button with its top left at x, y; nothing for a plain hit area. */
    public static void draw(String key, int x, int y, boolean pressed) {
        int[] button = get(key);
        // Style -1 marks a plain hit area, so only real buttons reach DialogUi.drawCommand.
        if (button[0] >= 0) {
            DialogUi.drawCommand(x, y, button[3], button[4], button[pressed ? 2 : 1], getLabel(key), pressed);
        }
    }
}
