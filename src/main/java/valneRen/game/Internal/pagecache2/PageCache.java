package valneRen.game.Internal.pagecache2;

import scriptAPI.core.DataReader;
import valneRen.Clock;
import valneRen.data.TextRes;
import valneRen.game.Internal.pagecache.PageData;

/**
 * Static cache in two sets of parallel arrays. One set holds configs (ids, states, unlockStates,
 * boundKeys, appointTimes, flags, cooldowns) and the other holds pages (pageIds and the page*
 * arrays). Within a set, the same index refers to the same entry. Lookups search ids or pageIds
 * linearly, so every array in a set must be reallocated together to the same length.
 */
public class PageCache {
    private static short[] ids; // 配置ID
    private static short[] states; // 配置状态
    private static short[] unlockStates; // 开启所需的状态值
    private static long[] boundKeys; // 配置绑定的书页ID
    private static int[] appointTimes; // 配置绑定书页的任命时间（秒）
    private static byte[] flags; // 配置标志
    private static int[] cooldowns; // 冷却结束时间（秒）
    private static short refreshCount; // 今日刷新次数
    private static short priceA; // 刷新价格A
    private static short priceB; // 刷新价格B
    private static int loyaltyRoom; // 忠诚度可升值
    private static long[] pageIds; // 书页ID列表
    private static long[] sortedPageIds; // 按等级排序后的ID列表
    private static short[] pageLevels; // 书页等级
    private static String[] pageNames; // 书页名称
    private static int[] pageRanks; // 书页品阶
    private static short[][] pageTopics; // 书页主题
    private static short[][] pageTags; // 书页标签
    private static short[] pageIcons; // 书页图标
    private static short[] pageLoyalties; // 书页忠诚度
    private static String[] pageStatusTexts; // 书页状态文本
    private static short[] pageStatus; // 书页所绑定的配置ID（0为空闲）
    private static int[] pageSalaries; // 书页俸禄
    private static short[] pageBonuses; // 书页附加值
    private static int[] pageExp; // 页面经验值（当前）
    private static int[] pageLastTime; // 上次更新时间（秒）
    private static int[] pageLastTick; // 上次忠诚度衰减时间（秒）
    private static int[] pageExpNeeded; // 升级所需经验值
    private static short refreshHour = 8; // 每日刷新时间点，由设置加载
    private static long lastCheckTime; // 上次过期校验时间（毫秒）
    private static boolean hasLevelUp; // 是否有升级标记
    private static int[] pageGroup; // 书页分组ID（0=空闲）
    private static long loadTime; // 数据加载时间

    public PageCache() {
    }

    // 获取书页名称
    public static String getPageName(long key) {
        int index = indexOfPage(key);
        // An unknown key gives an empty string instead of null.
        return index >= 0 ? pageNames[index] : "";
    }

    // 设置忠诚度可升值
    public static void setLoyaltyRoom(int room) {
        loyaltyRoom = room;
    }

    // 加载系统设置
    public static void loadSettings(int type, String data) {
        if (type == 0) {
            // Only type 0 payloads begin with the refresh hour byte. For other types the refresh
            // count short comes first, so the reads must follow this order.
            refreshHour = DataReader.readByte(data);
        }

        refreshCount = DataReader.readShort(data);
        priceA = DataReader.readShort(data);
        priceB = DataReader.readShort(data);
        // This runs after refreshCount is read, because updateFlag derives the typeA flag from the
        // new refreshCount.
        updateFlag(SkillTable.typeA);
    }

    // 加载页面数值
    public static void loadPageState(long key, String data) {
        // All five fields are read before the lookup, so the data is consumed even when the key is
        // not cached. The order is level, exp, time, loyalty, tick.
        short level = DataReader.readByte(data);
        int exp = DataReader.readInt(data);
        int time = DataReader.readInt(data);
        short loyalty = DataReader.readByte(data);
        int tick = DataReader.readInt(data);
        int index = indexOfPage(key);
        if (index >= 0) {
            pageLevels[index] = level;
            pageExp[index] = exp;
            pageLastTime[index] = time;
            // Exp needed is recomputed from the loaded level so it stays in step with pageLevels.
            pageExpNeeded[index] = SkillTable.getItemLimit(level);
            pageLoyalties[index] = loyalty;
            pageLastTick[index] = tick;
        }
    }

