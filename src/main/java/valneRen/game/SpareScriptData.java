/*
 * Holds two byte arrays read by DataReader.readBytes from the given sources. Each load replaces
 * the earlier array, and nothing here parses them.
 */
package valneRen.game;

import scriptAPI.core.DataReader;

/**
 * The two script slots whose file names the build leaves blank (records 16 and 18 of the script
 * store): their bytes are kept as they are.
 */
public class SpareScriptData {
	public static byte[] primary;
	public static byte[] secondary;

	public static void loadPrimary(String source) {
		primary = DataReader.readBytes(source);
	}

	public static void loadSecondary(String source) {
		secondary = DataReader.readBytes(source);
	}
}
