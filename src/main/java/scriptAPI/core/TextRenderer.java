/*
 * Keeps the frame's drawing state in static fields and draws through them with J2ME-style anchors.
 * That state is the target canvas, one shared Paint for shapes, an opaque colour, the current font
 * and the last clip. setCanvas must come first each frame: drawString does nothing while no canvas
 * is set, and the shape calls draw on the canvas directly. The paragraph methods save the clip,
 * narrow it to their box, draw wrapped lines one font height apart, then put the clip back.
 */
package scriptAPI.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import engineBase.graphics.GameFont;
import scriptAPI.extAPI.TextWrapper;

/**
 * Draws on the frame's back buffer: colour, text, rectangles and the clip. Anchors are those of
 * J2ME (0 = top left; 1 horizontal centre, 2 vertical centre, 8 right, 32 bottom, 64 baseline).
 */
public class TextRenderer {

    /** The game's font: 17 px text has the 20 px line (descent - ascent) that the screens lay out for. */
    public static final int FONT_SIZE = 17;
    public static final GameFont font = new GameFont(FONT_SIZE);
    /**
     * The font that widths, heights and text use; setFont replaces it, and flush or reset puts
     * font back.
     */
    private static GameFont current = font;
    private static Canvas canvas;
    /**
     * Shared by fillRect and drawRect; drawRect leaves it in FILL style again because fillRect
     * never sets a style.
     */
    private static final Paint fill = new Paint();
    private static int color;
    /**
     * The last rectangle given to setClip, as x, y, width, height; getClip hands out copies of it.
     */
    private static final int[] clip = new int[4];

    /** Points the drawing at the back buffer of the frame. */
    public static void setCanvas(Canvas target) {
        canvas = target;
        // Saves the unclipped state so that every later setClip can restore to it before clipping.
        canvas.save();
        // This first setClip restores the save above and saves again, leaving the whole screen as
        // the clip.
        setClip(0, 0, SystemClock.SCREEN_WIDTH, SystemClock.SCREEN_HEIGHT);
    }

    public static Canvas getCanvas() {
        return canvas;
    }

    public static void setColor(int rgb) {
        // Forces full opacity: 0x00FF00 becomes 0xFF00FF00.
        color = 0xFF000000 | rgb;
    }

    /** Fills the screen-relative rectangle with the colour at the alpha (0 to 255). */
    public static void fillRect(int rgb, int alpha, int x, int y, int w, int h) {
        // The alpha goes in the top byte and only the low 24 bits of rgb are kept: alpha 128 with
        // 0x123456 gives 0x80123456.
        fill.setColor((alpha << 24) | (rgb & 0xFFFFFF));
        canvas.drawRect(x, y, x + w, y + h, fill);
    }

    public static void drawRect(int x, int y, int w, int h) {
        fill.setColor(color);
        fill.setStyle(Paint.Style.STROKE);
        // The outline ends at x + w - 1, so a box at x = 10 with w = 5 has its right edge at 14.
        canvas.drawRect(x, y, x + w - 1, y + h - 1, fill);
        // Back to FILL, which fillRect relies on.
        fill.setStyle(Paint.Style.FILL);
    }

    public static void setFont(int face, int size) {
        // The size alone builds the font, which stays current until flush or reset.
        current = new GameFont(size);
    }

    public static void setStyle(int face, int size) {
        setFont(face, size);
    }

    /** Back to the game's font. */
    public static void flush() {
        current = font;
    }

    /** Back to the game's font and the whole screen as clip. */
    public static void reset() {
        flush();
        setClip(0, 0, SystemClock.SCREEN_WIDTH, SystemClock.SCREEN_HEIGHT);
    }

    public static int getFontHeight() {
        return current.getHeight();
    }

    public static int fontHeight() {
        return getFontHeight();
    }

    public static int stringWidth(String text) {
        // Null measures 0 wide.
        return text == null ? 0 : current.stringWidth(text);
    }

    public static int textWidth(String text) {
        return stringWidth(text);
    }

    public static int measureText(String text) {
        return stringWidth(text);
    }

