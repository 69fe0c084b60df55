/*
 * Runs a farm screen of planted slots, driven one frame at a time by runScreen for input and
 * renderScreen for drawing, with every piece of state held in static fields. start sends an info
 * request, and screenState 1 waits on it through pollInfo. Once the info arrives, layoutMain
 * builds the geometry and loadFarm copies the PageData arrays into local fields, after which
 * updateMain and drawMain branch on mainState to the farm view or one of its overlays: seed shop,
 * crop details with a nested care-item list, harvest wait, log list, PlantSteal, or the
 * OfficerAppointController screens. Most touch handling is two-phase: a touch state of 0 records
 * which control was hit, and a state of 2 acts on that recorded choice. Server calls go through
 * HubuRequests and are polled each frame through its receivedAt, result and message fields.
 */
package valneRen.game.Internal;

import scriptAPI.core.ArrayUtil;
import scriptAPI.core.ImageRenderer;
import scriptAPI.core.SystemClock;
import scriptAPI.core.TextRenderer;
import scriptAPI.core.TouchInput;

import valneRen.Clock;
import valneRen.data.ItemNameText;
import valneRen.data.Role;
import valneRen.data.TextRes;
import valneRen.game.DialogUi;
import valneRen.game.GameScreen;
import valneRen.game.Internal.requests.HubuRequests;
import valneRen.game.Internal.pagecache.PageData;
import valneRen.game.Internal.pagecache.PageDefs;
import valneRen.game.Internal.pagecache.PageMeta;
import valneRen.game.Internal.pagecache2.PageCache;
import valneRen.game.Internal.pagecache2.SkillTable;
import valneRen.game.comUI.ListPanel;
import valneRen.gameHD.HdScreen;

public class GameItemPage {
    /**
     * Absolute end time, compared with Clock.now() in milliseconds. drawMain shows a countdown and
     * a second button image while it is still ahead.
     */
    private static long cooldownEnd;
    private static String officerName;
    /**
     * Filled from PageData.cacheLimit and shown with the 2891 and 2892 texts around it in the
     * card's third box.
     */
    private static long salary;
    private static int picksToday;
    private static int pickLimit;
    /**
     * Minimum player level for each slot, parallel to slotSeedIds. A slot whose level is above
     * playerLevel is drawn locked and refuses touches.
     */
    private static short[] requiredLevels;
    /**
     * Millisecond timestamp at which each slot became unlocked by a level-up, or 0. It is
     * allocated lazily in mainState 6, and drawMain reads it to blink the slot for two seconds.
     */
    private static long[] unlockTimes;
    /**
     * Seed id per slot. A value of 0 or below marks an empty slot, and a positive value marks a
     * planted one.
     */
    private static short[] slotSeedIds;
    /**
     * Icon per slot found through PageMeta.ids by loadFarm, or -1 when the seed id is not found
     * there.
     */
    private static short[] slotIcons;
    private static long[] slotRipeTimes;
    private static short[] slotCare;
    /**
     * Per-slot pair of numbers that drawMain shows once a crop's ripe time has passed.
     */
    private static short[][] slotYields;
    /**
     * Per-slot array of three care cooldown end times, which may be null. updateMain passes it to
     * openCrop, with zeros when it is null.
     */
    private static long[][] slotCareCooldowns;
    /**
     * Shop overlay phase: 0 browsing, 1 waiting on the buy confirmation, 2 waiting on the
     * use-owned-seed confirmation, 3 waiting on the plant request.
     */
    private static int shopState;
    private static short[] shopRect;
    private static short[] shopListRect;
    private static short[] shopCloseRect;
    private static int shopStock;
    /**
     * These shop arrays refer to the PageMeta arrays themselves, so row i of the shop is entry i
     * of PageMeta.
     */
    private static short[] shopItemIds;
    private static short[] shopItemLevels;
    private static short[] shopItemIcons;
    private static String[] shopItemNames;
    private static int[] shopItemYields;
    private static int[] shopItemAmounts;
    private static int[] shopItemPrices;
    /**
     * Outer phase: 1 waits for the first info response, and 2 runs the farm view.
     */
    private static int screenState;
    /**
     * Slot the care-item dialog acts on, passed to requestPlantAction.
     */
    private static int careSlot;
    /**
     * Care-item dialog phase: 0 browsing the list, 1 waiting on the confirm or choice dialog, 2
     * waiting on the action request.
     */
    private static int itemDialogState;
    private static short[] categoryRect;
    private static short[] categoryListRect;
    private static short[] categoryCloseRect;
    /**
     * Parallel arrays holding the PageDefs entries whose level field equals categoryId, sized
     * exactly by loadCategory.
     */
    private static short[] categoryItemIds;
    private static short[] categoryItemIcons;
    private static String[] categoryItemNames;
    /**
     * Payment mode per item. A value of 1 gives a single confirm, and 2 gives a three-button
     * choice; drawItemDialog also uses the value minus one to index its currency label.
     */
    private static byte[] categoryItemCurrencies;
    private static int[] categoryItemPrices;
    private static int[] categoryItemSecondPrices;
    private static int[] categoryItemKinds;
    private static long[] categoryItemDurations;
    private static short[] categoryItemEffects;
    private static short[] categoryItemOwned;
    /**
     * Item sent with requestPlantAction once the dialog is answered.
     */
    private static int selectedItemId;
    /**
     * 0 uses an owned item, 1 pays with a single price, 2 picks between two prices.
     * updateItemDialog maps this and the dialog answer to the action code it sends.
     */
    private static int selectedPayType;
    /**
     * SystemClock time of the last info load or request. refreshFarm uses it to space out
     * refetches, and layoutMain sets it back to 0.
     */
    private static long lastRefreshTime;
    /**
     * Log overlay phase: 0 waiting for the log request, 1 showing the notice list.
     */
    private static int logState;
    private static short[] noticeRect;
    private static short[] noticeListRect;
    private static short[] noticeCloseRect;
    private static byte[] noticeTypes;
    private static short[] shopItemOwned;
    private static int shopPlayerLevel;
    /**
     * Seed id and slot used by requestPlant once a shop confirmation is accepted.
     */
    private static int pendingSeedId;
    private static int pendingSlot;
    /**
     * Crop overlay phase: 0 idle on the details, 1 care-item dialog open, 2 waiting on a harvest.
     */
    private static int cropState;
    private static short[] cropRect;
    private static short[] cropInfoRect;
    private static short[] careOneRect;
    private static short[] careTwoRect;
    private static short[] careThreeRect;
    private static short[] cropCloseRect;
    private static short[] harvestRect;
    private static int cropSlot;
    /**
     * Values copied from the chosen slot by openCrop. updateCrop refreshes them from PageData
     * after a care action so that drawCrop's bars and timers change.
     */
    private static long cropSeedId;
    private static int cropIconId;
    private static String cropName;
    private static int cropYield;
    private static int cropAmount;
    private static int cropCare;
    private static long cropRipeTime;
    /**
     * End times of the three care cooldowns. While one is ahead of Clock.now() its button shows a
     * timer and the matching care choice is refused.
     */
    private static long careOneEnd;
    private static long careTwoEnd;
    private static long careThreeEnd;
    /**
     * Care category 1, 2 or 3. It selects the PageDefs entries, the title image and the name
     * passed to the confirm text.
     */
    private static int categoryId;
    private static String[] noticeNames;
    private static String[] noticeTexts;
    /**
     * Farm sub-state: 0 main view, 1 shop, 2 crop details, 3 steal, 4 log, 5 harvest wait, 6
     * level-up, 7 appoint, 8 help text.
     */
    private static byte mainState;
    private static short[] screenBounds;
    private static short[] mainPanelRect;
    private static short[] mainCardRect;
    private static short[] footerRect;
    /**
     * One {x, y, w, h} cell per slot, 100 by 50, placed by layoutMain.
     */
    private static short[][] slotRects;
    /**
     * Button rectangles are {x, y, w, h, kind}. The fifth value is both the argument to
     * DialogUi.buttonWidth and buttonHeight and the third argument passed to drawButton.
     */
    private static short[] levelUpButtonRect;
    private static short[] appointButtonRect;
    private static short[] helpButtonRect;
    private static short[] logButtonRect;
    private static short[] stealButtonRect;
    private static short[] closeButtonRect;
    private static int playerLevel;
    /**
     * -1 means no press. On a touch state of 0 it becomes 0 when nothing is hit, 1 to 6 for the
     * six buttons, or 10 plus the slot index for a slot.
     */
    private static int selectedButton = -1;
    /**
     * Shop press: 1 is the close button, and 10 plus a row index is a list row.
     */
    private static int shopChoice = -1;
    private static String shopListKey = "";
    /**
     * Crop press: 1 to 3 are the care buttons, 4 is close and 5 is harvest.
     */
    private static int cropChoice = -1;
    /**
     * Care-item press: 1 is close, and 10 plus a row index is a list row.
     */
    private static int categoryChoice = -1;
    private static String categoryListKey = "";
    /**
     * 1 while the close button of the log list is pressed, otherwise -1.
     */
    private static int noticeSelected = -1;
    private static String noticeListKey = "";

    /**
     * Entry point. Shows a modal loading dialog and sends the info request, then sets screenState
     * to 1 so that runScreen polls for the answer before anything is laid out.
     */
    public static void start() {
        sendInfoRequest();
        screenState = 1;
    }

    /**
     * Shows a loading dialog that can't be cancelled or backed out of, then asks the server to
     * pick the crop in the slot for the current role. pollHarvest later reads the answer.
     */
    private static void sendHarvest(int slot) {
        DialogUi.showLoading(TextRes.get(53, "", null));
        DialogUi.setCancelable(false);
        DialogUi.setBackEnabled(false);
        HubuRequests.requestPlantPick(slot, Role.getId());
    }

    /**
     * Copies the chosen slot's growth values into the crop fields and lays out the details
     * overlay. The seed's icon, name and two numbers come from the PageMeta entry with the same
     * id; when none matches, the icon becomes -1 and the other three keep their earlier values.
     */
    private static void openCrop(int slot, int seedId, int care, long ripeTime, long careOne, long careTwo, long careThree) {
        cropSlot = slot;
        cropSeedId = seedId;
        cropCare = care;
        cropRipeTime = ripeTime;
        careOneEnd = careOne;
        careTwoEnd = careTwo;
        careThreeEnd = careThree;
        cropIconId = -1;
        int metaIndex = ArrayUtil.indexOf(seedId, PageMeta.ids);
        if (metaIndex >= 0) {
            cropIconId = PageMeta.tiers[metaIndex];
            cropName = PageMeta.titles[metaIndex];
            cropYield = PageMeta.widths[metaIndex];
            cropAmount = PageMeta.heights[metaIndex];
        }
        cropState = 0;
        cropChoice = -1;
        // With windowRect {0,0,600,400,...} and a titleBarHeight of 40, bodyRect is
        // {5,30,590,325}, so every button's top is 30+325+8 = 363.
        short[] screenRect = GameScreen.windowRect;
        cropRect = screenRect;
        short[] bodyRect = {(short) (screenRect[0] + 5), (short) (screenRect[1] + 30), (short) (screenRect[2] - 10), (short) (screenRect[3] - GameScreen.titleBarHeight - 35)};
        cropInfoRect = new short[]{(short) (screenRect[0] + 10), (short) (screenRect[4] + 10), (short) (screenRect[2] - 20), 64};
        int width1 = DialogUi.buttonWidth(40);
        int height1 = DialogUi.buttonHeight(40);
        careOneRect = new short[]{(short) (bodyRect[0] + 10), (short) (bodyRect[1] + bodyRect[3] + 8), (short) width1, (short) height1, 40};
        // harvestRect deliberately overlaps careOneRect. Only one of them is live at a time:
        // updateCrop and drawCrop use the care buttons while the ripe time is ahead and the
        // harvest button once it has passed.
        harvestRect = new short[]{(short) (bodyRect[0] + 10), (short) (bodyRect[1] + bodyRect[3] + 8), (short) width1, (short) height1, 40};
        int width2 = DialogUi.buttonWidth(40);
        int height2 = DialogUi.buttonHeight(40);
        careTwoRect = new short[]{(short) (bodyRect[0] + 115), (short) (bodyRect[1] + bodyRect[3] + 8), (short) width2, (short) height2, 40};
        int width3 = DialogUi.buttonWidth(40);
        int height3 = DialogUi.buttonHeight(40);
        // Placed from the right edge, 115 in from the body's right side, mirroring careTwoRect's
        // 115 from the left edge.
        careThreeRect = new short[]{(short) (bodyRect[0] + bodyRect[2] - width3 - 115), (short) (bodyRect[1] + bodyRect[3] + 8), (short) width3, (short) height3, 40};
        int width4 = DialogUi.buttonWidth(40);
        int height4 = DialogUi.buttonHeight(40);
        short[] closeRect = new short[5];
        closeRect[0] = (short) (bodyRect[0] + bodyRect[2] - width4 - 10);
        closeRect[1] = (short) (bodyRect[3] + bodyRect[1] + 8);
        closeRect[2] = (short) width4;
        closeRect[3] = (short) height4;
        closeRect[4] = 40;
        cropCloseRect = closeRect;
    }

