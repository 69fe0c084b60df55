/*
 * Holds page, slot and fill state decoded from a string source through DataReader. readInfo must
 * run first: it sizes every page array and the slot and fill lists, and stamps timers as absolute
 * times. readSlot, readPlantResult and readActionResult then patch single entries in that state.
 * hasExpired scans the page expiries that readInfo and readSlot wrote. Each reader consumes fields
 * in a fixed order, so the read order inside a method must match the stream layout.
 */
package valneRen.game.Internal.pagecache;

import scriptAPI.core.ArrayUtil;
import scriptAPI.core.DataReader;
import scriptAPI.core.SystemClock;

import valneRen.Clock;
import valneRen.game.Internal.pagecache2.SkillTable;

/**
 * Static state filled from a byte stream by readInfo, then patched per slot or entry. Every page
 * array has length pageCount, and index n in each describes the same page.
 */
public class PageData {
   public static int level;
   public static int cacheDelay;
   /**
    * Absolute end time in milliseconds, or 0 when the stream sent a non-positive value.
    */
   public static long cooldownEnd;
   public static int cacheLimit;
   public static String officerName;
   public static int cacheFlags;
   public static int picksToday;
   public static int pickLimit;
   /**
    * -1 for a page when no SkillTable level lies above the byte read for it.
    */
   public static short[] pageRequiredLevels;
   public static short[] pageIds;
   public static int[] pageDurations;
   /**
    * Absolute expiry in milliseconds per page; 0 means the page has no expiry.
    */
   public static long[] pageExpiries;
   public static short[] pageFlags;
   public static short[][] pageLinks;
   /**
    * Three absolute times per page, each 0 when its stream value was not positive; null for a page
    * readInfo skipped.
    */
   public static long[][] pageTimes;
   public static short[] slotIds;
   public static short[] slotValues;
   public static short[] fillIds;
   public static short[] fillValues;

   /**
    * Reads one page record, laid out as readInfo lays out a present page but with no
    * required-level byte, and overwrites index slot in the page arrays.
    */
   public static void readSlot(int slot, String source) {
      short pageId = DataReader.readShort(source);
      long now = Clock.currentTime();
      // Durations stay relative and are only scaled from seconds to milliseconds, while expiry and
      // the three times are shifted onto now.
      int duration = DataReader.readInt(source) * 1000;
      long expiry = (long)DataReader.readInt(source) * 1000;
      if (expiry > 0L) {
         expiry += now;
      }

      short[] links = new short[]{DataReader.readShort(source), DataReader.readShort(source)};
      byte flags = DataReader.readByte(source);
      long time0 = (long)DataReader.readInt(source) * 1000;
      long time1 = (long)DataReader.readInt(source) * 1000;
      long time2 = (long)DataReader.readInt(source) * 1000;
      long[] times = new long[]{time0 > 0L ? time0 + now : 0L, time1 > 0L ? time1 + now : 0L, time2 > 0L ? time2 + now : 0L};
      // Every field is read before this check, so an out-of-range slot drops the record but still
      // leaves the source past it.
      if (slot < pageIds.length) {
         pageIds[slot] = pageId;
         pageDurations[slot] = duration;
         pageExpiries[slot] = expiry;
         pageLinks[slot] = links;
         pageFlags[slot] = flags;
         pageTimes[slot] = times;
      }

   }

