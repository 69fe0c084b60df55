package valneRen.data;

import scriptAPI.core.DataReader;

/**
 * The banyou table (scriptBanyou.sc): a short count, then per row a short id and a string.
 */
public class BanyouData {
	public static short[] banyouIds;
	public static String[] banyouNames;

	public static void loadBanyou(String source) {
		short count = DataReader.readShort(source);
		banyouIds = new short[count];
		banyouNames = new String[count];
		for (int i = 0; i < count; i++) {
			banyouIds[i] = DataReader.readShort(source);
			banyouNames[i] = DataReader.readString(source);
		}
	}
}
