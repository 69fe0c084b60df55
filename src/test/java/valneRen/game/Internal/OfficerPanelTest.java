/*
 * Drives the civil officers screen by taps against a test server and reads its private statics by
 * reflection to check each step. open resets the server's affairs after sign-in, so every test
 * starts from the same officers and candidates. Most flows tap a control and then answer the
 * confirm dialog whose button positions come from DialogUi's private layout. Taps at 400, 268
 * close the notice the previous step left open, so the next tap reaches the panel rather than the
 * dialog.
 */
package valneRen.game.Internal;

import static main.GameRun.dialogText;
import static main.GameRun.field;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import main.GameRun;
import main.MainMIDlet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import scriptAPI.core.TouchInput;
import stubserver.InternalAffairs;
import valneRen.Clock;
import valneRen.data.TextRes;
import valneRen.game.DialogUi;
import valneRen.game.Internal.pagecache2.PageCache;
import valneRen.game.Internal.pagecache2.SkillTable;

/**
 * The civil officers screen opened from the hall, driven by taps, against the stand-in server. A
 * new role's affairs: 吏部 at level 1 (three officers at most), 张文远 (level 3) heading 礼部 and
 * 李伯言 (level 2) idle, three candidates.
 */
@RunWith(RobolectricTestRunner.class)
public class OfficerPanelTest {

    GameRun run;
    InternalAffairs server;

    /** Signs in with new affairs and opens the screen from the hall. */
    void open() {
        run = new GameRun().start();
        server = InternalAffairs.registered;
        // Reset after start and before the hall tap, so the screen loads the known officers rather
        // than ones left by an earlier test.
        server.reset();
        run.waitMs(3000).tap(400, 130).waitMs(1000);
    }

    /** Presses button i (0 OK or yes, 1 cancel) of the open dialog and lets the reply come. */
    void answer(int i) throws Exception {
        // Element 5 and element 6 of the private layout give the first button's corner; each
        // further button sits 120 pixels to the right.
        Method layout = DialogUi.class.getDeclaredMethod("layout");
        layout.setAccessible(true);
        int[] at = (int[]) layout.invoke(null);
        run.tap(at[5] + 20 + 120 * i, at[6] + 10).waitMs(1000);
    }

    void ok() throws Exception {
        answer(0);
    }

    /** The list of my officers, then the detail of row i (sorted by level: 张文远, 李伯言, …). */
    void openOfficer(int row) {
        // Opens the list at 700, 137. Rows are 80 pixels apart from y 143, so row 1 is tapped at
        // 223.
        run.tap(700, 137).waitMs(300).tap(660, 143 + 80 * row).waitMs(300);
    }

    @Test
    public void openingShowsTheThreeCandidates() throws Exception {
        open();
        // State 1 is the candidate view the screen opens on, filled in the server's candidate
        // order.
        assertEquals(1, field(OfficerPanel.class, "panelState"));
        String[] names = (String[]) field(OfficerPanel.class, "candidateNames");
        assertEquals(3, names.length);
        for (int i = 0; i < 3; i++) {
            assertEquals(server.candidates.get(i).name, names[i]);
        }
        // Two cached officers and a department state of 1 match the new role's level 1 affairs.
        assertEquals(2, PageCache.getPageCount());
        assertEquals(1, PageCache.getState(SkillTable.typeA));
    }

    @Test
    public void aRecruitedCandidateJoinsMyOfficers() throws Exception {
        open();
        long id = server.candidates.get(0).id;
        // Taps the first candidate card and then its recruit button. The recruited flag of index 0
        // becomes 1 and the cache grows from 2 to 3.
        run.tap(166, 300).waitMs(300).tap(145, 434).waitMs(1000);
        assertEquals(server.candidates.get(0).name + "已招募", dialogText());
        assertEquals(1, ((short[]) field(OfficerPanel.class, "candidateRecruited"))[0]);
        assertEquals(3, PageCache.getPageCount());
        assertEquals(server.candidates.get(0).name, PageCache.getPageName(id));
        run.tap(700, 137).waitMs(300);
        assertEquals(3, PageCache.getSortedPageIds().length);
    }

