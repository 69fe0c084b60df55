package valneRen.data;

import scriptAPI.core.DataReader;

/**
 * The skill tables (scriptSkill.sc, scriptSkillEffect.sc): each a short count, then per row a
 * short id and a string.
 */
public class SkillData {
	public static short[] skillIds;
	public static String[] skillNames;
	public static short[] effectIds;
	public static String[] effectTexts;

	public static void loadSkills(String source) {
		short count = DataReader.readShort(source);
		skillIds = new short[count];
		skillNames = new String[count];
		for (int i = 0; i < count; i++) {
			skillIds[i] = DataReader.readShort(source);
			skillNames[i] = DataReader.readString(source);
		}
	}

	public static void loadSkillEffects(String source) {
		short count = DataReader.readShort(source);
		effectIds = new short[count];
		effectTexts = new String[count];
		for (int i = 0; i < count; i++) {
			effectIds[i] = DataReader.readShort(source);
			effectTexts[i] = DataReader.readString(source);
		}
	}
}
