// Stand-in for the sign-in service of the game's other channel, the SDK behind RechargeBridge,
// SubmitBridge, RetryBridge and StatusBridge: its sign-in window signs in a local account made on
// this machine after a second and hands back the account, a ticket and a numeric key; it keeps the
// session's status; every payment stays unpaid. A test or the play command can end the session or
// close the open sign-in window as its user would. Every answer runs on the main looper, where the
// game keeps its state.
package channelsdk;

import java.util.Random;
import java.util.UUID;

import android.os.Handler;
import android.os.Looper;

public class ChannelSdk
{
	/** The session's status: signed in, the sign-in window open, not signed in, ended by the service. */
	public static final int SIGNED_IN = 0;
	public static final int SIGNING_IN = 1;
	public static final int NOT_SIGNED_IN = 2;
	public static final int ENDED = 3;
	/** A payment's status: this machine takes no money, so an open payment stays unpaid. */
	public static final int UNPAID = -1;
	public static final int NO_PAYMENT = -2;
	/** How long the user takes to sign in in the window, in ms. */
	public static final int SIGN_IN_MILLIS = 1000;

	public interface SignInListener
	{
		/** SIGNED_IN with the account, its ticket and key; NOT_SIGNED_IN when the window was closed. */
		void onSignIn(int status, String account, String ticket, int key);
	}

	/** The account this machine signs in with; it stays across sessions, as the service remembers it. */
	static String account;
	static String ticket;
	static int status = NOT_SIGNED_IN;
	/** A session the service ended that the game has not acknowledged yet. */
	static boolean ended;
	static SignInListener window;
	static String payment;
	static final Random random = new Random();

	/** Opens the sign-in window; the user signs in after SIGN_IN_MILLIS unless the window is closed first. */
	public static void signIn(final SignInListener listener)
	{
		window = listener;
		status = SIGNING_IN;
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
		{
			public void run()
			{
				if (window != listener)
					return;
				window = null;
				if (account == null)
					account = "local-" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
				ticket = UUID.randomUUID().toString();
				status = SIGNED_IN;
				ended = false;
				System.out.println("[channel] signed in " + account);
				listener.onSignIn(SIGNED_IN, account, ticket, 1 + random.nextInt(999999));
			}
		}, SIGN_IN_MILLIS);
	}

	/** The session's status; an end by the service is reported once, then it is not signed in. */
	public static int getStatus()
	{
		int reported = status;
		if (status == ENDED)
			status = NOT_SIGNED_IN;
		return reported;
	}

	public static boolean isEnded()
	{
		return ended;
	}

	public static void acknowledgeEnd()
	{
		ended = false;
	}

	/** Opens the payment of an order; it stays unpaid. */
	public static int pay(String order)
	{
		payment = order;
		System.out.println("[channel] pay order " + order + " unpaid");
		return UNPAID;
	}

	public static int queryPayment()
	{
		return payment == null ? NO_PAYMENT : UNPAID;
	}

	public static void cancelPayment()
	{
		payment = null;
	}

	/** The service ends the session, as when the ticket expires; the account must sign in again. */
	public static void endSession()
	{
		ticket = null;
		payment = null;
		status = ENDED;
		ended = true;
		System.out.println("[channel] session ended");
	}

	/** The user closes the open sign-in window without signing in. */
	public static void closeSignIn()
	{
		final SignInListener listener = window;
		if (listener == null)
			return;
		window = null;
		status = NOT_SIGNED_IN;
		System.out.println("[channel] sign-in closed");
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			public void run()
			{
				listener.onSignIn(NOT_SIGNED_IN, null, null, 0);
			}
		});
	}
}