    @Test
    public void recruitingPastTheCapIsRefusedAndTheCandidateStaysFree() throws Exception {
        open();
        run.tap(166, 300).waitMs(300).tap(145, 434).waitMs(1000);
        // After the first recruit there are three officers at level 1, the cap. Recruiting the
        // second candidate is refused, its flag stays 0, the count stays 3 and the panel is left
        // in state 6.
        run.tap(400, 268).waitMs(200).tap(399, 300).waitMs(300).tap(145, 434).waitMs(1000);
        assertEquals("文官已满，请先升级吏部", dialogText());
        assertEquals(0, ((short[]) field(OfficerPanel.class, "candidateRecruited"))[1]);
        assertEquals(3, PageCache.getPageCount());
        assertEquals(6, field(OfficerPanel.class, "panelState"));
    }

    @Test
    public void theFirstRefreshIsFreeAndTheNextOneCostsTheChosenPrice() throws Exception {
        open();
        int jade = GameRun.server().state.jade;
        String first = server.candidates.get(0).name;
        // The first refresh asks for confirmation with text 2938 and charges no jade, yet it
        // replaces the candidates.
        run.tap(400, 440).waitMs(200);
        assertEquals(TextRes.getText(2938, "", null), dialogText());
        assertNotNull(field(DialogUi.class, "box"));
        ok();
        assertEquals(1, PageCache.getRefreshCount());
        assertEquals(jade, GameRun.server().state.jade);
        assertNotEquals(first, ((String[]) field(OfficerPanel.class, "candidateNames"))[0]);
        // The second refresh enters stage 2 and costs 10 jade, after which the next price is 20.
        run.tap(400, 268).waitMs(200).tap(400, 440).waitMs(200);
        assertEquals(2, field(OfficerPanel.class, "refreshStage"));
        ok();
        assertEquals(jade - 10, GameRun.server().state.jade);
        assertEquals(2, PageCache.getRefreshCount());
        assertEquals(20, PageCache.getPriceA());
    }

    @Test
    public void theListOpensAnOfficersDetail() throws Exception {
        open();
        openOfficer(1);
        assertEquals(5, field(OfficerPanel.class, "panelState"));
        assertEquals("李伯言", field(OfficerPanel.class, "officerName"));
        assertEquals(2, ((Number) field(OfficerPanel.class, "officerLevel")).intValue());
        // The second sorted officer is at level 2 and is shown with a salary of 140.
        assertEquals(140, field(OfficerPanel.class, "salary"));
    }

    @Test
    public void oneSalaryThenAllArePaidFromTheStock() throws Exception {
        open();
        int stock = server.salaryStock;
        openOfficer(0);
        long first = (Long) field(OfficerPanel.class, "officerId");
        // Paying one officer takes 160 from the stock and sets that officer's bonus to 1 and
        // loyalty to 65.
        run.tap(145, 434).waitMs(200);
        ok();
        assertEquals(1, PageCache.getPageBonus(first));
        assertEquals(65, PageCache.getPageLoyalty(first));
        assertEquals(stock - 160, server.salaryStock);
        // Pay-all then takes another 140, matching the second officer's salary. This brings the
        // total to 300, so the already paid officer is not charged again.
        run.tap(400, 268).waitMs(200).tap(665, 434).waitMs(300).tap(390, 434).waitMs(200);
        ok();
        long second = PageCache.getSortedPageIds()[1];
        assertEquals(1, PageCache.getPageBonus(second));
        assertEquals(stock - 300, server.salaryStock);
    }

