/*
 * Drives passages 3402 and 3403 inside the recharge screen. showItemList reuses GlobleCharge's
 * charge list with MyCardCharge's item names and prices, updateItemList turns its outcome into an
 * order request, and onOrder sends the authorisation the passage needs. The card input
 * (showChargeInput, updateChargeInput, drawChargeInput) sends the charge with Recharge.order.
 * Recharge calls the item list while its status is 99 and the card input while it is 1, and
 * onChargeReply sets status back to 99 after a charge goes through. cardCharge records which order
 * was asked for, between the request and the reply.
 */
package valneRen.game.channel;

import scriptAPI.core.Input;
import scriptAPI.core.SystemClock;
import scriptAPI.core.TextRenderer;
import scriptAPI.extAPI.TextWrapper;
import valneRen.game.GameScreen;
import valneRen.game.GameUI;
import valneRen.game.Recharge;
import valneRen.game.comUI.CommandBar;
import valneRen.game.comUI.CommandButtons;
import valneRen.net.ServerConnection;

/**
 * MyCard's screens in the recharge screen. The item list (MyCardCharge.item*) is GlobleCharge's
 * charge list showing each item's name and price: a row confirmed there asks for an order number,
 * with which passage 3402 asks for the billing authorisation and 3403 for the member one. On 3403
 * the list's card button asks for an order for the in-game card charge instead; its authorisation
 * opens the card input, whose charge (request 12) shows the reply.
 */
public class ChargeProcess {

    /** Set when the in-game charge is sent, cleared by its reply. */
    public static boolean chargeSent;
    /** The order asked for is for the in-game card charge. */
    static boolean cardCharge;
    /**
     * The index into Recharge.channelId of the channel whose card input is open.
     */
    static int channelIndex;
    static String account = "";
    static String cardNo = "";
    static final String LIST = "remycardchargelist";
    static final String CARD = "remycardchargelist_card";
    static final String INPUT = "mycardinput";
    static final String ACCOUNT_KEY = "mycardinput_account";
    static final String CARD_KEY = "mycardinput_card";
    /**
     * Field layout: the account field sits at FIELD_Y, the card field 70 pixels below it, and the
     * store button 150 pixels below, centred under the fields.
     */
    static final int FIELD_X = GameUI.frameX + 200;
    static final int FIELD_Y = GameUI.contentY + 40;
    static final int FIELD_W = 320;
    static final int FIELD_H = 40;

    public static void showItemList() {
        // The item arrays are put into GlobleCharge's name and amount slots, so the list it draws
        // shows the item names with their prices.
        GlobleCharge.chargeNames = MyCardCharge.itemNames;
        GlobleCharge.goldAmounts = MyCardCharge.itemPrices;
        GlobleCharge.showChargeList();
        // Only passage 3403 gets the card button, placed at the frame's bottom left.
        if (Recharge.channelPassage[Recharge.ChargeList_Sel] == 3403) {
            CommandButtons.createButton(CARD, 8, -1, -1, "点数卡", 100);
            CommandBar.addButton(LIST, CARD, GameUI.frameX + 5, GameUI.frameY + GameUI.frameHeight - GameUI.getTextHeight(8));
        }
    }

    /** The item list's logic: -1 while it stays, 0 back to the channels. */
    public static int updateItemList() {
        // While GlobleCharge's selection returns non-zero, the item list stays open.
        if (GlobleCharge.updateChargeSelection() != 0) {
            return -1;
        }
        // When the selection ends, the bar's selected index decides: 0 goes back to the channels,
        // and any other index asks for an order for the card charge while the list stays open.
        if (CommandBar.getSelected(LIST) == 0) {
            return 0;
        }
        // cardCharge is set before the request, so onOrder sends the in-game authorisation instead
        // of an item's when the reply comes.
        cardCharge = true;
        GlobleCharge.requestOrderSerial(20, "");
        return -1;
    }

    /** The order number for the item chosen, or for the card charge, has come. */
    public static void onOrder(String order) {
        // The amount is read on every path, so GlobleCharge.selectedIndex has to index
        // MyCardCharge.itemAmounts even for the card charge.
        String amount = MyCardCharge.itemAmounts[GlobleCharge.selectedIndex];
        if (cardCharge) {
            // The flag is cleared at once, so the next order goes to the item authorisations
            // again.
            cardCharge = false;
            MyCardCharge.requestIngameAuthorize(order);
        } else if (Recharge.channelPassage[Recharge.ChargeList_Sel] == 3402) {
            // Passage 3402 sends the item id, the order and the amount parsed to an int; the other
            // passage sends only the order and the amount.
            MyCardCharge.requestBillingAuth(MyCardCharge.itemIds[GlobleCharge.selectedIndex], order, SystemClock.parseInt(amount));
        } else {
            MyCardCharge.requestMemberAuth(order, SystemClock.parseInt(amount));
        }
    }

