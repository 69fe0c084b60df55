/*
 * Runs a single modal dialog held in static fields, and paints the frames, buttons, bars, outlined
 * text, digit-font numbers and times that the screens draw. Every show method and its aliases goes
 * through start, which resets all dialog fields. Each frame, run (through getResult or its
 * aliases) reads the touch and back key, consumes them and may record an answer. drawDialog paints
 * the press highlight and the dialog from the same layout that the hit test uses. isBusy checks
 * the timeout before it reports, so an expired dialog answers on the next poll or draw.
 */
package valneRen.game;

import android.graphics.Canvas;
import android.graphics.Paint;
import engineBase.graphics.GameFont;
import scriptAPI.core.ImageRenderer;
import scriptAPI.core.SystemClock;
import scriptAPI.core.TextRenderer;
import scriptAPI.core.TouchInput;
import scriptAPI.extAPI.TextWrapper;
import valneRen.game.comUI.CommandButtons;

/**
 * The modal dialog and the widget painter the screens share.
 *
 * <p>One dialog is open at a time: a loading box (no buttons), a message (OK), a confirm (OK,
 * cancel) or a choice of image buttons. While it is open its poll (getResult and its other
 * names) takes the frame's touch and back key and returns -1; once a button is released on, the
 * poll returns that button's index once (0 OK/yes, 1 cancel/no, 2 the third choice). Closing it
 * by a tap outside its buttons, by the back key or by its timeout answers the last button's index
 * (0 for a loading box). A loading box also closes, without an answer, when a reply arrives
 * (closeLoading, called by the network at the frame's start), and answers 0 after 30 s.
 *
 * <p>Input state for the screens: 0 while the pointer is down (pressed or moved this frame), 2
 * when it was released this frame, -1 when there is no pointer event.
 */
public class DialogUi {

    /** A loading box with no timeout of its own answers 0 after this many ms. */
    public static final int LOADING_TIMEOUT = 30000;
    /**
     * Image ids of the dialog buttons: OK uses one image whether pressed or not, while cancel has
     * its own pressed image.
     */
    private static final int BUTTON_OK = 1729;
    private static final int BUTTON_CANCEL = 1723;
    private static final int BUTTON_CANCEL_PRESSED = 1724;
    private static final int TEXT_COLOR = 0xF0F0F0;
    /**
     * drawSymbol indexes this string and clamps symbols outside it to the first or last character.
     */
    private static final String SYMBOLS = "0123456789-/%.():+";

    private static boolean open;
    private static String text = "";
    /**
     * Per button, {normal image, pressed image}. An empty array marks a loading box, which the
     * timeout, closeLoading, cancelIndex and the tap-to-close rule all test.
     */
    private static int[][] buttons = new int[0][];
    private static String[] labels = new String[0];
    /**
     * {x, y, w, h} asked for by openDialog; null centres the dialog on the screen with a minimum
     * of 440 by 120.
     */
    private static short[] box;
    /**
     * Set by openDialog so that the next showMessage fills in the text instead of opening a new
     * dialog.
     */
    private static boolean awaitingText;
    private static boolean touchCloses = true;
    private static boolean backCloses = true;
    /**
     * Absolute time in ms at which isBusy answers the cancel index; 0 means no timeout.
     */
    private static long deadline;
    /**
     * Index of the button under the pointer while it is down, drawn lit; -1 for none.
     */
    private static int pressedButton = -1;
    /**
     * The answer waiting for getResult, which resets it to -1 so that each answer is returned only
     * once.
     */
    private static int result = -1;
    /**
     * Rectangle that drawDialog lights until the pointer goes up; set by flashRect.
     */
    private static int[] pressRect;
    /**
     * Digit fonts created on first use, one slot per font number clamped to 0..31.
     */
    private static final GameFont[] digitFonts = new GameFont[32];

    // ---- dialogs ----

