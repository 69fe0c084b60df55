/*
 * Holds three TextTables, each parsed from its script source by its own loader; a later load
 * replaces only that table.
 */
package valneRen.data;

/**
 * The building and technology tables (scriptBuilding.sc, scriptTech.sc, scriptTechEffect.sc).
 */
public class BuildingData {
	public static TextTable buildings;
	public static TextTable techs;
	public static TextTable techEffects;

	public static void loadBuildings(String source) {
		buildings = TextTable.read(source);
	}

	public static void loadTechs(String source) {
		techs = TextTable.read(source);
	}

	public static void loadTechEffects(String source) {
		techEffects = TextTable.read(source);
	}
}
