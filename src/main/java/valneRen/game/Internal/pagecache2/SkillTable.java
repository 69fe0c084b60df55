/*
 * Holds the internal-affairs reference data and answers lookups for the panels. readHeader and
 * readLevels fill ConfigTables and PairTable, while readSkills and readExtra fill this class's own
 * arrays. DataReader reads all four from the same source in sequence, so they must run in the
 * stated order. A department lookup picks one of three row layouts by comparing the department
 * with typeA and typeB, then finds the row whose key equals the level. A missing department, level
 * or entry gives a neutral result: 0, an empty string, white or -1.
 */
package valneRen.game.Internal.pagecache2;

import scriptAPI.core.ArrayUtil;
import scriptAPI.core.DataReader;
import valneRen.data.TextRes;

/**
 * The internal-affairs tables of the 25361 reply, read section by section in this order:
 * readHeader (the departments, ConfigTables: per level a row keyed by the level; typeA rows hold
 * the officer cap in value A, typeB rows the slot count in value A and the seed it opens in value
 * B, typeC rows the task success bonus in value B; every row holds the level-up cooldown in
 * minutes as its count, the jade cost as its rate, the gold cost as its limit and the effect text
 * as its label), readSkills (one table of named entries: jobs, skills, specials, task grades,
 * places, terrains, goals, requirements and task names, short count then per entry short id,
 * name, description, int colour, short type, short value, byte task category, short value for
 * that category), readLevels (PairTable: officer level to the exp it needs, then department to
 * its icon) and readExtra (the task list title, the reward items, the success-rate parts and the
 * loyalty colours). The reply ends with the five values InternalRequests stores here.
 */
public class SkillTable {
    /**
     * Compared in pick. An id equal to neither typeA nor typeB takes the third layout, so typeC is
     * never itself compared there.
     */
    public static short typeA;
    public static short typeB;
    public static short typeC;
    /** Seconds between two exp gains of a department's head, and the exp of one gain. */
    public static int shortCooldown;
    public static int batchSize;
    /** Seconds between two loyalty losses, and the loyalty lost each time. */
    public static int hourCooldown;
    public static int maxSlots;
    /** Seconds after an appointment before the post can be given again. */
    public static int appointCooldown;
    /**
     * Parallel arrays, filled together by readSkills: all of entry i's fields sit at index i.
     */
    private static short[] entryIds;
    private static String[] entryNames;
    private static String[] entryTexts;
    private static int[] entryColors;
    private static short[] entryTypes;
    private static short[] entryValues;
    private static short[] entryCategories;
    private static short[] entryCategoryValues;
    private static String titleText = "";
    private static short[] extraIds;
    private static int[] ranges;
    private static short[] rangeEnds;
    private static short[] loyaltyLevels;
    private static int[] loyaltyColors;

    public static void readHeader(String src) {
        ConfigTables.loadTables(src);
    }

    public static void readSkills(String src) {
        // A negative count makes the array allocations throw NegativeArraySizeException before any
        // entry is read.
        short count = DataReader.readShort(src);
        entryIds = new short[count];
        entryNames = new String[count];
        entryTexts = new String[count];
        entryColors = new int[count];
        entryTypes = new short[count];
        entryValues = new short[count];
        entryCategories = new short[count];
        entryCategoryValues = new short[count];
        for (int i = 0; i < count; i++) {
            entryIds[i] = DataReader.readShort(src);
            entryNames[i] = DataReader.readString(src);
            entryTexts[i] = DataReader.readString(src);
            entryColors[i] = DataReader.readInt(src);
            entryTypes[i] = DataReader.readShort(src);
            entryValues[i] = DataReader.readShort(src);
            // The category arrives as a signed byte and is widened with its sign into the short
            // array.
            entryCategories[i] = DataReader.readByte(src);
            entryCategoryValues[i] = DataReader.readShort(src);
        }
    }

    public static void readLevels(String src) {
        PairTable.loadIds(src);
    }

    public static void readExtra(String src) {
        titleText = DataReader.readString(src);
        // The reward count is a signed byte. The array length is read first, then one short id per
        // item.
        extraIds = new short[DataReader.readByte(src)];
        for (int i = 0; i < extraIds.length; i++) {
            extraIds[i] = DataReader.readShort(src);
        }
        ranges = new int[6];
        for (int i = 0; i < 6; i++) {
            // The first four parts are read as ints, and the last two as bytes widened into the
            // int array.
            ranges[i] = i < 4 ? DataReader.readInt(src) : DataReader.readByte(src);
        }
        rangeEnds = new short[DataReader.readByte(src)];
        for (int i = 0; i < rangeEnds.length; i++) {
            rangeEnds[i] = DataReader.readShort(src);
        }
        // Each loyalty level, a byte, is followed by its colour. colorForLevel compares the levels
        // in this stored order.
        byte count = DataReader.readByte(src);
        loyaltyLevels = new short[count];
        loyaltyColors = new int[count];
        for (int i = 0; i < count; i++) {
            loyaltyLevels[i] = DataReader.readByte(src);
            loyaltyColors[i] = DataReader.readInt(src);
        }
    }

