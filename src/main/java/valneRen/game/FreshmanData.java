package valneRen.game;

import scriptAPI.core.DataReader;

/**
 * The freshman table (scriptFreshman.sc): a short count, then per row a short id and a string.
 */
public class FreshmanData {
	public static short[] freshmanIds;
	public static String[] freshmanTexts;

	public static void loadFreshman(String source) {
		short count = DataReader.readShort(source);
		freshmanIds = new short[count];
		freshmanTexts = new String[count];
		for (int i = 0; i < count; i++) {
			freshmanIds[i] = DataReader.readShort(source);
			freshmanTexts[i] = DataReader.readString(source);
		}
	}
}
