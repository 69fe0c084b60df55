/*
 * Parses a list of config tables from a string payload into static parallel arrays indexed by
 * table position, and finds a table's position by its id. loadTables must run before indexOf
 * because it allocates every top-level array to the table count and fills them in stream order.
 * Only the first three tables carry item lists, each kept in its own family of arrays (primary,
 * secondary, tertiary). Their ids are also copied into SkillTable's typeA, typeB and typeC, which
 * other code matches config ids against.
 */
package valneRen.game.Internal.pagecache2;

import scriptAPI.core.DataReader;

class ConfigTables {
    /**
     * Slot i of every top-level array describes the table whose id is ids[i], so all of them must
     * stay the same length.
     */
    public static short[] ids; // 配置ID列表
    public static String[] names; // 配置名称列表
    public static String[] descriptions; // 配置描述列表
    public static short[] kinds; // 配置类型
    /**
     * Only slot 0 of the primary arrays, slot 1 of the secondary arrays and slot 2 of the tertiary
     * arrays get filled; every other slot stays null.
     */
    public static short[][] primaryKeys; // 一级配置：键（短整型数组）
    public static short[][] primaryValuesA; // 一级配置：值A（短整型数组）
    public static short[][] primaryValuesB; // 一级配置：值B（短整型数组）
    public static short[][] primaryCounts; // 一级配置：数量（短整型数组）
    public static short[][] primaryRates; // 一级配置：比率（短整型数组）
    public static short[][] primaryLimits; // 一级配置：限制（短整型数组）
    public static String[][] primaryLabels; // 一级配置：标签（字符串数组）
    public static short[][] secondaryKeys; // 二级配置：键（短整型数组）
    public static short[][] secondaryValuesA; // 二级配置：值A（短整型数组）
    public static short[][] secondaryValuesB; // 二级配置：值B（短整型数组）
    public static short[][] secondaryCounts; // 二级配置：数量（短整型数组）
    public static short[][] secondaryRates; // 二级配置：比率（短整型数组）
    public static short[][] secondaryLimits; // 二级配置：限制（短整型数组）
    public static String[][] secondaryLabels; // 二级配置：标签（字符串数组）
    public static short[][] tertiaryKeys; // 三级配置：键（短整型数组）
    public static short[][] tertiaryValuesA; // 三级配置：值A（短整型数组，未被读取填充）
    public static short[][] tertiaryValuesB; // 三级配置：值B（短整型数组）
    public static short[][] tertiaryCounts; // 三级配置：数量（短整型数组）
    public static short[][] tertiaryRates; // 三级配置：比率（短整型数组）
    public static short[][] tertiaryLimits; // 三级配置：限制（短整型数组）
    public static short[][] tertiaryLimitsB; // 三级配置：限制B（短整型数组）
    public static String[][] tertiaryLabels; // 三级配置：标签（字符串数组）

    // 按配置ID查找索引
    public static int indexOf(int targetId) {
        // The scan has no null check, so ids must already be allocated by loadTables. With
        // duplicate ids the first match wins. Example: with ids {10, 20, 30}, indexOf(20) returns
        // 1 and indexOf(40) returns -1.
        for (int i = 0; i < ids.length; ++i) {
            if (ids[i] == targetId) {
                return i;
            }
        }
        return -1;
    }

    // 空方法
    public static void noop(String data) {
    }

