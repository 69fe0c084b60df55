/*
 * Draws framed HD pages and runs one modal message box held in static fields. showMessage opens
 * the box, getResult must run every frame to catch the closing input and swallow touches while the
 * box is open, and draw paints the box over the page each frame.
 */
package valneRen.gameHD;

import scriptAPI.core.ImageRenderer;
import scriptAPI.core.SystemClock;
import scriptAPI.core.TextRenderer;
import scriptAPI.core.TouchInput;
import valneRen.game.DialogUi;
import valneRen.game.GameScreen;

/**
 * The HD page frame (a frame with a title bar and its title image) and the HD message screen (a
 * reward or result shown over the page until a tap or the back key closes it).
 */
public class HdScreen {

    private static final int OK_IMAGE = 1729;
    /**
     * These fields are shared by all callers, so a second showMessage replaces the text of the box
     * already shown.
     */
    private static boolean open;
    private static boolean backdrop = true;
    private static String text = "";
    private static int result = -1;

    /** The frame x, y, w, h with the title image in the middle of its title bar. */
    public static void drawFrame(int x, int y, int w, int h, int titleImage) {
        DialogUi.drawFrame(22, x, y, w, h);
        DialogUi.drawFrame(25, x, y, w, GameScreen.titleBarHeight);
        ImageRenderer.drawImage(titleImage, x + w / 2, y + GameScreen.titleBarHeight / 2, 1 | 2);
    }

    public static void drawPanel(int x, int y, int w, int h, int titleImage) {
        drawFrame(x, y, w, h, titleImage);
    }

    public static void drawBackdrop(int x, int y, int w, int h, int titleImage) {
        drawFrame(x, y, w, h, titleImage);
    }

    public static void drawBox(int style, int x, int y, int w, int h) {
        DialogUi.drawFrame(style, x, y, w, h);
    }

    /** Opens the message screen with the text. */
    public static void showMessage(String message, int kind) {
        // Each opening resets the backdrop to shown and drops any unread result, so
        // setVisible(false) has to come after showMessage.
        text = message == null ? "" : message;
        open = true;
        backdrop = true;
        result = -1;
    }

    /** Whether the message screen shows the page frame behind its box (false: the box alone). */
    public static void setVisible(boolean visible) {
        backdrop = visible;
    }

    /** 1 while the message screen is open, 0 in the normal phase. */
    public static int getMode() {
        return open ? 1 : 0;
    }

    public static int getPhase() {
        return getMode();
    }

    public static int pollExit() {
        return getMode();
    }

    /** Runs the message screen for the frame: -1 while it is open, 0 once when it is closed. */
    public static int getResult() {
        if (open) {
            // Touch event code 2 or the back key closes the box.
            if (TouchInput.getEvent() == 2 || TouchInput.isPressed(TouchInput.KEY_BACK)) {
                open = false;
                result = 0;
            }
            // While the box is open, every frame's touch is consumed, so the page underneath gets
            // no input until the box closes.
            TouchInput.consume();
        }
        // The 0 is returned only by the call that closed the box; every other call, open or
        // closed, returns -1.
        int answered = result;
        result = -1;
        return answered;
    }

    public static void draw() {
        if (!open) {
            return;
        }
        if (backdrop) {
            DialogUi.drawFrame(22, 0, 0, SystemClock.SCREEN_WIDTH, SystemClock.SCREEN_HEIGHT);
        }
        int w = 460;
        // The box is 460 wide and fits the paragraph wrapped at 420. Text 100 pixels tall gives
        // max(160, 190) = 190, while short text keeps 160; the box is centred on the screen.
        int h = Math.max(160, DialogUi.textHeight(text, w - 40) + 90);
        int x = (SystemClock.SCREEN_WIDTH - w) / 2;
        int y = (SystemClock.SCREEN_HEIGHT - h) / 2;
        DialogUi.drawFrame(22, x, y, w, h);
        TextRenderer.setColor(0xF0F0F0);
        TextRenderer.drawParagraph(text, x + 20, y + 20, x + 20, y + 20, w - 40, h - 80);
        // The button is centred 50 pixels above the box's bottom, below the text area of height h
        // - 80.
        DialogUi.drawButton(x + (w - DialogUi.buttonWidth(0)) / 2, y + h - 50, 0, DialogUi.buttonWidth(0), OK_IMAGE, false);
    }
}
