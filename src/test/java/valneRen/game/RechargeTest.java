package valneRen.game;

import static main.GameRun.dialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.baidu.gamesdk.BDGameSDK;
import main.GameRun;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import valneRen.ClientConfig;
import valneRen.game.channel.ChannelFlow;
import valneRen.game.channel.GlobleCharge;
import valneRen.game.channel.MyCardCharge;
import valneRen.game.comUI.CommandBar;
import valneRen.game.comUI.ListPanel;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    /**
     * Set by openRecharge or by the test itself, so every test starts its own game instead of
     * reusing one.
     */
    GameRun run;

    /** Signs in and opens recharge from the hall. */
    void openRecharge() {
        run = new GameRun().start().waitMs(3000);
        run.tap(650, 310).waitMs(200);
    }

    /** Taps row i of the list (the channels, or a channel's charge list) and lets the replies come. */
    void tapRow(String list, int i) {
        // The 1.5 s wait afterwards covers rows whose choice sends a request and must wait for the
        // reply.
        short[] at = ListPanel.getBounds(list);
        run.tap(at[0] + 30, at[1] + ListPanel.getItemY(list, i) - at[4] + 20).waitMs(1500);
    }

    /**
     * Robolectric records the activities started on the game's activity, and
     * getNextStartedActivity takes them one at a time. Each call therefore sees the next page the
     * game opened. If none was started it returns null and the getAction call throws.
     */
    String openedUrl() {
        Intent intent = shadowOf(main.MainMIDlet.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void optionsMenuOpensRechargeWithTheChannelsAndReturnsToIt() {
        run = new GameRun().start().waitMs(3000);
        run.tap(150, 130).waitMs(200);
        run.tap(CommandBar.getX("gameoption", "gameoption0") + 20, CommandBar.getY("gameoption", "gameoption0") + 10).waitMs(200);
        // Clock states are compared as the game reports them: 2 while recharge is shown and 71
        // after back. ChannelFlow is back at its menu step at that point.
        assertEquals(2, valneRen.Clock.getState());
        assertEquals(0, Recharge.status);
        // The recharge list has four channel rows. Row 1 is the MyCard Global channel that
        // globlePaymentOpensThePaymentPage picks.
        assertEquals(4, ListPanel.getItemCount("rechargelist"));
        assertEquals("MyCard Global", Recharge.channelName[1]);
        run.back();
        assertEquals(71, valneRen.Clock.getState());
        assertEquals(ChannelFlow.STEP_MENU, ChannelFlow.state);
    }

    @Test
    public void baiduPaymentSaysWhetherTheSdkPaid() throws Exception {
        openRecharge();
        tapRow("rechargelist", 0);
        run.type("6").waitMs(1500);
        assertTrue(dialogText(), dialogText().startsWith("支付失败，未支付：黄金 600分，订单KH"));
        BDGameSDK.setPaidForTest(true);
        try {
            run.tap(400, 240);
            tapRow("rechargelist", 0);
            run.type("6").waitMs(1500);
            assertEquals("支付成功", dialogText());
        } finally {
            BDGameSDK.setPaidForTest(false);
        }
    }

    @Test
    public void globlePaymentOpensThePaymentPage() {
        openRecharge();
        tapRow("rechargelist", 1);
        assertEquals(99, Recharge.status);
        assertEquals(3, ListPanel.getItemCount("remycardchargelist"));
        tapRow("remycardchargelist", 1);
        String url = openedUrl();
        assertTrue(url, url.startsWith("http://" + ClientConfig.get("host") + ":" + ClientConfig.get("webPort")
                + "/asset/charge/mycardGloblePay?order=KH"));
        assertTrue(url, url.contains("&amount=150&"));
    }

    @Test
    public void myCardBillingAndMemberOpenTheirPages() {
        openRecharge();
        tapRow("rechargelist", 2);
        assertEquals("中華電信 50點", GlobleCharge.chargeNames[0]);
        assertEquals("80", MyCardCharge.itemPrices[0]);
        tapRow("remycardchargelist", 0);
        assertTrue(openedUrl().startsWith("https://www.mycard520.com.tw/MyCardBilling?AuthCode="));
        // Returns from the charge list to the channel list, so that row 3 can be picked next.
        run.tap(CommandBar.getX("remycardchargelist", "remycardchargelist_return") + 10,
                CommandBar.getY("remycardchargelist", "remycardchargelist_return") + 10);
        tapRow("rechargelist", 3);
        tapRow("remycardchargelist", 1);
        assertTrue(openedUrl().startsWith("https://member.mycard520.com.tw/MemberLoginService?AuthCode="));
    }

    @Test
    public void cardChargeRefusesAnEmptyNumberAndShowsTheReply() throws Exception {
        openRecharge();
        tapRow("rechargelist", 3);
        run.tap(CommandBar.getX("remycardchargelist", "remycardchargelist_card") + 10,
                CommandBar.getY("remycardchargelist", "remycardchargelist_card") + 10).waitMs(1500);
        // Status 1 is the card input screen opened by the card command. Status 99, asserted at the
        // end, is the state after the reply is shown.
        assertEquals(1, Recharge.status);
        int okX = CommandBar.getX("mycardinput", "mycardinput_ok") + 10;
        int okY = CommandBar.getY("mycardinput", "mycardinput_ok") + 10;
        run.tap(okX, okY);
        assertEquals("请输入卡号", dialogText());
        run.back();
        run.tap(CommandBar.getX("mycardinput", "mycardinput_card") + 10, CommandBar.getY("mycardinput", "mycardinput_card") + 10);
        run.type("4111111111111111").tap(okX, okY).waitMs(1500);
        assertTrue(dialogText(), dialogText().startsWith("储值成功"));
        assertEquals(99, Recharge.status);
    }

    @Test
    public void aRefusedGlobleAuthWithoutMessageShowsTheSystemFault() throws Exception {
        openRecharge();
        GlobleCharge.parseGlobleAuth("auth`0`");
        assertEquals("系統發生問題", dialogText());
    }
}
