/*
 * Checks that script tables and settings written through GameScriptStore survive a simulated
 * process restart, and that the start-up script update fetches what the server lists. Each test
 * starts a GameRun and acts on the store's static state. restart then tears the activity down and
 * resets those statics, so the second start can only see what was persisted. The update tests wait
 * three seconds of frames so the list request and any download are answered before the assertions
 * run.
 */
package valneRen.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import main.GameRun;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import scriptAPI.core.DataStore;
import valneRen.data.ItemNameText;

@RunWith(RobolectricTestRunner.class)
public class GameScriptStoreTest {

    /** What a new process holds before the start loads its stores. */
    @Before
    public void newProcess() {
        // These statics outlive a test in the same JVM. Without this reset, a later start would
        // reuse the previous test's settings, item names or pending fetch list instead of loading
        // them again.
        GameScriptStore.settingsBlob = new byte[17];
        GameScriptStore.vibrateEnabled = true;
        GameScriptStore.fetchState = 0;
        GameScriptStore.pendingFiles = null;
        GameScriptStore.pendingNames = null;
        ItemNameText.ids = null;
    }

    /** scriptItem.sc with one item. */
    private static byte[] itemTable(int id, String name) {
        // Writes the bytes in the layout the item table is read in: an entry count of 1, then that
        // entry's id, name and a trailing short. Loading the result maps the given id to the given
        // name.
        DataStore.openWriter("table");
        DataStore.writeShort("table", (short) 1);
        DataStore.writeShort("table", (short) id);
        DataStore.writeString("table", name);
        DataStore.writeShort("table", (short) 9399);
        byte[] data = DataStore.getWriterBytes("table");
        DataStore.closeWriter("table");
        return data;
    }

    private void restart(GameRun run) {
        // The controller goes through pause, stop and destroy in the Android lifecycle order
        // before the statics are cleared. The next GameRun then starts as a new process would.
        run.controller.pause().stop().destroy();
        newProcess();
    }

    @Test
    public void firstStartLoadsThePackagedTablesAndASecondStartTheStoredOnes() {
        GameRun first = new GameRun().start();
        assertEquals("元宝", ItemNameText.get(399));
        // Saving under the packaged file's name takes effect only at the next start. This process
        // keeps returning the packaged name until restart.
        GameScriptStore.saveScriptByName("scriptItem.sc", itemTable(399, "金币"));
        restart(first);
        new GameRun().start();
        assertEquals("金币", ItemNameText.get(399));
    }

    @Test
    public void aChangedSettingOutlastsARestart() {
        GameRun first = new GameRun().start();
        GameScriptStore.setSetting(12, 2);
        GameScriptStore.saveSettings();
        GameScriptStore.saveSoundFlags(false, true);
        restart(first);
        new GameRun().start();
        assertEquals(2, GameScriptStore.getSetting(12));
        assertFalse(GameScriptStore.isVibrateEnabled());
    }

    @Test
    public void scriptUpdateDownloadsAListedFileStoresItAndReportsDone() {
        // Listing the file on the server makes the start-up update download it. The finally block
        // removes it so later tests see an empty list.
        GameRun.server().resources.put("scriptItem.sc", 20130102, itemTable(399, "金币"));
        try {
            GameRun first = new GameRun().start().waitMs(3000);
            assertTrue(GameScriptStore.findDynamicScriptIndex("scriptItem.sc") >= 2);
            assertFalse(DialogUi.isBusy());
            restart(first);
            new GameRun().start();
            assertEquals("金币", ItemNameText.get(399));
        } finally {
            GameRun.server().resources.remove("scriptItem.sc");
        }
    }

    @Test
    public void anEmptyListEndsTheUpdateWithoutADownload() {
        new GameRun().start().waitMs(3000);
        assertEquals(0, GameScriptStore.pendingFiles.length);
        // No file was downloaded, so no dynamic script count was ever stored, and reading it
        // yields -1.
        assertEquals(-1, GameScriptStore.readDynamicScriptCount());
        assertFalse(DialogUi.isBusy());
    }

    @Test
    public void aListedPathWithoutSlashIsTheFileName() {
        new GameRun().start().waitMs(3000);
        // Forcing state 1 and a backtick-separated entry runs the fetch step directly. The last
        // field holds no slash, so the whole field is taken as the file name.
        GameScriptStore.fetchState = 1;
        GameScriptStore.setPendingNames("1`1`1`30`scriptItem.sc");
        GameScriptStore.fetchPendingScripts();
        assertArrayEquals(new String[]{"scriptItem.sc"}, GameScriptStore.pendingFiles);
    }
}