    @Test
    public void payingAllPassesOverAnOfficerTheListDoesNotHoldYet() throws Exception {
        open();
        // The server gets an officer the client list does not hold, placed first. Pay-all must
        // still mark the cached officers, so index 1 of the sorted ids ends with bonus 1.
        InternalAffairs.Officer other = new InternalAffairs.Officer();
        other.id = 777;
        server.officers.add(0, other);
        run.tap(700, 137).waitMs(300).tap(390, 434).waitMs(200);
        ok();
        assertEquals(1, PageCache.getPageBonus(PageCache.getSortedPageIds()[1]));
    }

    @Test
    public void anIdleOfficerIsDismissedButTheHeadOfAPostIsNot() throws Exception {
        open();
        openOfficer(1);
        long idle = (Long) field(OfficerPanel.class, "officerId");
        // The idle officer can be dismissed, leaving one cached officer and none on the server
        // under that id. The head of a post is refused with text 2950.
        run.tap(495, 434).waitMs(200);
        ok();
        assertEquals(1, PageCache.getPageCount());
        assertNull(server.officer(idle));
        run.tap(400, 268).waitMs(200).tap(660, 143).waitMs(300).tap(495, 434).waitMs(200);
        assertEquals(TextRes.getText(2950, "", null), dialogText());
        assertEquals(1, server.officers.size());
    }

    @Test
    public void anItemRewardRaisesLoyaltyToTheFull() throws Exception {
        open();
        Integer held = GameRun.server().state.items.get(399);
        openOfficer(1);
        long id = (Long) field(OfficerPanel.class, "officerId");
        run.tap(325, 434).waitMs(300);
        // Loyalty room is what the reward can still add: 40 here. The reward uses 40 of item 399,
        // lifting loyalty to 100 and the room to 0.
        assertEquals(40, PageCache.getLoyaltyRoom());
        run.tap(454, 380).waitMs(1000);
        assertEquals(100, PageCache.getPageLoyalty(id));
        assertEquals(held - 40, (int) GameRun.server().state.items.get(399));
        assertEquals(0, PageCache.getLoyaltyRoom());
    }

    @Test
    public void aJadeLevelUpRaisesTheDepartmentAndStartsItsCooldown() throws Exception {
        open();
        int jade = GameRun.server().state.jade;
        run.tap(455, 91).waitMs(300).tap(120, 434).waitMs(200);
        ok();
        assertEquals(2, PageCache.getState(SkillTable.typeA));
        // The cooldown is kept in epoch seconds: now plus 20 minutes, with 2 seconds of tolerance
        // for the frames run since.
        assertEquals(Clock.now() / 1000 + 20 * 60, PageCache.getCooldown(SkillTable.typeA), 2);
        assertEquals(jade - 10, GameRun.server().state.jade);
        assertEquals(1, field(OfficerPanel.class, "panelState"));
        run.tap(400, 268).waitMs(200).tap(455, 91).waitMs(300);
        // Reopening the level-up view once the cooldown has begun registers a single
        // OfficerLevelUpCMD entry.
        assertEquals(1, valneRen.game.comUI.CommandBar.getCount("OfficerLevelUpCMD"));
    }

    @Test
    public void aGoldLevelUpPaysInGold() throws Exception {
        open();
        int gold = GameRun.server().state.gold;
        run.tap(455, 91).waitMs(300).tap(365, 434).waitMs(200);
        ok();
        assertEquals(2, PageCache.getState(SkillTable.typeA));
        // The gold button levels the department the same way but charges 1000 gold instead of
        // jade.
        assertEquals(gold - 1000, GameRun.server().state.gold);
    }

