/*
 * Keeps one anti-aliased Paint at the given text size, which drawing code takes through getPaint,
 * and measures text with it, rounding widths up to whole pixels.
 */
package engineBase.graphics;

import android.graphics.Paint;

/**
 * The game's font: the size and face that TextRenderer draws with.
 */
public class GameFont {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GameFont(int size) {
        paint.setTextSize(size);
    }

    public Paint getPaint() {
        return paint;
    }

    public int charWidth(char c) {
        return (int) Math.ceil(paint.measureText(String.valueOf(c)));
    }

    public int stringWidth(String text) {
        return (int) Math.ceil(paint.measureText(text));
    }

    public int getHeight() {
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        // ascent is negative, so an ascent of -20 and a descent of 5 give 25.
        return metrics.descent - metrics.ascent;
    }
}
