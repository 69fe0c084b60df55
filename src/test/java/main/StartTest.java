package main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import engineBase.graphics.GameFont;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import scriptAPI.core.DataStore;
import scriptAPI.core.TextRenderer;
import scriptAPI.extAPI.TextWrapper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void activityStartsAndDrawsItsFirstFrame() {
        new GameRun().start().waitMs(100);
        assertNotEquals(0, MainMIDlet.backBuffer.getPixel(400, 240) >>> 24);
    }

    @Test
    public void recordStoreOutlastsARestart() {
        GameRun first = new GameRun().start();
        DataStore.setRecord("test_store", 3, new byte[]{7, 8, 9});
        DataStore.close("test_store");
        first.controller.pause().stop().destroy();
        new GameRun().start();
        assertArrayEquals(new byte[]{7, 8, 9}, DataStore.getRecord("test_store", 3));
    }

    @Test
    public void wrapTextBreaksAtTheWidthItsFontMeasures() {
        new GameRun().start();
        GameFont font = TextRenderer.font;
        int width = font.charWidth('哈') * 3;
        String[] lines = TextWrapper.wrapText("哈哈哈哈哈\nab", width, 0);
        assertArrayEquals(new String[]{"哈哈哈", "哈哈", "ab"}, lines);
        assertEquals(2, TextWrapper.wrapText("哈哈哈哈", width, font.charWidth('哈') * 2).length);
    }
}
