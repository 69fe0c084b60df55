/*
 * Provides init and event-tracking hooks that do nothing with their arguments.
 */
package scriptAPI.extAPI;

/**
 * 统计功能 Stub
 */
public class EmptyEventHooks {
	public static void initStub() {
	}

	public static void trackEvent(String category, String value) {
	}
}
