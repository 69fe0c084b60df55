package valneRen.data;

import scriptAPI.core.DataReader;

/**
 * The soldier table (scriptSoldier.sc): a short count, then per row a short id and a string.
 */
public class SoldierData {
	public static short[] soldierIds;
	public static String[] soldierNames;

	public static void loadSoldiers(String source) {
		short count = DataReader.readShort(source);
		soldierIds = new short[count];
		soldierNames = new String[count];
		for (int i = 0; i < count; i++) {
			soldierIds[i] = DataReader.readShort(source);
			soldierNames[i] = DataReader.readString(source);
		}
	}
}
