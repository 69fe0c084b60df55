package valneRen.game.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import channelsdk.ChannelSdk;
import java.lang.reflect.Field;
import main.GameRun;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import scriptAPI.core.NetConfig;
import valneRen.Clock;
import valneRen.data.Role;

/** The game started on the other channel (-Dchannel=other), signing in through its SDK. */
@RunWith(RobolectricTestRunner.class)
public class ChannelLoginTest {

    @Before
    public void onTheOtherChannel() {
        System.setProperty("channel", "other");
        Role.destroyAllData();
    }

    @After
    public void backOnBaidu() {
        // System properties are JVM-wide, so without this, test classes run later would also start
        // on the other channel.
        System.clearProperty("channel");
    }

    /** Starts with the network not yet adapted (as a fresh install), signs in and confirms the adapt message. */
    private static GameRun signedIn(String channel) throws Exception {
        System.setProperty("channel", channel);
        // mode is a static int, hence the null receiver. Resetting it makes start go through
        // network adaptation, which afterwards reports mode 1.
        Field mode = NetConfig.class.getDeclaredField("mode");
        mode.setAccessible(true);
        mode.setInt(null, 0);
        // ChannelSdk.signIn posts its answer SIGN_IN_MILLIS (1000 ms) later, so a 1200 ms wait
        // lets the sign-in land before the asserts.
        GameRun run = new GameRun().start().waitMs(ChannelSdk.SIGN_IN_MILLIS + 200);
        assertEquals(1, NetConfig.getMode());
        return run.tap(400, 269).waitMs(1000);
    }

    @Test
    public void signsInAdaptsTheNetworkAndReachesTheHall() throws Exception {
        signedIn("other");
        assertEquals(2, Clock.getState());
        assertNotEquals(0, Role.getId());
    }

    @Test
    public void aSessionTheChannelEndsReturnsToTheLogin() throws Exception {
        GameRun run = signedIn("other").tap(650, 310);
        // endSession only sets status ENDED and the ended flag and calls no listener. The game
        // sees it only by asking getStatus or isEnded, hence the wait.
        ChannelSdk.endSession();
        run.waitMs(200);
        assertEquals(2, Clock.getState());
        assertEquals(0, Role.getId());
        // Reads HallScreen's field screen reflectively; it is -1 once the hall is back at the
        // login.
        assertEquals(-1, GameRun.field(valneRen.game.HallScreen.class, "screen"));
        run.tap(150, 130).waitMs(ChannelSdk.SIGN_IN_MILLIS + 1000);
        assertNotEquals(0, Role.getId());
    }

    @Test
    public void aRechargePaysThroughTheChannelAndShowsItsUnpaidAnswer() throws Exception {
        // ChannelSdk.pay always returns UNPAID and keeps the order, so the game's answer for
        // typing 6 is the unpaid message with "6元" and the KH order.
        GameRun run = signedIn("other").tap(650, 310).tap(400, 95);
        run.type("6").waitMs(1500);
        assertTrue(GameRun.dialogText(), GameRun.dialogText().startsWith("支付失败，未支付：6元，订单KH"));
    }

    @Test
    public void closingTheSignInReturnsToTheStart() {
        GameRun run = new GameRun().start().waitMs(200);
        // The window is still open 200 ms after start, before the 1000 ms sign-in fires.
        // closeSignIn clears it, so the delayed runnable finds window != listener and returns.
        // Only the NOT_SIGNED_IN answer reaches the game, and no role id is set.
        ChannelSdk.closeSignIn();
        run.waitMs(ChannelSdk.SIGN_IN_MILLIS + 500);
        assertEquals(2, Clock.getState());
        assertEquals(0, Role.getId());
    }
}