    /**
     * Builds the care-item list for one category. It makes two passes over PageDefs, the first to
     * count matches and the second to copy them in order into arrays of exactly that size. It then
     * marks how many of each item the player owns and resets the list panel, its scroll and the
     * close button. The first pass reads PageDefs.ids.length but tests PageDefs.levels, so both
     * arrays are expected to be the same length.
     */
    private static void loadCategory(int category, int slot, short[] ids, short[] owned) {
        categoryId = category;
        careSlot = slot;
        // Any previous dialog phase and press are cleared so the list reopens in browsing mode.
        itemDialogState = 0;
        categoryChoice = -1;
        int count = 0;
        for (int i = 0; i < PageDefs.ids.length; i++) {
            if (PageDefs.levels[i] == category) {
                count++;
            }
        }
        categoryItemIds = new short[count];
        categoryItemIcons = new short[count];
        categoryItemNames = new String[count];
        categoryItemCurrencies = new byte[count];
        categoryItemPrices = new int[count];
        categoryItemSecondPrices = new int[count];
        categoryItemKinds = new int[count];
        categoryItemDurations = new long[count];
        categoryItemEffects = new short[count];
        int pos = 0;
        for (int j = 0; j < PageDefs.levels.length; j++) {
            if (PageDefs.levels[j] == category) {
                categoryItemIds[pos] = PageDefs.ids[j];
                categoryItemIcons[pos] = PageDefs.ranks[j];
                categoryItemNames[pos] = PageDefs.names[j];
                categoryItemCurrencies[pos] = PageDefs.counts[j];
                categoryItemPrices[pos] = PageDefs.rows[j];
                categoryItemSecondPrices[pos] = PageDefs.cols[j];
                categoryItemKinds[pos] = PageDefs.kinds[j];
                categoryItemDurations[pos] = PageDefs.values[j];
                categoryItemEffects[pos] = PageDefs.sizes[j];
                pos++;
            }
        }
        categoryItemOwned = new short[count];
        // ids and owned are parallel inventory arrays. Entries whose id is outside this category
        // are skipped, a repeated id keeps the last count, and items never listed stay at 0.
        for (int k = 0; k < ids.length; k++) {
            int idx = ArrayUtil.indexOf(ids[k], categoryItemIds);
            if (idx >= 0) {
                categoryItemOwned[idx] = owned[k];
            }
        }
        short[] screenRect = GameScreen.windowRect;
        categoryRect = screenRect;
        short[] listBounds = {(short) (screenRect[0] + 5), (short) (screenRect[1] + 30), (short) (screenRect[2] - 10), (short) (screenRect[3] - GameScreen.titleBarHeight - 35)};
        int x1 = screenRect[0] + 5;
        // windowRect[4] and windowRect[5] serve as the top and height of the list area, 10 pixels
        // in from the top and 20 shorter.
        int y1 = screenRect[4] + 10;
        int w1 = screenRect[2] - 10;
        int h1 = screenRect[5] - 20;
        categoryListRect = new short[]{(short) x1, (short) y1, (short) w1, (short) h1};
        // The panel is reset and initialised every time the overlay opens, and the list then
        // starts again with one row per item at scroll 0.
        ListPanel.reset(categoryListKey);
        ListPanel.init(categoryListKey, categoryListRect);
        if (categoryItemIds != null) {
            // Rows are three text lines plus padding, with a minimum of 70. A fontHeight of 16
            // gives 56, which is raised to 70, while 22 gives 74.
            int rowHeight = (GameScreen.fontHeight * 3) + 8;
            if (rowHeight < 70) {
                rowHeight = 70;
            }
            ListPanel.clearRows(categoryListKey);
            for (int row = 0; row < categoryItemIds.length; row++) {
                ListPanel.addRow(categoryListKey, rowHeight);
            }
        }
        ListPanel.setScroll(categoryListKey, 0);
        int width = DialogUi.buttonWidth(40);
        int height = DialogUi.buttonHeight(40);
        categoryCloseRect = new short[]{(short) (listBounds[0] + listBounds[2] - width - 10), (short) (listBounds[1] + listBounds[3] + 8), (short) width, (short) height, 40};
    }

    /**
     * Sets up the seed shop for an empty slot. Every PageMeta entry becomes one 60-pixel row, the
     * player's owned counts come from the parallel ids and owned arrays, and the given level is
     * kept so that updateShop and drawShop can refuse or badge seeds that need more.
     */
    private static void loadShop(int slot, short[] ids, short[] owned, int level) {
        pendingSlot = slot;
        shopState = 0;
        shopChoice = -1;
        shopStock = PageData.cacheFlags;
        shopItemIds = PageMeta.ids;
        shopItemLevels = PageMeta.requiredLevels;
        shopItemIcons = PageMeta.tiers;
        shopItemNames = PageMeta.titles;
        shopItemYields = PageMeta.widths;
        shopItemAmounts = PageMeta.heights;
        shopItemPrices = PageMeta.weights;
        // Counts start at 0 for every seed and are filled only for ids found in PageMeta. If an id
        // appears twice, the later count wins.
        shopItemOwned = new short[shopItemIds.length];
        for (int i = 0; i < ids.length; i++) {
            int idx = ArrayUtil.indexOf(ids[i], shopItemIds);
            if (idx >= 0) {
                shopItemOwned[idx] = owned[i];
            }
        }
        shopPlayerLevel = level;
        short[] screenRect = GameScreen.windowRect;
        shopRect = screenRect;
        short[] shopBounds = {(short) (screenRect[0] + 5), (short) (screenRect[1] + 30), (short) (screenRect[2] - 10), (short) (screenRect[3] - GameScreen.titleBarHeight - 35)};
        int x1 = screenRect[0] + 5;
        // The list starts 36 below the content top. drawShop fills that gap with a header band
        // whose height it works out as shopListRect[1] - shopRect[4].
        int y1 = screenRect[4] + 36;
        int w1 = screenRect[2] - 10;
        int h1 = screenRect[5] - 36;
        shopListRect = new short[]{(short) x1, (short) y1, (short) w1, (short) h1};
        ListPanel.reset(shopListKey);
        ListPanel.init(shopListKey, shopListRect);
        if (shopItemIds != null) {
            ListPanel.clearRows(shopListKey);
            for (int row = 0; row < shopItemIds.length; row++) {
                ListPanel.addRow(shopListKey, 60);
            }
        }
        ListPanel.setScroll(shopListKey, 0);
        int width = DialogUi.buttonWidth(40);
        int height = DialogUi.buttonHeight(40);
        shopCloseRect = new short[]{(short) (shopBounds[0] + shopBounds[2] - width - 10), (short) (shopBounds[1] + shopBounds[3] + 8), (short) width, (short) height, 40};
    }

    /**
     * Keeps the three parallel log arrays from the log response and lays out the notice list with
     * one 50-pixel row per entry. With null types no rows are added, and drawNotice shows the
     * empty-list text instead.
     */
    private static void loadNotices(byte[] types, String[] names, String[] texts) {
        noticeTypes = types;
        noticeNames = names;
        noticeTexts = texts;
        noticeSelected = -1;
        short[] screenRect = GameScreen.windowRect;
        noticeRect = screenRect;
        short[] bodyRect = {(short) (screenRect[0] + 5), (short) (screenRect[1] + 30), (short) (screenRect[2] - 10), (short) (screenRect[3] - GameScreen.titleBarHeight - 35)};
        int x1 = screenRect[0] + 5;
        int y1 = screenRect[4] + 5;
        int w1 = screenRect[2] - 10;
        int h1 = screenRect[5] - 5;
        noticeListRect = new short[]{(short) x1, (short) y1, (short) w1, (short) h1};
        ListPanel.reset(noticeListKey);
        ListPanel.init(noticeListKey, noticeListRect);
        if (noticeTypes != null) {
            ListPanel.clearRows(noticeListKey);
            for (int row = 0; row < noticeTypes.length; row++) {
                ListPanel.addRow(noticeListKey, 50);
            }
        }
        ListPanel.setScroll(noticeListKey, 0);
        int width = DialogUi.buttonWidth(40);
        int height = DialogUi.buttonHeight(40);
        noticeCloseRect = new short[]{(short) (bodyRect[0] + bodyRect[2] - width - 10), (short) (bodyRect[1] + bodyRect[3] + 8), (short) width, (short) height, 40};
    }

    /**
     * Per-frame input step for the whole screen. It returns 0 when the caller should close the
     * screen and -1 to keep running. While waiting for info, a result of 10 from pollInfo builds
     * the farm view, 0 closes, and -1 keeps waiting.
     */
    public static int runScreen() {
        if (screenState == 1) {
            int checkResult = pollInfo();
            if (checkResult == 10) {
                layoutMain();
                screenState = 2;
            } else if (checkResult == 0) {
                return 0;
            }
        } else if (screenState == 2) {
            int mainResult = updateMain();
            if (mainResult == 0) {
                return 0;
            }
            if (mainResult == 1) {
                Clock.exitPage();
            }
        }
        return -1;
    }

    /**
     * Draws whatever matches screenState: the loading dialog while info is pending, then the farm
     * view.
     */
    public static void renderScreen() {
        if (screenState == 1) {
            drawLoading();
        } else if (screenState == 2) {
            drawMain();
        }
    }

    /**
     * Sends the info request behind a loading dialog that can't be cancelled. pollInfo and
     * refreshFarm then watch HubuRequests.infoReceivedAt for the answer.
     */
    private static void sendInfoRequest() {
        DialogUi.showLoading(TextRes.get(2808, "", null));
        DialogUi.setCancelable(false);
        DialogUi.setBackEnabled(false);
        HubuRequests.requestInfo();
    }

    /**
     * Returns 10 when the info answer has arrived with a result of 0. It returns -1 while the
     * dialog reports a negative value and no answer has come yet, and 0 otherwise, which includes
     * a failed answer (after queuing its message) and any non-negative dialog result.
     */
    private static int pollInfo() {
        int result = 0;
        if (DialogUi.pollDialog() < 0) {
            if (HubuRequests.infoReceivedAt > 0L) {
                if (HubuRequests.infoResult == 0) {
                    result = 10;
                } else {
                    DialogUi.showMessage(HubuRequests.infoMessage, 1);
                }
            } else {
                result = -1;
            }
        }
        return result;
    }

