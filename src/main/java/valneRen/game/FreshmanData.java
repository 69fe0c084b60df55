/*
 * Holds the freshman table, parsed from a source string and replaced whole on each load.
 */
package valneRen.game;

import valneRen.data.TextTable;

/**
 * The freshman table (scriptFreshman.sc).
 */
public class FreshmanData {
	public static TextTable freshman;

	public static void loadFreshman(String source) {
		freshman = TextTable.read(source);
	}
}