   /**
    * Replaces all state: header fields, then pageCount page records, then the fill list, then the
    * slot list, each list led by a byte count.
    */
   public static void readInfo(String source) {
      long now = Clock.currentTime();
      level = DataReader.readByte(source);
      cooldownEnd = (long)DataReader.readInt(source) * 1000;
      if (cooldownEnd > 0L) {
         cooldownEnd += now;
      }

      // Unlike the other timers, cacheDelay and cacheLimit are stored as read, not scaled or
      // shifted.
      cacheDelay = DataReader.readInt(source);
      cacheLimit = DataReader.readInt(source);
      picksToday = DataReader.readByte(source);
      pickLimit = DataReader.readByte(source);
      officerName = DataReader.readString(source);
      byte pageCount = DataReader.readByte(source);
      pageRequiredLevels = new short[pageCount];
      pageIds = new short[pageCount];
      pageDurations = new int[pageCount];
      pageExpiries = new long[pageCount];
      pageFlags = new short[pageCount];
      pageLinks = new short[pageCount][];
      pageTimes = new long[pageCount][];
      short[] values = SkillTable.getValues();
      short[] levels = SkillTable.getLevels();

      int n;
      short value;
      byte raw;
      for(n = 0; n < pageCount; ++n) {
         raw = DataReader.readByte(source);
         short requiredLevel = -1;

         // smallest value whose level lies above the one read
         for(int j = 0; j < levels.length; ++j) {
            value = values[j];
            // For example, with levels {1, 3, 5}, values {10, 20, 30} and raw 2, entries 1 and 2
            // qualify and requiredLevel becomes 20.
            if (levels[j] > raw && (requiredLevel == -1 || value < requiredLevel)) {
               requiredLevel = value;
            }
         }

         pageRequiredLevels[n] = requiredLevel;
         value = DataReader.readShort(source);
         pageIds[n] = value;
         // A page id of 0 or less ends the record here: its duration and expiry stay 0 and its
         // links and times stay null.
         if (value > 0) {
            pageDurations[n] = DataReader.readInt(source) * 1000;
            long expiry = (long)DataReader.readInt(source) * 1000;
            if (expiry > 0L) {
               expiry += now;
            }

            pageExpiries[n] = expiry;
            short link0 = DataReader.readShort(source);
            short link1 = DataReader.readShort(source);
            pageLinks[n] = new short[]{link0, link1};
            pageFlags[n] = DataReader.readByte(source);
            long time0 = (long)DataReader.readInt(source) * 1000;
            long time1 = (long)DataReader.readInt(source) * 1000;
            long time2 = (long)DataReader.readInt(source) * 1000;
            pageTimes[n] = new long[]{time0 > 0 ? time0 + now : 0L, time1 > 0 ? time1 + now : 0L, time2 > 0 ? time2 + now : 0L};
         }
      }

      // n is reused as the fill count and raw below as the slot count.
      n = DataReader.readByte(source);
      fillIds = new short[n];
      fillValues = new short[n];

      for(int k = 0; k < n; ++k) {
         fillIds[k] = DataReader.readShort(source);
         fillValues[k] = DataReader.readShort(source);
      }

      raw = DataReader.readByte(source);
      slotIds = new short[raw];
      slotValues = new short[raw];

      for(int k = 0; k < raw; ++k) {
         slotIds[k] = DataReader.readShort(source);
         slotValues[k] = DataReader.readShort(source);
      }

   }

   /**
    * Returns true as soon as one page has a positive expiry before SystemClock.currentMillis;
    * false when no page has, or before readInfo has run.
    */
   public static boolean hasExpired() {
      boolean expired = false;
      long now = SystemClock.currentMillis();
      if (pageExpiries != null) {
         for(int i = 0; i < pageExpiries.length; ++i) {
            if (pageExpiries[i] > 0L && pageExpiries[i] - now < 0L) {
               expired = true;
               break;
            }
         }
      }

      return expired;
   }

   public static void readPlantResult(String source) {
      short id = DataReader.readShort(source);
      int value = DataReader.readInt(source);
      // Needs slotIds from readInfo. A known id is overwritten in place; a new id is appended by
      // growing both arrays by one, which keeps them parallel.
      int index = ArrayUtil.indexOf(id, slotIds);
      int i;
      short[] newValues;
      if (index < 0) {
         index = slotIds.length;
         short[] newIds = new short[index + 1];
         newValues = new short[index + 1];

         for(i = 0; i < index; ++i) {
            newIds[i] = slotIds[i];
            newValues[i] = slotValues[i];
         }

         slotIds = newIds;
         slotValues = newValues;
         slotIds[index] = id;
      }

      // The int read is narrowed to a short, so 70000 is stored as 4464.
      slotValues[index] = (short)value;
   }

   public static void readActionResult(String source) {
      short id = DataReader.readShort(source);
      short value = DataReader.readShort(source);
      // Same update-or-append as readPlantResult, except the value is read as a short.
      int index = ArrayUtil.indexOf(id, fillIds);
      int i;
      short[] newIds;
      if (index < 0) {
         index = fillIds.length;
         newIds = new short[index + 1];
         short[] newValues = new short[index + 1];

         for(i = 0; i < index; ++i) {
            newIds[i] = fillIds[i];
            newValues[i] = fillValues[i];
         }

         fillIds = newIds;
         fillValues = newValues;
         fillIds[index] = id;
      }

      fillValues[index] = value;
   }
}
