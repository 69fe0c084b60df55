/*
 * Drives the farm page only through screen taps and checks both the dialog text it shows and the
 * state left on the test server and in PageData. open signs in, resets the farm and affairs, then
 * taps the hall button. plantWheat and care chain taps with short waits so each list opens before
 * the next tap and each request is answered before assertions read state. Every test calls open
 * first, since the fields start null.
 */
package valneRen.game.Internal;

import static main.GameRun.dialogText;
import static main.GameRun.field;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Map;
import main.GameRun;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubserver.Farm;
import stubserver.InternalAffairs;
import valneRen.game.DialogUi;
import valneRen.game.Internal.pagecache.PageData;
import valneRen.game.Internal.requests.HubuRequests;

/**
 * The 户部 farm opened from the hall, driven by taps, against the stand-in server. A new role: 户部
 * at level 1 (plots 0 and 1 open), 2000 六部俸禄, one wheat seed and one 化肥; three lords with ripe
 * crops; three picks a day.
 */
@RunWith(RobolectricTestRunner.class)
public class GameItemPageTest {

    GameRun run;
    Farm farm;
    InternalAffairs affairs;
    Map<Integer, Integer> items;

    /** Signs in with a new farm and opens it from the hall. */
    void open() {
        run = new GameRun().start();
        farm = Farm.registered;
        affairs = InternalAffairs.registered;
        items = GameRun.server().state.items;
        // Resetting after start but before the hall tap makes the page load the fresh farm rather
        // than one changed by an earlier test.
        farm.reset();
        affairs.reset();
        run.waitMs(3000).tap(150, 220).waitMs(1000);
    }

    /** Presses button i of the open dialog and lets the reply come. */
    void answer(int i) throws Exception {
        // layout is private, so reflection reads it. Elements 5 and 6 are the first button's
        // corner; buttons sit 120 pixels apart, so button 1 is tapped at x + 140, y + 10.
        Method layout = DialogUi.class.getDeclaredMethod("layout");
        layout.setAccessible(true);
        int[] at = (int[]) layout.invoke(null);
        run.tap(at[5] + 20 + 120 * i, at[6] + 10).waitMs(1000);
    }

    /** Taps the plot, then the first row of the list it opens, then the dialog's first button. */
    void plantWheat(int x, int y) throws Exception {
        run.tap(x, y).waitMs(300).tap(300, 136).waitMs(200);
        answer(0);
    }

    /** In the open crop panel: care button x, the first item of its list, the first payment. */
    void care(int x) throws Exception {
        run.tap(x, 441).waitMs(300).tap(300, 115).waitMs(200);
        answer(0);
    }

    @Test
    public void openingShowsThePlotsAndRefusesALockedOne() throws Exception {
        open();
        assertEquals(2, field(GameItemPage.class, "screenState"));
        // Plots 0 and 1 need level 1, which is why a level 1 farm has two open plots. The tap at
        // 240, 302 lands on a plot that needs level 2.
        assertArrayEquals(new short[] {1, 1, 2, 3, 4, 5}, PageData.pageRequiredLevels);
        run.tap(240, 302).waitMs(200);
        assertEquals("需要等级2", dialogText());
    }

    @Test
    public void plantsAnOwnedSeedThenBuysAndPlantsAnother() throws Exception {
        open();
        // The second list row is a seed needing level 2 and is refused. back returns to the list,
        // whose first row plants the owned seed and leaves item 301 at 0.
        run.tap(160, 262).waitMs(300).tap(300, 196).waitMs(200);
        assertEquals("需要等级2", dialogText());
        run.back().tap(300, 136).waitMs(200);
        answer(0);
        assertEquals("种下小麦种子", dialogText());
        assertEquals(0, (int) items.get(301));
        // Another plot, now with no seed held, offers to buy one. 2000 less 50 leaves 1950 on the
        // server and in cacheLimit, and plots 0 and 1 get id 1.
        run.back().tap(240, 222).waitMs(300).tap(300, 136).waitMs(200);
        assertEquals("花费50购买并种植小麦种子吗？", dialogText());
        answer(0);
        assertEquals(1950, affairs.salaryStock);
        assertEquals(1950, PageData.cacheLimit);
        assertArrayEquals(new short[] {1, 1, 0, 0, 0, 0}, PageData.pageIds);
    }

