/*
 * Layout values and thin drawing and input helpers that every screen reads instead of fixing its
 * own positions. Many members are aliases. The short[] rect fields all point at one windowRect
 * array, so a write through any of them changes all of them. The frame, background and title
 * methods all end in the same panel or window draw. Help texts are filled at once from the text
 * table into itemTexts, and the fill stamps itemResponseTime and closes the loading box as a reply
 * would.
 */
package valneRen.game;

import scriptAPI.core.SystemClock;
import scriptAPI.core.TextRenderer;
import scriptAPI.core.TouchInput;
import valneRen.data.TextRes;
import valneRen.gameHD.HdScreen;

/**
 * The layout every screen shares on the 800x480 screen: the page (the whole screen, a title bar
 * at its top), the standard window in its middle with its content area and its button row, the
 * text metrics and colours; the frames drawn for them; the window's back key; and the help texts.
 */
public class GameScreen {

    public static boolean introShown;
    /**
     * Read once when the class loads. Later font changes do not update it or the fields copied
     * from it.
     */
    public static int fontHeight = TextRenderer.getFontHeight();
    public static int lineHeight = fontHeight;
    public static int itemPad = fontHeight;
    /** The title bar at the top of the page and of the window. */
    public static int titleBarHeight = 40;
    /**
     * These are copies of the bar height taken at load, so changing titleBarHeight later leaves
     * them unchanged.
     */
    public static int headerHeight = titleBarHeight;
    public static int titleHeight = titleBarHeight;
    public static int panelSpacing = titleBarHeight;
    /** The standard window: {x, y, w, h, content top, content height}. */
    public static short[] windowRect = {80, 20, 640, 440, 70, 340};
    /**
     * This is the same array object as windowRect, not a copy, so an edit through either field
     * shows in both.
     */
    public static short[] contentRect = windowRect;
    public static short[] contentBounds = windowRect;
    public static short[] baseRect = windowRect;
    /** The top of the window's button row, under its content. */
    public static int buttonRowY = 416;
    /**
     * These are copied int values, unlike the rect aliases, so they do not follow later changes to
     * buttonRowY.
     */
    public static int commandBarY = buttonRowY;
    public static int baseY = buttonRowY;
    /** Text colours: 0 entered text, 1 highlight, 2 normal text, 3 good news. */
    public static int[] colors = {0xFFFFFF, 0xFFCC33, 0xCCCCCC, 0x66FF66};
    public static int[] textColors = colors;
    /** The help texts by index, null where none has been asked for. */
    public static String[] itemTexts = new String[256];
    /** The time the last asked help text came, 0 while it is awaited. */
    public static long itemResponseTime;
    /** The help text of index i is the text table's text 3000 + i. */
    public static final int ITEM_TEXT_BASE = 3000;

    /** The page: the whole screen {x, y, w, h}. */
    public static short[] getScreenRect() {
        // Builds a fresh array on each call, so a caller may change it without touching other
        // callers' copies.
        return new short[]{0, 0, (short) SystemClock.SCREEN_WIDTH, (short) SystemClock.SCREEN_HEIGHT};
    }

    public static short[] getMainRect() {
        return getScreenRect();
    }

    public static short[] getPanelRect() {
        return getScreenRect();
    }

    /** The background of a panel inside the page or window. */
    public static void drawPanel(int x, int y, int w, int h) {
        // Frame style 22 is the panel look. The overloads below all draw this same frame.
        DialogUi.drawFrame(22, x, y, w, h);
    }

    public static void drawBackground(int x, int y, int w, int h) {
        drawPanel(x, y, w, h);
    }

    public static void drawFrame(int x, int y, int w, int h) {
        drawPanel(x, y, w, h);
    }

    /** The standard window with its title image. */
    public static void drawWindow(short titleImage) {
        // Takes the first four values of the shared windowRect, so a change there moves every
        // window and every alias of it.
        HdScreen.drawFrame(windowRect[0], windowRect[1], windowRect[2], windowRect[3], titleImage);
    }

    public static void drawFrame(short titleImage) {
        drawWindow(titleImage);
    }

    public static void drawBackground(short titleImage) {
        drawWindow(titleImage);
    }

    public static void setTitle(short titleImage) {
        drawWindow(titleImage);
    }

    public static void setTitleId(short titleImage) {
        drawWindow(titleImage);
    }

    /** What lies over the screen: the pressed highlight and the open dialog. */
    public static void drawOverlay() {
        DialogUi.drawDialog();
    }

    /** The window's input for the frame: 0 when the back key leaves it (the key is taken), else 1. */
    public static int pollWindow() {
        // Taking the key here keeps the same back press from also acting elsewhere in this frame.
        if (TouchInput.isPressed(TouchInput.KEY_BACK)) {
            TouchInput.consume();
            return 0;
        }
        return 1;
    }

    public static int touchState() {
        return pollWindow();
    }

    public static int getState() {
        return pollWindow();
    }

    public static int processInput() {
        return pollWindow();
    }

    /** Fetches the help text of the index from the text table, closing the loading box as a reply does. */
    public static void requestItemText(byte index) {
        // Masking turns the signed byte into 0..255, matching the 256 slots. Index -1 becomes slot
        // 255 and text 3255.
        itemTexts[index & 0xFF] = TextRes.get(ITEM_TEXT_BASE + (index & 0xFF), "", (String[][]) null);
        // A non-zero time marks that the text has come, for code waiting on it.
        itemResponseTime = SystemClock.currentTime();
        DialogUi.closeLoading();
    }
}