    // 设置页面忠诚度
    public static void setPageLoyalty(long key, short loyalty) {
        int index = indexOfPage(key);
        if (index >= 0) {
            pageLoyalties[index] = loyalty;
        }
    }

    // 刷新状态
    public static void refreshStates(String data) {
        short id = DataReader.readByte(data);
        int index = indexOfId(id);
        if (index >= 0) {
            // The state and the remaining seconds are read only when the id is known. For an
            // unknown id these bytes stay unread.
            states[index] = DataReader.readByte(data);
            int remaining = DataReader.readInt(data);
            if (remaining > 0) {
                // The remaining seconds become an absolute end time in seconds. For example, now =
                // 5,000,000 ms and remaining = 30 gives 5,000 + 30 = 5,030.
                cooldowns[index] = (int)(Clock.now() / 1000L + remaining);
            } else {
                cooldowns[index] = 0;
            }

            // A typeA update unlocks each dependent config whose state is still 0 or below, once
            // typeA's state reaches that config's unlock state. States are only raised here,
            // never lowered.
            if (id == SkillTable.typeA) {
                short baseState = states[index];
                short[] checkIds = {SkillTable.typeC};
                int i = 0;

                for(int len = checkIds.length; i < len; ++i) {
                    short targetId = checkIds[i];
                    short requiredState = getUnlockState(targetId);
                    if (getState(targetId) <= 0 && baseState >= requiredState) {
                        int targetIndex = indexOfId(targetId);
                        if (targetIndex >= 0) {
                            states[targetIndex] = 1;
                            if (targetId == SkillTable.typeC) {
                                // Unlocking typeC also sets its flag to 1.
                                flags[targetIndex] = 1;
                            }
                        }
                    }
                }
            }
        }

    }

    // 设置标记
    public static void setFlag(short id, byte flag) {
        int index = indexOfId(id);
        if (index >= 0) {
            flags[index] = flag;
        }

    }

    // 应用页面更新
    public static void applyPageUpdate(short actionType, long pageId, String data) {
        if (actionType == 0 || actionType == 1) {
            // Types 0 and 1 rebuild the whole page list and discard all previous per-page values.
            loadPagesFromStream(data);
        } else if (actionType == 2) {
            // Type 2 carries two bytes (loyalty, bonus) for one page. They are read only when the
            // page is cached.
            int index = indexOfPage(pageId);
            if (index >= 0) {
                pageLoyalties[index] = DataReader.readByte(data);
                pageBonuses[index] = DataReader.readByte(data);
            }
        } else if (actionType == 3) {
            // Type 3 is a count followed by entries of a long key and two bytes. The two bytes are
            // read for every entry, so an unknown key leaves the later entries in step.
            byte count = DataReader.readByte(data);

            for(int i = 0; i < count; ++i) {
                long key = DataReader.readLong(data);
                short loyalty = DataReader.readByte(data);
                short bonus = DataReader.readByte(data);
                int index = indexOfPage(key);
                if (index >= 0) {
                    pageLoyalties[index] = loyalty;
                    pageBonuses[index] = bonus;
                }
            }
        }

    }

    // 绑定页面
    public static void bindPage(short categoryId, short action, long pageId, int appointTime) {
        // Updates both sides of a binding: the config's boundKeys and appointTimes, and the page's
        // pageStatus. Action 1 binds and 2 unbinds. Any other action changes nothing but still
        // refreshes the page text.
        int index = indexOfId(categoryId);
        if (index >= 0) {
            if (action == 1) {
                boundKeys[index] = pageId;
                PageCache.appointTimes[index] = appointTime;
            } else if (action == 2) {
                boundKeys[index] = 0L;
                PageCache.appointTimes[index] = 0;
            }
        }

        // The page side is looked up independently, so it is updated even when categoryId is not a
        // known config.
        int pageIndex = indexOfPage(pageId);
        if (pageIndex >= 0) {
            if (action == 1) {
                pageStatus[pageIndex] = categoryId;
            } else if (action == 2) {
                pageStatus[pageIndex] = 0;
            }

            refreshStatusText(pageIndex);
        }

    }

    // 获取书页ID列表
    public static long[] getPageIds() {
        return pageIds;
    }

    // 按组获取页面ID
    public static long[] getKeysByGroup(int group) {
        // The first pass counts matches so the result is sized exactly, then the second pass
        // copies them. An unloaded or empty list gives a zero-length array.
        int count = pageGroup == null ? 0 : pageGroup.length;
        int matchCount = 0;

        int i;
        for(i = 0; i < count; ++i) {
            if (pageGroup[i] == group) {
                ++matchCount;
            }
        }

        long[] keys = new long[matchCount];
        i = 0;

        for(int j = 0; j < count; ++j) {
            if (pageGroup[j] == group) {
                keys[i] = pageIds[j];
                ++i;
            }
        }

        return keys;
    }