    /** Opens the card input of the channel: the MyCard account and the card number. */
    public static void showChargeInput(int channel) {
        channelIndex = channel;
        // The account starts as the signed-in email and the card number starts empty; both input
        // keys are cleared, so old typed text is not picked up by updateChargeInput.
        account = ServerConnection.getEmail();
        cardNo = "";
        Input.clearText(ACCOUNT_KEY);
        Input.clearText(CARD_KEY);
        // The bar is rebuilt with four entries in this order, and updateChargeInput's indices
        // follow it: 0 account field, 1 card field, 2 store, 3 return.
        CommandBar.init(INPUT, true);
        CommandButtons.addCheck(ACCOUNT_KEY, FIELD_W, FIELD_H);
        CommandButtons.addCheck(CARD_KEY, FIELD_W, FIELD_H);
        CommandButtons.createButton(INPUT + "_ok", 8, -1, -1, "储值", 100);
        CommandButtons.createButton(INPUT + "_return", 8, 2547, 2547, "", 72);
        CommandBar.addButton(INPUT, ACCOUNT_KEY, FIELD_X, FIELD_Y);
        CommandBar.addButton(INPUT, CARD_KEY, FIELD_X, FIELD_Y + 70);
        CommandBar.addButton(INPUT, INPUT + "_ok", FIELD_X + (FIELD_W - 100) / 2, FIELD_Y + 150);
        CommandBar.addButton(INPUT, INPUT + "_return", GameUI.frameX + GameUI.frameWidth - 77, GameScreen.buttonRowY);
    }

    /** The card input's logic: -1 while it stays, 0 back to the item list. An empty card number is refused. */
    public static int updateChargeInput() {
        // Typed text replaces the kept value only when it is non-empty, so an empty entry keeps
        // the old account or card number.
        String typed = Input.getText(ACCOUNT_KEY);
        if (!typed.equals("")) {
            account = typed;
        }
        typed = Input.getText(CARD_KEY);
        if (!typed.equals("")) {
            cardNo = typed;
        }
        // A closed window goes back to the item list before any button is handled.
        if (GameScreen.pollWindow() == 0) {
            return 0;
        }
        // Only a release on the pressed entry acts; presses and drags leave the screen as it is.
        if (!CommandBar.handleInput(INPUT, 2).endsWith("2")) {
            return -1;
        }
        int button = CommandBar.getSelected(INPUT);
        if (button == 0) {
            // Tapping a field opens its input pre-filled with the kept value, so it can be edited.
            Input.showInput(0, ACCOUNT_KEY, "MyCard帐号", account, 0, 3, 40, 0, false);
        } else if (button == 1) {
            Input.showInput(1, CARD_KEY, "卡号", cardNo, 0, 3, 20, 1, false);
        } else if (button == 3) {
            return 0;
        } else if (cardNo.equals("")) {
            GameUI.showMessage("请输入卡号");
        } else if (!chargeSent) {
            // The charge uses the chosen channel's type id, the account, the card number and the
            // order number stored by Recharge.onOrder.
            MyCardCharge.requestIngameCharge(Recharge.channelId[channelIndex], account, cardNo, Recharge.order);
            GameUI.showWaiting("正在储值，请稍等...");
        }
        return -1;
    }

    public static void drawChargeInput() {
        GameScreen.drawBackground((short) 3290);
        String[] labels = {"MyCard帐号", "卡号"};
        String[] values = {account, cardNo};
        for (int i = 0; i < 2; i++) {
            int y = FIELD_Y + i * 70;
            // Label and value are centred vertically in the field; for example, a 24-pixel font
            // gives textY = y + 8.
            int textY = y + (FIELD_H - TextRenderer.getFontHeight()) / 2;
            GameUI.drawString(labels[i], FIELD_X - 20, textY, 8, 8321219);
            GameUI.drawFrame(4, FIELD_X, y, FIELD_W, FIELD_H);
            GameUI.drawString(values[i], FIELD_X + 10, textY, 0, 0xFFFFFF);
        }
        CommandBar.draw(INPUT, true);
        GameScreen.drawOverlay();
    }

    /** The in-game charge's reply (12), code`message: shown; a charge made goes back to the item list. */
    public static void onChargeReply(String text) {
        chargeSent = false;
        // The reply is split on the backquote: part 0 is the code and part 1 the message.
        String[] reply = TextWrapper.splitTextWithEmpty(text, "`", false);
        GameUI.setWaiting(false);
        // Without a message part, a fixed error text is shown.
        GameUI.showMessage(reply.length > 1 ? reply[1] : "系統發生問題");
        // Only code "1" returns to the charge list; any other code keeps the card input open.
        if (reply[0].equals("1")) {
            Recharge.status = 99;
        }
    }
}
