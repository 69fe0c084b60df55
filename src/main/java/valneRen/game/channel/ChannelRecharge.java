/*
 * Runs a manual account login through the recharge bridge as a polled step machine. startLogin
 * clears the fields and opens the bridge's input; doLogin is then called repeatedly and acts on
 * step. In network mode 0 an input first goes through a one-time network adaptation whose result
 * message must be acknowledged before returning to input; otherwise the credentials go to
 * GameWindow or ChannelPanel by script tier.
 */
package valneRen.game.channel;

import scriptAPI.core.NetConfig;
import scriptAPI.extAPI.RechargeBridge;
import valneRen.Clock;
import valneRen.Main;
import valneRen.game.ChannelPanel;
import valneRen.game.DialogUi;
import valneRen.game.GameScriptStore;
import valneRen.game.GameWindow;
import valneRen.game.Recharge;
import valneRen.game.ScriptNavigator;

public class ChannelRecharge {
	public static final int STEP_IDLE = 0;
	public static final int STEP_INPUT = 1;
	public static final int STEP_SUBMIT = 2;
	public static final int STEP_WAIT = 3;
	public static int step = STEP_IDLE;
	public static String accountName;
	public static String ticket;
	/**
	 * Set once the adaptation has run, so NetConfig.adapt is called once per startAdapting.
	 */
	static boolean configDone;

	public ChannelRecharge() {
	}

	public static void cancelLogin() {
		ScriptNavigator.init();
		step = STEP_IDLE;
	}

	public static void startLogin() {
		accountName = "";
		ticket = "";
		step = STEP_INPUT;
		RechargeBridge.open();
	}

	public static void doLogin() {
		if (step == STEP_INPUT) {
			// Either field being non-empty is enough to proceed; with both empty the step stays at
			// input and the call does nothing.
			if (!"".equals(accountName) || !"".equals(ticket)) {
				if (NetConfig.getMode() == 0) {
					startAdapting();
				} else {
					step = STEP_SUBMIT;
					GameWindow.setLoginFlag(false);
					if (GameScriptStore.getTier() == 0) {
						// The ticket doubles as token and app id.
						GameWindow.setUserId(accountName);
						GameWindow.setToken(ticket);
						GameWindow.setAppId(ticket);
						GameWindow.submitLogin();
					} else {
						ChannelPanel.setUserId(accountName);
						ChannelPanel.setToken(ticket);
						ChannelPanel.setAppId(ticket);
						ChannelPanel.changeState(3);
					}
				}
			}
		} else if (step == STEP_IDLE) {
			if (GameScriptStore.getTier() == 0) {
				Clock.switchPage(2);
				ScriptNavigator.init();
			} else {
				ChannelPanel.init();
			}
		} else if (step == STEP_WAIT) {
			showConfigResult();
		} else if (step == STEP_SUBMIT) {
			ScriptNavigator.update();
		} else {
			// Any unknown step is reset to idle so the next call routes back to the page.
			step = STEP_IDLE;
		}
	}

	public static void sdkOrderStart() {
		RechargeBridge.placeOrder(Recharge.order);
	}

	static void startAdapting() {
		configDone = false;
		step = STEP_WAIT;
		DialogUi.showWaiting("正在为你适配网络，请稍候...");
		DialogUi.setClosable(false);
	}

	static void showConfigResult() {
		if (!configDone) {
			// -1 shows an empty message, 0 and any other value each show their own success text;
			// the dialog is made unclosable so only an explicit answer moves on.
			int result = NetConfig.adapt(Main.getServerAddress());
			String text = "";
			if (result == -1) {
				text = "";
			} else if (result == 0) {
				text = "配置成功，连接方式：代理！";
			} else {
				text = "配置成功，连接方式：直连！";
			}
			DialogUi.showMessage(text);
			DialogUi.setClosable(false);
			configDone = true;
		} else if (DialogUi.getResult() == 0) {
			step = STEP_INPUT;
		}
	}

	public static void closeLogin() {
		ScriptNavigator.close();
	}
}