    private static void start(String message, int[][] buttonImages, String[] buttonLabels, short[] rect) {
        // Every field is reset, so an open dialog is replaced without an answer and an answer not
        // yet read is dropped.
        open = true;
        text = message == null ? "" : message;
        buttons = buttonImages;
        labels = buttonLabels;
        box = rect;
        awaitingText = false;
        touchCloses = true;
        backCloses = true;
        // Only a loading box gets the default 30 s deadline; button dialogs have none until
        // setTimeout.
        deadline = buttonImages.length == 0 ? SystemClock.currentTime() + LOADING_TIMEOUT : 0;
        pressedButton = -1;
        result = -1;
    }

    /** Opens the loading box. */
    public static void showLoading(String message) {
        start(message, new int[0][], new String[0], null);
    }

    public static void showWaiting(String message) {
        showLoading(message);
    }

    public static void setMessage(String message) {
        showLoading(message);
    }

    /**
     * Opens a message: kind 0 asks yes or no (OK, cancel), any other kind has one OK button. A
     * dialog that openDialog has just opened takes the text instead.
     */
    public static void showMessage(String message, int kind) {
        // While openDialog's dialog waits for its text, this call only sets the text and keeps
        // that dialog's buttons and box; kind is ignored.
        if (open && awaitingText) {
            text = message == null ? "" : message;
            awaitingText = false;
        } else if (kind == 0) {
            // Cancel is the last button, so a tap outside, the back key or a timeout answers 1
            // here, and 0 for the single-OK message.
            start(message, new int[][]{{BUTTON_OK, BUTTON_OK}, {BUTTON_CANCEL, BUTTON_CANCEL_PRESSED}},
                    new String[]{"", ""}, null);
        } else {
            start(message, new int[][]{{BUTTON_OK, BUTTON_OK}}, new String[]{""}, null);
        }
    }

    public static void showMessage(String message) {
        showMessage(message, 1);
    }

    public static void show(String message) {
        showMessage(message, 1);
    }

    public static void showError(String message) {
        showMessage(message, 1);
    }

    public static void showAlert(String message, int kind) {
        showMessage(message, kind);
    }

    public static void showTip(String message, int kind) {
        showMessage(message, kind);
    }

    public static void showResult(String message, int kind) {
        showMessage(message, kind);
    }

    public static void setDialogText(String message, int kind) {
        showMessage(message, kind);
    }

    public static void showConfirm(String message, int focus) {
        // The focus is not used; every confirm answers 0 for OK and 1 for cancel.
        showMessage(message, 0);
    }

    public static void showPrompt(String message, int focus) {
        showMessage(message, 0);
    }

    /** Opens a dialog whose buttons show the given images (and labels), answering their index. */
    public static void showChoice(String message, String[] buttonLabels, short[] images, String[] keys, int focus) {
        // Each image serves as both the normal and the pressed picture; keys and focus are not
        // used, and missing or null labels become empty.
        int[][] buttonImages = new int[images.length][];
        String[] texts = new String[images.length];
        for (int i = 0; i < images.length; i++) {
            buttonImages[i] = new int[]{images[i], images[i]};
            texts[i] = buttonLabels != null && i < buttonLabels.length && buttonLabels[i] != null ? buttonLabels[i] : "";
        }
        start(message, buttonImages, texts, null);
    }

    public static void showOptionDialog(String message, String[] keys, short[] images, String[] buttonLabels, int focus) {
        // Only reorders the arguments for showChoice.
        showChoice(message, buttonLabels, images, keys, focus);
    }

    /**
     * Opens a dialog in the box x, y, w, h (grown to hold its text and buttons) whose buttons are
     * the CommandButtons of the keys; its text comes with the next showMessage or setDialogText.
     */
    public static void openDialog(int x, int y, int w, int h, String[] keys, int a, int b, int c) {
        int[][] buttonImages = new int[keys.length][];
        String[] texts = new String[keys.length];
        for (int i = 0; i < keys.length; i++) {
            // CommandButtons gives each key a normal and a pressed image, so these buttons change
            // picture when held.
            buttonImages[i] = new int[]{CommandButtons.getImage(keys[i], false), CommandButtons.getImage(keys[i], true)};
            texts[i] = CommandButtons.getLabel(keys[i]);
        }
        // The box is stored as shorts, so coordinates beyond the short range wrap.
        start("", buttonImages, texts, new short[]{(short) x, (short) y, (short) w, (short) h});
        // Set after start, because start clears it.
        awaitingText = true;
    }