    private static void drawLoading() {
        DialogUi.drawDialog();
    }

    /**
     * Copies the current PageData farm state into the static fields. Every sub-screen exit calls
     * this, so that changes made by a request show on the next frame. slotIcons is rebuilt each
     * time by looking up every slot's seed id in PageMeta.ids.
     */
    private static void loadFarm() {
        playerLevel = PageData.level;
        cooldownEnd = PageData.cooldownEnd;
        officerName = PageData.officerName;
        salary = PageData.cacheLimit;
        picksToday = PageData.picksToday;
        pickLimit = PageData.pickLimit;
        requiredLevels = PageData.pageRequiredLevels;
        slotSeedIds = PageData.pageIds;
        slotRipeTimes = PageData.pageExpiries;
        slotCare = PageData.pageFlags;
        slotYields = PageData.pageLinks;
        slotCareCooldowns = PageData.pageTimes;
        int length = slotSeedIds.length;
        slotIcons = new short[length];
        for (int i = 0; i < length; i++) {
            int idx = ArrayUtil.indexOf(slotSeedIds[i], PageMeta.ids);
            if (idx >= 0) {
                slotIcons[i] = PageMeta.tiers[idx];
            } else {
                slotIcons[i] = -1;
            }
        }
    }

    /**
     * Builds the farm view's geometry from the screen rectangle, loads the farm data and places
     * the slots. It also clears mainState, selectedButton and lastRefreshTime, so calling it again
     * (as a level-up does) fully restarts the view.
     */
    private static void layoutMain() {
        mainState = 0;
        screenBounds = GameScreen.getScreenRect();
        selectedButton = -1;
        // With screenBounds {0,0,800,480} and a titleBarHeight of 40, the panel is
        // {25,50,750,350}. The card is then {35,60,730,110}, the footer starts at 172 with height
        // 50+350-10-172 = 218, and the bottom buttons sit at y 412.
        mainPanelRect = new short[]{(short) (screenBounds[0] + 25), (short) (screenBounds[1] + GameScreen.titleBarHeight + 10), (short) (screenBounds[2] - 50), (short) (screenBounds[3] - GameScreen.titleBarHeight - 80)};
        int x = mainPanelRect[0] + 10;
        int y = mainPanelRect[1] + 10;
        int w = mainPanelRect[2] - 20;
        mainCardRect = new short[]{(short) x, (short) y, (short) w, 110};
        int bottom = y + 110 + 2;
        footerRect = new short[]{(short) x, (short) bottom, (short) w, (short) (mainPanelRect[1] + mainPanelRect[3] - 10 - bottom)};
        levelUpButtonRect = new short[]{(short) (x + 320), (short) (y + 15), (short) DialogUi.buttonWidth(18), (short) DialogUi.buttonHeight(18), 18};
        int w1 = DialogUi.buttonWidth(18);
        int h1 = DialogUi.buttonHeight(18);
        // The appoint button's bottom edge lines up 95 pixels below the card's top, whatever the
        // button's height.
        appointButtonRect = new short[]{(short) (x + 320), (short) (y + (95 - h1)), (short) w1, (short) h1, 18};
        int w2 = DialogUi.buttonWidth(40);
        int h2 = DialogUi.buttonHeight(40);
        helpButtonRect = new short[]{(short) (mainPanelRect[0] + 10), (short) (mainPanelRect[1] + mainPanelRect[3] + 12), (short) w2, (short) h2, 40};
        int w3 = DialogUi.buttonWidth(41);
        int h3 = DialogUi.buttonHeight(41);
        logButtonRect = new short[]{(short) (mainPanelRect[0] + 185), (short) (mainPanelRect[1] + mainPanelRect[3] + 12), (short) w3, (short) h3, 41};
        int w4 = DialogUi.buttonWidth(40);
        int h4 = DialogUi.buttonHeight(40);
        closeButtonRect = new short[]{(short) (mainPanelRect[0] + mainPanelRect[2] - w4 - 10), (short) (mainPanelRect[1] + mainPanelRect[3] + 12), (short) w4, (short) h4, 40};
        int w5 = DialogUi.buttonWidth(41);
        int h5 = DialogUi.buttonHeight(41);
        stealButtonRect = new short[]{(short) (mainPanelRect[0] + mainPanelRect[2] - w5 - 185), (short) (mainPanelRect[1] + mainPanelRect[3] + 12), (short) w5, (short) h5, 41};
        lastRefreshTime = 0L;
        // Must run before the slot layout, because slotSeedIds.length decides how many cells are
        // made.
        loadFarm();
        int length = slotSeedIds.length;
        slotRects = new short[length][];
        int[] slotX = new int[length];
        int[] slotY = new int[length];
        // The first two slots sit apart; the rest are laid out in columns of three
        slotX[0] = 0;
        slotX[1] = 80;
        slotY[0] = 40;
        slotY[1] = 0;
        for (int slot = 2; slot < length; slot++) {
            int k = slot - 2;
            // For k = 0 to 4 this gives x 80, 160, 240, 240, 320 and y 80, 40, 0, 80, 40. Each
            // group of three rises diagonally, and the next group starts two columns further
            // right.
            slotX[slot] = ((k / 3 * 2) + 1) * 80 + ((k % 3) * 80);
            slotY[slot] = 80 - ((k % 3) * 40);
        }
        // Centres a field 580 pixels wide. With w = 730, baseX = 35 + 75 = 110 and baseY = 172 +
        // 25 = 197.
        int baseX = x + ((w - 580) / 2);
        int baseY = bottom + 25;
        for (int idx = 0; idx < length; idx++) {
            int cellX = slotX[idx] + baseX;
            int cellY = slotY[idx] + baseY;
            slotRects[idx] = new short[]{(short) cellX, (short) cellY, 100, 50};
        }
    }

    /**
     * Farm-state step. It returns 0 when the close button is released and -1 otherwise. In
     * mainState 0 it handles the farm's own buttons and slots, and in other states it forwards to
     * the open overlay and comes back to state 0 when that overlay reports it is done.
     */
    private static int updateMain() {
        if (mainState == 0) {
            // When the exit poll returns 0 the page is left at once, but the rest of this frame
            // still runs.
            if (HdScreen.pollExit() == 0) {
                Clock.exitPage();
            }
            // While a message dialog is up it takes all input, and the farm neither refreshes nor
            // reacts to touches.
            if (DialogUi.isDialogShowing()) {
                DialogUi.pollDialog();
                return -1;
            }
            refreshFarm();
            int touch = DialogUi.getTouchState();
            if (touch == 0) {
                // A press that hits nothing leaves selectedButton at 0, so the following release
                // matches no branch. The checks run in order, and the first rectangle hit wins.
                selectedButton = 0;
                if (TouchInput.hitTest(1, levelUpButtonRect[0], levelUpButtonRect[1], levelUpButtonRect[2], levelUpButtonRect[3])) {
                    DialogUi.setPressedArea(levelUpButtonRect[0], levelUpButtonRect[1], levelUpButtonRect[2], levelUpButtonRect[3]);
                    selectedButton = 1;
                } else if (TouchInput.hitTest(1, appointButtonRect[0], appointButtonRect[1], appointButtonRect[2], appointButtonRect[3])) {
                    DialogUi.setPressedArea(appointButtonRect[0], appointButtonRect[1], appointButtonRect[2], appointButtonRect[3]);
                    selectedButton = 2;
                } else if (TouchInput.hitTest(1, helpButtonRect[0], helpButtonRect[1], helpButtonRect[2], helpButtonRect[3])) {
                    DialogUi.setPressedArea(helpButtonRect[0], helpButtonRect[1], helpButtonRect[2], helpButtonRect[3]);
                    selectedButton = 3;
                } else if (TouchInput.hitTest(1, logButtonRect[0], logButtonRect[1], logButtonRect[2], logButtonRect[3])) {
                    DialogUi.setPressedArea(logButtonRect[0], logButtonRect[1], logButtonRect[2], logButtonRect[3]);
                    selectedButton = 4;
                } else if (TouchInput.hitTest(1, stealButtonRect[0], stealButtonRect[1], stealButtonRect[2], stealButtonRect[3])) {
                    DialogUi.setPressedArea(stealButtonRect[0], stealButtonRect[1], stealButtonRect[2], stealButtonRect[3]);
                    selectedButton = 5;
                } else if (TouchInput.hitTest(1, closeButtonRect[0], closeButtonRect[1], closeButtonRect[2], closeButtonRect[3])) {
                    DialogUi.setPressedArea(closeButtonRect[0], closeButtonRect[1], closeButtonRect[2], closeButtonRect[3]);
                    selectedButton = 6;
                } else if (slotRects != null) {
                    int length = slotRects.length;
                    for (int idx = 0; idx < length; idx++) {
                        short[] rect = slotRects[idx];
                        short rectX = rect[0];
                        short rectY = rect[1];
                        short rectW = rect[2];
                        short rectH = rect[3];
                        if (TouchInput.hitTest(1, rectX, rectY, rectW, rectH)) {
                            DialogUi.setPressedArea(rectX, rectY, rectW, rectH);
                            // Slot presses are stored as 10 plus the index, so they never clash
                            // with the button numbers 1 to 6.
                            selectedButton = idx + 10;
                            break;
                        }
                    }
                }
            } else if (touch == 2) {
                if (selectedButton == 1) {
                    OfficerAppointController.setDepartment(SkillTable.typeB);
                    mainState = 6;
                } else if (selectedButton == 2) {
                    OfficerAppointController.setAppointDepartment(SkillTable.typeB);
                    mainState = 7;
                } else if (selectedButton == 3) {
                    OfficerAppointController.showItemText(23);
                    mainState = 8;
                } else if (selectedButton == 4) {
                    openLog();
                    mainState = 4;
                } else if (selectedButton == 5) {
                    PlantSteal.start();
                    mainState = 3;
                } else {
                    if (selectedButton == 6) {
                        return 0;
                    }
                    if (selectedButton >= 10) {
                        int slot = selectedButton - 10;
                        long seedId = slotSeedIds[slot];
                        // Empty slot: below the required level it only shows a message with that
                        // level, otherwise it opens the shop using the PageData seed inventory.
                        if (seedId <= 0L) {
                            if (requiredLevels[slot] > playerLevel) {
                                DialogUi.showMessage(TextRes.get(2888, "", new String[][]{{"", requiredLevels[slot] + ""}}), 1);
                            } else {
                                loadShop(slot, PageData.slotIds, PageData.slotValues, playerLevel);
                                mainState = 1;
                            }
                        } else if (seedId > 0) {
                            // Planted slot: while the ripe time is still ahead it opens the
                            // details with the three care cooldowns (zeros when the slot has
                            // none), otherwise it sends the harvest request straight away.
                            if (PageData.pageExpiries[slot] - Clock.now() > 0L) {
                                long time1, time2, time3;
                                long[] times = PageData.pageTimes[slot];
                                if (times != null) {
                                    time1 = times[0];
                                    time2 = times[1];
                                    time3 = times[2];
                                } else {
                                    time3 = 0L;
                                    time2 = 0L;
                                    time1 = 0L;
                                }
                                openCrop(slot, slotSeedIds[slot], slotCare[slot], slotRipeTimes[slot], time1, time2, time3);
                                mainState = 2;
                            } else {
                                sendHarvest(slot);
                                mainState = 5;
                            }
                        }
                    }
                }
            }
        } else if (mainState == 1) {
            if (updateShop() == 0) {
                // After the shop closes the farm is reloaded from PageData, so a seed planted
                // there appears.
                loadFarm();
                mainState = 0;
            }
        } else if (mainState == 2) {
            int cropResult = updateCrop();
            if (cropResult == 0) {
                loadFarm();
                mainState = 0;
            } else if (cropResult == 1) {
                loadFarm();
                mainState = 0;
            }
        } else if (mainState == 3) {
            if (PlantSteal.pollReady() == 0) {
                loadFarm();
                mainState = 0;
            }
        } else if (mainState == 4) {
            if (updateLog() == 0) {
                mainState = 0;
            }
        } else if (mainState == 5) {
            int harvestResult = pollHarvest();
            if (harvestResult == 0) {
                loadFarm();
                mainState = 0;
            } else if (harvestResult == 1) {
                loadFarm();
                mainState = 0;
            }
        } else if (mainState == 6) {
            int levelUpResult = OfficerAppointController.update();
            // Results 0 and 1 both end the level-up screen. The new level and cooldown are then
            // read from PageCache, with the cooldown value multiplied by 1000 into milliseconds,
            // and mirrored into PageData and the local fields.
            if (levelUpResult == 0 || levelUpResult == 1) {
                PageData.level = PageCache.getState(SkillTable.typeB);
                PageData.cooldownEnd = PageCache.getCooldown(SkillTable.typeB) * 1000L;
                int previousLevel = playerLevel;
                playerLevel = PageData.level;
                cooldownEnd = PageData.cooldownEnd;
                if (unlockTimes == null) {
                    unlockTimes = new long[requiredLevels.length];
                }
                // Marks the slots this level-up unlocked. Going from level 5 to 7 with required
                // levels {1,6,7,10} stamps slots 1 and 2. Nothing is marked when the old level was
                // 0.
                if (previousLevel != 0 && playerLevel > previousLevel) {
                    long now = SystemClock.millis();
                    for (int idx = 0; idx < requiredLevels.length; idx++) {
                        short level = requiredLevels[idx];
                        if (previousLevel < level && playerLevel >= level) {
                            unlockTimes[idx] = now;
                        }
                    }
                }
                if (levelUpResult == 0) {
                    mainState = 0;
                } else {
                    // Result 1 rebuilds the whole layout, which also reloads the farm from
                    // PageData.
                    layoutMain();
                    mainState = 0;
                }
            }
        } else if (mainState == 7) {
            if (OfficerAppointController.updateAppoint() == 0) {
                // When the appointment screen closes, the displayed officer name is replaced only
                // if a page name for the bound key is found.
                String text = PageCache.getPageName(PageCache.getBoundKey(SkillTable.typeB));
                if (text != null) {
                    PageData.officerName = text;
                    officerName = PageData.officerName;
                }
                mainState = 0;
            }
        } else if (mainState == 8) {
            if (OfficerAppointController.updateItemText() == 0) {
                mainState = 0;
            }
        }
        return -1;
    }

