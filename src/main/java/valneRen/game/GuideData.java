package valneRen.game;

import scriptAPI.core.DataReader;

/**
 * The guide table (scriptGuide.sc): a short count, then per row a short id and a string.
 */
public class GuideData {
	public static short[] guideIds;
	public static String[] guideTexts;

	public static void loadGuides(String source) {
		short count = DataReader.readShort(source);
		guideIds = new short[count];
		guideTexts = new String[count];
		for (int i = 0; i < count; i++) {
			guideIds[i] = DataReader.readShort(source);
			guideTexts[i] = DataReader.readString(source);
		}
	}
}
