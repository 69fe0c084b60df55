/*
 * Holds two lookup tables of short key/value pairs, a primary one and a secondary one, read back
 * to back from one payload and searched linearly by key.
 */
package valneRen.game.Internal.pagecache2;

import scriptAPI.core.DataReader;

class PairTable {
    public static short[] ids; // 主配对表：键
    public static short[] values; // 主配对表：值
    public static short[] secondaryIds; // 次配对表：键
    public static short[] secondaryValues; // 次配对表：值

    // 根据目标ID查找主配对表中的索引
    public static int indexOfId(int targetId) {
        // A table that is still null, before loadIds has run, counts as empty, so the lookup
        // returns -1.
        int count = ids == null ? 0 : ids.length;

        for (int i = 0; i < count; ++i) {
            if (ids[i] == targetId) {
                return i;
            }
        }

        return -1;
    }

    // 从原始数据加载主配对表和次配对表
    public static void loadIds(String data) {
        // Payload order is the primary count byte, then entries of a byte key and a short value,
        // then the secondary count and its entries in the same form.
        byte primaryCount = DataReader.readByte(data); // 读取主配对表条目数量
        ids = new short[primaryCount];
        values = new short[primaryCount];

        for (int i = 0; i < primaryCount; ++i) {
            ids[i] = DataReader.readByte(data); // 读取主配对表的键
            values[i] = DataReader.readShort(data); // 读取主配对表的值
        }

        byte secondaryCount = DataReader.readByte(data); // 读取次配对表条目数量
        secondaryIds = new short[secondaryCount];
        secondaryValues = new short[secondaryCount];

        for (int i = 0; i < secondaryCount; ++i) {
            secondaryIds[i] = DataReader.readByte(data); // 读取次配对表的键
            secondaryValues[i] = DataReader.readShort(data); // 读取次配对表的值
        }
    }

    // 根据目标ID查找次配对表中的索引
    public static int indexOfSecondaryId(int targetId) {
        // The first match wins. For example, keys {4, 4} give index 0 for 4.
        int count = secondaryIds == null ? 0 : secondaryIds.length;

        for (int i = 0; i < count; ++i) {
            if (secondaryIds[i] == targetId) {
                return i;
            }
        }

        return -1;
    }
}