    /** Whether a tap outside the buttons (anywhere on a loading box) closes the dialog. */
    public static void setCancelable(boolean cancelable) {
        // On a loading box this covers a tap anywhere; on a button dialog it covers only a release
        // outside the whole box.
        touchCloses = cancelable;
    }

    public static void setClosable(boolean closable) {
        setCancelable(closable);
    }

    public static void setBusy(boolean closable) {
        setCancelable(closable);
    }

    public static void setInputEnabled(boolean closable) {
        setCancelable(closable);
    }

    public static void setTouchable(boolean closable) {
        setCancelable(closable);
    }

    /** Whether the back key closes the dialog. */
    public static void setBackEnabled(boolean enabled) {
        backCloses = enabled;
    }

    public static void setWaiting(boolean enabled) {
        setBackEnabled(enabled);
    }

    public static void setButtonsEnabled(boolean enabled) {
        setBackEnabled(enabled);
    }

    /** The open dialog closes itself, answering as a cancel, after the ms. */
    public static void setTimeout(int millis) {
        // Counts from now and replaces the loading box's default deadline; the next start clears
        // it.
        deadline = SystemClock.currentTime() + millis;
    }

    /** Closes the dialog without an answer. */
    public static void close() {
        // The unread answer in result is left in place, so answer can close first and still be
        // read later.
        open = false;
        pressedButton = -1;
    }

    public static void setShowing(boolean showing) {
        if (!showing) {
            close();
        }
    }

    /** Closes a loading box without an answer: a reply has arrived. */
    public static void closeLoading() {
        // Only a loading box closes here, so a message or confirm stays up when a reply arrives.
        if (open && buttons.length == 0) {
            close();
        }
    }

    private static void answer(int index) {
        close();
        result = index;
    }

    private static int cancelIndex() {
        // The last button answers as a cancel: 0 for a loading box or a single OK, 1 for a
        // two-button confirm, 2 for three choices.
        return buttons.length == 0 ? 0 : buttons.length - 1;
    }

    /** True while a dialog is open. */
    public static boolean isBusy() {
        // The timeout is checked only when something asks about the dialog, so it fires at the
        // first poll or draw after the deadline.
        if (open && deadline > 0 && SystemClock.currentTime() >= deadline) {
            answer(cancelIndex());
        }
        return open;
    }

    public static boolean isDialogShowing() {
        return isBusy();
    }

    public static boolean hasPendingDialog() {
        return isBusy();
    }

    /**
     * The dialog's answer: -1 while it is open (or none was answered), the index of the button it
     * was closed with once.
     */
    public static int getResult() {
        // Running the dialog first lets a release in this frame be answered by this same call.
        run();
        int answered = result;
        result = -1;
        return answered;
    }

    /** Runs the open dialog on the frame's touch and back key, before any screen sees them. */
    public static void run() {
        if (isBusy()) {
            int event = TouchInput.getEvent();
            // The back key takes priority over any touch in the same frame.
            if (backCloses && TouchInput.isPressed(TouchInput.KEY_BACK)) {
                answer(cancelIndex());
            } else if (event >= 0) {
                int hit = buttonAt(TouchInput.getX(), TouchInput.getY());
                // A press or a move (events 0 and 1) tracks the button under the pointer for lit
                // drawing; dragging off every button clears it.
                if (event != 2) {
                    pressedButton = hit;
                } else if (hit >= 0) {
                    answer(hit);
                } else if (touchCloses && (buttons.length == 0 || !inside(layout(), TouchInput.getX(), TouchInput.getY()))) {
                    answer(cancelIndex());
                } else {
                    pressedButton = -1;
                }
            }
            // The frame's touch is consumed whenever a dialog is open, so the screen beneath does
            // not handle the same event again.
            TouchInput.consume();
        }
    }

    public static int pollDialog() {
        return getResult();
    }

