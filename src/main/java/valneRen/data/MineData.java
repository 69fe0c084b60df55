/*
 * Parses scriptMine.sc source into the mine TextTable for later lookups.
 */
package valneRen.data;

/**
 * The mine table (scriptMine.sc).
 */
public class MineData {
	public static TextTable mines;

	public static void loadMines(String source) {
		mines = TextTable.read(source);
	}
}
