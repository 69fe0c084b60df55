/*
 * Wraps BDGameSDK so that login, payment and exit run through a deferred step. requestLogin(),
 * setPendingOrder() and requestExit() record pendingAction and queue Clock.sdkRequest;
 * dispatchPending() later performs whatever was recorded. SDK callbacks go to the listener
 * classes, which write back into the shared fields sdkReady, cpUid, accessToken and loginResult.
 * init() must run first.
 */
package scriptAPI.extAPI;

import android.app.Activity;
import android.content.Context;

import com.baidu.gamesdk.ActivityAdPage;
import com.baidu.gamesdk.ActivityAnalytics;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.platformsdk.PayOrderInfo;

import main.MainMIDlet;
import valneRen.Clock;
import valneRen.game.ChannelInfo;
import valneRen.game.DialogUi;

/**
 * 百度游戏 SDK 的异步调用封装
 */
public class GameSdkBridge
{
	/**
	 * Set only by SdkInitListener: true after a status-0 init callback. pay() returns silently,
	 * with no dialog, while it is false.
	 */
	public static boolean sdkReady = false;
	/**
	 * Compared against actionLogin, actionPay and actionExit. The default 0 matches none, so
	 * dispatchPending() does nothing until a request method runs.
	 */
	public static byte pendingAction;
	
	private static ActivityAdPage adPage;
	public static Context appContext;
	private static ActivityAnalytics analytics;

	public static int appId = 0;
	public static String appKey = "YOUR_APP_KEY";
	public static int altAppId = 0;
	public static String altAppKey = "YOUR_ALT_APP_KEY";
	public static int duokuAppId = 0;
	public static String duokuAppKey = "YOUR_DUOKU_APP_KEY";
	
	public static String channelId = "YOUR_CHANNEL_ID";
	public static String appSecret = "YOUR_APP_SECRET";

	public static String cpUid = "";
	public static String accessToken = "";
	public static String sessionToken = "";
	public static String orderSerial = "";
	public static int priceCent = -1;

	public static byte actionLogin = 1;
	public static byte actionPay = 2;
	public static byte actionExit = 3;

	/**
	 * Codes written here and by the listeners: -1 after a reset, 0 login started, 100 success,
	 * -100 login window closed, -200 login failed, -300 session invalid.
	 */
	public static int loginResult = -1;

	public static IResponse loginListener = new LoginResponseListener();
	public static IResponse payListener = new PayResponseListener();

	public static void init()
	{
		appContext = MainMIDlet.activity;
		BDGameSDKSetting sdkSettings = new BDGameSDKSetting();

		if ("duoku".equals(ChannelInfo.getChannel()))
		{
			sdkSettings.setAppID(duokuAppId);
			sdkSettings.setAppKey(duokuAppKey);
		}
		else
		{
			sdkSettings.setAppID(appId);
			sdkSettings.setAppKey(appKey);
		}
		sdkSettings.setDomain(BDGameSDKSetting.Domain.RELEASE);
		sdkSettings.setOrientation(BDGameSDKSetting.Orientation.LANDSCAPE);
		BDGameSDK.init((Activity)appContext, sdkSettings, new SdkInitListener());
		analytics = new ActivityAnalytics((Activity)appContext);
		adPage = new ActivityAdPage((Activity)appContext, new AdCloseListener());
		BDGameSDK.setSessionInvalidListener(new SessionInvalidListener());
		BDGameSDK.setSuspendWindowChangeAccountListener((Activity)appContext,
				new AccountSwitchListener());
	}

	/**
	 * Records the order and leaves payment to dispatchPending(). priceCent is ten times the amount
	 * passed; ChannelFlow.startPayment passes the yuan times ten, so 6 yuan gives 600.
	 */
	public static void setPendingOrder(String serialNo, int jiao)
	{
		orderSerial = serialNo;
		priceCent = jiao * 10;
		Clock.queueRequest(Clock.sdkRequest);
		pendingAction = actionPay;
	}

	public static void dispatchPending()
	{
		if (pendingAction == actionLogin)
		{
			// 0 marks a login in progress until LoginResponseListener replaces it with 100, -100
			// or -200.
			loginResult = 0;
			BDGameSDK.login(loginListener);
		}
		else if (pendingAction == actionPay)
		{
			pay();
		}
		else if (pendingAction == actionExit)
		{
			BDGameSDK.gameExit((Activity)appContext, new GameExitListener());
		}
	}

	/**
	 * Only -300 is cleared back to -1, so a session-invalid result is reported once, while other
	 * results repeat until resetResult(). Example: after -300, the first call returns -300 and the
	 * next returns -1.
	 */
	public static int consumeResult()
	{
		int result = loginResult;
		if (loginResult == -300)
			loginResult = -1;
		return result;
	}

	public static void resetResult()
	{
		loginResult = -1;
	}

	public static boolean isLoggedIn()
	{
		return BDGameSDK.isLogined();
	}

	/**
	 * These getters return "" whenever BDGameSDK.isLogined() is false, even if the fields still
	 * hold earlier values.
	 */
	public static String getUserId()
	{
		return isLoggedIn() ? cpUid : "";
	}

	public static String getAppIdString()
	{
		return "duoku".equals(ChannelInfo.getChannel()) ? duokuAppId + ""
				: appId + "";
	}

	public static String getAccessToken()
	{
		return isLoggedIn() ? accessToken : "";
	}

	public static String getSessionToken()
	{
		return isLoggedIn() ? sessionToken : "";
	}

	public static void requestLogin()
	{
		Clock.queueRequest(Clock.sdkRequest);
		pendingAction = actionLogin;
	}

	public static void pay()
	{
		if (!sdkReady)
			return;
		// priceCent starts at -1 and orderSerial at "", so paying before setPendingOrder() shows
		// this dialog instead of calling the SDK.
		if (orderSerial == null || "".equals(orderSerial) || priceCent < 0)
		{
			DialogUi.show("提交充值失败，订单号为空或交易金额错误");
			return;
		}
		PayOrderInfo orderInfo = new PayOrderInfo();
		orderInfo.setCooperatorOrderSerial(orderSerial);
		orderInfo.setProductName("黄金");
		orderInfo.setTotalPriceCent(priceCent);
		orderInfo.setRatio(10);
		orderInfo.setExtInfo(orderSerial);
		orderInfo.setCpUid(cpUid);
		BDGameSDK.pay((Activity)appContext, orderInfo, null, payListener);
	}

	public static void logout()
	{
		BDGameSDK.logout();
	}

	public static void requestExit()
	{
		Clock.queueRequest(Clock.sdkRequest);
		pendingAction = actionExit;
	}

	/**
	 * adPage and analytics are created in init(); calling these lifecycle methods before it throws
	 * NullPointerException.
	 */
	public static void onActivityResume()
	{
		adPage.onResume();
		analytics.onResume();
		BDGameSDK.onResume((Activity)appContext);
	}

	public static void onActivityStop()
	{
		adPage.onStop();
	}

	public static void onActivityPause()
	{
		adPage.onPause();
		analytics.onPause();
		BDGameSDK.onPause((Activity)appContext);
	}

	public static void onActivityDestroy()
	{
		adPage.onDestroy();
	}
}
