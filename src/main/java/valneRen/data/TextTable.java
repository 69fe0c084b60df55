/*
 * Parses a count-prefixed table from a source through DataReader, keeping the row ids and texts in
 * parallel arrays of the same length.
 */
package valneRen.data;

import scriptAPI.core.DataReader;

/**
 * A data table of texts by id, as most script tables hold them: a short count, then per row a
 * short id and a string.
 */
public class TextTable {
	public final short[] ids;
	public final String[] texts;

	private TextTable(int count) {
		ids = new short[count];
		texts = new String[count];
	}

	public static TextTable read(String source) {
		TextTable table = new TextTable(DataReader.readShort(source));
		// Each row reads its id before its string, in that order, from the same source.
		for (int i = 0; i < table.ids.length; i++) {
			table.ids[i] = DataReader.readShort(source);
			table.texts[i] = DataReader.readString(source);
		}
		return table;
	}
}
