/*
 * Connects ChannelRecharge to ChannelSdk. open starts the SDK sign-in, whose listener stores the
 * account and ticket or cancels the login. placeOrder pays an order and shows the outcome in a
 * dialog.
 */
package scriptAPI.extAPI;

import channelsdk.ChannelSdk;
import valneRen.game.DialogUi;
import valneRen.game.Recharge;
import valneRen.game.channel.ChannelRecharge;

/**
 * The other channel's SDK for ChannelRecharge: its sign-in writes the account and its ticket back;
 * a closed sign-in window cancels the login. Its payment's answer goes to the player.
 */
public class RechargeBridge {
	public static void open() {
		ChannelSdk.signIn(new ChannelSdk.SignInListener() {
			public void onSignIn(int status, String account, String ticket, int key) {
				if (status == ChannelSdk.SIGNED_IN) {
					ChannelRecharge.accountName = account;
					ChannelRecharge.ticket = ticket;
				} else {
					ChannelRecharge.cancelLogin();
				}
			}
		});
	}

	public static void placeOrder(String order) {
		// pay returns its status directly, so the dialog follows at once.
		showPayment(ChannelSdk.pay(order), order);
	}

	/** The channel's answer to the payment of an order, shown as the Baidu payment's answer is. */
	static void showPayment(int status, String order) {
		// UNPAID shows a failure naming Recharge.amount and the order; any other status shows
		// success.
		DialogUi.show(status == ChannelSdk.UNPAID ? "支付失败，未支付：" + Recharge.amount + "元，订单" + order : "支付成功");
	}
}