    @Test
    public void anOfficerIsAppointedHeadAndDismissedOnlyAfterTheCooldown() throws Exception {
        open();
        long id = PageCache.getSortedPageIds()[1];
        // The officer at sorted index 1 is appointed head, which binds the department's key to it
        // and sets its status to the department.
        run.tap(455, 137).waitMs(300).tap(660, 193).waitMs(200);
        ok();
        assertEquals(id, PageCache.getBoundKey(SkillTable.typeA));
        assertEquals(SkillTable.typeA, PageCache.getPageStatus(id));
        run.tap(400, 268).waitMs(200).tap(660, 193).waitMs(200);
        ok();
        assertEquals("任命后2小时内不能更换", dialogText());
        assertEquals(id, server.departments[0].head);
        // appointedAt is in seconds, so moving it back 7200 makes the same dismissal pass the
        // two-hour rule and unbinds the head.
        server.departments[0].appointedAt -= 2 * 60 * 60;
        run.tap(400, 268).waitMs(200).tap(660, 193).waitMs(200);
        ok();
        assertEquals(0, PageCache.getBoundKey(SkillTable.typeA));
        assertEquals(0, server.departments[0].head);
    }

    @Test
    public void helpShowsItsTextAndBackClosesTheScreen() throws Exception {
        open();
        run.tap(90, 440).waitMs(300);
        assertEquals(11, field(OfficerPanel.class, "panelState"));
        assertEquals(TextRes.getText(3022, "", null), field(valneRen.game.MessageBox.class, "text"));
        run.tap(400, 240).waitMs(200);
        assertEquals(1, field(OfficerPanel.class, "panelState"));
        assertEquals(-1, field(OfficerPanel.class, "selectedButton"));
        run.tap(710, 440).waitMs(200);
        assertEquals(-1, field(valneRen.game.HallScreen.class, "screen"));
        // Leaving to the hall drops the cached officer ids and leaves no dialog busy.
        assertNull(PageCache.getPageIds());
        assertFalse(DialogUi.isBusy());
    }

    @Test
    public void thePressedFrameShowsWhileTheFingerIsDownAndNotOnTheScreenItsReleaseOpens() throws Exception {
        open();
        // helpBtnRect holds x, y, width and height. The pixel checked sits 2 left of the button at
        // mid-height, where the pressed frame is drawn.
        short[] help = (short[]) field(OfficerPanel.class, "helpBtnRect");
        int x = help[0] - 2;
        int y = help[1] + help[3] / 2;
        int unpressed = MainMIDlet.backBuffer.getPixel(x, y);
        // Event 0 puts a finger down without releasing. The frame must show while it is held, and
        // event 2 releases it, opening help (state 11) and removing the frame.
        TouchInput.post(0, help[0] + 10, y);
        run.waitMs(100);
        assertNotEquals(unpressed, MainMIDlet.backBuffer.getPixel(x, y));
        TouchInput.post(2, help[0] + 10, y);
        run.waitMs(100);
        assertEquals(11, field(OfficerPanel.class, "panelState"));
        assertEquals(unpressed, MainMIDlet.backBuffer.getPixel(x, y));
    }

    @Test
    public void refreshAfterLeavingACandidateOpensOnlyTheRefreshDialog() throws Exception {
        open();
        // Opening a candidate and leaving it with 665, 434 must not leave that candidate's dialog
        // pending. The refresh tap then shows only the refresh confirmation.
        run.tap(166, 300).waitMs(300).tap(665, 434).waitMs(300);
        run.tap(400, 440).waitMs(200);
        assertEquals(2, field(OfficerPanel.class, "panelState"));
        assertEquals(TextRes.getText(2938, "", null), dialogText());
    }

    @Test
    public void aTapBesideTheLevelUpButtonsAfterACancelledConfirmDoesNothing() throws Exception {
        open();
        // Cancelling the level-up confirm returns to state 3. A tap beside the buttons must then
        // open no dialog.
        run.tap(455, 91).waitMs(300).tap(120, 434).waitMs(200);
        answer(1);
        assertFalse(DialogUi.isBusy());
        run.tap(400, 330).waitMs(200);
        assertFalse(DialogUi.isBusy());
        assertEquals(3, field(OfficerPanel.class, "panelState"));
    }
}
