package valneRen.data;

import scriptAPI.core.DataReader;

/**
 * The equipment tables (scriptEquip.sc, scriptEquipType.sc, scriptEquipEffect.sc): each a short
 * count, then per row a short id and a string.
 */
public class EquipData {
	public static short[] equipIds;
	public static String[] equipNames;
	public static short[] typeIds;
	public static String[] typeNames;
	public static short[] effectIds;
	public static String[] effectTexts;

	public static void loadEquips(String source) {
		short count = DataReader.readShort(source);
		equipIds = new short[count];
		equipNames = new String[count];
		for (int i = 0; i < count; i++) {
			equipIds[i] = DataReader.readShort(source);
			equipNames[i] = DataReader.readString(source);
		}
	}

	public static void loadEquipTypes(String source) {
		short count = DataReader.readShort(source);
		typeIds = new short[count];
		typeNames = new String[count];
		for (int i = 0; i < count; i++) {
			typeIds[i] = DataReader.readShort(source);
			typeNames[i] = DataReader.readString(source);
		}
	}

	public static void loadEquipEffects(String source) {
		short count = DataReader.readShort(source);
		effectIds = new short[count];
		effectTexts = new String[count];
		for (int i = 0; i < count; i++) {
			effectIds[i] = DataReader.readShort(source);
			effectTexts[i] = DataReader.readString(source);
		}
	}
}