    // 获取页面等级关联值
    public static short getPageLevel(long key) {
        int index = indexOfPage(key);
        // An unknown key defaults to level 1, not -1 like most other getters.
        return index >= 0 ? pageLevels[index] : 1;
    }

    // 获取状态
    public static short getState(short id) {
        int index = indexOfId(id);
        return index >= 0 ? states[index] : 0;
    }

    // 清除组
    public static void clearGroup(int group) {
        int count = pageGroup == null ? 0 : pageGroup.length;

        for(int i = 0; i < count; ++i) {
            if (pageGroup[i] == group) {
                // Setting group 0 marks the page idle, and the text refresh drops the task label.
                pageGroup[i] = 0;
                refreshStatusText(i);
            }
        }

    }

    // 加载配置
    public static void loadConfigs(String data) {
        // Replaces every config array. The count is a signed byte, so a negative value throws
        // NegativeArraySizeException.
        byte count = DataReader.readByte(data);
        ids = new short[count];
        states = new short[count];
        boundKeys = new long[count];
        appointTimes = new int[count];
        unlockStates = new short[count];
        flags = new byte[count];
        cooldowns = new int[count];

        for(int i = 0; i < count; ++i) {
            ids[i] = DataReader.readByte(data);
            // 跳过未使用的字符串字段
            DataReader.readString(data);
            // Field order per config: id, skipped string, unlock state, state, bound key, flag,
            // remaining seconds, appointment time.
            unlockStates[i] = DataReader.readByte(data);
            states[i] = DataReader.readByte(data);
            boundKeys[i] = DataReader.readLong(data);
            flags[i] = DataReader.readByte(data);
            int remaining = DataReader.readInt(data);
            int appointTime = DataReader.readInt(data);
            if (remaining > 0) {
                cooldowns[i] = (int)(Clock.now() / 1000L + remaining);
            } else {
                cooldowns[i] = 0;
            }

            // Times of 0 or below are stored as 0.
            if (appointTime > 0) {
                appointTimes[i] = appointTime;
            } else {
                appointTimes[i] = 0;
            }
        }

    }

    // 获取排序后的书页ID列表
    public static long[] getSortedPageIds() {
        return sortedPageIds;
    }

    // 获取书页数量
    public static int getPageCount() {
        return pageIds == null ? 0 : pageIds.length;
    }

    // 获取冷却结束时间
    public static int getCooldown(short id) {
        int index = indexOfId(id);
        return index >= 0 ? cooldowns[index] : 0;
    }

    // 获取图标
    public static short getPageIcon(long key) {
        int index = indexOfPage(key);
        return index >= 0 ? pageIcons[index] : -1;
    }

    // 更新分组
    public static void loadGroups(String data) {
        int group = DataReader.readInt(data);
        // The group int comes first, then the count. The loyalty byte is read for every entry, even
        // unknown pages, so the data stays in step.
        byte count = DataReader.readByte(data);

        for(int i = 0; i < count; ++i) {
            long pageId = DataReader.readLong(data);
            short loyalty = DataReader.readByte(data);
            int index = indexOfPage(pageId);
            if (index >= 0) {
                pageGroup[index] = group;
                pageLoyalties[index] = loyalty;
                refreshStatusText(index);
            }
        }

    }

    // 刷新状态文本
    private static void refreshStatusText(int index) {
        // Indices outside the loaded page list are ignored.
        if (index < getPageCount() && index >= 0) {
            if (pageStatus[index] == 0) {
                pageStatusTexts[index] = TextRes.text(732, "di_空闲中", null);
            } else {
                pageStatusTexts[index] = SkillTable.getPositionName(pageStatus[index]);
            }

            // A page in any group above 0 shows the task text, overriding the idle or bound-config
            // text set above.
            if (pageGroup[index] > 0) {
                pageStatusTexts[index] = TextRes.text(2967, "di_执行任务", null);
            }

        }
    }

    // 获取配置ID
    public static short[] getIds() {
        return ids;
    }

