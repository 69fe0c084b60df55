/*
 * Records a pending share of a photo or of text and queues Clock.shareRequest. When dispatch()
 * runs, it routes to finishShare() or launchShare(). Those targets, clearShare and cancelPending
 * have empty bodies, and both intent builders return null.
 */
package scriptAPI.extAPI;

import android.app.Activity;
import android.content.Intent;

import valneRen.Clock;

/**
 * 等待分享
 * 
 */
public class PendingShare {
	// 1-图片, 2-发送
	private static byte pendingState = -1;
	private static byte STATE_PHOTO = 1;
	private static byte STATE_SEND = 2;
	private static String pendingText;

	private static Activity shareActivity;

	private static Intent buildIntent(int code, int mode, String title, String text, String extra) {
		return null;
	}

	/**
	 * 调度
	 */
	public static void dispatch() {
		// pendingState is not reset here, so another dispatch() repeats the last share. Its start
		// value -1 matches neither branch.
		if (pendingState == STATE_PHOTO) {
			// 分享图片
			finishShare();
		} else if (pendingState == STATE_SEND) {
			// 分享文本
			launchShare(pendingText);
		}
	}

	/**
	 * 设置分享文本
	 * 
	 * @param str
	 */
	public static void setPendingText(String str) {
		pendingText = str;
		pendingState = STATE_SEND;
		Clock.queueRequest(Clock.shareRequest);
	}

	public static void clearShare() {
	}

	/**
	 * 启动分享
	 * 
	 * @param shareText
	 */
	private static void launchShare(String shareText) {

	}

	/**
	 * 请求发送图片
	 */
	public static void requestPhoto() {
		// pendingText is left unchanged; only the state chooses the branch.
		pendingState = STATE_PHOTO;
		Clock.queueRequest(Clock.shareRequest);
	}

	/**
	 * 创建分享的意图
	 * 
	 * @return
	 */
	public static Intent createShareIntent() {
		return null;
	}

	/**
	 * 取消分享
	 */
	private static void cancelPending() {

	}

	/**
	 * 结束分享
	 */
	private static void finishShare() {

	}
}