    // 从原始数据加载所有配置表（按顺序解析各级配置）
    public static void loadTables(String data) {
        try {
            // The leading byte is the table count, and every top-level array is sized to it so
            // that positions line up. A negative count makes the first allocation throw, which the
            // catch absorbs, and the previous arrays stay in place.
            byte tableCount = DataReader.readByte(data);
            ids = new short[tableCount];
            names = new String[tableCount];
            descriptions = new String[tableCount];
            kinds = new short[tableCount];
            primaryKeys = new short[tableCount][];
            primaryValuesA = new short[tableCount][];
            primaryValuesB = new short[tableCount][];
            primaryCounts = new short[tableCount][];
            primaryRates = new short[tableCount][];
            primaryLimits = new short[tableCount][];
            primaryLabels = new String[tableCount][];
            secondaryKeys = new short[tableCount][];
            secondaryValuesA = new short[tableCount][];
            secondaryValuesB = new short[tableCount][];
            secondaryCounts = new short[tableCount][];
            secondaryRates = new short[tableCount][];
            secondaryLimits = new short[tableCount][];
            secondaryLabels = new String[tableCount][];
            tertiaryKeys = new short[tableCount][];
            tertiaryValuesA = new short[tableCount][];
            tertiaryValuesB = new short[tableCount][];
            tertiaryCounts = new short[tableCount][];
            tertiaryRates = new short[tableCount][];
            tertiaryLimits = new short[tableCount][];
            tertiaryLimitsB = new short[tableCount][];
            tertiaryLabels = new String[tableCount][];

            // 逐个解析配置表项
            for (int index = 0; index < tableCount; ++index) {
                ids[index] = DataReader.readShort(data); // 读取配置ID
                // Each id is published as soon as it is read, before the rest of its table is
                // parsed. A failure later in the payload therefore still leaves SkillTable updated
                // for the tables already reached.
                if (index == 0) {
                    SkillTable.typeA = ids[index]; // 若为第一个配置，设置为typeA
                } else if (index == 1) {
                    SkillTable.typeB = ids[index]; // 若为第二个配置，设置为typeB
                } else if (index == 2) {
                    SkillTable.typeC = ids[index]; // 若为第三个配置，设置为typeC
                }

                // Each table header is read in this order: id (short), name, description, then
                // kind (byte). Tables at position 3 and beyond consist of this header only.
                names[index] = DataReader.readString(data); // 读取配置名称
                descriptions[index] = DataReader.readString(data); // 读取配置描述
                kinds[index] = DataReader.readByte(data); // 读取配置类型

                int itemCount; // 单配置项的数量（如一级配置的条目数）
                int j;
                // The item layout is picked by position, not by kind or id, so the payload must
                // list the special tables first.
                if (index == 0) { // 处理第一个配置的特殊结构
                    itemCount = DataReader.readByte(data);
                    primaryKeys[index] = new short[itemCount];
                    primaryValuesA[index] = new short[itemCount];
                    primaryValuesB[index] = new short[itemCount];
                    primaryCounts[index] = new short[itemCount];
                    primaryRates[index] = new short[itemCount];
                    primaryLimits[index] = new short[itemCount];
                    primaryLabels[index] = new String[itemCount];

                    // Primary and secondary items share one layout: key, valueA and valueB as
                    // bytes, then count, rate and limit as shorts, then a label.
                    for (j = 0; j < itemCount; ++j) {
                        primaryKeys[index][j] = DataReader.readByte(data);
                        primaryValuesA[index][j] = DataReader.readByte(data);
                        primaryValuesB[index][j] = DataReader.readByte(data);
                        primaryCounts[index][j] = DataReader.readShort(data);
                        primaryRates[index][j] = DataReader.readShort(data);
                        primaryLimits[index][j] = DataReader.readShort(data);
                        primaryLabels[index][j] = DataReader.readString(data);
                    }
                } else if (index == 1) { // 处理第二个配置的特殊结构
                    itemCount = DataReader.readByte(data);
                    secondaryKeys[index] = new short[itemCount];
                    secondaryValuesA[index] = new short[itemCount];
                    secondaryValuesB[index] = new short[itemCount];
                    secondaryCounts[index] = new short[itemCount];
                    secondaryRates[index] = new short[itemCount];
                    secondaryLimits[index] = new short[itemCount];
                    secondaryLabels[index] = new String[itemCount];

                    for (j = 0; j < itemCount; ++j) {
                        secondaryKeys[index][j] = DataReader.readByte(data);
                        secondaryValuesA[index][j] = DataReader.readByte(data);
                        secondaryValuesB[index][j] = DataReader.readByte(data);
                        secondaryCounts[index][j] = DataReader.readShort(data);
                        secondaryRates[index][j] = DataReader.readShort(data);
                        secondaryLimits[index][j] = DataReader.readShort(data);
                        secondaryLabels[index][j] = DataReader.readString(data);
                    }
                } else if (index == 2) { // 处理第三个配置的特殊结构
                    itemCount = DataReader.readByte(data);
                    tertiaryKeys[index] = new short[itemCount];
                    tertiaryValuesA[index] = new short[itemCount];
                    tertiaryValuesB[index] = new short[itemCount];
                    tertiaryCounts[index] = new short[itemCount];
                    tertiaryRates[index] = new short[itemCount];
                    tertiaryLimits[index] = new short[itemCount];
                    tertiaryLimitsB[index] = new short[itemCount];
                    tertiaryLabels[index] = new String[itemCount];

                    // Tertiary items differ from the other two: key, valueB and count are bytes,
                    // then rate, limit and limitsB are shorts, then a label. Reading them in any
                    // other order would shift every later field.
                    for (j = 0; j < itemCount; ++j) {
                        tertiaryKeys[index][j] = DataReader.readByte(data);
                        tertiaryValuesB[index][j] = DataReader.readByte(data);
                        tertiaryCounts[index][j] = DataReader.readByte(data);
                        tertiaryRates[index][j] = DataReader.readShort(data);
                        tertiaryLimits[index][j] = DataReader.readShort(data);
                        tertiaryLimitsB[index][j] = DataReader.readShort(data);
                        tertiaryLabels[index][j] = DataReader.readString(data);
                    }
                }
            }
        } catch (Exception e) {
            // A failure stops parsing at that point. Arrays already assigned keep what was read,
            // and the remaining slots stay at their defaults or null, because the exception is not
            // rethrown.
            e.printStackTrace(); // 若解析过程中出现异常，打印堆栈信息
        }
    }
}