    // 从流加载页面
    public static void loadPagesFromStream(String data) {
        // Rebuilds every page array at the new count. A negative count byte throws
        // NegativeArraySizeException.
        byte count = DataReader.readByte(data);
        pageIds = new long[count];
        pageNames = new String[count];
        pageLevels = new short[count];
        pageRanks = new int[count];
        pageTopics = new short[count][];
        pageTags = new short[count][];
        pageIcons = new short[count];
        pageLoyalties = new short[count];
        pageStatusTexts = new String[count];
        pageStatus = new short[count];
        pageSalaries = new int[count];
        pageBonuses = new short[count];
        pageExp = new int[count];
        pageLastTime = new int[count];
        pageLastTick = new int[count];
        pageExpNeeded = new int[count];
        pageGroup = new int[count];

        for(int i = 0; i < count; ++i) {
            pageIds[i] = DataReader.readLong(data);
            pageRanks[i] = DataReader.readShort(data);
            pageNames[i] = DataReader.readString(data);
            pageLevels[i] = DataReader.readByte(data);
            pageLoyalties[i] = DataReader.readByte(data);
            pageExp[i] = DataReader.readInt(data);
            pageLastTime[i] = DataReader.readInt(data);
            pageLastTick[i] = DataReader.readInt(data);
            byte topicCount = DataReader.readByte(data);
            // This byte is the number of topic shorts that follow.
            pageTopics[i] = new short[topicCount];

            int j;
            for(j = 0; j < topicCount; ++j) {
                pageTopics[i][j] = DataReader.readShort(data);
            }

            byte tagCount = DataReader.readByte(data);
            pageTags[i] = new short[tagCount];

            for(j = 0; j < tagCount; ++j) {
                pageTags[i][j] = DataReader.readShort(data);
            }

            pageIcons[i] = DataReader.readShort(data);
            pageStatus[i] = DataReader.readShort(data);
            pageGroup[i] = DataReader.readInt(data);
            pageBonuses[i] = DataReader.readByte(data);
            pageSalaries[i] = DataReader.readShort(data);
            // Derived from the level just read, so it must come after pageLevels[i] is set.
            pageExpNeeded[i] = SkillTable.getItemLimit(pageLevels[i]);
            refreshStatusText(i);
        }

        // The sorted list is a snapshot taken at load time. Later level-ups in tick do not reorder
        // it.
        sortPagesByLevel();
        // A fresh load clears the level-up marker.
        hasLevelUp = false;
        loadTime = Clock.now();
    }

    // 获取经验值
    public static int getPageExp(long key) {
        int index = indexOfPage(key);
        return index >= 0 ? pageExp[index] : -1;
    }

    // 获取开启所需状态
    public static short getUnlockState(short id) {
        int index = indexOfId(id);
        return index >= 0 ? unlockStates[index] : 0;
    }

    // 获取所需经验
    public static int getPageExpNeeded(long key) {
        int index = indexOfPage(key);
        return index >= 0 ? pageExpNeeded[index] : -1;
    }

    // 获取每日刷新时间点
    public static short getRefreshHour() {
        return refreshHour;
    }

    // 获取状态标记
    public static byte getFlag(short id) {
        int index = indexOfId(id);
        return index >= 0 ? flags[index] : 0;
    }

    // 获取刷新次数
    public static short getRefreshCount() {
        return refreshCount;
    }

    // 获取最后更新时间
    public static int getPageLastTime(long key) {
        int index = indexOfPage(key);
        return index >= 0 ? pageLastTime[index] : -1;
    }

    // 获取绑定key
    public static long getBoundKey(short id) {
        int index = indexOfId(id);
        // An unknown id returns -1. An unbound config holds 0.
        return index >= 0 ? boundKeys[index] : -1L;
    }

    // 获取刷新价格A
    public static short getPriceA() {
        return priceA;
    }

    // 获取主题
    public static short[] getPageTopics(long key) {
        int index = indexOfPage(key);
        // An unknown page returns a new empty array. A known page returns the stored array itself,
        // so changes made by callers alter the cache.
        return index >= 0 ? pageTopics[index] : new short[0];
    }

    // 获取任命时间
    public static int getAppointTime(short id) {
        int index = indexOfId(id);
        return index >= 0 ? appointTimes[index] : -1;
    }

    // 获取刷新价格B
    public static short getPriceB() {
        return priceB;
    }

    // 获取书页绑定的配置ID
    public static short getPageStatus(long key) {
        int index = indexOfPage(key);
        return index >= 0 ? pageStatus[index] : -1;
    }