    public static void drawString(String text, int x, int y, int anchor) {
        // Nothing is drawn before a canvas is set, or for null text.
        if (text == null || canvas == null) {
            return;
        }
        Paint paint = current.getPaint();
        paint.setColor(color);
        // Horizontal anchors move x to the left edge: centred text 60 px wide at x = 400 starts at
        // 370, and right-aligned text starts at 340.
        if ((anchor & 1) != 0) {
            x -= stringWidth(text) / 2;
        } else if ((anchor & 8) != 0) {
            x -= stringWidth(text);
        }
        // ascent is negative: it is the distance above the baseline.
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        int top = y;
        // top becomes the text's top edge. With a 20 px font and y = 100, a vertical centre gives
        // top 90 and a bottom anchor gives top 80.
        if ((anchor & 2) != 0) {
            top = y - getFontHeight() / 2;
        } else if ((anchor & 32) != 0) {
            top = y - getFontHeight();
        } else if ((anchor & 64) != 0) {
            // For the baseline anchor y is the baseline, so top is y + ascent and the drawing
            // below puts the baseline back at y.
            top = y + metrics.ascent;
        }
        // Canvas draws at the baseline, which lies -ascent below top: with ascent -16 and top 90
        // the baseline is 106.
        canvas.drawText(text, x, top - metrics.ascent, paint);
    }

    public static void drawText(String text, int x, int y, int anchor) {
        drawString(text, x, y, anchor);
    }

    /** The clip as {x, y, w, h}. */
    public static int[] getClip() {
        // A copy, so callers may keep or change it without moving the clip.
        return clip.clone();
    }

    public static int[] saveClip() {
        return getClip();
    }

    public static void setClip(int x, int y, int w, int h) {
        clip[0] = x;
        clip[1] = y;
        clip[2] = w;
        clip[3] = h;
        if (canvas != null) {
            // clipRect only narrows the clip, so the state saved in setCanvas is restored first,
            // and the save right after gives the next call that same state to return to; each new
            // clip replaces the old one instead of intersecting it.
            canvas.restore();
            canvas.save();
            canvas.clipRect(x, y, x + w, y + h);
        }
    }

    /**
     * Draws the text wrapped at width w, the first line at (x, y) and the next ones at lineX, at
     * most maxLines lines (0 for all), inside the box lineX, lineY, w, h. Returns {x, bottom} of
     * the drawn text.
     */
    private static int[] paragraph(String text, int x, int y, int lineX, int lineY, int w, int h, int maxLines) {
        // The third argument is the first line's offset from lineX: 30 when x = 130 and lineX =
        // 100.
        String[] lines = TextWrapper.wrapText(text, w, x - lineX);
        // The caller's clip is kept and put back at the end, so an outer clip survives a
        // paragraph.
        int[] saved = getClip();
        setClip(lineX, lineY, w, h);
        int lineHeight = getFontHeight();
        int drawY = y;
        // maxLines of 0 or less draws every line; a null result from the wrapper draws none.
        for (int i = 0; lines != null && i < lines.length && (maxLines <= 0 || i < maxLines); i++) {
            // Anchor 0 places each line by its top left corner.
            drawString(lines[i], i == 0 ? x : lineX, drawY, 0);
            drawY += lineHeight;
        }
        setClip(saved[0], saved[1], saved[2], saved[3]);
        // drawY is now one line below the last drawn line: three lines from y = 100 with a 20 px
        // font return bottom 160.
        return new int[]{lineX, drawY};
    }

    public static void drawParagraph(String text, int x, int y, int lineX, int lineY, int w, int h) {
        paragraph(text, x, y, lineX, lineY, w, h, 0);
    }

    public static int[] drawParagraphBounds(String text, int x, int y, int lineX, int lineY, int w, int h, int anchor) {
        return paragraph(text, x, y, lineX, lineY, w, h, 0);
    }

    public static void drawWrapped(String text, int x, int y, int lineX, int lineY, int w, int h, int mode) {
        paragraph(text, x, y, lineX, lineY, w, h, 0);
    }

    public static void drawStringClipped(String text, int x, int y, int clipX, int clipY, int clipW, int clipH, int maxLines) {
        paragraph(text, x, y, clipX, clipY, clipW, clipH, maxLines);
    }
}
