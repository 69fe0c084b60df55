/*
 * Holds the array last given to apply, by reference, for the platform to read.
 */
package scriptAPI.extAPI;

/**
 * Hands the client's settings to the platform side, which reads them from here.
 */
public class SettingsBridge {
	public static byte[] settings;

	public static void apply(byte[] values) {
		settings = values;
	}
}
