package scriptAPI.extAPI;

import channelsdk.ChannelSdk;
import valneRen.game.channel.ChannelRecharge;

/**
 * The other channel's SDK for ChannelRecharge: its sign-in writes the account and its ticket back;
 * a closed sign-in window cancels the login.
 */
public class RechargeBridge {
	public static void open() {
		ChannelSdk.signIn(new ChannelSdk.SignInListener() {
			public void onSignIn(int status, String account, String ticket, int key) {
				if (status == ChannelSdk.SIGNED_IN) {
					ChannelRecharge.accountName = account;
					ChannelRecharge.orderNote = ticket;
				} else {
					ChannelRecharge.cancelRecharge();
				}
			}
		});
	}

	public static void placeOrder(String order) {
		ChannelSdk.pay(order);
	}
}