    /**
     * Draws the farm view and then any overlay on top of it. In mainState 3 the farm is skipped
     * entirely and only the steal screen draws.
     */
    private static void drawMain() {
        if (mainState != 3) {
            int fontHeight = GameScreen.fontHeight;
            long now = Clock.now();
            HdScreen.drawBackdrop(screenBounds[0], screenBounds[1], screenBounds[2], screenBounds[3], 12272);
            GameScreen.drawPanel(mainPanelRect[0], mainPanelRect[1], mainPanelRect[2], mainPanelRect[3]);
            short panelX = mainCardRect[0];
            short panelY = mainCardRect[1];
            short panelW = mainCardRect[2];
            short panelH = mainCardRect[3];
            DialogUi.drawFrame(5, panelX, panelY, panelW, panelH);
            ImageRenderer.imageWidth(12339, 0);
            ImageRenderer.imageHeight(12339, 0);
            int pictureX = panelX + 20;
            int pictureY = panelY + ((panelH - 80) / 2);
            DialogUi.drawFrame(25, pictureX - 2, pictureY - 2, 164, 84);
            ImageRenderer.drawImage(12339, pictureX, pictureY, 0);
            int levelUpX = levelUpButtonRect[0];
            short levelUpY = levelUpButtonRect[1];
            short levelUpW = levelUpButtonRect[2];
            short levelUpH = levelUpButtonRect[3];
            int levelUpImage = 2573;
            // While the cooldown runs, the remaining seconds are drawn to the right of the
            // level-up button and the button uses its second image.
            if (cooldownEnd > 0L) {
                long remain = cooldownEnd - now;
                if (remain > 0) {
                    int textH = DialogUi.digitHeight(6);
                    DialogUi.drawTime(remain / 1000L, 6, levelUpX + levelUpW + 10, ((levelUpH - textH) / 2) + levelUpY);
                    levelUpImage = 2618;
                }
            }
            DialogUi.drawButton(levelUpX, levelUpY, levelUpButtonRect[4], levelUpW, levelUpImage, selectedButton == 1);
            String levelLabel = TextRes.get(223, "", null);
            int levelLabelW = TextRenderer.stringWidth(levelLabel);
            // The level box sits 10 + 80 pixels left of the level-up button, and its label is
            // right-aligned 5 pixels before the box.
            levelUpX -= 10;
            int levelBoxX = levelUpX - 80;
            int levelBoxY = levelUpY + ((levelUpH - 24) / 2);
            DialogUi.drawText(levelLabel, (levelBoxX - 5) - levelLabelW, ((levelUpH - fontHeight) / 2) + levelUpY, 13408512, 0, 0);
            DialogUi.drawFrame(7, levelBoxX, levelBoxY, 80, 24);
            String levelText = playerLevel + TextRes.get(1586, "", null);
            TextRenderer.setColor(13421772);
            TextRenderer.drawString(levelText, ((80 - TextRenderer.stringWidth(levelText)) / 2) + levelBoxX, ((24 - fontHeight) / 2) + levelBoxY, 0);
            short appointX = appointButtonRect[0];
            short appointY = appointButtonRect[1];
            short appointW = appointButtonRect[2];
            short appointH = appointButtonRect[3];
            DialogUi.drawButton(appointX, appointY, appointButtonRect[4], appointW, 12288, selectedButton == 2);
            String officerLabel = TextRes.get(2889, "", null);
            int officerLabelW = TextRenderer.stringWidth(officerLabel);
            int officerBoxX = appointX - 10 - 80;
            int officerBoxY = appointY + ((appointH - 24) / 2);
            DialogUi.drawText(officerLabel, (officerBoxX - 5) - officerLabelW, ((appointH - fontHeight) / 2) + appointY, 13408512, 0, 0);
            DialogUi.drawFrame(7, officerBoxX, officerBoxY, 80, 24);
            String officerText = officerName;
            if (officerText == null || officerText.equals("")) {
                officerText = TextRes.get(2890, "", null);
            }
            TextRenderer.setColor(13421772);
            TextRenderer.drawString(officerText, ((80 - TextRenderer.stringWidth(officerText)) / 2) + officerBoxX, ((24 - fontHeight) / 2) + officerBoxY, 0);
            String salaryLabel = TextRes.get(2891, "", null);
            int salaryLabelW = TextRenderer.stringWidth(salaryLabel);
            // The third box is placed 140 right of the appoint button's left edge, on the same
            // row.
            int salaryBoxX = appointX + 140;
            int salaryBoxY = appointY + ((appointH - 24) / 2);
            DialogUi.drawText(salaryLabel, (salaryBoxX - 5) - salaryLabelW, salaryBoxY + ((24 - fontHeight) / 2), 13408512, 0, 0);
            DialogUi.drawFrame(7, salaryBoxX, salaryBoxY, 80, 24);
            String salaryText = salary + TextRes.get(2892, "", null);
            TextRenderer.setColor(13421772);
            TextRenderer.drawString(salaryText, ((80 - TextRenderer.stringWidth(salaryText)) / 2) + salaryBoxX, ((24 - fontHeight) / 2) + salaryBoxY, 0);
            short footX = footerRect[0];
            short footY = footerRect[1];
            short footW = footerRect[2];
            short footH = footerRect[3];
            DialogUi.drawFrame(5, footX, footY, footW, footH);
            if (slotRects != null && slotRects.length > 0) {
                String picksText = TextRes.get(2893, "", new String[][]{{"", picksToday + "" + pickLimit}});
                // The count line is pinned to the footer's bottom, inside a strip 6 pixels taller
                // than a line of text.
                int picksY = footY + footH - fontHeight - 3;
                DialogUi.drawFrame(5, footX, picksY - 3, footW, fontHeight + 6);
                DialogUi.drawText(picksText, footX + ((footW - TextRenderer.stringWidth(picksText)) / 2), picksY, 13421772, 0, 0);
                int slotCount = slotRects.length;
                for (int slotIndex = 0; slotIndex < slotCount; slotIndex++) {
                    short[] cell = slotRects[slotIndex];
                    int cellX = cell[0];
                    short cellY = cell[1];
                    short cellW = cell[2];
                    short cellH = cell[3];
                    ImageRenderer.drawImage(12356, cellX, cellY, 0);
                    // A pressed slot gets its background image drawn a second time.
                    if (selectedButton >= 10 && selectedButton - 10 == slotIndex) {
                        ImageRenderer.drawImage(12356, cellX, cellY, 0);
                    }
                    short slotLevel = requiredLevels[slotIndex];
                    if (slotLevel > playerLevel) {
                        ImageRenderer.drawImage(10519, cellX + 37, cellY + 7, 0);
                        // Moving 40 across centres the 20-wide level badge in the 100-wide cell.
                        cellX += 40;
                        int lockY = cellY + cellH - 8;
                        DialogUi.drawFrame(11, cellX, lockY, 20, 16);
                        int lockW = DialogUi.numberWidth(6, slotLevel);
                        int lockH = DialogUi.digitHeight(6);
                        DialogUi.drawNumber(6, slotLevel, -1, cellX + ((20 - lockW) / 2), lockY + ((16 - lockH) / 2), true);
                    } else if (slotSeedIds[slotIndex] > 0L) {
                        short iconId = slotIcons[slotIndex];
                        if (iconId >= 0) {
                            ImageRenderer.drawImage(iconId, cellX + ((cellW - ImageRenderer.imageWidth(iconId, 0)) / 2), cellY - (ImageRenderer.imageHeight(iconId, 0) / 4), 0);
                        }
                        long ripeTime = slotRipeTimes[slotIndex];
                        short care = slotCare[slotIndex];
                        // Growing crop: a care box whose number font switches to 8 when care is 40
                        // or less, with the remaining seconds centred under it.
                        if (ripeTime > 0L && slotRipeTimes[slotIndex] - now > 0L) {
                            long remainTime = slotRipeTimes[slotIndex] - now;
                            int careFont = 4;
                            if (care <= 40) {
                                careFont = 8;
                            }
                            int careW = DialogUi.numberWidth(careFont, care);
                            int careH = DialogUi.digitHeight(careFont) + 4;
                            int careX = cellX + ((cellW - 28) / 2);
                            int careY = (cellY + cellH) - careH + 4;
                            DialogUi.drawFrame(8, careX, careY, 28, careH);
                            DialogUi.drawNumber(careFont, care, -1, careX + ((28 - careW) / 2), careY + ((careH - DialogUi.digitHeight(careFont)) / 2), true);
                            long remainSeconds = remainTime / 1000L;
                            DialogUi.drawTime(remainSeconds, 6, cellX + ((cellW - DialogUi.timeWidth(remainSeconds, 6)) / 2), careY + careH);
                        } else {
                            short[] yieldPair = slotYields[slotIndex];
                            // Used only to estimate width as digit count times digit width. For 12
                            // and 30 this is 4 digits, and the separator symbol is not counted.
                            String yieldText = yieldPair[0] + "" + yieldPair[1];
                            int digitW = DialogUi.digitWidth(5);
                            int yieldX = cellX + (((cellW - (yieldText.length() * digitW)) / 2));
                            int yieldY = cellY + cellH + 1;
                            int firstEnd = DialogUi.drawNumber(5, yieldPair[0], -1, yieldX, yieldY, true) + yieldX;
                            int sepEnd = firstEnd + DialogUi.drawSymbol(11, 5, firstEnd, yieldY);
                            DialogUi.drawNumber(5, yieldPair[1], 2, sepEnd, yieldY, true);
                        }
                    } else if (unlockTimes != null) {
                        long unlockAt = unlockTimes[slotIndex];
                        if (unlockAt > 0L) {
                            // Blink the freshly unlocked slot for two seconds
                            long elapsed = SystemClock.millis() - unlockAt;
                            if (elapsed > 2000L) {
                                unlockTimes[slotIndex] = 0L;
                            } else if (elapsed % 400L > 200L) {
                                ImageRenderer.drawImage(12356, cellX, cellY, 0);
                                ImageRenderer.drawImage(10519, cellX + 37, cellY + 7, 0);
                            }
                        }
                    }
                }
            }
            DialogUi.drawButton(helpButtonRect[0], helpButtonRect[1], helpButtonRect[4], helpButtonRect[2], 3671, selectedButton == 3);
            DialogUi.drawButton(logButtonRect[0], logButtonRect[1], logButtonRect[4], logButtonRect[2], 12295, selectedButton == 4);
            DialogUi.drawButton(stealButtonRect[0], stealButtonRect[1], stealButtonRect[4], stealButtonRect[2], 12296, selectedButton == 5);
            DialogUi.drawButton(closeButtonRect[0], closeButtonRect[1], closeButtonRect[4], closeButtonRect[2], 2547, selectedButton == 6);
        }
        if (mainState == 1) {
            drawShop();
        } else if (mainState == 2) {
            drawCrop();
        } else if (mainState == 3) {
            PlantSteal.render();
        } else if (mainState == 4) {
            drawLog();
        } else if (mainState == 5) {
            drawHarvest();
        } else if (mainState == 6) {
            OfficerAppointController.draw();
        } else if (mainState == 7) {
            OfficerAppointController.drawAppoint();
        } else if (mainState == 8) {
            OfficerAppointController.drawItemText();
        }
    }

