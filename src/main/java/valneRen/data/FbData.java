/*
 * Holds the instance and event TextTables, each replaced when its loader parses new source.
 */
package valneRen.data;

/**
 * The instance (FB) tables (scriptFB.sc, scriptFBEvent.sc).
 */
public class FbData {
	public static TextTable fbs;
	public static TextTable events;

	public static void loadFbs(String source) {
		fbs = TextTable.read(source);
	}

	public static void loadFbEvents(String source) {
		events = TextTable.read(source);
	}
}
