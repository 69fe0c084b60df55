/*
 * Provides startAction and stopAction hooks whose bodies are empty.
 */
package scriptAPI.extAPI;

/**
 * 空追踪功能 Stub
 */
public class EmptyActionHooks {
	public static void startAction() {
	}

	public static void stopAction() {
	}
}