    public static int updateDialog() {
        return getResult();
    }

    public static int update() {
        return getResult();
    }

    public static int getDialogState() {
        return getResult();
    }

    // ---- the dialog's layout and drawing ----

    private static int buttonWidth(int[] images, String label) {
        // Width is the larger of the image and the label plus 24 px, never under the default
        // style's 100 px. An image of 40 and a label of 90 give 114; an image of 30 and a label of
        // 50 give 100.
        return Math.max(buttonWidth(0), Math.max(ImageRenderer.imageWidth(images[0], 0), TextRenderer.stringWidth(label)) + 24);
    }

    /**
     * {x, y, w, h, text width, first button x, buttons y}; a box grows about its middle to hold
     * its buttons and down to hold its text.
     */
    private static int[] layout() {
        int rowWidth = 0;
        for (int i = 0; i < buttons.length; i++) {
            // Buttons sit side by side with 20 px gaps, the same spacing that buttonAt and
            // drawDialog step by.
            rowWidth += buttonWidth(buttons[i], labels[i]) + (i > 0 ? 20 : 0);
        }
        // The box is at least 440 wide, or the width asked for, and always leaves 20 px on each
        // side of the button row.
        int w = Math.max(box != null ? box[2] : 440, rowWidth + 40);
        int lines = TextWrapper.wrapText(text, w - 40, 0).length;
        // Height needed is 30 px of padding plus the wrapped lines, plus a 20 px gap and the 32 px
        // row when there are buttons. Three lines of a 20 px font with buttons need 30+60+20+32 =
        // 142, so a default box grows from 120 to 142.
        int needed = 30 + lines * TextRenderer.getFontHeight() + (buttons.length > 0 ? 20 + buttonHeight(0) : 0);
        int h = Math.max(box != null ? box[3] : 120, needed);
        // A box that was asked for grows equally on both sides to stay on its own middle: w 300 at
        // x 100 grown to 460 moves to x 20. With no box, the dialog is centred on the screen.
        int x = box != null ? box[0] - (w - box[2]) / 2 : (SystemClock.SCREEN_WIDTH - w) / 2;
        int y = box != null ? box[1] : (SystemClock.SCREEN_HEIGHT - h) / 2;
        // The row starts centred in the box, and the buttons sit 15 px above the bottom edge.
        return new int[]{x, y, w, h, w - 40, x + (w - rowWidth) / 2, y + h - 15 - buttonHeight(0)};
    }

    private static boolean inside(int[] rect, int px, int py) {
        // Right and bottom edges are excluded, so neighbouring buttons never both match.
        return px >= rect[0] && px < rect[0] + rect[2] && py >= rect[1] && py < rect[1] + rect[3];
    }

    private static int buttonAt(int px, int py) {
        // Uses the same layout and widths as drawDialog, so a hit always matches what was drawn.
        int[] at = layout();
        int bx = at[5];
        for (int i = 0; i < buttons.length; i++) {
            int bw = buttonWidth(buttons[i], labels[i]);
            if (inside(new int[]{bx, at[6], bw, buttonHeight(0)}, px, py)) {
                return i;
            }
            bx += bw + 20;
        }
        return -1;
    }

    /**
     * Draws the pressed highlight and the open dialog over the screen. The highlight shows while
     * the pointer is down and goes at its release, so the screen that a release opens has none.
     */
    public static void drawDialog() {
        main.MainMIDlet.keepScreen();
        if (!TouchInput.isDown()) {
            pressRect = null;
        }
        if (pressRect != null) {
            TextRenderer.setColor(0xFFE060);
            TextRenderer.drawRect(pressRect[0] - 1, pressRect[1] - 1, pressRect[2] + 2, pressRect[3] + 2);
        }
        // isBusy may fire the timeout here, in which case the expired dialog is not drawn.
        if (!isBusy()) {
            return;
        }
        int[] at = layout();
        drawFrame(22, at[0], at[1], at[2], at[3]);
        String shown = text;
        if (buttons.length == 0) {
            // A loading box's text gets 0 to 3 dots, one more every 400 ms, repeating every 1.6 s.
            shown += "...".substring(0, (int) (SystemClock.currentTime() / 400 % 4));
        }
        TextRenderer.setColor(TEXT_COLOR);
        TextRenderer.drawParagraph(shown, at[0] + 20, at[1] + 20, at[0] + 20, at[1] + 15, at[4], at[3] - 30);
        int bx = at[5];
        for (int i = 0; i < buttons.length; i++) {
            int bw = buttonWidth(buttons[i], labels[i]);
            // The pressed image and the lit colours are used only for the button under the
            // pointer.
            paintButton(bx, at[6], bw, buttonHeight(0), buttons[i][pressedButton == i ? 1 : 0], labels[i], pressedButton == i);
            bx += bw + 20;
        }
    }

