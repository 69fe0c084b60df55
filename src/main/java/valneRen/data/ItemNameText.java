/*
 * Reads the item table into three parallel arrays indexed alike, and the effect table into a
 * TextTable. Lookups find the id's index with ArrayUtil.indexOf and read the matching entry.
 */
package valneRen.data;

import scriptAPI.core.ArrayUtil;
import scriptAPI.core.DataReader;

/**
 * The item table (scriptItem.sc: short count, then per item a short id, its name and a short
 * rank, the image id of its icon) and the item effect table (scriptItemEffect.sc: short count,
 * then per effect a short item id and its text).
 */
public class ItemNameText {
	public static short[] ids;
	public static String[] names;
	public static short[] ranks;
	public static TextTable effects;

	public static void loadItems(String source) {
		// Fields are read in file order for each item, so index i of every array refers to the
		// same item.
		short count = DataReader.readShort(source);
		ids = new short[count];
		names = new String[count];
		ranks = new short[count];
		for (int i = 0; i < count; i++) {
			ids[i] = DataReader.readShort(source);
			names[i] = DataReader.readString(source);
			ranks[i] = DataReader.readShort(source);
		}
	}

	public static void loadItemEffects(String source) {
		effects = TextTable.read(source);
	}

	/** The name of the item, "" for an id the table does not hold. */
	public static String get(int id) {
		int index = ArrayUtil.indexOf(id, ids);
		return index < 0 ? "" : names[index];
	}

	public static String getItemName(short id) {
		// The short id widens to int for get.
		return get(id);
	}

	/** The item's rank: the image id of its icon, 0 for an id the table does not hold. */
	public static short rankOf(short id) {
		// Searched like get, so a name and its rank share one index.
		int index = ArrayUtil.indexOf(id, ids);
		return index < 0 ? 0 : ranks[index];
	}
}
