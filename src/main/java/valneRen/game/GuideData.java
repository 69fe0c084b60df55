/*
 * Holds the guide table, parsed from a source string and replaced whole on each load.
 */
package valneRen.game;

import valneRen.data.TextTable;

/**
 * The guide table (scriptGuide.sc).
 */
public class GuideData {
	public static TextTable guides;

	public static void loadGuides(String source) {
		guides = TextTable.read(source);
	}
}
