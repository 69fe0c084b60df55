package valneRen.game.Internal.pagecache;

import scriptAPI.core.ArrayUtil;
import scriptAPI.core.DataReader;

import valneRen.data.ItemNameText;
import valneRen.game.Internal.pagecache2.SkillTable;

/**
 * Parallel per-entry arrays with one slot per record read by loadMeta.
 */
public class PageMeta {
   public static short[] ids;
   public static String[] titles;
   public static int[] widths;
   public static int[] heights;
   public static int[] weights;
   public static short[] categories;
   public static short[] requiredLevels;
   public static short[] tiers;

   public static void loadMeta(String source) {
      short count = DataReader.readShort(source);
      ids = new short[count];
      titles = new String[count];
      widths = new int[count];
      heights = new int[count];
      weights = new int[count];
      categories = new short[count];
      requiredLevels = new short[count];
      tiers = new short[count];
      short[] values = SkillTable.getValues();
      // values and knownIds are used as parallel arrays: an id's position in knownIds selects its
      // required level in values.
      short[] knownIds = SkillTable.getIds();

      for(int i = 0; i < count; ++i) {
         short id = DataReader.readShort(source);
         ids[i] = id;
         titles[i] = DataReader.readString(source);
         widths[i] = DataReader.readInt(source);
         heights[i] = DataReader.readInt(source);
         weights[i] = DataReader.readInt(source);
         short category = DataReader.readShort(source);
         categories[i] = category;
         // tiers is derived from the category, not read from the stream.
         tiers[i] = ItemNameText.rankOf(category);
         int index = ArrayUtil.indexOf(id, knownIds);
         // Ids absent from SkillTable get required level 1. An id found at position 2 in knownIds
         // takes values[2].
         short requiredLevel = 1;
         if (index >= 0) {
            requiredLevel = values[index];
         }

         requiredLevels[i] = requiredLevel;
      }

   }
}