    /**
     * Waits for the harvest answer. It returns -1 while the dialog is non-zero and no answer has
     * arrived yet. Once the answer is in, its message is shown and 1 is returned on success, or 0
     * on failure. A dialog result of 0 also gives 0.
     */
    private static int pollHarvest() {
        int result = 0;
        if (DialogUi.pollDialog() != 0) {
            if (HubuRequests.pickReceivedAt > 0L) {
                DialogUi.showMessage(HubuRequests.pickMessage, 1);
                if (HubuRequests.pickResult == 0) {
                    result = 1;
                }
            } else {
                result = -1;
            }
        }
        return result;
    }

    private static void drawHarvest() {
        DialogUi.drawDialog();
    }

    /**
     * Shop step. It returns 0 when the shop should close, either through the window poll, the
     * close button or a successful plant, and -1 otherwise.
     */
    private static int updateShop() {
        if (shopState == 0) {
            if (GameScreen.pollWindow() == 0) {
                return 0;
            }
            if (DialogUi.isDialogShowing()) {
                DialogUi.pollDialog();
                return -1;
            }
            int touch = DialogUi.getTouchState();
            if (touch == 0) {
                if (TouchInput.hitTest(1, shopCloseRect[0], shopCloseRect[1], shopCloseRect[2], shopCloseRect[3])) {
                    DialogUi.setPressedArea(shopCloseRect[0], shopCloseRect[1], shopCloseRect[2], shopCloseRect[3]);
                    shopChoice = 1;
                } else {
                    shopChoice = -1;
                }
                // The list reports a tapped row as -100 minus the row. A value of -103 becomes
                // shopChoice 13, that is row 3. A row tap overrides the close result of the same
                // press.
                if (ListPanel.rowCount(shopListKey) > 0) {
                    // A touched row is reported as -100 - row; rows are stored from 10 up
                    int tapped = ListPanel.pollTouch(shopListKey, 2);
                    if (tapped <= -100) {
                        shopChoice = (-tapped) - 100 + 10;
                    }
                }
            } else if (touch == 2) {
                if (shopChoice == 1) {
                    return 0;
                }
                // Any value above 1 can only be a row choice, since presses otherwise store 1 or
                // -1.
                if (shopChoice > 1) {
                    int itemIndex = shopChoice - 10;
                    if (shopItemLevels[itemIndex] > shopPlayerLevel) {
                        DialogUi.showMessage(TextRes.get(2888, "", new String[][]{{"", shopItemLevels[itemIndex] + ""}}), 1);
                    } else if (shopItemOwned[itemIndex] > 0) {
                        DialogUi.showConfirm(TextRes.get(2894, "", new String[][]{{"", shopItemNames[itemIndex] + ""}}), 0);
                        DialogUi.setBackEnabled(false);
                        shopState = 2;
                        pendingSeedId = shopItemIds[itemIndex];
                    } else {
                        int price = shopItemPrices[itemIndex];
                        // A price of 0 or less means the seed can't be bought, so only a message
                        // is shown.
                        if (price > 0) {
                            DialogUi.showConfirm(TextRes.get(2895, "", new String[][]{{"", price + ""}, {"", shopItemNames[itemIndex] + ""}}), 0);
                            DialogUi.setBackEnabled(false);
                            shopState = 1;
                            pendingSeedId = shopItemIds[itemIndex];
                        } else {
                            DialogUi.showMessage(TextRes.get(2896, "", null), 1);
                        }
                    }
                }
                shopChoice = -1;
            }
        } else if (shopState == 1) {
            int answer = DialogUi.pollDialog();
            if (answer == 0) {
                DialogUi.showLoading(TextRes.get(53, "", null));
                DialogUi.setCancelable(false);
                DialogUi.setBackEnabled(false);
                HubuRequests.requestPlant(pendingSeedId, 1, pendingSlot);
                shopState = 3;
            } else if (answer == 1) {
                shopState = 0;
            }
        } else if (shopState == 2) {
            int answer = DialogUi.pollDialog();
            if (answer == 0) {
                DialogUi.showLoading(TextRes.get(53, "", null));
                DialogUi.setCancelable(false);
                DialogUi.setBackEnabled(false);
                HubuRequests.requestPlant(pendingSeedId, 0, pendingSlot);
                shopState = 3;
            } else if (answer == 1) {
                shopState = 0;
            }
        } else if (shopState == 3) {
            // While the plant request is pending, a dialog result of 0 drops back to browsing. A
            // successful answer closes the shop after queuing its message, and a failed one shows
            // the message and stays.
            if (DialogUi.pollDialog() == 0) {
                shopState = 0;
            } else if (HubuRequests.plantReceivedAt > 0L) {
                if (HubuRequests.plantResult == 0) {
                    DialogUi.showMessage(HubuRequests.plantMessage, 1);
                    return 0;
                }
                DialogUi.showMessage(HubuRequests.plantMessage, 1);
                shopState = 0;
            }
        }
        return -1;
    }

    /**
     * Draws the shop window with a header band and then the visible rows of the seed list, clipped
     * to the list area. Any confirm or loading dialog is drawn last.
     */
    private static void drawShop() {
        Clock.now();
        short[] shopBounds = shopRect;
        short[] shopListBounds = shopListRect;
        GameScreen.drawWindow((short) 12279);
        int fontHeight = GameScreen.fontHeight;
        String headerText = TextRes.get(2897, "", null);
        short headerW = shopBounds[2];
        int headerH = shopListBounds[1] - shopBounds[4];
        short headerX = shopBounds[0];
        short headerY = shopBounds[4];
        DialogUi.drawFrame(5, headerX, headerY, headerW, headerH);
        DialogUi.drawText(headerText, headerX + 20, ((headerH - fontHeight) / 2) + headerY, 15790320, 0, 0);
        String salaryLabel = TextRes.get(2891, "", null);
        String salaryUnit = TextRes.get(2892, "", null);
        String yieldLabel = TextRes.get(2991, "", null);
        String amountLabel = TextRes.get(2899, "", null);
        String priceLabel = TextRes.get(2900, "", null);
        String notForSaleText = TextRes.get(2901, "", null);
        String ownedLabel = TextRes.get(2902, "", null);
        String levelSuffix = TextRes.get(2903, "", null);
        int yieldLabelW = TextRenderer.stringWidth(yieldLabel);
        int amountLabelW = TextRenderer.stringWidth(amountLabel);
        int rowCount = ListPanel.rowCount(shopListKey);
        if (shopItemIds != null && rowCount > 0) {
            short[] listArea = ListPanel.getArea(shopListKey);
            short areaX = listArea[0];
            short areaY = listArea[1];
            int areaW = listArea[2];
            short areaH = listArea[3];
            short scrollY = listArea[4];
            int[] savedClip = TextRenderer.getClip();
            // When no scroll bar is drawn, the clip is widened by 20 into the space the bar would
            // take.
            int clipW = areaW + (ListPanel.drawScrollBar(shopListKey, areaX + areaW, areaY, areaH) ? 0 : 20);
            areaW -= 2;
            TextRenderer.setClip(areaX, areaY, clipW, areaH);
            // listArea[5] is divided evenly among the rows to give each row's height, less 2 for a
            // gap.
            int rowH = (listArea[5] / ListPanel.rowCount(shopListKey)) - 2;
            int shownRows = shopItemIds.length;
            for (int row = 0; row < rowCount && row < shownRows; row++) {
                int rowY = ListPanel.rowOffset(shopListKey, row) - scrollY;
                // Only rows that overlap the visible window after scrolling are drawn.
                if (rowY < areaH && rowY + rowH > 0) {
                    int cellY = rowY + areaY;
                    DialogUi.drawFrame(5, areaX, cellY, areaW, rowH);
                    if (shopChoice == row + 10) {
                        DialogUi.drawFrame(5, areaX, cellY, areaW, rowH);
                    }
                    short iconId = shopItemIcons[row];
                    int iconW = ImageRenderer.imageWidth(iconId, 0);
                    int iconH = ImageRenderer.imageHeight(iconId, 0);
                    int iconX = areaX + 4;
                    int iconY = cellY + ((rowH - 56) / 2);
                    DialogUi.drawFrame(31, iconX, iconY, 56, 56);
                    ImageRenderer.drawImage(iconId, iconX + ((56 - iconW) / 2), iconY + ((56 - iconH) / 2), 0);
                    String itemName = shopItemNames[row];
                    int yieldValue = shopItemYields[row];
                    int amountValue = shopItemAmounts[row];
                    int priceValue = shopItemPrices[row];
                    short ownedValue = shopItemOwned[row];
                    int textX = iconX + 56 + 8;
                    int textY = iconY + ((iconH - (fontHeight * 2) - 3) / 2);
                    TextRenderer.setColor(16777215);
                    TextRenderer.drawString(itemName, textX, textY, 0);
                    int yieldX = textX + 80;
                    TextRenderer.setColor(13408512);
                    TextRenderer.drawString(yieldLabel, yieldX, textY, 0);
                    TextRenderer.setColor(16777215);
                    TextRenderer.drawString(salaryLabel + yieldValue + salaryUnit, yieldX + yieldLabelW + 3, textY, 0);
                    int amountX = textX + 240;
                    TextRenderer.setColor(13408512);
                    TextRenderer.drawString(amountLabel, amountX, textY, 0);
                    TextRenderer.setColor(16777215);
                    TextRenderer.drawString(amountValue + "", amountX + amountLabelW + 3, textY, 0);
                    // The second-line values reuse the first line's label widths, so that they
                    // line up in the same two columns.
                    int priceX = textX + 80;
                    int priceY = textY + fontHeight + 3;
                    TextRenderer.setColor(13408512);
                    TextRenderer.drawString(priceLabel, priceX, priceY, 0);
                    if (priceValue > 0) {
                        TextRenderer.setColor(16777215);
                        TextRenderer.drawString(salaryLabel + priceValue + salaryUnit, priceX + yieldLabelW + 3, priceY, 0);
                    } else {
                        TextRenderer.setColor(16776960);
                        TextRenderer.drawString(notForSaleText, priceX + yieldLabelW + 3, priceY, 0);
                    }
                    int ownedX = textX + 240;
                    int ownedY = textY + fontHeight + 3;
                    TextRenderer.setColor(13408512);
                    TextRenderer.drawString(ownedLabel, ownedX, ownedY, 0);
                    TextRenderer.setColor(ownedValue > 0 ? 65280 : 16777215);
                    TextRenderer.drawString(ownedValue + "", ownedX + amountLabelW + 3, ownedY, 0);
                    short requiredLevel = shopItemLevels[row];
                    // Seeds above the player's level get a badge of the required level drawn over
                    // the start of the second line.
                    if (requiredLevel > shopPlayerLevel) {
                        int badgeY = textY + fontHeight + 3;
                        String badgeText = requiredLevel + levelSuffix;
                        DialogUi.drawFrame(22, textX, badgeY, TextRenderer.stringWidth(badgeText) + 8, fontHeight + 4);
                        TextRenderer.setColor(16711680);
                        textX += 4;
                        TextRenderer.drawString(badgeText, textX, badgeY + 2, 0);
                    }
                }
            }
            // The clip saved before the list is restored, so later drawing is not cut off.
            TextRenderer.setClip(savedClip[0], savedClip[1], savedClip[2], savedClip[3]);
        }
        DialogUi.drawButton(shopCloseRect[0], shopCloseRect[1], shopCloseRect[4], shopCloseRect[2], 2547, shopChoice == 1);
        if (shopState == 1) {
            DialogUi.drawDialog();
        } else if (shopState == 2) {
            DialogUi.drawDialog();
        } else if (shopState == 3) {
            DialogUi.drawDialog();
        }
    }