    @Test
    public void caresForAGrowingCropWithOwnedAndBoughtItems() throws Exception {
        open();
        // Read before any care so the item 399 payment can be checked as a difference at the end.
        int yuanbao = items.get(399);
        plantWheat(160, 262);
        run.back().tap(160, 262).waitMs(300);
        care(150);
        assertEquals("小麦种子照料度升至10", dialogText());
        // A second tap on the same care button inside its cooldown only shows the cooldown notice.
        run.back().tap(150, 441).waitMs(200);
        assertEquals("照料一冷却中", dialogText());
        run.back();
        care(270);
        // The second care is paid from salary: 2000 becomes 1980, so it costs 20.
        assertEquals(1980, affairs.salaryStock);
        run.back();
        care(545);
        assertEquals("小麦种子照料度升至30", dialogText());
        assertEquals(0, (int) items.get(311));
        // The third care uses up the held item 311 and 5 of item 399. It raises care to 30, the
        // same value pageFlags[0] holds.
        assertEquals(yuanbao - 5, (int) items.get(399));
        assertEquals(30, PageData.pageFlags[0]);
    }

    @Test
    public void aCropRipeInThirtyDaysKeepsItsDeadline() throws Exception {
        open();
        plantWheat(160, 262);
        // Moving ripeness 30 days out checks that a far deadline is kept. The half-month bound
        // only requires the expiry to stay far off, both after care and after a fresh info
        // request.
        long month = 30L * 86400000;
        farm.plots[0].ripeAt += month;
        run.back().tap(160, 262).waitMs(300);
        care(150);
        assertTrue(PageData.pageExpiries[0] > valneRen.Clock.now() + month / 2);
        HubuRequests.requestInfo();
        run.waitMs(500);
        assertTrue(PageData.pageExpiries[0] > valneRen.Clock.now() + month / 2);
    }

    @Test
    public void harvestsARipeCrop() throws Exception {
        open();
        plantWheat(160, 262);
        // 15.5 seconds of frames let the planted crop ripen before its plot is tapped. The harvest
        // empties the plot on both sides and raises cacheLimit from 2000 to 2100.
        run.back().waitMs(15500).tap(160, 262).waitMs(500);
        assertEquals("收获100株", dialogText());
        assertNull(farm.plots[0]);
        assertEquals(0, PageData.pageIds[0]);
        assertEquals(2100, PageData.cacheLimit);
    }

    @Test
    public void readsThePlantLog() throws Exception {
        open();
        plantWheat(160, 262);
        run.back().tap(275, 440).waitMs(500);
        assertArrayEquals(new String[] {"种下小麦种子"}, (String[]) field(GameItemPage.class, "noticeTexts"));
    }

    @Test
    public void picksRipeCropsUpToTheDailyLimit() throws Exception {
        open();
        // The first ripe lord's crop is picked, then two more lords are visited and picked,
        // reaching the daily count of 3.
        run.tap(525, 440).waitMs(1000).tap(285, 250).waitMs(500);
        assertEquals("采摘10株", dialogText());
        assertEquals(1, PageData.picksToday);
        run.back().tap(345, 190).waitMs(500).back();
        run.tap(95, 175).waitMs(1000).tap(285, 250).waitMs(500).back();
        assertEquals(3, PageData.picksToday);
        // A fourth attempt is refused, leaving the count at 3 and the salary stock unchanged at
        // 2040.
        run.tap(345, 190).waitMs(500);
        assertEquals("今日采摘次数已用完", dialogText());
        assertEquals(3, PageData.picksToday);
        assertEquals(2040, affairs.salaryStock);
    }

    @Test
    public void levelsUpAndAppointsTheHeadFromTheFarm() throws Exception {
        open();
        // Levels the department up from the farm, then appoints a head through the officer list
        // opened at 400, 140. A future cooldownEnd proves the appointment was recorded.
        run.tap(400, 90).waitMs(500).tap(120, 433).waitMs(300);
        answer(0);
        assertEquals("户部升至2级", dialogText());
        assertEquals(2, PageData.level);
        run.back().tap(400, 140).waitMs(1000).tap(660, 192).waitMs(300);
        answer(0);
        run.back().tap(665, 433).waitMs(300);
        assertEquals("李伯言", PageData.officerName);
        assertTrue(PageData.cooldownEnd > valneRen.Clock.now());
    }
}
