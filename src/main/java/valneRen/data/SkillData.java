/*
 * Keeps two tables parsed by TextTable.read, the skills and their effects; each is replaced only
 * by its own load method.
 */
package valneRen.data;

/**
 * The skill tables (scriptSkill.sc, scriptSkillEffect.sc).
 */
public class SkillData {
	public static TextTable skills;
	public static TextTable effects;

	public static void loadSkills(String source) {
		skills = TextTable.read(source);
	}

	public static void loadSkillEffects(String source) {
		effects = TextTable.read(source);
	}
}
