// Stand-in for the Baidu game SDK: signs in local accounts made on this machine, answers every
// payment unpaid unless a test has set it paid, and keeps the listeners the game gives it so that
// the play command or a test can fire session-invalid and account-switch as the SDK would.
// Every callback runs on the main looper, where the game keeps its state.
package com.baidu.gamesdk;

import java.util.UUID;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.baidu.platformsdk.PayOrderInfo;

public class BDGameSDK
{
	/** The account this machine signs in with; it stays across logout, as the SDK remembers it. */
	static String account;
	/** The token of the current sign-in; null while signed out. */
	static String token;
	static boolean paid;
	static IResponse sessionInvalidListener;
	static IResponse accountSwitchListener;

	static void answer(final IResponse response, final int status, final String message, final Object data)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			public void run()
			{
				response.onResponse(status, message, data);
			}
		});
	}

	static void signIn(boolean newAccount)
	{
		if (account == null || newAccount)
			account = "local-" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
		token = UUID.randomUUID().toString();
		System.out.println("[baidu] signed in " + account);
	}

	public static void init(Activity activity, BDGameSDKSetting sdkSetting, IResponse response)
	{
		answer(response, 0, "初始化成功", null);
	}

	public static void login(IResponse response)
	{
		signIn(false);
		answer(response, 0, "登录成功", null);
	}

	public static boolean isLogined()
	{
		return token != null;
	}

	public static String getLoginUid()
	{
		return isLogined() ? account : null;
	}

	public static String getLoginAccessToken()
	{
		return token;
	}

	public static void logout()
	{
		token = null;
		System.out.println("[baidu] signed out");
	}

	/** This machine has no floating window; the play command and tests fire its events. */
	public static void showFloatView(Activity activity)
	{
	}

	/** This machine has no announcements to show. */
	public static void getAnnouncementInfo(Activity activity)
	{
	}

	public static void pay(Activity activity, PayOrderInfo order, String extra, IResponse response)
	{
		String what = order.getProductName() + " " + order.getTotalPriceCent() + "分，订单"
				+ order.getCooperatorOrderSerial();
		System.out.println("[baidu] pay " + what + (paid ? " paid" : " unpaid"));
		if (!isLogined())
			answer(response, -31, "未登录", order);
		else if (paid)
			answer(response, 0, "已支付：" + what, order);
		else
			answer(response, -31, "未支付：" + what, order);
	}

	/** The user confirms the exit dialog at once. */
	public static void gameExit(Activity activity, final OnGameExitListener listener)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			public void run()
			{
				listener.onGameExit();
			}
		});
	}

	public static void onResume(Activity activity)
	{
	}

	public static void onPause(Activity activity)
	{
	}

	public static void setSessionInvalidListener(IResponse listener)
	{
		sessionInvalidListener = listener;
	}

	public static void setSuspendWindowChangeAccountListener(Activity activity, IResponse listener)
	{
		accountSwitchListener = listener;
	}

	/** For tests only: whether payments answer paid (0) instead of unpaid (-31). */
	public static void setPaidForTest(boolean isPaid)
	{
		paid = isPaid;
	}

	/** The session ends, as when the SDK finds the token expired; the account must sign in again. */
	public static void fireSessionInvalid()
	{
		token = null;
		if (sessionInvalidListener != null)
			answer(sessionInvalidListener, 0, "会话失效", null);
	}

	/** The user switches to another account in the float window. */
	public static void fireAccountSwitch()
	{
		signIn(true);
		if (accountSwitchListener != null)
			answer(accountSwitchListener, 0, "切换账号成功", null);
	}
}