    public static void paint() {
        drawDialog();
    }

    public static void draw() {
        drawDialog();
    }

    public static void hold() {
        drawDialog();
    }

    public static void closeDialog() {
        drawDialog();
    }

    // ---- input state and the pressed highlight ----

    /** 0 pointer down (pressed or moved this frame), 2 released this frame, -1 no pointer event. */
    public static int getPointerState() {
        int event = TouchInput.getEvent();
        // A press or a move reads as 0 and clears any earlier highlight, so a screen must call
        // flashRect after reading the state for its highlight to show.
        if (event == 0 || event == 1) {
            pressRect = null;
            return 0;
        }
        return event;
    }

    public static int getTouchState() {
        return getPointerState();
    }

    public static int getInputState() {
        return getPointerState();
    }

    public static int getInputMode() {
        return getPointerState();
    }

    /** Draws the rectangle highlighted (with the dialog) until the pointer is released. */
    public static void flashRect(int x, int y, int w, int h) {
        pressRect = new int[]{x, y, w, h};
    }

    public static void setPressedArea(int x, int y, int w, int h) {
        flashRect(x, y, w, h);
    }

    public static void setFocusRect(int x, int y, int w, int h) {
        flashRect(x, y, w, h);
    }

    public static void setTouchRect(int x, int y, int w, int h) {
        flashRect(x, y, w, h);
    }

    public static void setPressed(int x, int y, int w, int h) {
        flashRect(x, y, w, h);
    }

    public static void clearPress() {
        pressRect = null;
    }

    // ---- frames, boxes and buttons ----

    /** {fill, border} of each frame style; a fill of -1 leaves the inside as it is. */
    private static int[] frameColors(int style) {
        // Style 3 alone has no fill; drawFrame draws its border doubled instead.
        switch (style) {
            case 2: return new int[]{0x2C2C2C, 0x8C8C8C};
            case 3: return new int[]{-1, 0xFFCC33};
            case 4: return new int[]{0x1E1E1E, 0x646464};
            case 5: return new int[]{0x30241A, 0x8A6A40};
            case 7: return new int[]{0x101010, 0x5A5A5A};
            case 8: return new int[]{0x3C1E1E, 0x9A5A5A};
            case 10: return new int[]{0x223040, 0x506A80};
            case 11: return new int[]{0x4A2E1A, 0xB07040};
            case 17: return new int[]{0x4A3A10, 0xFFCC33};
            case 22: return new int[]{0x18202A, 0x90A0B4};
            case 25: return new int[]{0x342A18, 0xD0B070};
            case 30:
            case 31: return new int[]{0x102020, 0x70A8A8};
            // Styles not listed share this grey frame.
            default: return new int[]{0x2A2A2A, 0x909090};
        }
    }

    /** A box of the style: a plain fill with a border. */
    public static void drawFrame(int style, int x, int y, int w, int h) {
        int[] colors = frameColors(style);
        if (colors[0] >= 0) {
            TextRenderer.fillRect(colors[0], 255, x, y, w, h);
        }
        TextRenderer.setColor(colors[1]);
        TextRenderer.drawRect(x, y, w, h);
        // The second rectangle, one pixel inside, makes style 3's outline 2 px thick.
        if (style == 3) {
            TextRenderer.drawRect(x + 1, y + 1, w - 2, h - 2);
        }
    }

