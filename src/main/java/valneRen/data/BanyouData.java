/*
 * Parses scriptBanyou.sc source into a TextTable held for later lookups.
 */
package valneRen.data;

/**
 * The banyou table (scriptBanyou.sc).
 */
public class BanyouData {
	public static TextTable banyou;

	public static void loadBanyou(String source) {
		banyou = TextTable.read(source);
	}
}
