/*
 * Reads the resource record from a reply stream into static fields and answers item counts from
 * the last record read.
 */
package valneRen.data;

import scriptAPI.core.ArrayUtil;
import scriptAPI.core.DataReader;

/**
 * The player's resource record that some replies end with: int gold, int jade, then a byte count
 * of items, each a short item id and an int count held.
 */
public class RecordLoader {
    public static int gold;
    public static int jade;
    private static short[] itemIds = new short[0];
    private static int[] itemCounts = new int[0];

    public static void load(String src) {
        gold = DataReader.readInt(src);
        jade = DataReader.readInt(src);
        byte count = DataReader.readByte(src);
        // Each load replaces the arrays, so counts reflect only the last record, and an item it
        // leaves out reads as 0.
        itemIds = new short[count];
        itemCounts = new int[count];
        for (int i = 0; i < count; i++) {
            itemIds[i] = DataReader.readShort(src);
            itemCounts[i] = DataReader.readInt(src);
        }
    }

    /** How many of the item the last record said the player holds; 0 when it named none. */
    public static int load(long itemId) {
        // The long id is cut to int before the search.
        int index = ArrayUtil.indexOf((int) itemId, itemIds);
        return index < 0 ? 0 : itemCounts[index];
    }
}