    public static void drawBox(int style, int x, int y, int w, int h) {
        drawFrame(style, x, y, w, h);
    }

    public static void drawPanel(int style, int x, int y, int w, int h) {
        drawFrame(style, x, y, w, h);
    }

    public static void fillRect(int style, int x, int y, int w, int h) {
        drawFrame(style, x, y, w, h);
    }

    /**
     * Rows of {style, width, height}, searched in order.
     */
    private static final int[][] BUTTON_SIZES = {
            {0, 100, 32}, {2, 180, 36}, {3, 100, 30}, {4, 60, 30}, {8, 60, 30}, {17, 110, 36},
            {18, 90, 30}, {28, 100, 36}, {40, 110, 36}, {41, 130, 36}};

    private static int[] buttonSize(int style) {
        for (int[] size : BUTTON_SIZES) {
            if (size[0] == style) {
                return size;
            }
        }
        // A style not in the table gets 100 by 32, the same as style 0.
        return new int[]{style, 100, 32};
    }

    public static int buttonWidth(int style) {
        return buttonSize(style)[1];
    }

    public static int buttonHeight(int style) {
        return buttonSize(style)[2];
    }

    public static int getButtonWidth(int style) {
        return buttonWidth(style);
    }

    public static int getButtonHeight(int style) {
        return buttonHeight(style);
    }

    public static int widthOf(int style) {
        return buttonWidth(style);
    }

    public static int heightOf(int style) {
        return buttonHeight(style);
    }

    public static int getCommandWidth(int style) {
        return buttonWidth(style);
    }

    public static int getCommandHeight(int style) {
        return buttonHeight(style);
    }

    public static int getIconWidth(int style) {
        return buttonWidth(style);
    }

    public static int getIconHeight(int style) {
        return buttonHeight(style);
    }

    /**
     * A button w wide and as high as its style, its image in the middle, or beside the label when
     * it has both; a pressed button is lit.
     */
    private static void paintButton(int x, int y, int w, int h, int image, String label, boolean pressed) {
        TextRenderer.fillRect(pressed ? 0x8A6A24 : 0x4A3A22, 255, x, y, w, h);
        TextRenderer.setColor(pressed ? 0xFFE080 : 0xC0A060);
        TextRenderer.drawRect(x, y, w, h);
        int imageW = image >= 0 ? ImageRenderer.imageWidth(image, 0) : 0;
        boolean hasLabel = label != null && !label.equals("");
        if (image >= 0) {
            // With a label, the image sits 4 px from the left edge; without one, it is centred.
            int imageX = hasLabel ? x + 4 : x + (w - imageW) / 2;
            ImageRenderer.drawImage(image, imageX, y + (h - ImageRenderer.imageHeight(image, 0)) / 2, 0);
        }
        if (hasLabel) {
            // The label is centred in the space right of the image, or in the whole button. With x
            // 0, w 120, an image 30 wide and a label 40 wide: left is 34 and the label starts at
            // 34 + (120-34-40)/2 = 57.
            int left = image >= 0 ? x + 4 + imageW : x;
            TextRenderer.setColor(pressed ? 0xFFFFFF : TEXT_COLOR);
            TextRenderer.drawString(label, left + (x + w - left - TextRenderer.stringWidth(label)) / 2,
                    y + (h - TextRenderer.getFontHeight()) / 2, 0);
        }
    }

    /** A button with its label image; image -1 draws a separator line w wide instead. */
    public static void drawButton(int x, int y, int style, int w, int image, boolean pressed) {
        if (image < 0) {
            // The separator is 2 px high, whatever the style.
            TextRenderer.fillRect(0x8A6A40, 255, x, y, w, 2);
            return;
        }
        // The empty label centres the image in the button.
        paintButton(x, y, w, buttonHeight(style), image, "", pressed);
    }

    /** A button (image, or -1 for none) with a text label, as CommandBar draws them. */
    public static void drawCommand(int x, int y, int w, int h, int image, String label, boolean pressed) {
        paintButton(x, y, w, h, image, label, pressed);
    }

