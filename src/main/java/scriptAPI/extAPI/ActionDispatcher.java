/*
 * Holds the user id, server id and token, plus a pending mode that handlePendingMode() acts on
 * later. setUserInfo() stores the three values, sets the mode to show-dialog and queues
 * Clock.userInfoRequest. handlePendingMode() then does one of three things: it finishes the
 * activity and exits the process, resets the panels back to the hall screen, or calls
 * notifyReady(). The notify methods, setMode, attachContext and handleUserInfo have empty bodies.
 */
package scriptAPI.extAPI;

import android.app.Activity;
import android.content.Context;

import valneRen.Clock;
import valneRen.game.ChannelPanel;
import valneRen.game.DialogUi;
import valneRen.game.HallScreen;
import valneRen.game.MainPanel;
import valneRen.gameHD.HdPanel;

/**
 * 应用动作调度，空实现
 */
public class ActionDispatcher {
	// 模式
	private static byte currentMode;
	/**
	 * Read only by handlePendingMode(). Its start value 0 matches no mode, so nothing happens
	 * there until setUserInfo() sets it.
	 */
	private static byte pendingMode;
	/**
	 * 模式，退出应用
	 */
	private static final byte MODE_EXIT_APP = 1;
	private static final byte MODE_BACK_HALL = 2;
	private static final byte MODE_SHOW_DIALOG = 3;
	private static Context context;

	private static String signUrlPath = "/asset/charge/downjoysign.action";

	// 用户信息
	public static String userId = null;
	public static int serverId = -1;
	public static String userToken = null;

	/**
	 * 获取模式
	 * 
	 * @return
	 */
	public static byte getMode() {
		return currentMode;
	}

	public static void setMode(int mode) {
	}

	public static void attachContext(Context gameContext) {

	}

	/**
	 * 设置用户信息
	 * 
	 * @param userId
	 * @param serverId
	 * @param userToken
	 */
	public static void setUserInfo(String userId, int serverId, String userToken) {
		ActionDispatcher.userId = userId;
		ActionDispatcher.serverId = serverId;
		ActionDispatcher.userToken = userToken;
		ActionDispatcher.pendingMode = MODE_SHOW_DIALOG;
		Clock.queueRequest(Clock.userInfoRequest);
	}

	/**
	 * 处理等待模式
	 */
	public static void handlePendingMode() {
		if (ActionDispatcher.pendingMode == MODE_EXIT_APP) {
			((Activity) context).finish();
			// finish() closes only the activity; System.exit(0) then ends the whole process.
			System.exit(0);
		} else if (ActionDispatcher.pendingMode == MODE_BACK_HALL) {
			MainPanel.clear();
			ChannelPanel.close();
			ChannelPanel.setText("");
			Clock.resetToHall();
			HdPanel.needsRedraw = true;
			HallScreen.enter();
			DialogUi.setShowing(false);
		} else if (ActionDispatcher.pendingMode == MODE_SHOW_DIALOG) {
			notifyReady();
			// Resetting to -1 makes notifyReady() run once per setUserInfo() call; later calls
			// match no branch.
			pendingMode = -1;
		}
	}

	/**
	 * 处理用户信息
	 * @param userId
	 * @param serverId
	 * @param userToken
	 */
	public static void handleUserInfo(String userId, int serverId,
			String userToken) {
		
		
	}

	
	public static void notifyCreate()
	{
		
	}
	
	public static void notifyReady()
	{
	}
	
	public static void notifyStart() {
		
	}
	public static void notifyPause() {
		
	}
	public static void notifyResume() {
		
	}
	public static void notifyStop() {
		
	}
	public static void notifyDestroy() {
			
	}
}
