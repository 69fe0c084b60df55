/*
 * Runs the recharge screen as a small state machine over status. open builds the channel list from
 * three comma-separated client settings. update and draw run each frame and hand control to the
 * GlobleCharge or ChargeProcess screens while status is 99 or 1. The replies onOrder and
 * onChargeReply route to the handler of the channel in ChargeList_Sel. The three setting lists are
 * read by the same row index, so they need the same order and at least chargeNames' length.
 */
package valneRen.game;

import scriptAPI.core.Input;
import scriptAPI.core.SystemClock;
import scriptAPI.core.TextRenderer;
import scriptAPI.extAPI.TextWrapper;
import valneRen.ClientConfig;
import valneRen.Clock;
import valneRen.game.channel.ChannelFlow;
import valneRen.game.channel.ChannelRecharge;
import valneRen.game.channel.ChannelSubmit;
import valneRen.game.channel.ChargeProcess;
import valneRen.game.channel.GlobleCharge;
import valneRen.game.channel.MyCardCharge;
import valneRen.game.comUI.CommandBar;
import valneRen.game.comUI.CommandButtons;
import valneRen.game.comUI.ListPanel;

/**
 * The recharge screen: one row per charge channel of the client's settings (chargeNames,
 * chargePassages, chargeTypeIds). The row chosen becomes ChargeList_Sel and starts its channel:
 * passage 3401 MyCard Global (GlobleCharge), 3402 MyCard billing and 3403 MyCard member or card
 * (MyCardCharge, ChargeProcess), any other this build's Baidu payment, or the other channel's
 * when it signed in through that, whose amount (yuan) is asked first. Each pays with an order number, the reply to request 13.
 */
public class Recharge {

    public static final int PASSAGE_GLOBLE = 3401;
    static final String LIST = "rechargelist";
    static final String RETURN = "rechargelist_return";
    static final String AMOUNT_KEY = "recharge_amount";
    static final int ROW_HEIGHT = 60;
    public static String[] channelName;
    public static int[] channelPassage;
    public static String[] channelId;
    /**
     * The row index of the chosen channel; it indexes channelPassage and channelId, and every
     * reply handler reads it.
     */
    public static int ChargeList_Sel;
    /** 0 the channel list, 99 the chosen channel's charge list, 1 the card input. */
    public static int status;
    /** The order number of the last order-serial reply, null while one is asked for. */
    public static String order;
    /** The amount of the Baidu or other channel's payment being ordered. */
    public static String amount = "";

    /** Opens the screen on the channel list. */
    public static void open() {
        channelName = TextWrapper.splitText(ClientConfig.get("chargeNames"), ",");
        channelId = TextWrapper.splitText(ClientConfig.get("chargeTypeIds"), ",");
        String[] passages = TextWrapper.splitText(ClientConfig.get("chargePassages"), ",");
        // Each passage text is parsed to an int with SystemClock.parseInt, in the settings' order.
        channelPassage = new int[passages.length];
        for (int i = 0; i < passages.length; i++) {
            channelPassage[i] = SystemClock.parseInt(passages[i]);
        }
        // The bar is rebuilt fresh on each open and gets only the return button, 77 pixels in from
        // the frame's right edge on the button row.
        CommandBar.init(LIST, true);
        CommandButtons.createButton(RETURN, 8, 2547, 2547, "", 72);
        CommandBar.addButton(LIST, RETURN, GameUI.frameX + GameUI.frameWidth - 77, GameScreen.buttonRowY);
        ListPanel.reset(LIST);
        ListPanel.create(LIST, new short[]{(short) (GameUI.frameX + 20), (short) GameUI.contentY,
                (short) (GameUI.frameWidth - 40), (short) GameUI.contentHeight});
        // There is one row of ROW_HEIGHT per channel name; the row count follows chargeNames only.
        for (int i = 0; i < channelName.length; i++) {
            ListPanel.addItem(LIST, ROW_HEIGHT);
        }
        // Opening always starts on the channel list, even after a charge screen was left open.
        status = 0;
    }

    static boolean isMyCard(int passage) {
        return passage == 3402 || passage == 3403;
    }