    /** One of the three row layouts, by the department's place in the tables. */
    private static <T> T pick(short department, T first, T second, T third) {
        // Matching is by equality, not range. With typeA=1 and typeB=2, department 7 picks the
        // third layout.
        return department == typeA ? first : department == typeB ? second : third;
    }

    /** The row of the department's table whose key is the level, -1 when there is none. */
    private static int rowOf(short department, int level) {
        // The null check on ids comes first, so a lookup before readHeader gives -1 without
        // searching the tables.
        int index = ConfigTables.ids == null ? -1 : ConfigTables.indexOf(department);
        short[][] keys = pick(department, ConfigTables.primaryKeys, ConfigTables.secondaryKeys, ConfigTables.tertiaryKeys);
        // keys[index] is only touched once index is valid. Key row {1, 2, 3} with level 2 gives
        // row 1.
        return index < 0 || keys[index] == null ? -1 : ArrayUtil.indexOf(level, keys[index]);
    }

    private static short valueOf(short[][] values, short department, int level) {
        int row = rowOf(department, level);
        // A missing department or level reads as 0. Otherwise the value comes from the
        // department's array at the matched row.
        return row < 0 ? 0 : values[ConfigTables.indexOf(department)][row];
    }

    public static String getDepartmentName(short department) {
        int index = ConfigTables.ids == null ? -1 : ConfigTables.indexOf(department);
        return index < 0 ? "" : ConfigTables.names[index];
    }

    /** The post of the department's head, also the status text of an officer holding it. */
    public static String getPositionName(short department) {
        int index = ConfigTables.ids == null ? -1 : ConfigTables.indexOf(department);
        return index < 0 ? "" : ConfigTables.descriptions[index];
    }

    public static int getDepartmentIcon(short department) {
        int index = PairTable.indexOfSecondaryId(department);
        return index < 0 ? 0 : PairTable.secondaryValues[index];
    }

    /** The effect at the level; past the last level it is text 802, the max-level text. */
    public static String getEffectText(short department, int level) {
        int row = rowOf(department, level);
        if (row < 0) {
            // Any miss gives the max-level text, including an unknown department or tables not yet
            // loaded.
            return TextRes.get(802, "di_提示已满级", null);
        }
        return pick(department, ConfigTables.primaryLabels, ConfigTables.secondaryLabels, ConfigTables.tertiaryLabels)[ConfigTables.indexOf(department)][row];
    }

    public static short getJadeCost(short department, short level) {
        return valueOf(pick(department, ConfigTables.primaryRates, ConfigTables.secondaryRates, ConfigTables.tertiaryRates), department, level);
    }

    public static short getGoldCost(short department, short level) {
        return valueOf(pick(department, ConfigTables.primaryLimits, ConfigTables.secondaryLimits, ConfigTables.tertiaryLimits), department, level);
    }

    /** Minutes. */
    public static short getLevelUpCooldown(short department, short level) {
        return valueOf(pick(department, ConfigTables.primaryCounts, ConfigTables.secondaryCounts, ConfigTables.tertiaryCounts), department, level);
    }

    /** The most officers a player may keep at this level of typeA. */
    public static short getItemTypeA(int level) {
        // Reads typeA's layout directly, without going through pick.
        return valueOf(ConfigTables.primaryValuesA, typeA, level);
    }

    /** The task success bonus, in percent, at this level of typeC. */
    public static short getRangeAByKey(int level) {
        return valueOf(ConfigTables.tertiaryValuesB, typeC, level);
    }

    /** typeB's levels, parallel to getLevels (slots open at each) and getIds (seed each opens). */
    public static short[] getValues() {
        // These three need the tables loaded and typeB among them, since typeB's index is used as
        // it comes.
        return ConfigTables.secondaryKeys[ConfigTables.indexOf(typeB)];
    }

    public static short[] getLevels() {
        return ConfigTables.secondaryValuesA[ConfigTables.indexOf(typeB)];
    }

    public static short[] getIds() {
        return ConfigTables.secondaryValuesB[ConfigTables.indexOf(typeB)];
    }

    public static short[] getTypeAList() {
        return getValues();
    }

    public static short[] getTypeBList() {
        return getLevels();
    }