    /**
     * Crop-details step. It returns 0 to close, 1 after a successful harvest and -1 otherwise.
     * While the care-item dialog or a harvest is pending, it forwards to that step.
     */
    private static int updateCrop() {
        if (cropState == 0) {
            if (GameScreen.pollWindow() == 0) {
                return 0;
            }
            if (DialogUi.isDialogShowing()) {
                DialogUi.pollDialog();
                return -1;
            }
            int touch = DialogUi.getTouchState();
            if (touch == 0) {
                cropChoice = -1;
                if (TouchInput.hitTest(1, cropCloseRect[0], cropCloseRect[1], cropCloseRect[2], cropCloseRect[3])) {
                    DialogUi.setPressedArea(cropCloseRect[0], cropCloseRect[1], cropCloseRect[2], cropCloseRect[3]);
                    cropChoice = 4;
                } else if (cropRipeTime - Clock.now() > 0L) {
                    if (TouchInput.hitTest(1, careOneRect[0], careOneRect[1], careOneRect[2], careOneRect[3])) {
                        DialogUi.setPressedArea(careOneRect[0], careOneRect[1], careOneRect[2], careOneRect[3]);
                        cropChoice = 1;
                    } else if (TouchInput.hitTest(1, careTwoRect[0], careTwoRect[1], careTwoRect[2], careTwoRect[3])) {
                        DialogUi.setPressedArea(careTwoRect[0], careTwoRect[1], careTwoRect[2], careTwoRect[3]);
                        cropChoice = 2;
                    } else if (TouchInput.hitTest(1, careThreeRect[0], careThreeRect[1], careThreeRect[2], careThreeRect[3])) {
                        DialogUi.setPressedArea(careThreeRect[0], careThreeRect[1], careThreeRect[2], careThreeRect[3]);
                        cropChoice = 3;
                    }
                } else if (TouchInput.hitTest(1, harvestRect[0], harvestRect[1], harvestRect[2], harvestRect[3])) {
                    DialogUi.setPressedArea(harvestRect[0], harvestRect[1], harvestRect[2], harvestRect[3]);
                    cropChoice = 5;
                }
            } else if (touch == 2) {
                long now = Clock.now();
                if (cropChoice == 1) {
                    // Each care choice is refused with a message when care is already 100 or more,
                    // or when that care's cooldown is still running. Otherwise the matching
                    // category list opens, using the PageData fill inventory.
                    if (cropCare >= 100) {
                        DialogUi.showMessage(TextRes.get(2904, "", null), 1);
                    } else if (careOneEnd - now > 0L) {
                        DialogUi.showMessage(TextRes.get(2905, "", null), 1);
                    } else {
                        loadCategory(1, cropSlot, PageData.fillIds, PageData.fillValues);
                        cropState = 1;
                    }
                } else if (cropChoice == 2) {
                    if (cropCare >= 100) {
                        DialogUi.showMessage(TextRes.get(2904, "", null), 1);
                    } else if (careTwoEnd - now > 0L) {
                        DialogUi.showMessage(TextRes.get(2906, "", null), 1);
                    } else {
                        loadCategory(2, cropSlot, PageData.fillIds, PageData.fillValues);
                        cropState = 1;
                    }
                } else if (cropChoice == 3) {
                    if (cropCare >= 100) {
                        DialogUi.showMessage(TextRes.get(2904, "", null), 1);
                    } else if (careThreeEnd - now > 0L) {
                        DialogUi.showMessage(TextRes.get(2907, "", null), 1);
                    } else {
                        loadCategory(3, cropSlot, PageData.fillIds, PageData.fillValues);
                        cropState = 1;
                    }
                } else {
                    if (cropChoice == 4) {
                        return 0;
                    }
                    if (cropChoice == 5) {
                        sendHarvest(cropSlot);
                        cropState = 2;
                    }
                }
                cropChoice = -1;
            }
        } else if (cropState == 1) {
            if (updateItemDialog() == 0) {
                // After the item dialog closes, the crop's fields are refreshed from PageData when
                // the slot index is within range. Cooldowns keep their old values if the slot has
                // no times array.
                if (PageData.pageIds != null && cropSlot < PageData.pageIds.length) {
                    cropSeedId = PageData.pageIds[cropSlot];
                    cropCare = PageData.pageFlags[cropSlot];
                    cropRipeTime = PageData.pageExpiries[cropSlot];
                    long[] times = PageData.pageTimes[cropSlot];
                    if (times != null) {
                        careOneEnd = times[0];
                        careTwoEnd = times[1];
                        careThreeEnd = times[2];
                    }
                }
                cropState = 0;
            }
        } else if (cropState == 2) {
            int harvestResult = pollHarvest();
            if (harvestResult == 0) {
                return 0;
            }
            if (harvestResult == 1) {
                return 1;
            }
        }
        return -1;
    }

    /**
     * Draws the crop details: the seed's icon and numbers, a ripeness bar with an H:MM:SS
     * countdown and a care bar. Below them come either the three care buttons with their cooldowns
     * or the harvest button, then any nested dialog.
     */
    private static void drawCrop() {
        long now = Clock.now();
        int fontHeight = GameScreen.fontHeight;
        GameScreen.drawWindow((short) 12280);
        short panelX = cropInfoRect[0];
        short panelY = cropInfoRect[1];
        short panelW = cropInfoRect[2];
        short panelH = cropInfoRect[3];
        DialogUi.drawFrame(5, panelX, panelY, panelW, panelH);
        int iconId = cropIconId;
        int iconW = ImageRenderer.imageWidth(iconId, 0);
        int iconH = ImageRenderer.imageHeight(iconId, 0);
        int iconX = panelX + 10;
        int iconY = panelY + ((panelH - iconH) / 2);
        DialogUi.drawFrame(31, iconX - 4, iconY - 4, iconW + 8, iconH + 8);
        ImageRenderer.drawImage(iconId, iconX, iconY, 0);
        String salaryLabel = TextRes.get(2891, "", null);
        String salaryUnit = TextRes.get(2892, "", null);
        String yieldLabel = TextRes.get(2898, "", null);
        String amountLabel = TextRes.get(2899, "", null);
        String ripeLabel = TextRes.get(2908, "", null);
        String careLabel = TextRes.get(2909, "", null);
        String nameText = cropName;
        int yieldValue = cropYield;
        int amountValue = cropAmount;
        int nameX = iconX + iconW + 10;
        int nameY = iconY + ((iconH - (fontHeight * 2) - 3) / 2);
        TextRenderer.setColor(16777215);
        TextRenderer.drawString(nameText, nameX, nameY, 0);
        int yieldY = nameY + fontHeight + 3;
        TextRenderer.setColor(13408512);
        TextRenderer.drawString(yieldLabel, nameX, yieldY, 0);
        TextRenderer.setColor(16777215);
        TextRenderer.drawString(salaryLabel + yieldValue + salaryUnit, nameX + TextRenderer.stringWidth(yieldLabel) + 3, yieldY, 0);
        int amountX = nameX + 160;
        int amountY = nameY + fontHeight + 3;
        TextRenderer.setColor(13408512);
        TextRenderer.drawString(amountLabel, amountX, amountY, 0);
        TextRenderer.setColor(16777215);
        TextRenderer.drawString(amountValue + "", amountX + TextRenderer.stringWidth(amountLabel) + 3, amountY, 0);
        long remainSeconds = (cropRipeTime - now) / 1000L;
        int percent;
        // Progress over a twelve-hour span
        if (remainSeconds > 0L) {
            // Ripeness is measured against 43200 seconds. With 10800 seconds left, (43200 - 10800)
            // * 100 / 43200 = 75. Once ripe, the bar is full and the timer shows zero.
            percent = (int) (((43200L - remainSeconds) * 100L) / 43200L);
        } else {
            percent = 100;
            remainSeconds = 0L;
        }
        int ripeLabelW = TextRenderer.stringWidth(ripeLabel);
        int barX = panelX + ((panelW - 180 - (ripeLabelW + 2)) / 2);
        int barY = panelY + 100;
        DialogUi.drawText(ripeLabel, barX, barY - (fontHeight / 2), 13408512, 0, 0);
        int ripeBarX = barX + ripeLabelW + 2;
        DialogUi.drawProgress(ripeBarX, barY, 180, percent, 3);
        int digitW = DialogUi.digitWidth(6);
        int digitH = DialogUi.digitHeight(6);
        int hours = (int) (remainSeconds / 3600L);
        int minutes = (int) (remainSeconds % 3600L) / 60;
        int seconds = (int) (remainSeconds % 3600L) % 60;
        int hourDigits = (remainSeconds / 3600L + "").length();
        int digits;
        if (hourDigits < 2) {
            digits = 2;
        } else {
            digits = hourDigits;
        }
        // Width allowance is the hour digits (at least 2) plus 6 slots for two minute digits, two
        // second digits and the two separators. 3725 seconds shows as 01:02:05 with 8 slots.
        digits += 6;
        int timeStartX = ripeBarX + ((180 - (digits * digitW)) / 2);
        int timeRowY = barY - digitH - 2;
        int hoursEnd = DialogUi.drawNumber(6, hours, hourDigits < 2 ? 2 : -1, timeStartX, timeRowY, true) + timeStartX;
        int colon1End = hoursEnd + DialogUi.drawSymbol(16, 6, hoursEnd, timeRowY - 1);
        int minutesEnd = DialogUi.drawNumber(6, minutes, 2, colon1End, timeRowY, true) + colon1End;
        int colon2End = minutesEnd + DialogUi.drawSymbol(16, 6, minutesEnd, timeRowY - 1);
        DialogUi.drawNumber(6, seconds, 2, colon2End, timeRowY, true);
        int careLabelW = TextRenderer.stringWidth(careLabel);
        int careX = panelX + ((panelW - 180 - (careLabelW + 2)) / 2);
        int careY = panelY + 150;
        DialogUi.drawText(careLabel, careX, careY - (fontHeight / 2), 13408512, 0, 0);
        int careBarX = careX + careLabelW + 2;
        // Care is drawn as a percentage of 100 and labelled as care / 100.
        DialogUi.drawProgress(careBarX, careY, 180, (cropCare * 100) / 100, 1);
        int smallH = DialogUi.digitHeight(5);
        int smallX = careBarX + ((180 - (DialogUi.numberWidth(5, cropCare) + DialogUi.digitWidth(5) + DialogUi.numberWidth(5, 100))) / 2);
        int smallY = careY - smallH - 2;
        int smallEnd1 = DialogUi.drawNumber(5, cropCare, -1, smallX, smallY, true) + smallX;
        int smallEnd2 = smallEnd1 + DialogUi.drawSymbol(11, 5, smallEnd1, smallY);
        DialogUi.drawNumber(5, 100, -1, smallEnd2, smallY, true);
        if (remainSeconds > 0L) {
            int optH = DialogUi.digitHeight(6);
            short optX = careOneRect[0];
            short optY = careOneRect[1];
            short optW = careOneRect[2];
            DialogUi.drawButton(optX, optY, careOneRect[4], optW, 12297, cropChoice == 1);
            // Each cooldown timer is drawn in a frame just above its button, and only while time
            // remains.
            long remainOne = (careOneEnd - now) / 1000L;
            if (remainOne > 0) {
                int oneW = DialogUi.timeWidth(remainOne, 6);
                int oneY = optY - optH - 3;
                DialogUi.drawFrame(2, optX, oneY - 2, optW, optH + 4);
                DialogUi.drawTime(remainOne, 6, optX + ((optW - oneW) / 2), oneY);
            }
            short opt2X = careTwoRect[0];
            short opt2Y = careTwoRect[1];
            short opt2W = careTwoRect[2];
            DialogUi.drawButton(opt2X, opt2Y, careTwoRect[4], opt2W, 12298, cropChoice == 2);
            long remainTwo = (careTwoEnd - now) / 1000L;
            if (remainTwo > 0) {
                int twoW = DialogUi.timeWidth(remainTwo, 6);
                int twoY = optY - optH - 3;
                DialogUi.drawFrame(2, opt2X, twoY - 2, opt2W, optH + 4);
                DialogUi.drawTime(remainTwo, 6, opt2X + ((opt2W - twoW) / 2), twoY);
            }
            short opt3X = careThreeRect[0];
            short opt3Y = careThreeRect[1];
            short opt3W = careThreeRect[2];
            DialogUi.drawButton(opt3X, opt3Y, careThreeRect[4], opt3W, 12299, cropChoice == 3);
            long remainThree = (careThreeEnd - now) / 1000L;
            if (remainThree > 0) {
                int threeW = DialogUi.timeWidth(remainThree, 6);
                int threeY = opt3Y - optH - 3;
                int boxH = optH + 4;
                DialogUi.drawFrame(2, opt3X, threeY - 2, opt3W, boxH);
                DialogUi.drawTime(remainThree, 6, opt3X + ((opt3W - threeW) / 2), threeY);
            }
        } else {
            DialogUi.drawButton(harvestRect[0], harvestRect[1], harvestRect[4], harvestRect[2], 12296, cropChoice == 5);
        }
        DialogUi.drawButton(cropCloseRect[0], cropCloseRect[1], cropCloseRect[4], cropCloseRect[2], 2547, cropChoice == 4);
        if (cropState == 1) {
            drawItemDialog();
        } else if (cropState == 2) {
            drawHarvest();
        }
    }

