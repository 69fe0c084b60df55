/*
 * Polls the status bridge and, when it reports 1, logs it, clears it and sends the game back to
 * the hall. The clear comes before the return, so one report is acted on once.
 */
package valneRen.game.channel;

import scriptAPI.core.SystemClock;
import scriptAPI.extAPI.StatusBridge;
import valneRen.Clock;
import valneRen.game.ChannelPanel;
import valneRen.game.GameWindow;

public class ChannelStatus {
	static int step = 0;

	public static void checkState() {
		int state = StatusBridge.getState();
		if (state == 1) {
			SystemClock.log("state = " + state);

			StatusBridge.clearState();
			returnToHall();
		}
	}

	static final int STEP_IDLE = 0;
	static final int STEP_DONE = 1;

	public static void onOpen() {
	}

	public static void onConnect() {
	}

	public static void onClose() {
	}

	public static void onMessage(String type, int code, String message) {
	}

	/**
	 * Same teardown as the retry hall return: session, panel data, then pages.
	 */
	public static void returnToHall() {
		GameWindow.clearSession();
		ChannelPanel.clear();
		Clock.resetPages();
	}
}