    // 获取标签
    public static short[] getPageTags(long key) {
        int index = indexOfPage(key);
        return index >= 0 ? pageTags[index] : new short[0];
    }

    // 获取配置索引
    public static int indexOfId(short id) {
        int count = ids == null ? 0 : ids.length;

        for(int i = 0; i < count; ++i) {
            if (ids[i] == id) {
                return i;
            }
        }

        return -1;
    }

    // 获取忠诚度可升值
    public static int getLoyaltyRoom() {
        return loyaltyRoom;
    }

    // 获取页面组ID
    public static int getPageGroup(long key) {
        int index = indexOfPage(key);
        return index >= 0 ? pageGroup[index] : -1;
    }

    // 获取忠诚度
    public static short getPageLoyalty(long key) {
        int index = indexOfPage(key);
        return index >= 0 ? pageLoyalties[index] : -1;
    }

    // 取消冷却
    public static void clearCooldown(short id) {
        int index = indexOfId(id);
        if (index >= 0) {
            cooldowns[index] = 0;
        }

    }

    // 初始化默认页面
    public static void initDefaults() {
        // Fills ten sample pages and three configs. Only the arrays assigned below are replaced,
        // and the sorted list keeps its previous contents.
        pageIds = new long[10];
        pageNames = new String[10];
        pageLevels = new short[10];
        pageRanks = new int[10];
        pageTopics = new short[10][];
        pageTags = new short[10][];
        pageLoyalties = new short[10];
        pageIcons = new short[10];
        pageStatusTexts = new String[10];
        pageStatus = new short[10];
        pageSalaries = new int[10];
        pageBonuses = new short[10];
        pageExp = new int[10];
        pageLastTime = new int[10];
        pageLastTick = new int[10];
        pageExpNeeded = new int[10];
        pageGroup = new int[10];

        for(int i = 0; i < 10; ++i) {
            pageIds[i] = i;
            pageNames[i] = "名称" + i;
            pageLevels[i] = (short)i;
            pageRanks[i] = i + 1;
            pageTopics[i] = new short[]{(short)(54 + i), (short)(56 + i % 2)};
            pageTags[i] = new short[]{65};
            pageIcons[i] = (short)(3 + i);
            pageLoyalties[i] = (short)(i * 10);
            pageStatusTexts[i] = i % 2 == 0 ? "空闲" : "执行任务";
            pageSalaries[i] = (i + 1) * 1000;
            pageBonuses[i] = (short)(i % 3 == 0 ? 1 : 0);
            pageExp[i] = i * 1000;
            pageExpNeeded[i] = 10000;
        }

        states = new short[]{1, 1, 1};
        boundKeys = new long[]{5L, 1L, 8L};
        cooldowns = new int[]{0, 0, 0};
        unlockStates = new short[3];
        appointTimes = new int[3];
        flags = new byte[3];
        ids = new short[]{1, 2, 3};
    }

    // 更新标记
    public static void updateFlag(short id) {
        int index = indexOfId(id);
        if (index >= 0) {
            byte flag = flags[index];
            if (id == SkillTable.typeA) {
                // The typeA flag is 1 exactly when refreshCount is 0. Other ids keep their current
                // flag.
                flag = (byte)(refreshCount == 0 ? 1 : 0);
            }

            flags[index] = flag;
        }

    }

    // 获取状态文本
    public static String getPageStatusText(long key) {
        int index = indexOfPage(key);
        return index >= 0 ? pageStatusTexts[index] : "未知";
    }

    // 获取俸禄
    public static int getPageSalary(long key) {
        int index = indexOfPage(key);
        return index >= 0 ? pageSalaries[index] : -1;
    }

    public static void tickNoop() {
    }

    // 获取附加值
    public static short getPageBonus(long key) {
        int index = indexOfPage(key);
        return index >= 0 ? pageBonuses[index] : -1;
    }

