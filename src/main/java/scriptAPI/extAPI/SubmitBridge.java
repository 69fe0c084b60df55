/*
 * Connects ChannelSubmit to ChannelSdk: open runs the SDK sign-in, and the pay methods start,
 * query or cancel payment of Recharge.order.
 */
package scriptAPI.extAPI;

import channelsdk.ChannelSdk;
import valneRen.game.Recharge;
import valneRen.game.channel.ChannelSubmit;

/**
 * The other channel's SDK for ChannelSubmit: its sign-in writes the account, its ticket and its key
 * (the amount) back; a closed sign-in window cancels the login. Payments are of Recharge.order.
 */
public class SubmitBridge {
	public static void open() {
		ChannelSdk.signIn(new ChannelSdk.SignInListener() {
			public void onSignIn(int status, String account, String ticket, int key) {
				if (status == ChannelSdk.SIGNED_IN) {
					ChannelSubmit.accountName = account;
					// The listener's key becomes ChannelSubmit.amount.
					ChannelSubmit.amount = key;
					ChannelSubmit.ticket = ticket;
				} else {
					ChannelSubmit.cancelSubmit();
				}
			}
		});
	}

	public static void payStart() {
		// Uses RechargeBridge's dialog, so both channels report a payment alike.
		RechargeBridge.showPayment(ChannelSdk.pay(Recharge.order), Recharge.order);
	}

	public static void payQuery() {
		// payQuery and payCheck both just ask the SDK to query the payment.
		ChannelSdk.queryPayment();
	}

	public static void payCheck() {
		ChannelSdk.queryPayment();
	}

	public static void payCancel() {
		ChannelSdk.cancelPayment();
	}
}