    /** The exp an officer needs at this level; past the last level, the last level's. */
    public static int getItemLimit(short level) {
        int index = PairTable.indexOfId(level);
        // With values {100, 250, 400}, a level not in the ids gives 400, and with no table the
        // result is 0.
        int last = PairTable.values == null ? -1 : PairTable.values.length - 1;
        return index >= 0 ? PairTable.values[index] : last >= 0 ? PairTable.values[last] : 0;
    }

    private static int entryOf(short id) {
        // Every lookup by id goes through here, and -1 means the id is absent.
        return ArrayUtil.indexOf(id, entryIds);
    }

    /** The name of a job, skill, special, grade, place, terrain, goal or requirement; "" if none. */
    public static String getSkillName(short id) {
        int index = entryOf(id);
        return index < 0 ? "" : entryNames[index];
    }

    public static String getSkillDesc(short id) {
        int index = entryOf(id);
        return index < 0 ? "" : entryTexts[index];
    }

    public static int getSkillColor(short id) {
        int index = entryOf(id);
        // An unknown id draws in white.
        return index < 0 ? 0xFFFFFF : entryColors[index];
    }

    public static String getQualityText(short grade) {
        return getSkillName(grade);
    }

    public static int getQualityColor(short grade) {
        return getSkillColor(grade);
    }

    public static String getGroupName(short task) {
        return getSkillName(task);
    }

    public static String getLabelA(short place) {
        return getSkillName(place);
    }

    public static String getLabelB(short requirement) {
        return getSkillName(requirement);
    }

    public static String getLabelC(short terrain) {
        return getSkillName(terrain);
    }

    public static String getLabelD(short goal) {
        return getSkillName(goal);
    }

    /** The type of an entry: the terrain, goal or requirement a skill or special serves. */
    public static short getMaxSlots(short id) {
        int index = entryOf(id);
        // An unknown id gives -1 here, unlike the 0 that the value lookups return.
        return index < 0 ? -1 : entryTypes[index];
    }

    /** The place of a task name. */
    public static short getGroupValue(short task) {
        return getMaxSlots(task);
    }

    /** A skill's exp bonus in percent of its holder's loyalty. */
    public static int findTitleIndex(short skill) {
        int index = entryOf(skill);
        return index < 0 ? 0 : entryValues[index];
    }

    /** A job's bonus to the task success of the head of typeC, per officer level. */
    public static int calcBonusValue(short job, short level) {
        // A job value of 3 at officer level 10 gives 30.
        return findTitleIndex(job) * level;
    }

    /** What a skill adds, in percent, to the success of a task of this category. */
    public static int findAttrValueByType(short skill, int category) {
        int index = entryOf(skill);
        // The value counts only on a category match. A skill with category 2 and value 5 gives 5
        // for category 2 and 0 for any other.
        return index >= 0 && entryCategories[index] == category ? entryCategoryValues[index] : 0;
    }

    /** The colour of the highest loyalty level the loyalty reaches. */
    public static int colorForLevel(int loyalty) {
        int color = 0xFFFFFF;
        // Each reached level overwrites the colour, so the last reached level in table order wins.
        // With levels {0, 50, 80}, a loyalty of 60 gets the second colour. Below every level, or
        // with no table, the colour stays white.
        for (int i = 0; loyaltyLevels != null && i < loyaltyLevels.length; i++) {
            if (loyalty >= loyaltyLevels[i]) {
                color = loyaltyColors[i];
            }
        }
        return color;
    }

    /** The items an officer can be rewarded with. */
    public static short[] getExtraIds() {
        // Gives an empty array before readExtra has run, never null.
        return extraIds == null ? new short[0] : extraIds;
    }

    public static String getTitleText() {
        return titleText;
    }

    /** Success percent per level an officer is above the task's level. */
    public static int getRangeA() {
        // ranges is only set by readExtra, so these six getters need it to have run first.
        return ranges[0];
    }

    /** The most the officers' levels add to the success percent. */
    public static int getRangeB() {
        return ranges[1];
    }

    /** Success percent per level an officer is below the task's level. */
    public static int getRangeC() {
        return ranges[2];
    }

    /** The most the officers' levels take from the success percent. */
    public static int getRangeD() {
        return ranges[3];
    }

    /** Bonus when an officer's special suits the task's terrain. */
    public static byte getRangeE() {
        // Narrowed back to byte. These parts were read as bytes, so nothing is lost.
        return (byte) ranges[4];
    }

    /** Bonus when an officer's special suits the task's goal. */
    public static byte getRangeF() {
        return (byte) ranges[5];
    }

    /** Success percent of each requirement met, for a task with this many requirements. */
    public static short getRangeEnd(short count) {
        // Indexed by the count itself. With rangeEnds {0, 20, 15}, a task with 2 requirements
        // gives 15 per requirement met, and an out-of-range count gives 0.
        return rangeEnds == null || count < 0 || count >= rangeEnds.length ? 0 : rangeEnds[count];
    }
}