    /**
     * Care-item dialog step. It returns 0 to close, after the close control or a successful
     * action, and -1 otherwise. The local result is not the return value: it is the action code
     * sent to requestPlantAction, starting at 1.
     */
    private static int updateItemDialog() {
        int result = 1;
        if (itemDialogState == 0) {
            if (GameScreen.pollWindow() == 0) {
                return 0;
            }
            if (DialogUi.isDialogShowing()) {
                DialogUi.pollDialog();
                return -1;
            }
            int touch = DialogUi.getTouchState();
            if (touch == 0) {
                if (TouchInput.hitTest(1, categoryCloseRect[0], categoryCloseRect[1], categoryCloseRect[2], categoryCloseRect[3])) {
                    DialogUi.setPressedArea(categoryCloseRect[0], categoryCloseRect[1], categoryCloseRect[2], categoryCloseRect[3]);
                    categoryChoice = 1;
                } else {
                    categoryChoice = -1;
                }
                if (ListPanel.rowCount(categoryListKey) > 0) {
                    int tapped = ListPanel.pollTouch(categoryListKey, 2);
                    if (tapped <= -100) {
                        categoryChoice = ((-tapped) - 100) + 10;
                    }
                }
            } else if (touch == 2) {
                if (categoryChoice == 1) {
                    return 0;
                }
                if (categoryChoice >= 10) {
                    int itemIndex = categoryChoice - 10;
                    String[] categoryNames = {TextRes.get(2910, "", null), TextRes.get(2911, "", null), TextRes.get(2912, "", null)};
                    // categoryId must be 1 to 3 to index these three names.
                    String categoryName = categoryNames[categoryId - 1];
                    // Owned items are confirmed for use at no cost, which sends action code 0.
                    if (categoryItemOwned[itemIndex] > 0) {
                        DialogUi.showConfirm(TextRes.get(2913, "", new String[][]{{"", categoryItemNames[itemIndex] + ""}}), 0);
                        DialogUi.setBackEnabled(false);
                        itemDialogState = 1;
                        selectedItemId = categoryItemIds[itemIndex];
                        selectedPayType = 0;
                    } else {
                        String itemName = categoryItemNames[itemIndex];
                        byte currency = categoryItemCurrencies[itemIndex];
                        int itemPrice = categoryItemPrices[itemIndex];
                        int secondPrice = categoryItemSecondPrices[itemIndex];
                        short effect = categoryItemEffects[itemIndex];
                        // Payment mode 1 asks a single confirm with the price. Mode 2 offers three
                        // buttons, the first two being the two payment options and the third
                        // leading back.
                        if (currency == 1) {
                            String msg = TextRes.get(2914, "", new String[][]{{"", itemPrice + ""}, {"", effect + ""}, {"", itemName + ""}, {"", categoryName + ""}});
                            selectedPayType = 1;
                            DialogUi.showConfirm(msg, 0);
                        } else if (currency == 2) {
                            String msg = TextRes.get(2915, "", new String[][]{{"", itemPrice + ""}, {"", secondPrice + ""}, {"", effect + ""}, {"", itemName + ""}, {"", categoryName + ""}});
                            selectedPayType = 2;
                            DialogUi.showChoice(msg, new String[]{"", "", ""}, new short[]{12400, 12401, 2547}, new String[]{"", "", ""}, 0);
                        }
                        DialogUi.setBackEnabled(false);
                        itemDialogState = 1;
                        selectedItemId = categoryItemIds[itemIndex];
                    }
                }
                categoryChoice = -1;
            }
        } else if (itemDialogState == 1) {
            int dialogResult = DialogUi.pollDialog();
            if (selectedPayType == 0) {
                if (dialogResult == 0) {
                    result = 0;
                } else if (dialogResult == 1) {
                    itemDialogState = 0;
                    result = -1;
                } else {
                    result = -1;
                }
            } else if (selectedPayType == 1) {
                // In mode 1, confirming leaves result at its initial 1, so a purchase sends action
                // code 1.
                if (dialogResult != 0) {
                    if (dialogResult == 1) {
                        itemDialogState = 0;
                        result = -1;
                    } else {
                        result = -1;
                    }
                }
            } else if (selectedPayType == 2) {
                // In mode 2 the first button sends code 2, the second sends code 3, and the third
                // returns to the list.
                if (dialogResult == 0) {
                    result = 2;
                } else if (dialogResult == 1) {
                    result = 3;
                } else {
                    if (dialogResult == 2) {
                        itemDialogState = 0;
                    }
                    result = -1;
                }
            } else {
                result = -1;
            }
            // Any non-negative code sends the action behind a loading dialog that can't be
            // cancelled, then waits in phase 2.
            if (result >= 0) {
                DialogUi.showLoading(TextRes.get(53, "", null));
                DialogUi.setCancelable(false);
                DialogUi.setBackEnabled(false);
                HubuRequests.requestPlantAction(careSlot, selectedItemId, result);
                itemDialogState = 2;
            }
        } else if (itemDialogState == 2) {
            // A dialog result of 0 returns to the list. A successful answer closes the dialog with
            // its message, and a failed one shows the message and stays.
            if (DialogUi.pollDialog() == 0) {
                itemDialogState = 0;
            } else if (HubuRequests.actionReceivedAt > 0L) {
                if (HubuRequests.actionResult == 0) {
                    DialogUi.showMessage(HubuRequests.actionMessage, 1);
                    return 0;
                }
                DialogUi.showMessage(HubuRequests.actionMessage, 1);
                itemDialogState = 0;
            }
        }
        return -1;
    }