    public static void drawTextButton(int x, int y, int style, int w, String label, boolean pressed) {
        paintButton(x, y, w, buttonHeight(style), -1, label, pressed);
    }

    /** A bar w wide filled to the percent. */
    public static void drawProgress(int x, int y, int w, int percent, int style) {
        // Percent is clamped to 0..100, so a bar 200 wide fills 200 at 150% and 50 at 25%.
        int filled = w * Math.max(0, Math.min(100, percent)) / 100;
        TextRenderer.fillRect(0x141414, 255, x, y, w, 12);
        TextRenderer.fillRect(style == 3 ? 0x40C040 : style == 1 ? 0x4080FF : 0xE0A030, 255, x, y, filled, 12);
        TextRenderer.setColor(0x909090);
        TextRenderer.drawRect(x, y, w, 12);
    }

    // ---- text ----

    /** Text in the colour, drawn over an outline of the other colour unless that is 0. */
    public static void drawText(String s, int x, int y, int color, int outline, int anchor) {
        // Four copies offset by one pixel under the text make a 1 px outline.
        if (outline != 0) {
            TextRenderer.setColor(outline);
            TextRenderer.drawString(s, x - 1, y, anchor);
            TextRenderer.drawString(s, x + 1, y, anchor);
            TextRenderer.drawString(s, x, y - 1, anchor);
            TextRenderer.drawString(s, x, y + 1, anchor);
        }
        TextRenderer.setColor(color);
        TextRenderer.drawString(s, x, y, anchor);
    }

    public static void drawTextAt(String s, int x, int y, int color, int outline, int anchor) {
        drawText(s, x, y, color, outline, anchor);
    }

    public static void drawColoredText(String s, int x, int y, int color, int outline, int anchor) {
        drawText(s, x, y, color, outline, anchor);
    }

    public static void drawLabel(String s, int x, int y, int color, int outline, int anchor) {
        drawText(s, x, y, color, outline, anchor);
    }

    /** The height of the text wrapped at the width. */
    public static int textHeight(String s, int width) {
        String[] lines = TextWrapper.wrapText(s, width, 0);
        // A null wrap result counts as no lines, which gives 0.
        return (lines == null ? 0 : lines.length) * TextRenderer.getFontHeight();
    }

    // ---- digit fonts: numbers, symbols and times ----

    private static GameFont digitFont(int font) {
        // Font numbers outside 0..31 share slot 0 or 31. A slot's GameFont is made once, sized 22
        // for font 4, 14 for 5, 18 for 8 and 16 otherwise, and then reused.
        int index = Math.max(0, Math.min(digitFonts.length - 1, font));
        if (digitFonts[index] == null) {
            digitFonts[index] = new GameFont(font == 4 ? 22 : font == 5 ? 14 : font == 8 ? 18 : 16);
        }
        return digitFonts[index];
    }

    private static int digitColor(int font) {
        return font == 4 ? 0xFFE080 : font == 6 ? 0xFFD040 : font == 8 ? 0x80FF80 : 0xFFFFFF;
    }

    /** Draws the characters in the digit font with their top left at x, y; returns their width. */
    private static int drawDigits(int font, String s, int x, int y) {
        GameFont digits = digitFont(font);
        Canvas canvas = TextRenderer.getCanvas();
        // With no canvas nothing is drawn, but the width is still returned so that callers can lay
        // out.
        if (canvas != null) {
            Paint paint = digits.getPaint();
            // Adds full alpha to the RGB colour, since Android Paint colours are ARGB.
            paint.setColor(0xFF000000 | digitColor(font));
            // Canvas.drawText places the baseline, and the ascent is negative, so subtracting it
            // puts the top of the text at y.
            canvas.drawText(s, x, y - paint.getFontMetricsInt().ascent, paint);
        }
        return digits.stringWidth(s);
    }

    public static int digitWidth(int font) {
        return digitFont(font).stringWidth("0");
    }

    public static int digitHeight(int font) {
        return digitFont(font).getHeight();
    }

    public static int getDigitWidth(int font) {
        return digitWidth(font);
    }

