/*
 * Draws one line of text clipped to a horizontal band and moves a per-key scroll offset on each
 * call, so calling draw once a frame with the same key scrolls the text. Offsets live in one
 * shared static map until destroy clears them.
 */
package valneRen.game.comUI;

import java.util.HashMap;
import scriptAPI.core.TextRenderer;

/**
 * Text too wide for its place, scrolled through it a pixel a frame (marquee), by key.
 */
public class RollField {

    private static final int GAP = 30;
    private static final HashMap<String, Integer> offsets = new HashMap<String, Integer>();

    /**
     * Draws the text in the band x..x+width, shifted by the key's offset, which then moves on; a
     * looping text starts again after it has passed, another one stops at its end.
     */
    public static void draw(String key, String text, int x, int y, int width, boolean loop, int color) {
        Integer shift = offsets.get(key);
        int offset = shift == null ? 0 : shift;
        int textWidth = TextRenderer.stringWidth(text);
        int[] clip = TextRenderer.getClip();
        int left = Math.max(x, clip[0]);
        int top = Math.max(y, clip[1]);
        int right = Math.min(x + width, clip[0] + clip[2]);
        int bottom = Math.min(y + TextRenderer.getFontHeight(), clip[1] + clip[3]);
        // The current clip is saved, cut down to the band one font height tall, and restored after
        // drawing, so callers keep their own clip. A band outside the clip gets size 0.
        TextRenderer.setClip(left, top, Math.max(0, right - left), Math.max(0, bottom - top));
        TextRenderer.setColor(color);
        TextRenderer.drawString(text, x - offset, y, 0);
        if (loop) {
            TextRenderer.drawString(text, x - offset + textWidth + GAP, y, 0);
            // A second copy follows GAP pixels behind the first, and the offset wraps at textWidth
            // + GAP. With a 100-pixel text it runs 0..129 and then back to 0, where the copies
            // have traded places.
            offset = (offset + 1) % (textWidth + GAP);
        } else {
            // Without looping, the offset stops at textWidth - width. A 150-pixel text in a
            // 100-pixel band scrolls 50 pixels and stays there; text no wider than the band never
            // moves.
            offset = Math.min(offset + 1, Math.max(0, textWidth - width));
        }
        TextRenderer.setClip(clip[0], clip[1], clip[2], clip[3]);
        offsets.put(key, offset);
    }

    /** Forgets every text's offset. */
    public static void destroy() {
        offsets.clear();
    }
}
