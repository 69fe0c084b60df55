/*
 * Keeps windows in a static map by key, each with its rectangle, parallel lists of tab image pairs
 * and labels, and the selected tab index. Tabs are added after addWindow. setState is called each
 * frame to take a press on a tab, drawWindow paints the frame and tabs, and getState reads the
 * selection; all of them place tabs through the same tab() layout.
 */
package valneRen.game.comUI;

import java.util.ArrayList;
import java.util.HashMap;
import scriptAPI.core.ImageRenderer;
import scriptAPI.core.TouchInput;
import valneRen.game.DialogUi;

/**
 * Framed windows by key with a row of tabs along their top edge; one tab is selected (the first
 * at the start) and a tap on another selects it.
 */
public class UiWindowRegistry {

    private static final int TAB_GAP = 6;
    private static final HashMap<String, UiWindowRegistry> windows = new HashMap<String, UiWindowRegistry>();

    /**
     * Kept as the array given, as {x, y, w, h}, so later changes to that array move the window;
     * the tabs hang above rect[1].
     */
    private short[] rect;
    private final ArrayList<short[]> tabImages = new ArrayList<short[]>();
    private final ArrayList<String> tabLabels = new ArrayList<String>();
    private int selected;

    public static void addWindow(String key, short[] rect) {
        UiWindowRegistry window = new UiWindowRegistry();
        window.rect = rect;
        // Adding under an existing key replaces that window, dropping its tabs and resetting the
        // selection to the first tab.
        windows.put(key, window);
    }

    public static void removeWindow(String key) {
        windows.remove(key);
    }

    /** Adds a tab showing images {normal, selected} and the label. */
    public static void addRegion(String key, short[] images, String label, boolean flag, byte kind) {
        UiWindowRegistry window = windows.get(key);
        // Tabs for an unknown key are ignored. A null label is stored as empty text, so drawing
        // never gets null.
        if (window != null) {
            window.tabImages.add(images);
            window.tabLabels.add(label == null ? "" : label);
        }
    }

    /** The tabs' rectangles {x, y, w, h}: left to right, standing on the window's top edge. */
    private int[] tab(int index) {
        int x = rect[0] + 10;
        for (int i = 0; i < index; i++) {
            // Each earlier tab adds max(60, normal image width + 16) plus the 6-pixel gap. Images
            // 40 and 80 wide give tabs 60 and 96 wide, with the second at rect[0] + 76.
            x += Math.max(60, ImageRenderer.imageWidth(tabImages.get(i)[0], 0) + 16) + TAB_GAP;
        }
        short image = tabImages.get(index)[0];
        int h = Math.max(28, ImageRenderer.imageHeight(image, 0) + 8);
        // The height is max(28, image height + 8) and y is rect[1] - h, so the tab's bottom edge
        // lies on the window's top edge.
        return new int[]{x, rect[1] - h, Math.max(60, ImageRenderer.imageWidth(image, 0) + 16), h};
    }

    /** The tabs' touch update for the frame (mode 2): a press on a tab selects it. */
    public static void setState(String key, int mode) {
        UiWindowRegistry window = windows.get(key);
        // Only touch event code 0 is handled. The first tab hit wins, and the touch is consumed so
        // controls below do not also react.
        if (window == null || TouchInput.getEvent() != 0) {
            return;
        }
        for (int i = 0; i < window.tabImages.size(); i++) {
            int[] at = window.tab(i);
            if (TouchInput.hit(1, at[0], at[1], at[2], at[3])) {
                window.selected = i;
                TouchInput.consume();
                return;
            }
        }
    }

    /** The selected tab. */
    public static int getState(String key) {
        UiWindowRegistry window = windows.get(key);
        // An unknown key reads as 0, the same as its first tab.
        return window == null ? 0 : window.selected;
    }

    /** Draws the window's frame and its tabs, the selected one lit. */
    public static void drawWindow(String key) {
        UiWindowRegistry window = windows.get(key);
        if (window == null) {
            return;
        }
        DialogUi.drawFrame(5, window.rect[0], window.rect[1], window.rect[2], window.rect[3]);
        for (int i = 0; i < window.tabImages.size(); i++) {
            int[] at = window.tab(i);
            boolean on = i == window.selected;
            DialogUi.drawCommand(at[0], at[1], at[2], at[3], window.tabImages.get(i)[on ? 1 : 0], window.tabLabels.get(i), on);
        }
    }
}
