/*
 * Starts the game so the text renderer's font exists, then checks that wrapText breaks at three
 * glyph widths and at newlines: five glyphs plus ab become 3 glyphs, 2 glyphs and ab.
 */
package main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import engineBase.graphics.GameFont;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import scriptAPI.core.TextRenderer;
import scriptAPI.extAPI.TextWrapper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void wrapTextBreaksAtTheWidthItsFontMeasures() {
        new GameRun().start();
        GameFont font = TextRenderer.font;
        int width = font.charWidth('哈') * 3;
        String[] lines = TextWrapper.wrapText("哈哈哈哈哈\nab", width, 0);
        assertArrayEquals(new String[]{"哈哈哈", "哈哈", "ab"}, lines);
        // With the third argument set to two glyph widths, four glyphs still come out as two
        // lines.
        assertEquals(2, TextWrapper.wrapText("哈哈哈哈", width, font.charWidth('哈') * 2).length);
    }
}