    /**
     * Draws the care-item list for the current category. The title image depends on categoryId,
     * and each row shows the icon, name, owned count, kind, duration and price. The price prefix
     * and unit depend on the item's payment mode.
     */
    private static void drawItemDialog() {
        Clock.now();
        int titleImage = 12283;
        if (categoryId == 2) {
            titleImage = 12284;
        } else if (categoryId == 3) {
            titleImage = 12285;
        }
        GameScreen.drawWindow((short) titleImage);
        int fontHeight = GameScreen.fontHeight;
        String salaryLabel = TextRes.get(2891, "", null);
        String salaryUnit = TextRes.get(2892, "", null);
        String currencyName = ItemNameText.get(399);
        String kindLabel = TextRes.get(2917, "", null);
        String durationLabel = TextRes.get(2918, "", null);
        String minutesUnit = TextRes.get(2919, "", null);
        String priceLabel = TextRes.get(2920, "", null);
        String[] currencyLabels = {salaryLabel, currencyName};
        int rowCount = ListPanel.rowCount(categoryListKey);
        if (categoryItemIds != null && rowCount > 0) {
            short[] listArea = ListPanel.getArea(categoryListKey);
            short areaX = listArea[0];
            short areaY = listArea[1];
            int areaW = listArea[2];
            short areaH = listArea[3];
            short scrollY = listArea[4];
            int[] savedClip = TextRenderer.getClip();
            boolean scrolls = ListPanel.drawScrollBar(categoryListKey, areaX + areaW, areaY, areaH);
            int clipW = areaW + (scrolls ? 0 : 20);
            // Without a scroll bar the rows widen into the freed space, to the clip width minus 5.
            if (!scrolls) {
                areaW = clipW - 5;
            }
            TextRenderer.setClip(areaX, areaY, clipW, areaH);
            int rowH = (listArea[5] / ListPanel.rowCount(categoryListKey)) - 2;
            int rowSpacing = (fontHeight * 3) + 2;
            int shownRows = categoryItemIds.length;
            for (int row = 0; row < rowCount && row < shownRows; row++) {
                int rowY = ListPanel.rowOffset(categoryListKey, row) - scrollY;
                if (rowY < areaH && rowY + rowH > 0) {
                    int cellY = rowY + areaY;
                    DialogUi.drawFrame(5, areaX, cellY, areaW, rowH);
                    if (categoryChoice == row + 10) {
                        DialogUi.drawFrame(5, areaX, cellY, areaW, rowH);
                    }
                    short icon = categoryItemIcons[row];
                    int iconW = ImageRenderer.imageWidth(icon, 0);
                    int iconH = ImageRenderer.imageHeight(icon, 0);
                    int iconX = areaX + 10;
                    int iconY = cellY + ((rowH - iconH) / 2);
                    ImageRenderer.drawImage(icon, iconX, iconY, 0);
                    String itemName = categoryItemNames[row];
                    byte currency = categoryItemCurrencies[row];
                    int itemPrice = categoryItemPrices[row];
                    int itemKind = categoryItemKinds[row];
                    long itemDuration = categoryItemDurations[row];
                    short effect = categoryItemEffects[row];
                    short owned = categoryItemOwned[row];
                    int textX = iconX + iconW + 5;
                    int textY = iconY + ((iconH - rowSpacing) / 2);
                    TextRenderer.setColor(16777215);
                    TextRenderer.drawString(itemName, textX, textY, 0);
                    int labelW = TextRenderer.stringWidth(kindLabel) + 4;
                    int valueX = textX + labelW;
                    TextRenderer.setColor(owned > 0 ? 65280 : 16777215);
                    TextRenderer.drawString(TextRes.get(2922, "", new String[][]{{"", owned + ""}}), valueX, textY, 0);
                    int kindRowY = textY + fontHeight + 1;
                    TextRenderer.setColor(13408512);
                    TextRenderer.drawString(kindLabel, textX, kindRowY, 0);
                    TextRenderer.setColor(16777215);
                    TextRenderer.drawString(itemKind + "", textX + labelW, kindRowY, 0);
                    int durationRowY = textY + ((fontHeight + 1) * 2);
                    TextRenderer.setColor(13408512);
                    TextRenderer.drawString(durationLabel, textX, durationRowY, 0);
                    TextRenderer.setColor(16777215);
                    // Stored durations are in seconds and are shown in minutes, so 1800 is shown
                    // as 30.
                    TextRenderer.drawString((itemDuration / 60L) + minutesUnit, textX + labelW, durationRowY, 0);
                    int priceX = textX + 130;
                    int priceY = textY + fontHeight + 1;
                    TextRenderer.setColor(13408512);
                    TextRenderer.drawString(priceLabel, priceX, priceY, 0);
                    TextRenderer.setColor(16777215);
                    // Mode 1 prefixes the 2891 text and appends the unit, while mode 2 prefixes
                    // the ItemNameText 399 name.
                    String priceText = currencyLabels[currency - 1] + itemPrice;
                    if (currency == 1) {
                        priceText = priceText + salaryUnit;
                    }
                    TextRenderer.drawString(TextRes.get(2921, "", new String[][]{{"", priceText + ""}, {"", effect + ""}}), priceX + labelW, priceY, 0);
                }
            }
            TextRenderer.setClip(savedClip[0], savedClip[1], savedClip[2], savedClip[3]);
        }
        DialogUi.drawButton(categoryCloseRect[0], categoryCloseRect[1], categoryCloseRect[4], categoryCloseRect[2], 2547, categoryChoice == 1);
        if (itemDialogState == 1) {
            DialogUi.drawDialog();
        } else if (itemDialogState == 2) {
            DialogUi.drawDialog();
        }
    }

    /**
     * Called every frame in the main farm state to keep the view current. It reloads from PageData
     * when an info answer newer than the last refresh has arrived. Otherwise it sends a new info
     * request when two minutes have passed or a planted slot's ripe time has gone by, but never
     * within 10 seconds of the last request sent.
     */
    private static void refreshFarm() {
        boolean timerDone = false;
        long now = SystemClock.millis();
        // The first call starts the two-minute window from now instead of from 0.
        if (lastRefreshTime == 0L) {
            lastRefreshTime = now;
        }
        if (HubuRequests.infoReceivedAt > lastRefreshTime) {
            loadFarm();
            lastRefreshTime = now;
        } else {
            if (slotRipeTimes != null) {
                for (int i = 0; i < slotRipeTimes.length; i++) {
                    if (slotRipeTimes[i] > 0L && slotRipeTimes[i] - now < 0L) {
                        timerDone = true;
                        break;
                    }
                }
            }
            // Ask again after two minutes, or sooner once a slot timer has run out
            if ((now - lastRefreshTime >= 120000L || timerDone) && (HubuRequests.infoSentAt == 0L || now - HubuRequests.infoSentAt > 10000L)) {
                HubuRequests.requestInfo();
                lastRefreshTime = now;
            }
        }
    }

    /**
     * Shows a loading dialog that can't be cancelled, requests the plant log and sets the log
     * phase to waiting. updateLog picks up the answer.
     */
    private static void openLog() {
        DialogUi.showLoading(TextRes.get(53, "", null));
        DialogUi.setCancelable(false);
        DialogUi.setBackEnabled(false);
        HubuRequests.requestPlantLog();
        logState = 0;
    }

    /**
     * Returns 0 when the log overlay is finished and -1 while it stays open. A dialog result of 0
     * while waiting ends it, and so does closing the notice list.
     */
    private static int updateLog() {
        int result = 0;
        if (logState == 0) {
            if (DialogUi.pollDialog() != 0) {
                if (HubuRequests.logReceivedAt > 0L) {
                    loadNotices(HubuRequests.logTypes, HubuRequests.logNames, HubuRequests.logTexts);
                    logState = 1;
                }
                result = -1;
            }
        } else if (logState != 1 || updateNotice() != 0) {
            result = -1;
        }
        return result;
    }

    private static void drawLog() {
        if (logState == 0) {
            DialogUi.drawDialog();
        } else if (logState == 1) {
            drawNotice();
        }
    }

    /**
     * Notice-list step. It returns 0 when the window poll closes it or the close button is
     * released, and -1 otherwise.
     */
    private static int updateNotice() {
        int result = 0;
        if (GameScreen.pollWindow() != 0) {
            if (DialogUi.isDialogShowing()) {
                DialogUi.pollDialog();
                result = -1;
            } else {
                int touch = DialogUi.getTouchState();
                if (touch == 0) {
                    if (TouchInput.hitTest(1, noticeCloseRect[0], noticeCloseRect[1], noticeCloseRect[2], noticeCloseRect[3])) {
                        DialogUi.setPressedArea(noticeCloseRect[0], noticeCloseRect[1], noticeCloseRect[2], noticeCloseRect[3]);
                        noticeSelected = 1;
                    } else {
                        noticeSelected = -1;
                    }
                    if (ListPanel.rowCount(noticeListKey) > 0 && ListPanel.pollTouch(noticeListKey, 2) <= -100) {
                    }
                } else if (touch == 2) {
                    if (noticeSelected == 1) {
                        return result;
                    }
                    noticeSelected = -1;
                }
                result = -1;
            }
        }
        return result;
    }

    /**
     * Draws the log as a list of notices. Each row has a name box coloured by notice type and the
     * notice text beside it, or an empty-list message when there are no rows.
     */
    private static void drawNotice() {
        Clock.now();
        short[] noticeListBounds = noticeListRect;
        GameScreen.drawWindow((short) 12282);
        int fontHeight = GameScreen.fontHeight;
        int rowCount = ListPanel.rowCount(noticeListKey);
        if (noticeTypes != null && rowCount > 0) {
            short[] listArea = ListPanel.getArea(noticeListKey);
            short areaX = listArea[0];
            short areaY = listArea[1];
            int areaW = listArea[2];
            short areaH = listArea[3];
            short scrollY = listArea[4];
            int[] savedClip = TextRenderer.getClip();
            int barGap = ListPanel.drawScrollBar(noticeListKey, areaX + areaW, areaY, areaH) ? 0 : 20;
            int rowW = areaW - 2;
            TextRenderer.setClip(areaX, areaY, barGap + areaW, areaH);
            int rowH = (listArea[5] / ListPanel.rowCount(noticeListKey)) - 2;
            int shownRows = noticeTypes.length;
            for (int row = 0; row < rowCount && row < shownRows; row++) {
                int rowY = ListPanel.rowOffset(noticeListKey, row) - scrollY;
                if (rowY < areaH && rowY + rowH > 0) {
                    int cellY = rowY + areaY;
                    DialogUi.drawFrame(5, areaX, cellY, rowW, rowH);
                    byte noticeType = noticeTypes[row];
                    String noticeName = noticeNames[row];
                    String noticeText = noticeTexts[row];
                    int innerH = rowH - 4;
                    int innerX = areaX + 2;
                    int innerY = cellY + ((rowH - innerH) / 2);
                    DialogUi.drawFrame(5, innerX, innerY, 80, innerH);
                    int nameColor = 13421772;
                    // Types 4, 5 and 6 share one colour, and unlisted types keep the default.
                    if (noticeType == 1) {
                        nameColor = 16711680;
                    } else if (noticeType == 2) {
                        nameColor = 16776960;
                    } else if (noticeType == 3) {
                        nameColor = 65280;
                    } else if (noticeType == 4 || noticeType == 5 || noticeType == 6) {
                        nameColor = 52428;
                    }
                    DialogUi.drawText(noticeName, innerX + ((80 - TextRenderer.stringWidth(noticeName)) / 2), innerY + ((innerH - fontHeight) / 2), nameColor, 0, 0);
                    int bodyX = innerX + 80 + 6;
                    int bodyW = (areaX + rowW) - 6 - bodyX;
                    int bodyH = rowH - 4;
                    int bodyY = cellY + ((rowH - bodyH) / 2);
                    int bodyTextW = TextRenderer.stringWidth(noticeText);
                    TextRenderer.setColor(13421772);
                    // Text that fits goes on one centred line. Longer text is wrapped into two
                    // lines by drawStringClipped.
                    if (bodyTextW < bodyW) {
                        TextRenderer.drawString(noticeText, bodyX, bodyY + ((bodyH - fontHeight) / 2), 0);
                    } else {
                        // Long text gets two lines, clipped to the visible list area
                        int lineH = fontHeight * 2 + 2;
                        int lineY = cellY + ((rowH - lineH) / 2);
                        int drawY;
                        // The two-line box is trimmed to the list's visible area. With areaY 100,
                        // lineY 90 and lineH 34, drawing starts at 100 with height 24.
                        if (lineY < areaY) {
                            lineH -= areaY - lineY;
                            drawY = areaY;
                        } else if (lineY + lineH > areaY + areaH) {
                            lineH = (areaY + areaH) - lineY;
                            drawY = lineY;
                        } else {
                            drawY = lineY;
                        }
                        TextRenderer.drawStringClipped(noticeText, bodyX, lineY, bodyX, drawY, bodyW, lineH, 2);
                    }
                }
            }
            TextRenderer.setClip(savedClip[0], savedClip[1], savedClip[2], savedClip[3]);
        } else {
            String emptyText = TextRes.get(2923, "", null);
            // Without rows, a message is centred horizontally 100 pixels below the list's top.
            DialogUi.drawText(emptyText, noticeListBounds[0] + ((noticeListBounds[2] - TextRenderer.stringWidth(emptyText)) / 2), noticeListBounds[1] + 100, 13421772, 0, 0);
        }
        DialogUi.drawButton(noticeCloseRect[0], noticeCloseRect[1], noticeCloseRect[4], noticeCloseRect[2], 2547, noticeSelected == 1);
    }
}