    // 定时更新
    public static void tick() {
        // Iterates configs rather than pages. A page bound to several configs is processed once
        // per binding, and keys with no cached page are skipped.
        int count = boundKeys == null ? 0 : boundKeys.length;
        long nowMillis = Clock.now();

        for(int i = 0; i < count; ++i) {
            long key = boundKeys[i];
            int index = indexOfPage(key);
            if (index >= 0) {
                int nowSeconds = (int)(nowMillis / 1000L);
                int delta = nowSeconds - pageLastTime[index];
                int blockCount;
                // Exp accrues only after more than shortCooldown seconds. lastTime is reset to
                // now, so any leftover below a whole interval is dropped.
                if (delta > SkillTable.shortCooldown) {
                    pageLastTime[index] = nowSeconds;
                    blockCount = pageTags[index] == null ? 0 : pageTags[index].length;
                    int tagSum = 0;

                    int j;
                    for(j = 0; j < blockCount; ++j) {
                        tagSum += SkillTable.findTitleIndex(pageTags[index][j]);
                    }

                    // Example: loyalty 50 and tagSum 20 give a bonus of 50*20/100 = 10 percent.
                    // With batchSize 100 the value is 110. A delta of 3.5 intervals pays 3*110 =
                    // 330. All divisions truncate.
                    j = pageLoyalties[index] * tagSum / 100;
                    int value = SkillTable.batchSize * (100 + j) / 100;
                    int timeBonus = value * (delta / SkillTable.shortCooldown);
                    int newExp = pageExp[index] + timeBonus;
                    int diff = newExp - pageExpNeeded[index];
                    // Gains at most one level per tick, carrying the surplus. A diff of exactly 0
                    // stores exp equal to needed without a level-up.
                    if (diff > 0) {
                        pageExp[index] = diff;
                        ++pageLevels[index];
                        pageExpNeeded[index] = SkillTable.getItemLimit(pageLevels[index]);
                        hasLevelUp = true;
                    } else {
                        pageExp[index] = newExp;
                    }
                }

                // Loyalty decays by maxSlots every hourCooldown seconds on its own timer,
                // independent of the exp timer. No lower bound is applied.
                blockCount = nowSeconds - pageLastTick[index];
                if (blockCount > SkillTable.hourCooldown) {
                    pageLastTick[index] = nowSeconds;
                    pageLoyalties[index] = (short)(pageLoyalties[index] - SkillTable.maxSlots);
                }
            }
        }

        // The expiry check is throttled to once every 5 seconds.
        if (nowMillis - lastCheckTime > 5000L) {
            lastCheckTime = nowMillis;
            int typeBIndex = indexOfId(SkillTable.typeB);
            if (typeBIndex >= 0) {
                flags[typeBIndex] = (byte)(PageData.hasExpired() ? 1 : 0);
            }
        }

    }

    // 获取是否有升级标记
    public static boolean hasLevelUp() {
        return hasLevelUp;
    }

    // 清理数据
    public static void clearAll() {
        ids = null;
        states = null;
        unlockStates = null;
        boundKeys = null;
        appointTimes = null;
        flags = null;
        cooldowns = null;
        pageIds = null;
        pageNames = null;
        pageLevels = null;
        pageRanks = null;
        pageTopics = null;
        pageTags = null;
        pageLoyalties = null;
        pageIcons = null;
        pageStatusTexts = null;
        pageStatus = null;
        pageSalaries = null;
        pageBonuses = null;
        pageExp = null;
        pageGroup = null;
        pageExpNeeded = null;
    }

    // 按等级降序排序书页ID
    private static void sortPagesByLevel() {
        // Bubble sort by level, descending. It swaps only on strictly lower levels, so pages with
        // equal levels keep their load order.
        int count = pageIds == null ? 0 : pageIds.length;
        sortedPageIds = new long[count];
        int[] levels = new int[count];

        int i;
        for(i = 0; i < count; ++i) {
            sortedPageIds[i] = pageIds[i];
            levels[i] = pageLevels[i];
        }

        int j;
        for(i = 0; i < count - 1; ++i) {
            for(j = 0; j < count - 1 - i; ++j) {
                if (levels[j] < levels[j + 1]) {
                    int tempLevel = levels[j];
                    levels[j] = levels[j + 1];
                    levels[j + 1] = tempLevel;
                    long tempId = sortedPageIds[j];
                    sortedPageIds[j] = sortedPageIds[j + 1];
                    sortedPageIds[j + 1] = tempId;
                }
            }
        }

    }

    // 获取品阶
    public static int getPageRank(long key) {
        int index = indexOfPage(key);
        return index >= 0 ? pageRanks[index] : -1;
    }

    // 获取页面索引
    private static int indexOfPage(long key) {
        int count = pageIds == null ? 0 : pageIds.length;

        // The first match wins if pageIds holds duplicate keys.
        for(int i = 0; i < count; ++i) {
            if (pageIds[i] == key) {
                return i;
            }
        }

        return -1;
    }
}
