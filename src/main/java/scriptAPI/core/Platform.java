/*
 * Passes text through as its characters, and tests a box against a rectangle for the drag
 * tracking.
 */
package scriptAPI.core;

/**
 * The platform's clock and screen (those of SystemClock), text for the text field and drag tracking.
 */
public class Platform extends SystemClock {

    /** The characters of the text, as DialogUi.drawTextField draws them. */
    public static char[] encodeText(String text) {
        return text.toCharArray();
    }

    /**
     * 1 when the gesture that began in the x, y, w, h box at its start ended outside the rx, ry, rw, rh
     * rectangle (a tap outside it), else 0.
     */
    public static int trackDrag(int x, int y, int w, int h, int rx, int ry, int rw, int rh) {
        // Only overlap of the two boxes is tested: box 10, 10, 5, 5 against rectangle 0, 0, 20, 20
        // overlaps and gives 0, a box at 30, 30 gives 1, and edges that merely touch count as
        // outside.
        boolean inside = x + w > rx && x < rx + rw && y + h > ry && y < ry + rh;
        return inside ? 0 : 1;
    }
}
