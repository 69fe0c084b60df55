/*
 * Decodes a table of definitions from a string source: a short count, then per entry a fixed run
 * of fields stored at the same index across parallel arrays. Each call replaces all the arrays.
 * ranks is not read from the stream but derived from each entry's type through
 * ItemNameText.rankOf.
 */
package valneRen.game.Internal.pagecache;

import scriptAPI.core.DataReader;

import valneRen.data.ItemNameText;

public class PageDefs {
   public static short[] ids;
   public static String[] names;
   public static byte[] levels;
   public static short[] sizes;
   public static int[] values;
   public static byte[] kinds;
   public static byte[] counts;
   public static short[] rows;
   public static short[] cols;
   public static short[] types;
   public static short[] ranks;

   public static void loadDefs(String source) {
      short count = DataReader.readShort(source);
      ids = new short[count];
      names = new String[count];
      levels = new byte[count];
      sizes = new short[count];
      values = new int[count];
      kinds = new byte[count];
      counts = new byte[count];
      rows = new short[count];
      cols = new short[count];
      types = new short[count];
      ranks = new short[count];

      for(int i = 0; i < count; ++i) {
         ids[i] = DataReader.readShort(source);
         names[i] = DataReader.readString(source);
         levels[i] = DataReader.readByte(source);
         sizes[i] = DataReader.readShort(source);
         values[i] = DataReader.readInt(source);
         kinds[i] = DataReader.readByte(source);
         counts[i] = DataReader.readByte(source);
         rows[i] = DataReader.readShort(source);
         cols[i] = DataReader.readShort(source);
         // The order of these reads must match the stream; type is kept both raw and as the input
         // to ranks.
         short type = DataReader.readShort(source);
         types[i] = type;
         ranks[i] = ItemNameText.rankOf(type);
      }

   }
}
