/*
 * Holds the equipment, type and effect TextTables, each parsed by its own loader; a later load
 * replaces only that table.
 */
package valneRen.data;

/**
 * The equipment tables (scriptEquip.sc, scriptEquipType.sc, scriptEquipEffect.sc).
 */
public class EquipData {
	public static TextTable equips;
	public static TextTable types;
	public static TextTable effects;

	public static void loadEquips(String source) {
		equips = TextTable.read(source);
	}

	public static void loadEquipTypes(String source) {
		types = TextTable.read(source);
	}

	public static void loadEquipEffects(String source) {
		effects = TextTable.read(source);
	}
}