    /** One frame of the screen's logic: -1 while it stays open, 0 when it has closed. */
    public static int update() {
        // While a dialog is busy, its result is polled and nothing else on the screen runs.
        if (DialogUi.isBusy()) {
            DialogUi.getResult();
            return -1;
        }
        if (status == 99) {
            // Passages 3402 and 3403 run ChargeProcess's item list; any other passage runs
            // GlobleCharge's selection. Either one returning 0 goes back to the channel list.
            if ((isMyCard(channelPassage[ChargeList_Sel]) ? ChargeProcess.updateItemList()
                    : GlobleCharge.updateChargeSelection()) == 0) {
                status = 0;
            }
            return -1;
        }
        if (status == 1) {
            // The card input returning 0 goes back to the charge list, not to the channel list.
            if (ChargeProcess.updateChargeInput() == 0) {
                status = 99;
            }
            return -1;
        }
        // An amount typed into the input opened below is read, stored and cleared before an order
        // number is asked for; onOrder carries on from the reply.
        String typed = Input.getText(AMOUNT_KEY);
        if (!typed.equals("")) {
            Input.clearText(AMOUNT_KEY);
            amount = typed;
            GlobleCharge.requestOrderSerial(20, "");
        }
        // A closed window, or a release on the bar's only button (return), leaves the screen.
        if (GameScreen.pollWindow() == 0 || CommandBar.handleInput(LIST, 2).endsWith("2")) {
            return close();
        }
        int tapped = ListPanel.scroll(LIST, 3);
        // ListPanel.scroll returns 10000 plus the row on a tap; for example, a tap on row 2 gives
        // 10002, so ChargeList_Sel becomes 2. Rests and drags give values below 10000 and are
        // ignored.
        if (tapped >= 10000) {
            ChargeList_Sel = tapped - 10000;
            if (channelPassage[ChargeList_Sel] == PASSAGE_GLOBLE) {
                GlobleCharge.requestChargeList();
                // The waiting note stays up while the channel's list is requested.
                GameUI.showWaiting("正在初始化充值类型，请稍等...");
            } else if (isMyCard(channelPassage[ChargeList_Sel])) {
                MyCardCharge.requestChargeList();
                GameUI.showWaiting("正在初始化充值类型，请稍等...");
            } else {
                // Other channels ask for the amount first; the typed text comes back through
                // AMOUNT_KEY on a later frame and is handled above.
                Input.showInput(1, AMOUNT_KEY, "充值金额（元）", "", 0, 3, 6, 1, false);
            }
        }
        return -1;
    }

    /** Leaves the screen, for the options menu when that opened it (return state 38). */
    static int close() {
        // Return state 38 sets the channel flow to its menu step and switches to page 71 before
        // the return state is reset to 0.
        if (GameWindow.returnState == 38) {
            ChannelFlow.setState(ChannelFlow.STEP_MENU);
            Clock.switchPage(71);
        }
        GameWindow.setReturnState(0);
        return 0;
    }

    public static void draw() {
        if (status == 99) {
            GlobleCharge.drawChargeList();
            return;
        }
        if (status == 1) {
            ChargeProcess.drawChargeInput();
            return;
        }
        GameScreen.drawBackground((short) 3290);
        CommandBar.draw(LIST, true);
        short[] at = ListPanel.getBounds(LIST);
        for (int i = 0; i < channelName.length; i++) {
            // A row's screen y is the list top plus the row's content offset minus the scroll
            // (entry 4 of the bounds); for example, top 100, row offset 120 and scroll 30 give
            // 190.
            int y = at[1] + ListPanel.getItemY(LIST, i) - at[4];
            // Each frame is 8 pixels shorter than the row to leave a gap, and the name is centred
            // vertically within that height.
            GameUI.drawFrame(5, at[0], y, at[2], ROW_HEIGHT - 8);
            GameUI.drawString(channelName[i], at[0] + 20, y + (ROW_HEIGHT - 8 - TextRenderer.getFontHeight()) / 2, 0, 8321219);
        }
        GameScreen.drawOverlay();
    }

    /** The order-serial reply (13): the order number ("" when refused) goes to the channel's payment. */
    public static void onOrder(String text) {
        // The order is stored first, because ChargeProcess's card charge reads Recharge.order
        // later.
        order = text;
        if (channelPassage[ChargeList_Sel] == PASSAGE_GLOBLE) {
            // The global channel authorises the charge selected in GlobleCharge's list with this
            // order.
            GlobleCharge.requestGlobleAuth(order, GlobleCharge.chargeIds[GlobleCharge.selectedIndex]);
        } else if (isMyCard(channelPassage[ChargeList_Sel])) {
            ChargeProcess.onOrder(order);
        } else {
            // Other channels clear the waiting note, then pay by the signed-in channel: "other",
            // "other-amount", or else ChannelFlow with the order and the typed amount.
            GameUI.setWaiting(false);
            if (ChannelInfo.getChannel().equals("other")) {
                ChannelRecharge.sdkOrderStart();
            } else if (ChannelInfo.getChannel().equals("other-amount")) {
                ChannelSubmit.sdkPayStart();
            } else {
                ChannelFlow.startPayment(order, amount);
            }
        }
    }

    /** A charge reply (20), for the selected channel's handler. */
    public static void onChargeReply(String text) {
        // Only the global passage goes to GlobleCharge; every other passage's reply goes to
        // MyCardCharge.
        if (channelPassage[ChargeList_Sel] == PASSAGE_GLOBLE) {
            GlobleCharge.handleResponse(text);
        } else {
            MyCardCharge.handleResponse(text);
        }
    }
}