    public static int getDigitHeight(int font) {
        return digitHeight(font);
    }

    public static int getCharWidth(int font) {
        return digitWidth(font);
    }

    public static int getLineHeight(int font) {
        return digitHeight(font);
    }

    public static int fontHeight(int font) {
        return digitHeight(font);
    }

    public static int iconWidth(int font) {
        return digitHeight(font);
    }

    private static String number(int value, int minDigits) {
        // The absolute value is padded first and the sign added after, so -5 with 3 digits gives
        // "-005"; a minDigits of -1 or 0 adds no padding.
        StringBuilder digits = new StringBuilder(Integer.toString(Math.abs(value)));
        while (digits.length() < minDigits) {
            digits.insert(0, '0');
        }
        return (value < 0 ? "-" : "") + digits;
    }

    /** Draws the number, zero-padded to minDigits (-1 for none); returns its width. */
    public static int drawNumber(int font, int value, int minDigits, int x, int y, boolean flag) {
        return drawDigits(font, number(value, minDigits), x, y);
    }

    public static int drawValue(int font, int value, int minDigits, int x, int y, boolean flag) {
        return drawNumber(font, value, minDigits, x, y, flag);
    }

    public static int numberWidth(int font, int value) {
        return digitFont(font).stringWidth(number(value, -1));
    }

    public static int measureValue(int font, int value) {
        return numberWidth(font, value);
    }

    /** Draws a symbol of the digit font (10 '-', 11 '/', 16 ':', 17 '+'); returns its width. */
    public static int drawSymbol(int symbol, int font, int x, int y) {
        // Symbols are clamped into the string, so 99 draws '+' and -1 draws '0'.
        return drawDigits(font, String.valueOf(SYMBOLS.charAt(Math.max(0, Math.min(SYMBOLS.length() - 1, symbol)))), x, y);
    }

    public static int drawSign(int symbol, int font, int x, int y) {
        return drawSymbol(symbol, font, x, y);
    }

    public static int drawTextCursor(int symbol, int font, int x, int y) {
        return drawSymbol(symbol, font, x, y);
    }

    /** Draws the first length characters in the digit font; returns their width. */
    public static int drawTextField(int font, char[] chars, int length, int x, int y, boolean flag) {
        // The length is capped at the array's size; a negative length throws.
        return drawDigits(font, new String(chars, 0, Math.min(length, chars.length)), x, y);
    }

    /** The seconds as "hh:mm:ss". */
    public static String formatTime(long seconds) {
        long time = Math.max(0, seconds);
        // Negative seconds show as 00:00:00, and hours do not wrap, so 90061 s gives "25:01:01".
        // Locale.ROOT keeps ASCII digits on any device locale.
        return String.format(java.util.Locale.ROOT, "%02d:%02d:%02d", time / 3600, time / 60 % 60, time % 60);
    }

    public static String formatTime(int seconds) {
        return formatTime((long) seconds);
    }

    public static void drawTime(long seconds, int font, int x, int y) {
        drawDigits(font, formatTime(seconds), x, y);
    }

    public static void drawNumber(long seconds, int font, int x, int y) {
        drawTime(seconds, font, x, y);
    }

    public static void drawCountdown(long seconds, int font, int x, int y) {
        drawTime(seconds, font, x, y);
    }

    public static int timeWidth(long seconds, int font) {
        return digitFont(font).stringWidth(formatTime(seconds));
    }

    public static int measureTime(long seconds, int font) {
        return timeWidth(seconds, font);
    }

    // ---- portraits ----

    /** The head-icon image of a portrait id: 9100 to 9109. */
    public static short iconFor(int portrait, int frame) {
        // floorMod keeps negative ids in range: -3 maps to 9107 and 23 to 9103. The frame is not
        // used.
        return (short) (9100 + Math.floorMod(portrait, 10));
    }

    public static short iconOf(int portrait, int frame) {
        return iconFor(portrait, frame);
    }

    public static int getIconImage(int portrait, int frame) {
        return iconFor(portrait, frame);
    }
}
