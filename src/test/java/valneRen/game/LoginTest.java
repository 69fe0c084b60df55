/*
 * Checks sign-in and the options menu through the page number Clock reports: 2 is the hall, 71 the
 * options and login page and 0 the ended game. hall starts a run, waits 1.5 seconds of frames for
 * the login reply and asserts the hall is showing. The SDK fire methods raise session and account
 * events so the relogin paths run as they would on the device.
 */
package valneRen.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.gamesdk.BDGameSDK;
import main.GameRun;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import valneRen.Clock;
import valneRen.data.Role;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private static GameRun hall() {
        GameRun run = new GameRun().start().waitMs(1500);
        assertEquals(2, Clock.getState());
        return run;
    }

    @Test
    public void signInLogsInAndShowsTheHall() {
        hall();
        // A logged-in role gets an id of at least 10000, and the window's user id comes from the
        // SDK's login uid.
        assertTrue(Role.getId() >= 10000);
        assertEquals(BDGameSDK.getLoginUid(), GameWindow.userId);
    }

    @Test
    public void optionsMenuShowsAboutConfirmsExitAndGoesBack() {
        GameRun run = hall().tap(150, 130);
        assertEquals(71, Clock.getState());
        // The about entry opens a dialog, which the next tap closes. Exit opens a confirm, and its
        // second button cancels back to page 71.
        run.tap(400, 288);
        assertTrue(DialogUi.isDialogShowing());
        run.tap(400, 285);
        assertFalse(DialogUi.isDialogShowing());
        run.tap(400, 332).tap(460, 268);
        assertEquals(71, Clock.getState());
        run.tap(400, 376);
        assertEquals(2, Clock.getState());
    }

    @Test
    public void optionsMessagesShowTheLoginNoticeAndCloseBackToTheMenu() throws Exception {
        GameRun run = hall().tap(150, 130).tap(400, 200);
        assertTrue((Boolean) GameRun.field(MessageBox.class, "open"));
        assertEquals(GameWindow.messageData, GameRun.field(MessageBox.class, "text"));
        assertTrue(GameWindow.messageData.startsWith(Role.getName() + "，"));
        run.tap(400, 240);
        assertFalse((Boolean) GameRun.field(MessageBox.class, "open"));
        run.tap(400, 376);
        assertEquals(2, Clock.getState());
    }

    @Test
    public void exitConfirmedEndsTheActivity() {
        // Here the confirm's first button is chosen: the page becomes 0 and the activity is
        // finishing.
        GameRun run = hall().tap(150, 130).tap(400, 332).tap(340, 268);
        assertEquals(0, Clock.getState());
        assertTrue(run.controller.get().isFinishing());
    }

    @Test
    public void invalidSessionLogsInAgain() {
        GameRun run = hall();
        // An invalid session drops to page 71 at once. After 1.5 seconds the relogin reaches the
        // hall again with the SDK's current token.
        BDGameSDK.fireSessionInvalid();
        run.waitMs(100);
        assertEquals(71, Clock.getState());
        run.waitMs(1500);
        assertEquals(2, Clock.getState());
        assertEquals(BDGameSDK.getLoginAccessToken(), GameWindow.token);
    }

    @Test
    public void accountSwitchShowsTheHallOfTheNewAccount() {
        GameRun run = hall();
        long before = Role.getId();
        BDGameSDK.fireAccountSwitch();
        // Each account switch gives a new login, so the role id differs once the hall is back.
        run.waitMs(1500);
        assertEquals(2, Clock.getState());
        assertNotEquals(before, Role.getId());
    }

    @Test
    public void accountSwitchAfterTheMenuLogsInOnceAsTheNewAccount() {
        GameRun run = hall().tap(150, 130).tap(400, 376);
        long before = Role.getId();
        BDGameSDK.fireAccountSwitch();
        run.waitMs(1500);
        assertEquals(2, Clock.getState());
        assertNotEquals(before, Role.getId());
        // a second login of the same account would bring the notice of an account seen before
        assertEquals(Role.getName() + "，欢迎首次登录。", GameWindow.messageData);
    }

    @Test
    public void refusedLoginShowsItsMessageAndStaysAtTheLoginPage() {
        GameRun run = hall();
        // An empty token is submitted by hand from page 71. The refusal leaves the page there with
        // its message in a dialog.
        Clock.switchPage(71);
        ChannelPanel.setToken("");
        GameWindow.submitLogin();
        run.waitMs(500);
        assertEquals(71, Clock.getState());
        assertTrue(DialogUi.isDialogShowing());
    }
}
