package valneRen.data;

import scriptAPI.core.DataReader;

/**
 * The mine table (scriptMine.sc): a short count, then per row a short id and a string.
 */
public class MineData {
	public static short[] mineIds;
	public static String[] mineNames;

	public static void loadMines(String source) {
		short count = DataReader.readShort(source);
		mineIds = new short[count];
		mineNames = new String[count];
		for (int i = 0; i < count; i++) {
			mineIds[i] = DataReader.readShort(source);
			mineNames[i] = DataReader.readString(source);
		}
	}
}
