/*
 * Supplies channel hooks with empty bodies and fixed results: an empty user id, an empty token and
 * a status code of -100.
 */
package scriptAPI.extAPI;

/**
 * channel 接口的空实现
 */
public class ChannelStub {
	public static void onStartup() {
	}

	public static void onLogoutStub() {
	}

	public static String getStubUserId() {
		return "";
	}

	public static String getStubUserToken() {
		return "";
	}

	public static int getStatusCode() {
		return -100;
	}

	public static void onExitStub() {
		
	}
}
