/*
 * Keeps the soldier table, replaced whenever loadSoldiers parses a source.
 */
package valneRen.data;

/**
 * The soldier table (scriptSoldier.sc).
 */
public class SoldierData {
	public static TextTable soldiers;

	public static void loadSoldiers(String source) {
		soldiers = TextTable.read(source);
	}
}
