/*
 * Maps the charge screens' drawing, waiting and message calls onto DialogUi and TextRenderer. The
 * frame fields copy windowRect's values once, when the class loads. Later edits to
 * GameScreen.windowRect therefore do not move them.
 */
package valneRen.game;

import scriptAPI.core.TextRenderer;
import scriptAPI.core.TouchInput;

/**
 * The charge screens' frame (the standard window of GameScreen), their waiting box and messages
 * (those of DialogUi) and their input state.
 */
public class GameUI {

    public static int frameX = GameScreen.windowRect[0];
    public static int frameY = GameScreen.windowRect[1];
    public static int frameWidth = GameScreen.windowRect[2];
    public static int frameHeight = GameScreen.windowRect[3];
    public static int contentY = GameScreen.windowRect[4];
    public static int contentHeight = GameScreen.windowRect[5];

    /** The height of a row of the style: that of its button. */
    public static int getTextHeight(int style) {
        return DialogUi.buttonHeight(style);
    }

    public static void showWaiting(String text) {
        DialogUi.showLoading(text);
    }

    /** Ends the wait (false): the waiting box closes. */
    public static void setWaiting(boolean waiting) {
        // Only false acts here. Passing true leaves the box as it is.
        if (!waiting) {
            DialogUi.closeLoading();
        }
    }

    public static void showMessage(String text) {
        DialogUi.showMessage(text);
    }

    public static void drawFrame(int style, int x, int y, int w, int h) {
        DialogUi.drawFrame(style, x, y, w, h);
    }

    public static void drawString(String text, int x, int y, int anchor, int rgb) {
        TextRenderer.setColor(rgb);
        TextRenderer.drawString(text, x, y, anchor);
    }

    /** A header bar w wide and h high whose bottom is y, with its title in the middle; lit when flag. */
    public static void drawBorder(int x, int y, int h, int w, String title, boolean flag) {
        // Style 17 is the lit bar and 25 the plain one. The bar runs from y - h up to y, so y is
        // its bottom edge.
        DialogUi.drawFrame(flag ? 17 : 25, x, y - h, w, h);
        TextRenderer.setColor(0xF0F0F0);
        // Anchor 1 | 2 centres the title on the bar's middle. For example, x=100, w=200, y=60,
        // h=40 gives the point (200, 40).
        TextRenderer.drawString(title, x + w / 2, y - h / 2, 1 | 2);
    }

    /** 0 when the frame has a pointer event or the back key (the list or bar acts on it), else -1. */
    public static int getInputState() {
        // Any non-negative event code counts, so presses and releases both give 0, as does a held
        // back key.
        return TouchInput.getEvent() >= 0 || TouchInput.isPressed(TouchInput.KEY_BACK) ? 0 : -1;
    }

    /** The focus leaves the list: its pressed highlight goes. */
    public static void releaseFocus() {
        DialogUi.clearPress();
    }
}
