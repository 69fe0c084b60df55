/*
 * Answers queries with fixed values: isFacebookLoggedIn and isSupported return 1, getErrorCode
 * returns 0, and the key getters return "facebookUserid" and "facebookUserToken". The login,
 * logout, status and lifecycle methods have empty bodies.
 */
package scriptAPI.extAPI;

/**
 * Facebook API Stub
 */
public class FacebookStub {
	public static int getErrorCode() {
		return 0;
	}

	public static int isFacebookLoggedIn() {
		return 1;
	}

	public static void onInit() {
	}
	
	public static void setStatus(int i) {
	}

	public static int isSupported() {
		return 1;
	}

	public static void onLogin() {
	}

	public static void onLogout() {
	}

	public static String getUserIdKey() {
		return "facebookUserid";
	}

	public static String getUserTokenKey() {
		return "facebookUserToken";
	}

	public static void onPause() {
		
	}

	public static void onResume() {
		
	}
	
	public static void onDestroy() {
	}
}
