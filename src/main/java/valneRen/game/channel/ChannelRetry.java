/*
 * Watches the retry bridge status and returns to the hall when an attempt ends. pollStatus is
 * meant to be called repeatedly: result remembers a pending attempt across calls, so a status 1
 * followed later by 0 or 2 is recognised.
 */
package valneRen.game.channel;

import scriptAPI.extAPI.RetryBridge;
import valneRen.Clock;
import valneRen.game.ChannelPanel;
import valneRen.game.GameWindow;

public class ChannelRetry {
	public static String message = "";
	public static int result = -1;
	static int step = 0;
	static final int STEP_IDLE = 0;
	static final int STEP_DONE = 1;

	public static void resetStep() {
		step = STEP_IDLE;
	}

	public static void pollStatus() {
		// Status 1 marks a pending attempt; a following 0 or 2 ends it
		int status = RetryBridge.getStatus();
		if (status == 1) {
			result = 1;
		} else if (status == 3) {
			backToHall();
		}
		// For example 1 then 0 leaves result 2, while 1 then 2 restores -1; both return to the
		// hall.
		if (result == 1 && status == 0) {
			result = 2;
			backToHall();
		} else if (result == 1 && status == 2) {
			result = -1;
			backToHall();
		}
	}

	public static void onStart() {
	}

	public static void onStop() {
	}

	public static void onPause() {
	}

	public static void onResume() {
	}

	public static void onError() {
	}

	public static void onRetry() {
	}

	/**
	 * Clears the window session and panel data, then resets every page.
	 */
	public static void backToHall() {
		GameWindow.clearSession();
		ChannelPanel.clear();
		Clock.resetPages();
	}

	public static void clearStep() {
		step = STEP_IDLE;
	}
}
