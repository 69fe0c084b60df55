package valneRen.data;

import scriptAPI.core.DataReader;

/**
 * The building and technology tables (scriptBuilding.sc, scriptTech.sc, scriptTechEffect.sc):
 * each a short count, then per row a short id and a string.
 */
public class BuildingData {
	public static short[] buildingIds;
	public static String[] buildingNames;
	public static short[] techIds;
	public static String[] techNames;
	public static short[] techEffectIds;
	public static String[] techEffectTexts;

	public static void loadBuildings(String source) {
		short count = DataReader.readShort(source);
		buildingIds = new short[count];
		buildingNames = new String[count];
		for (int i = 0; i < count; i++) {
			buildingIds[i] = DataReader.readShort(source);
			buildingNames[i] = DataReader.readString(source);
		}
	}

	public static void loadTechs(String source) {
		short count = DataReader.readShort(source);
		techIds = new short[count];
		techNames = new String[count];
		for (int i = 0; i < count; i++) {
			techIds[i] = DataReader.readShort(source);
			techNames[i] = DataReader.readString(source);
		}
	}

	public static void loadTechEffects(String source) {
		short count = DataReader.readShort(source);
		techEffectIds = new short[count];
		techEffectTexts = new String[count];
		for (int i = 0; i < count; i++) {
			techEffectIds[i] = DataReader.readShort(source);
			techEffectTexts[i] = DataReader.readString(source);
		}
	}
}
