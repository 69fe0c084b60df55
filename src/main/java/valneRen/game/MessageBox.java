/*
 * Shows one centred box of text over the screen. show sets the text and opens the box, update runs
 * each frame to close it on a release or the back key, and open draws it with a title image above
 * the wrapped text. The state is static, so only one box exists at a time.
 */
package valneRen.game;

import scriptAPI.core.ImageRenderer;
import scriptAPI.core.SystemClock;
import scriptAPI.core.TextRenderer;
import scriptAPI.core.TouchInput;

/**
 * A box of long text (help, messages) over the screen, closed by a tap or the back key.
 */
public class MessageBox {

    private static final int WIDTH = 600;
    private static final int HEIGHT = 380;
    private static boolean open;
    private static String text = "";

    public static void show(String message) {
        // A null message becomes empty, so the drawn text is never null.
        text = message == null ? "" : message;
        open = true;
    }

    /** Runs the box for the frame: -1 while it is open, 0 once it is closed. */
    public static int update() {
        if (open) {
            // A release anywhere, or the back key, closes the box.
            if (TouchInput.getEvent() == 2 || TouchInput.isPressed(TouchInput.KEY_BACK)) {
                open = false;
            }
            // While the box is open, the touch is consumed every frame, so nothing under the box
            // reacts to it.
            TouchInput.consume();
        }
        return open ? -1 : 0;
    }

    /** Draws the open box with the title image; a text (null keeps the shown one) replaces its text. */
    public static void open(String message, short titleImage) {
        if (message != null) {
            text = message;
        }
        // A text can be stored while the box is closed; it is drawn once show opens it.
        if (!open) {
            return;
        }
        int x = (SystemClock.SCREEN_WIDTH - WIDTH) / 2;
        int y = (SystemClock.SCREEN_HEIGHT - HEIGHT) / 2;
        DialogUi.drawFrame(22, x, y, WIDTH, HEIGHT);
        ImageRenderer.drawImage(titleImage, x + WIDTH / 2, y + 8, 1);
        // The text starts below the title image, 16 pixels plus the image's height under the box
        // top.
        int top = y + 16 + ImageRenderer.imageHeight(titleImage, 0);
        TextRenderer.setColor(0xF0F0F0);
        // The paragraph gets the box width less 20 pixels on each side, and the height left above
        // a 20-pixel bottom margin.
        TextRenderer.drawParagraph(text, x + 20, top, x + 20, top, WIDTH - 40, y + HEIGHT - 20 - top);
    }
}
