/*
 * Drives a three-tab screen that lists other roles with their picked and planted slot counts,
 * shows the planted slots of the selected role, and sends a pick request when a ripe slot is
 * tapped. start resets the caches and asks for the reap list. pollReady waits for that reply,
 * builds the layout through initLayout and then calls step every frame, while render calls draw.
 * readPlantData, readPlantRecord and applySlotInfo read stream data into static role lists and
 * into a plant-record cache keyed by role id. requestPending asks for records that are still
 * missing, and loadPlant points the slot fields, which step and draw read, at one cached record.
 * readPlantData must fill the role lists before initLayout runs, because initLayout indexes them
 * without a null check.
 */
package valneRen.game.Internal;

import scriptAPI.core.ArrayUtil;
import scriptAPI.core.ImageRenderer;
import scriptAPI.core.StreamReader;
import scriptAPI.core.SystemClock;
import scriptAPI.core.TextRenderer;
import scriptAPI.core.TouchInput;

import valneRen.Clock;
import valneRen.data.TextRes;
import valneRen.game.DialogUi;
import valneRen.game.GameScreen;
import valneRen.game.Internal.requests.HubuRequests;
import valneRen.game.Internal.pagecache.PageData;
import valneRen.game.Internal.pagecache.PageMeta;
import valneRen.game.Internal.pagecache2.SkillTable;
import valneRen.game.comUI.ListPanel;
import valneRen.game.comUI.RollField;
import valneRen.game.comUI.UiWindowRegistry;
import valneRen.gameHD.HdScreen;

public class PlantSteal {
   /**
    * The slot fields describe the plant being shown. loadPlant points them at one cached record's
    * arrays, indexed by slot, and clearCurrent nulls them.
    */
   private static short[] slotRequiredLevels;
   private static short[] slotSeeds;
   private static short[] slotIcons;
   private static long[] slotRipeTimes;
   private static short[] slotLevels;
   /**
    * Holds a {current, max} pair for each slot, and null for an empty slot.
    */
   private static short[][] slotStats;
   private static boolean[] slotStolen;
   /**
    * Today's pick count and limit, copied from PageData by readPlantData. A tab switch resets
    * stealCount and stealLimit from these, and a successful pick writes the new count back here.
    */
   private static int baseStealCount;
   private static int maxStealCount;
   /**
    * One array per tab, filled by readPlantData: role ids, names, picked counts and planted
    * counts, all parallel within a tab.
    */
   private static long[][] roleIdLists;
   private static String[][] roleNameLists;
   private static byte[][] stolenCountLists;
   private static byte[][] totalCountLists;
   // time each cached plant record was received; records younger than 60s are reused
   private static long[] plantLoadTimes;
   /**
    * Parallel cache arrays: position n holds the record for plantIds[n]. An id of 0 marks a free
    * position. readPlantRecord fills free positions first and grows every array by 10 when none is
    * left.
    */
   private static long[] plantIds;
   private static int[] plantOwnerLevels;
   private static int[] plantMaxSteals;
   private static short[][] plantSlotRequiredLevels;
   private static short[][] plantSlotSeeds;
   private static long[][] plantSlotRipeTimes;
   private static short[][] plantSlotLevels;
   private static short[][][] plantSlotStats;
   private static boolean[][] plantSlotStolen;
   // plant ids still waiting to be requested, 0 marks a free entry
   private static long[] pendingPlantIds;
   /**
    * 0 while waiting for the reap-list reply and 1 once the layout is built. MODE_IDLE and
    * MODE_ACTIVE hold these same values.
    */
   private static byte state;
   private static final byte MODE_IDLE = 0;
   private static final byte MODE_ACTIVE = 1;
   /**
    * 0 while browsing, and 1 while a pick request is waiting for its reply.
    */
   private static byte phase;
   private static short[] areaRect;
   private static final String plantStealKey = "PlantSteal";
   /**
    * Index of the tab whose role list is held in roleIds and its sibling fields.
    */
   private static int currentListIndex;
   private static short[] panelRect;
   private static short[] counterRect;
   private static short[] closeButtonRect;
   private static final String roleListKey = "plantSteal_roleList";
   private static short[] leftPanelRect;
   /**
    * stealCount drives the counter text, which draw hides when the count is below 0.
    */
   private static int stealCount;
   private static int stealLimit;
   /**
    * These are the current tab's arrays themselves, taken from the per-tab lists, so a write
    * through either name shows in both.
    */
   private static long[] roleIds;
   private static String[] roleNames;
   private static byte[] stolenCounts;
   private static byte[] totalCounts;
   private static short[] rightPanelRect;
   /**
    * Screen rectangles {x, y, w, h}, one per slot, built by loadPlant.
    */
   private static short[][] slotRects;
   private static int currentOwnerLevel;
   /**
    * Id of the record being shown. It is the same value as the owner's role id, because role ids
    * are queued and looked up as plant ids.
    */
   private static long currentPlantId;
   private static String currentPlantName;
   /**
    * One entry per tab, three in all, matching the three role lists that readPlantData reads; the
    * selected tab index picks the list.
    */
   private static final short[][] tabImages = new short[][]{
      {2352, 2352},
      {12303, 12303},
      {12304, 12304}
   };
   // 1: close button, 10 + n: role row n, 1000 + n: plant slot n
   private static int pendingAction = -1;
   /**
    * Row in roleIds whose plant is selected, or -1 when the tab has no rows.
    */
   private static int selectedRoleIndex = -1;

   /**
    * Shows the loading dialog, sends the reap-list request and drops all cached role and plant
    * data, so that pollReady starts from the state-0 wait.
    */
   public static void start() {
      DialogUi.showLoading(TextRes.get(53, "di_联网数据请求", null));
      DialogUi.setBusy(false);
      DialogUi.setInputEnabled(false);
      HubuRequests.requestReapList(0);
      state = 0;
      clearRoleData();
      clearPlantData();
   }

   /**
    * Does nothing when plantId is not cached, so callers can try it before the record arrives. The
    * slot fields share the cache's arrays rather than copying them, so a later write through
    * either side shows in both.
    */
   private static void loadPlant(long plantId) {
      int index = ArrayUtil.indexOf(plantId, plantIds);
      if (index >= 0) {
         currentPlantId = plantId;
         // The heading name comes from the current tab's role list. A plant whose id is not listed
         // there gets an empty name.
         int nameIndex = ArrayUtil.indexOf(plantId, roleIds);
         if (nameIndex >= 0) {
            currentPlantName = roleNames[nameIndex];
         } else {
            currentPlantName = "";
         }

         currentOwnerLevel = plantOwnerLevels[index];
         slotRequiredLevels = plantSlotRequiredLevels[index];
         slotSeeds = plantSlotSeeds[index];
         slotRipeTimes = plantSlotRipeTimes[index];
         slotLevels = plantSlotLevels[index];
         slotStats = plantSlotStats[index];
         slotStolen = plantSlotStolen[index];
         int slotCount = slotSeeds.length;
         slotIcons = new short[slotCount];

         for(int i = 0; i < slotCount; ++i) {
            // Icons are looked up by seed id. A seed missing from PageMeta.ids gives -1, and no
            // icon is drawn.
            int metaIndex = ArrayUtil.indexOf(slotSeeds[i], PageMeta.ids);
            if (metaIndex >= 0) {
               slotIcons[i] = PageMeta.tiers[metaIndex];
            } else {
               slotIcons[i] = -1;
            }
         }

         short rectX = rightPanelRect[0];
         int rectY = rightPanelRect[1];
         short rectW = rightPanelRect[2];
         short rectH = rightPanelRect[3];
         slotCount = slotSeeds.length;
         slotRects = new short[slotCount][];
         int[] offsetX = new int[slotCount];
         int[] offsetY = new int[slotCount];
         // Slots 0 and 1 are placed unconditionally, so slotSeeds must hold at least two entries.
         offsetX[0] = 0;
         offsetX[1] = 60;
         offsetY[0] = 60;
         offsetY[1] = 0;

         // The remaining slots run in diagonal groups of three. Each step of j%3 moves 60 right
         // and 60 up, and each new group starts 120 further right. For example, j = 0 to 3 give
         // (60,120), (120,60), (180,0) and (180,120).
         for(int i = 2; i < slotCount; ++i) {
            int j = i - 2;
            offsetX[i] = j / 3 * 2 * 60 + 60 + j % 3 * 60;
            offsetY[i] = 120 - j % 3 * 60;
         }

         // Centers a 460-wide block in the right panel and shifts it 70 down. With rectW at 500,
         // the block starts 20 pixels in.
         rectX = (short)(rectX + (rectW - 460) / 2);
         rectY += 70;

         for(int i = 0; i < slotCount; ++i) {
            int finalX = rectX + offsetX[i];
            int finalY = rectY + offsetY[i];
            // Every slot is 100 by 50. Both the hit test in step and the drawing in draw use these
            // sizes.
            slotRects[i] = new short[]{(short)finalX, (short)finalY, 100, 50};
         }
      }

   }

   /**
    * Reads one slot's fields and writes them into the cached record at slotIndex. The whole entry
    * is read before the cache check, so the reader advances the same way even when the plant is
    * not cached. If this record is the one being shown, the shown slot changes too, because
    * loadPlant shared its arrays. The plant also leaves the pending queue.
    */
   public static void applySlotInfo(long plantId, int slotIndex, String reader) {
      short seedId = StreamReader.readShort(reader);
      long now = Clock.now();
      StreamReader.readInt(reader);
      // Seconds until ripe become milliseconds, and a positive delay becomes an absolute Clock
      // time. For example, 30 at now 1000000 gives 1030000, while 0 stays 0 and step treats it as
      // ripe.
      long delay = StreamReader.readInt(reader) * 1000L;
      if (delay > 0L) {
         delay += now;
      }

      short[] stats = new short[]{StreamReader.readShort(reader), StreamReader.readShort(reader)};
      byte level = StreamReader.readByte(reader);
      StreamReader.readInt(reader);
      StreamReader.readInt(reader);
      StreamReader.readInt(reader);
      int index = ArrayUtil.indexOf(plantId, plantIds);
      if (index >= 0) {
         plantSlotSeeds[index][slotIndex] = seedId;
         plantSlotRipeTimes[index][slotIndex] = delay;
         plantSlotStats[index][slotIndex] = stats;
         plantSlotLevels[index][slotIndex] = level;
      }

      removePending(plantId);
   }

   /**
    * Reads three role lists, one per tab. Each is a count byte followed by id, name, picked count
    * and planted count for every role. It also copies PageData's pick count and limit into the
    * base fields.
    */
   public static void readPlantData(String reader) {
      baseStealCount = PageData.picksToday;
      maxStealCount = PageData.pickLimit;
      roleIdLists = new long[3][];
      roleNameLists = new String[3][];
      stolenCountLists = new byte[3][];
      totalCountLists = new byte[3][];

      for(int i = 0; i < 3; ++i) {
         byte count = StreamReader.readByte(reader);
         long[] ids = new long[count];
         String[] names = new String[count];
         byte[] stolen = new byte[count];
         byte[] total = new byte[count];

         for(int j = 0; j < count; ++j) {
            ids[j] = StreamReader.readLong(reader);
            names[j] = StreamReader.readString(reader);
            stolen[j] = StreamReader.readByte(reader);
            total[j] = StreamReader.readByte(reader);
         }

         roleIdLists[i] = ids;
         roleNameLists[i] = names;
         stolenCountLists[i] = stolen;
         totalCountLists[i] = total;
      }

   }

   /**
    * Per-frame driver that returns 0 when the screen should close and -1 to keep running. In state
    * 0 it waits for the reap-list reply: a dialog state of 0 or a failed reply closes the screen,
    * and a good reply builds the layout and moves to state 1. In state 1, step runs.
    */
   public static int pollReady() {
      if (state == 0) {
         if (DialogUi.getDialogState() == 0) {
            return 0;
         }

         if (HubuRequests.reapListReceivedAt > 0L) {
            if (HubuRequests.reapListResult < 0) {
               DialogUi.showAlert(HubuRequests.reapListMessage, 1);
               return 0;
            }

            initLayout();
            state = 1;
         }
      } else if (state == 1) {
         int action = step();
         if (action == 0) {
            return 0;
         }
      }

      return -1;
   }

   /**
    * Adds plantId to the queue once and skips duplicates. It takes the first 0 entry, so ids must
    * be non-zero and at most 100 can wait at once.
    */
   private static void queuePending(long plantId) {
      if (pendingPlantIds == null) {
         pendingPlantIds = new long[100];
      }

      if (ArrayUtil.indexOf(plantId, pendingPlantIds) < 0) {
         int freeIndex = ArrayUtil.indexOf(0L, pendingPlantIds);
         pendingPlantIds[freeIndex] = plantId;
      }

   }

   /**
    * Layout: id, ownerLevel, maxSteal, then slotCount slot entries. An entry with seed <= 0 has
    * no further fields, and its stats stay null.
    */
   public static void readPlantRecord(String reader) {
      long plantId = StreamReader.readLong(reader);
      byte ownerLevel = StreamReader.readByte(reader);
      byte maxSteal = StreamReader.readByte(reader);
      byte slotCount = StreamReader.readByte(reader);
      short[] requiredLevels = new short[slotCount];
      short[] seeds = new short[slotCount];
      long[] ripeTimes = new long[slotCount];
      short[] levels = new short[slotCount];
      short[][] stats = new short[slotCount][];
      boolean[] stolen = new boolean[slotCount];
      // Two parallel tables, read by the loop below as a level and a slot threshold.
      short[] deptLevels = SkillTable.getTypeAList();
      short[] openSlots = SkillTable.getTypeBList();

      for(int i = 0; i < slotCount; ++i) {
         byte slotKey = StreamReader.readByte(reader);
         short requiredLevel = -1;

         // The required level becomes the smallest level whose open slots are above the byte read,
         // or -1 if none is. The loop indexes deptLevels by openSlots' length, so deptLevels must
         // be at least as long.
         for(int j = 0; j < openSlots.length; ++j) {
            short level = deptLevels[j];
            // For example, thresholds {2,4,6} with levels {1,5,10} and a byte of 3 qualify the
            // last two entries, so the required level is 5.
            if (openSlots[j] > slotKey && (requiredLevel == -1 || level < requiredLevel)) {
               requiredLevel = level;
            }
         }

         requiredLevels[i] = requiredLevel;
         seeds[i] = StreamReader.readShort(reader);
         if (seeds[i] > 0) {
            // Only the second int sets ripeTimes[i]; the first is read and then replaced. A
            // positive delay becomes an absolute Clock time, as in applySlotInfo.
            ripeTimes[i] = StreamReader.readInt(reader) * 1000;
            long now = Clock.now();
            long ripeDelay = StreamReader.readInt(reader) * 1000;
            if (ripeDelay > 0L) {
               ripeDelay += now;
            }

            ripeTimes[i] = ripeDelay;
            stats[i] = new short[]{StreamReader.readShort(reader), StreamReader.readShort(reader)};
            levels[i] = StreamReader.readByte(reader);
            StreamReader.readInt(reader);
            StreamReader.readInt(reader);
            StreamReader.readInt(reader);
            // Empty slots keep ripe time 0, level 0, null stats and the not-picked flag. draw
            // reads stats only for slots that have a seed.
            stolen[i] = StreamReader.readBoolean(reader);
         }
      }

      // Chooses the cache position: the existing one for this id, otherwise the first free one,
      // otherwise a new one after every array grows by 10. With all 10 positions taken, the arrays
      // grow to 20 and the record lands at 10.
      int index = 0;
      if (plantIds == null) {
         plantIds = new long[10];
         plantLoadTimes = new long[10];
         plantOwnerLevels = new int[10];
         plantMaxSteals = new int[10];
         plantSlotRequiredLevels = new short[10][];
         plantSlotSeeds = new short[10][];
         plantSlotRipeTimes = new long[10][];
         plantSlotLevels = new short[10][];
         plantSlotStats = new short[10][][];
         plantSlotStolen = new boolean[10][];
      } else {
         index = ArrayUtil.indexOf(plantId, plantIds);
         if (index < 0) {
            index = ArrayUtil.indexOf(0L, plantIds);
            if (index < 0) {
               index = plantIds.length;
               long[] newIds = new long[index + 10];
               long[] newLoadTimes = new long[index + 10];
               int[] newOwnerLevels = new int[index + 10];
               int[] newMax = new int[index + 10];
               short[][] newRequiredLevels = new short[index + 10][];
               short[][] newSeeds = new short[index + 10][];
               long[][] newRipe = new long[index + 10][];
               short[][] newLevels = new short[index + 10][];
               short[][][] newStats = new short[index + 10][][];
               boolean[][] newStolen = new boolean[index + 10][];

               // Rows are copied by reference, so the per-slot arrays stay shared with any record
               // that loadPlant is showing.
               for(int i = 0; i < index; ++i) {
                  newIds[i] = plantIds[i];
                  newLoadTimes[i] = plantLoadTimes[i];
                  newOwnerLevels[i] = plantOwnerLevels[i];
                  newMax[i] = plantMaxSteals[i];
                  newRequiredLevels[i] = plantSlotRequiredLevels[i];
                  newSeeds[i] = plantSlotSeeds[i];
                  newRipe[i] = plantSlotRipeTimes[i];
                  newLevels[i] = plantSlotLevels[i];
                  newStats[i] = plantSlotStats[i];
                  newStolen[i] = plantSlotStolen[i];
               }

               plantIds = newIds;
               plantLoadTimes = newLoadTimes;
               plantOwnerLevels = newOwnerLevels;
               plantMaxSteals = newMax;
               plantSlotRequiredLevels = newRequiredLevels;
               plantSlotSeeds = newSeeds;
               plantSlotRipeTimes = newRipe;
               plantSlotLevels = newLevels;
               plantSlotStats = newStats;
               plantSlotStolen = newStolen;
            }
         }
      }

      // The load time uses SystemClock, which the 60-second reuse checks compare against. Ripe
      // times use Clock instead.
      plantIds[index] = plantId;
      plantLoadTimes[index] = SystemClock.now();
      plantOwnerLevels[index] = ownerLevel;
      plantMaxSteals[index] = maxSteal;
      plantSlotRequiredLevels[index] = requiredLevels;
      plantSlotSeeds[index] = seeds;
      plantSlotRipeTimes[index] = ripeTimes;
      plantSlotLevels[index] = levels;
      plantSlotStats[index] = stats;
      plantSlotStolen[index] = stolen;
      removePending(plantId);
   }

   /**
    * Follows the same state as pollReady: it calls closeDialog while waiting for the reap list and
    * draw once the screen is active.
    */
   public static void render() {
      if (state == 0) {
         DialogUi.closeDialog();
      } else if (state == 1) {
         draw();
      }

   }

   /**
    * Frees the queue entry by setting it to 0 so queuePending can reuse it. An absent id or a
    * queue that was never allocated is ignored.
    */
   private static void removePending(long plantId) {
      if (pendingPlantIds != null) {
         int pos = ArrayUtil.indexOf(plantId, pendingPlantIds);
         if (pos >= 0) {
            pendingPlantIds[pos] = 0L;
         }
      }

   }

   /**
    * Runs one frame of input and reply polling, returning 0 when the close button is released and
    * -1 otherwise. Phase 0 ticks the game clock, requests missing records, follows tab changes and
    * turns touches into actions. Phase 1 waits for the pick reply, then updates the picked flags
    * and counts.
    */
   public static int step() {
      if (phase == 0) {
         // Clock, which ripe times use, only advances here, and only when HdScreen mode is 0.
         if (HdScreen.getMode() == 0) {
            Clock.tick();
         }

         // Input is handled only while no dialog is waiting. Otherwise the frame just polls the
         // dialog state.
         if (!DialogUi.hasPendingDialog()) {
            requestPending();
            // slotSeeds is null until a record is loaded. Once the selected role's record has
            // arrived in the cache, it is shown here without another tap.
            if (slotSeeds == null && plantIds != null && selectedRoleIndex >= 0) {
               long plantId = roleIds[selectedRoleIndex];
               if (ArrayUtil.indexOf(plantId, plantIds) >= 0) {
                  loadPlant(plantId);
               }
            }

            // setState with mode 2 lets a tap on a tab select it. A tab other than the shown list
            // switches to that list and reloads the role list.
            UiWindowRegistry.setState(plantStealKey, 2);
            byte listIndex = (byte)UiWindowRegistry.getState(plantStealKey);
            // On a tab change, the count and limit reset from the base values, which a successful
            // pick keeps current, and the first row is selected. That row's record is shown at
            // once if it was cached less than 60 seconds ago; otherwise it is queued for
            // requestPending.
            if (currentListIndex != listIndex) {
               currentListIndex = listIndex;
               stealCount = baseStealCount;
               stealLimit = maxStealCount;
               roleIds = roleIdLists[currentListIndex];
               roleNames = roleNameLists[currentListIndex];
               stolenCounts = stolenCountLists[currentListIndex];
               totalCounts = totalCountLists[currentListIndex];
               resetRoleList();
               if (roleNames.length > 0) {
                  clearCurrent();
                  selectedRoleIndex = 0;
                  long plantId = roleIds[selectedRoleIndex];
                  boolean reuse = false;
                  if (plantIds != null) {
                     int pos = ArrayUtil.indexOf(plantId, plantIds);
                     if (pos >= 0 && SystemClock.now() - plantLoadTimes[pos] < 60000L) {
                        reuse = true;
                     }
                  }

                  if (reuse) {
                     loadPlant(plantId);
                  } else {
                     queuePending(roleIds[selectedRoleIndex]);
                  }
               } else {
                  selectedRoleIndex = -1;
               }
            } else {
               int touch = DialogUi.getTouchState();
               // Touch 0 means the touch is still down: only remember the target. 0 means pressed
               // on nothing. The action runs on release, touch 2.
               if (touch == 0) {
                  pendingAction = 0;
                  // The close button is tested first, so it wins over the list and the slots.
                  if (TouchInput.hitTest(1, closeButtonRect[0], closeButtonRect[1], closeButtonRect[2], closeButtonRect[3])) {
                     DialogUi.setFocusRect(closeButtonRect[0], closeButtonRect[1], closeButtonRect[2], closeButtonRect[3]);
                     pendingAction = 1;
                  } else {
                     if (ListPanel.getCount(roleListKey) > 0) {
                        // a tapped row is reported as -100 - row
                        int clicked = ListPanel.getValue(roleListKey, 2);
                        if (clicked <= -100) {
                           // For example, -103 means row 3, which is stored as action 13.
                           pendingAction = -clicked - 100 + 10;
                        }
                     }

                     // Slots are hit-tested only while a record is shown, and the first rectangle
                     // hit is taken.
                     if (slotRects != null && slotSeeds != null) {
                        int count = slotRects.length;

                        for(int i = 0; i < count; ++i) {
                           short[] rect = slotRects[i];
                           short x = rect[0];
                           short y = rect[1];
                           short w = rect[2];
                           short h = rect[3];
                           if (TouchInput.hitTest(1, x, y, w, h)) {
                              DialogUi.setFocusRect(x, y, w, h);
                              pendingAction = 1000 + i;
                              break;
                           }
                        }
                     }
                  }
               } else if (touch == 2) {
                  int index;
                  // Close returns at once, which makes pollReady return 0.
                  if (pendingAction == 1) {
                     pendingAction = -1;
                     TouchInput.release();
                     return 0;
                  }

                  if (pendingAction >= 1000) {
                     index = pendingAction - 1000;
                     // Only a planted slot whose ripe time is 0 or already past sends a pick; a
                     // negative or future ripe time does nothing. For example, ripe time 1030000
                     // at now 1020000 still has 10000 left and is skipped.
                     if (slotSeeds[index] > 0L) {
                        long ripeTime = slotRipeTimes[index];
                        if (ripeTime == 0L || ripeTime > 0L && ripeTime - Clock.now() <= 0L) {
                           DialogUi.showLoading(TextRes.get(53, "di_联网数据请求", null));
                           DialogUi.setBusy(false);
                           DialogUi.setInputEnabled(false);
                           HubuRequests.requestPlantPick(index, currentPlantId);
                           // Phase 1 blocks input until the pick reply arrives.
                           phase = 1;
                        }
                     }
                  } else if (pendingAction >= 10) {
                     index = pendingAction - 10;
                     // Tapping the selected row again does nothing. A different row clears the
                     // shown plant, then loads or queues its record the same way a tab change
                     // does.
                     if (selectedRoleIndex != index) {
                        selectedRoleIndex = index;
                        clearCurrent();
                        long plantId = roleIds[selectedRoleIndex];
                        boolean reuse = false;
                        if (plantIds != null) {
                           int pos = ArrayUtil.indexOf(plantId, plantIds);
                           if (pos >= 0 && SystemClock.now() - plantLoadTimes[pos] < 60000L) {
                              reuse = true;
                           }
                        }

                        if (reuse) {
                           loadPlant(plantId);
                        } else {
                           queuePending(roleIds[selectedRoleIndex]);
                        }
                     }
                  }

                  // Every release clears the pending action, including a release over nothing.
                  pendingAction = -1;
                  TouchInput.release();
               }
            }

            return -1;
         }

         DialogUi.getDialogState();
      } else if (phase == 1) {
         // A dialog state of 0 ends the wait without applying a result.
         if (DialogUi.getDialogState() == 0) {
            phase = 0;
         } else if (HubuRequests.pickReceivedAt > 0L) {
            DialogUi.showAlert(HubuRequests.pickMessage, 1);
            phase = 0;
            // Reloads the shown record so the slot fields match the cache before the pick is
            // marked.
            loadPlant(currentPlantId);
            if (HubuRequests.pickResult == 0) {
               int index = HubuRequests.pickedSlot;
               if (index < slotStolen.length) {
                  slotStolen[index] = true;
               }

               int stolenCount = 0;
               int totalCount = 0;

               int roleIndex;
               // Counts the picked and planted slots of the shown record. For example, picked
               // flags {true,false,true} with seeds {3,0,7} give 2 picked of 2 planted.
               for(roleIndex = 0; roleIndex < slotStolen.length; ++roleIndex) {
                  if (slotStolen[roleIndex]) {
                     ++stolenCount;
                  }

                  if (slotSeeds[roleIndex] > 0) {
                     ++totalCount;
                  }
               }

               // The counts go to the current row, then to every tab row with the same id, because
               // one role can appear in several tabs.
               roleIndex = ArrayUtil.indexOf(currentPlantId, roleIds);
               if (roleIndex >= 0) {
                  stolenCounts[roleIndex] = (byte)stolenCount;
                  totalCounts[roleIndex] = (byte)totalCount;
               }

               // The cache array is marked as well; after loadPlant it is the same array as
               // slotStolen.
               int plantIndex = ArrayUtil.indexOf(currentPlantId, plantIds);
               if (plantIndex >= 0) {
                  boolean[] stolenList = plantSlotStolen[plantIndex];
                  if (stolenList != null && index < stolenList.length) {
                     stolenList[index] = true;
                  }
               }

               for(int i = 0; i < roleIdLists.length; ++i) {
                  long[] ids = roleIdLists[i];

                  for(int j = 0; j < ids.length; ++j) {
                     if (ids[j] == currentPlantId) {
                        stolenCountLists[i][j] = (byte)stolenCount;
                        totalCountLists[i][j] = (byte)totalCount;
                     }
                  }
               }

               // The daily count never passes stealLimit. It is written back to
               // PageData.picksToday so readPlantData starts from it next time.
               if (stealCount < stealLimit) {
                  ++stealCount;
                  baseStealCount = stealCount;
                  PageData.picksToday = stealCount;
               }
            }
         }
      }

      return -1;
   }

   /**
    * Draws the panel, the tabs, the pick counter, the role list with per-role counts, the shown
    * plant's slots and the close button. Slot timers use Clock time, so they count down as step
    * ticks the clock.
    */
   public static void draw() {
      int lineHeight = GameScreen.fontHeight;
      long now = Clock.now();
      HdScreen.drawPanel(areaRect[0], areaRect[1], areaRect[2], areaRect[3], 12281);
      UiWindowRegistry.drawWindow(plantStealKey);
      // The counter text is right-aligned in counterRect, 3 pixels in from its right and bottom
      // edges.
      if (stealCount >= 0) {
         short x = counterRect[0];
         short y = counterRect[1];
         short w = counterRect[2];
         short h = counterRect[3];
         String text = TextRes.get(2893, "re_今日已采摘他人", new String[][]{{"采摘次数", stealCount + "/" + stealLimit}});
         int textW = TextRenderer.measureText(text);
         DialogUi.drawText(text, x + w - textW - 3, y + h - lineHeight - 3, 1125928, 10452794, 0);
      }

      String collectedText = TextRes.get(2924, "di_已采摘", null);
      String plantedText = TextRes.get(2925, "di_未种植", null);
      String noTargetText = TextRes.get(2927, "di_当前无可采摘君主", null);
      String noStealText = TextRes.get(2928, "di_您的植物园未被采摘", null);
      int roleCount = ListPanel.getCount(roleListKey);
      if (roleCount > 0) {
         short[] listRect = ListPanel.getRect(roleListKey);
         short lx = listRect[0];
         short ly = listRect[1];
         short lw = listRect[2];
         short lh = listRect[3];
         short scroll = listRect[4];
         short totalHeight = listRect[5];
         DialogUi.drawFrame(31, lx - 5, ly - 5, lw + 10, lh + 10);
         int[] clip = TextRenderer.getClip();
         TextRenderer.setClip(lx, ly, lw, lh);
         // Each row takes an even share of the list's total height, less 2 pixels.
         int rowHeight = listRect[5] / ListPanel.getCount(roleListKey) - 2;
         int max = roleNames.length;

         // Rows outside the visible window after scrolling are skipped, and the clip keeps partly
         // visible rows inside the list.
         for(int i = 0; i < roleCount && i < max; ++i) {
            int offset = ListPanel.getItemY(roleListKey, i);
            int relY = offset - scroll;
            if (relY < lh && relY + rowHeight > 0) {
               int itemY = relY + ly;
               if (selectedRoleIndex == i) {
                  DialogUi.drawFrame(17, lx, itemY, lw, rowHeight);
               } else {
                  DialogUi.drawFrame(5, lx, itemY, lw, rowHeight);
               }

               // A pressed row gets an extra frame until the touch is released.
               if (pendingAction == i + 10) {
                  DialogUi.drawFrame(5, lx, itemY, lw, rowHeight);
               }

               String name = roleNames[i];
               byte stolen = stolenCounts[i];
               byte total = totalCounts[i];
               int nameWidth = TextRenderer.measureText(name);
               int nameX = lx + (lw - nameWidth) / 2;
               int nameY = itemY + (rowHeight - lineHeight * 2 - 2) / 2;
               // Names wider than the list scroll through RollField, using one field key per row.
               if (nameWidth > lw) {
                  RollField.draw("plantSteal_" + i, name, lx, nameY, lw, true, 13421772);
               } else {
                  TextRenderer.setColor(13421772);
                  TextRenderer.drawText(name, nameX, nameY, 0);
               }

               // A role with no planted slots shows plantedText instead of its count. The status
               // turns grey once picked reaches planted, which includes any 0-of-0 role.
               String statusText = collectedText + stolen + "/" + total;
               if (total == 0) {
                  statusText = plantedText;
               }

               TextRenderer.setColor(65280);
               if (stolen >= total) {
                  TextRenderer.setColor(8421504);
               }

               TextRenderer.drawText(statusText, (lw - TextRenderer.measureText(statusText)) / 2 + lx, nameY + lineHeight + 2, 0);
            }
         }

         TextRenderer.setClip(clip[0], clip[1], clip[2], clip[3]);
         short rx = rightPanelRect[0];
         short ry = rightPanelRect[1];
         short rw = rightPanelRect[2];
         short rh = rightPanelRect[3];
         DialogUi.drawFrame(31, rx, ry, rw, rh);
         // The plant area needs a loaded record. Until one is loaded, a loading text is drawn 100
         // pixels below the panel top.
         if (slotSeeds != null && slotRects != null && slotRects.length > 0) {
            String title = TextRes.get(2926, "re_种植园", new String[][]{{"名称", currentPlantName}});
            int headerHeight = lineHeight + 6;
            int headerX = rx + 2;
            int headerY = ry + 2;
            int headerW = rw - 4;
            DialogUi.drawFrame(5, headerX, headerY, headerW, headerHeight);
            DialogUi.drawText(title, headerX + (headerW - TextRenderer.measureText(title)) / 2, headerY + (headerHeight - lineHeight) / 2, 13421772, 0, 0);
            int slotCount = slotRects.length;

            for(int i = 0; i < slotCount; ++i) {
               short[] slotRect = slotRects[i];
               int slotX = slotRect[0];
               short slotY = slotRect[1];
               short slotW = slotRect[2];
               short slotH = slotRect[3];
               ImageRenderer.draw(12356, slotX, slotY, 0);
               if (pendingAction >= 1000 && pendingAction - 1000 == i) {
                  ImageRenderer.draw(12356, slotX, slotY, 0);
               }

               short requiredLevel = slotRequiredLevels[i];
               // A required level above currentOwnerLevel draws the slot as locked, with the required
               // level as a badge.
               if (requiredLevel > currentOwnerLevel) {
                  ImageRenderer.draw(10519, slotX + 37, slotY + 7, 0);
                  int lockX = 40 + slotX;
                  int levelY = slotY + slotH - 8;
                  // The badge is a 20 by 16 frame over the slot's bottom edge, with the required
                  // level centered inside it.
                  DialogUi.drawFrame(11, slotX + 40, levelY, 20, 16);
                  int contentWidth = DialogUi.measureValue(6, requiredLevel);
                  int contentHeight = DialogUi.getLineHeight(6);
                  DialogUi.drawValue(6, requiredLevel, -1, lockX + (20 - contentWidth) / 2, levelY + (16 - contentHeight) / 2, true);
               } else if (slotSeeds[i] > 0L) {
                  short iconId = slotIcons[i];
                  if (iconId >= 0) {
                     int iconW = ImageRenderer.getWidth(iconId, 0);
                     int iconH = ImageRenderer.getHeight(iconId, 0);
                     ImageRenderer.draw(iconId, slotX + (slotW - iconW) / 2, slotY - iconH / 4, 0);
                  }

                  // A remain below 0 means ripe, which includes a ripe time of 0; the slot then
                  // shows its stats. Otherwise it shows its level badge and a countdown.
                  long ripe = slotRipeTimes[i];
                  long remain = ripe - now;
                  short level = slotLevels[i];
                  if (remain < 0L) {
                     boolean isStolen = slotStolen[i];
                     short[] stats = slotStats[i];
                     short cur = stats[0];
                     short maxv = stats[1];
                     String statText = cur + "/" + maxv;
                     int fontId = 5;
                     // Font 6 marks a picked slot or one at half its max or less, using an integer
                     // percent. For example, 5/10 gives 50 and takes font 6, while 6/10 gives 60
                     // and keeps font 5.
                     if (isStolen || cur * 100 / maxv <= 50) {
                        fontId = 6;
                     }

                     // The stats are centered by estimating width as one font character per text
                     // character, then drawn as value, sign, value.
                     int statWidth = DialogUi.getCharWidth(fontId) * statText.length();
                     int statX = slotX + (slotW - statWidth) / 2;
                     int statY = slotY + slotH + 1;
                     int vWidth = DialogUi.drawValue(fontId, stats[0], -1, statX, statY, true);
                     int statEnd = statX + vWidth;
                     int signWidth = DialogUi.drawSign(11, fontId, statEnd, statY);
                     statEnd += signWidth;
                     vWidth = DialogUi.drawValue(fontId, stats[1], 2, statEnd, statY, true);
                     statEnd += vWidth;
                  } else {
                     int fontId = 4;
                     // Levels up to 40 use font 8, and higher levels use font 4.
                     if (level <= 40) {
                        fontId = 8;
                     }

                     int badgeW = DialogUi.measureValue(fontId, level);
                     int badgeH = DialogUi.getLineHeight(fontId) + 4;
                     int badgeX = (slotW - 28) / 2 + slotX;
                     int badgeY = slotY + slotH - badgeH + 4;
                     DialogUi.drawFrame(8, badgeX, badgeY, 28, badgeH);
                     DialogUi.drawValue(fontId, level, -1, badgeX + (28 - badgeW) / 2, badgeY + (badgeH - DialogUi.getLineHeight(fontId)) / 2, true);
                     // The countdown shows whole seconds, truncated, so 90500 ms left shows 90.
                     long secs = remain / 1000L;
                     int timeWidth = DialogUi.measureTime(secs, 6);
                     int timeX = slotX + (slotW - timeWidth) / 2;
                     int timeY = badgeY + badgeH;
                     DialogUi.drawTime(secs, 6, timeX, timeY);
                  }
               }
            }
         } else {
            String text = TextRes.get(2808, "di_联网数据载入中", null);
            int textW = TextRenderer.measureText(text);
            int textX = rx + (rw - textW) / 2;
            int textY = ry + 100;
            DialogUi.drawText(text, textX, textY, 13421772, 0, 0);
         }
      } else {
         // With no roles, the tab at index 2 shows noStealText and the other tabs show
         // noTargetText.
         if (currentListIndex != 2) {
            noStealText = noTargetText;
         }

         DialogUi.drawText(noStealText, panelRect[0] + (panelRect[2] - TextRenderer.measureText(noStealText)) / 2, panelRect[1] + 150, 13421772, 0, 0);
      }

      // The fifth element of closeButtonRect is the same 40 that sized the button.
      DialogUi.drawButton(closeButtonRect[0], closeButtonRect[1], closeButtonRect[4], closeButtonRect[2], 2547, pendingAction == 1);
      if (phase == 1) {
         DialogUi.closeDialog();
      }

   }

   /**
    * Builds every rectangle from GameScreen's panel, registers the tab window and the role list,
    * and selects the first row of tab 0. That row's record is queued without a cache check, since
    * start has just cleared the cache.
    */
   private static void initLayout() {
      areaRect = GameScreen.getPanelRect();
      // panelRect is inset 25 on each side and starts below the panel spacing. Its bottom ends 70
      // above the area's bottom, leaving room for the close button row.
      panelRect = new short[]{
         (short)(areaRect[0] + 25),
         (short)(areaRect[1] + GameScreen.panelSpacing + 10),
         (short)(areaRect[2] - 50),
         (short)(areaRect[3] - GameScreen.panelSpacing - 80)
      };
      UiWindowRegistry.removeWindow(plantStealKey);
      UiWindowRegistry.addWindow(plantStealKey, panelRect);

      for(int i = 0; i < tabImages.length; ++i) {
         UiWindowRegistry.addRegion(plantStealKey, tabImages[i], "", false, (byte)44);
      }

      currentListIndex = 0;
      short rightX = (short)(panelRect[0] + 300);
      int rightY = panelRect[1] - 15;
      short rightW = (short)(panelRect[2] - 300);
      short rightH = 50;
      // The counter strip runs from 300 pixels in to the right edge, starting 15 above the panel.
      counterRect = new short[]{rightX, (short)rightY, rightW, rightH};
      int btnW = DialogUi.getButtonWidth(40);
      int btnH = DialogUi.getButtonHeight(40);
      // The close button is right-aligned 10 pixels in and placed 12 below the panel's bottom.
      int btnX = panelRect[0] + panelRect[2] - btnW - 10;
      int btnY = panelRect[1] + panelRect[3] + 12;
      closeButtonRect = new short[]{(short)btnX, (short)btnY, (short)btnW, (short)btnH, 40};
      int leftY = 50;
      int leftW = 120;
      int leftH = panelRect[3] - leftY - 10;
      // The role list is 120 wide, placed 10 in and 50 down. The right panel starts at 140,
      // leaving a 10-pixel gap, and wraps the list's height with 5 extra above and below.
      short[] listRect = new short[]{(short)(panelRect[0] + 10), (short)(panelRect[1] + leftY), (short)leftW, (short)leftH};
      ListPanel.clear(roleListKey);
      ListPanel.setRect(roleListKey, listRect);
      rightX = (short)(panelRect[0] + 140);
      rightY = listRect[1] - 5;
      rightW = (short)(panelRect[2] - 150);
      rightH = (short)(listRect[3] + 10);
      rightPanelRect = new short[]{rightX, (short)rightY, rightW, rightH};
      pendingAction = -1;
      selectedRoleIndex = -1;
      currentListIndex = 0;
      stealCount = baseStealCount;
      stealLimit = maxStealCount;
      roleIds = roleIdLists[currentListIndex];
      roleNames = roleNameLists[currentListIndex];
      stolenCounts = stolenCountLists[currentListIndex];
      totalCounts = totalCountLists[currentListIndex];
      resetRoleList();
      if (roleIds.length > 0) {
         selectedRoleIndex = 0;
         queuePending(roleIds[selectedRoleIndex]);
      } else {
         selectedRoleIndex = -1;
      }

      clearCurrent();
   }

   /**
    * Rebuilds the list with one 50-high item per name and scrolls to the top. A null roleNames
    * leaves the list unchanged.
    */
   private static void resetRoleList() {
      if (roleNames != null) {
         ListPanel.reset(roleListKey);

         for(int i = 0; i < roleNames.length; ++i) {
            ListPanel.addItem(roleListKey, 50);
         }

         ListPanel.setScroll(roleListKey, 0);
      }

   }

   /**
    * slotStolen and slotRects are kept. slotSeeds being null is what marks nothing loaded.
    */
   private static void clearCurrent() {
      currentOwnerLevel = 0;
      currentPlantId = 0L;
      currentPlantName = null;
      slotRequiredLevels = null;
      slotSeeds = null;
      slotIcons = null;
      slotRipeTimes = null;
      slotLevels = null;
      slotStats = null;
   }

   // requests at most one stale pending plant, at least 10s after the previous request
   private static void requestPending() {
      if (pendingPlantIds != null) {
         // Entries cached less than 60 seconds ago are dropped as the loop passes them. The stale
         // entry that gets requested stays queued until its record arrives and removePending frees
         // it, so a later frame can ask again once the 10-second wait has passed.
         long now = SystemClock.now();
         if (HubuRequests.playerPlantListSentAt == 0L || now - HubuRequests.playerPlantListSentAt > 10000L) {
            int count = pendingPlantIds.length;

            for(int i = 0; i < count; ++i) {
               long plantId = pendingPlantIds[i];
               if (plantId > 0L) {
                  boolean exists = false;
                  int pos;
                  if (plantIds != null) {
                     pos = ArrayUtil.indexOf(plantId, plantIds);
                     if (pos >= 0 && now - plantLoadTimes[pos] < 60000L) {
                        exists = true;
                     }
                  }

                  if (!exists) {
                     HubuRequests.requestPlayerPlantList(plantId);
                     break;
                  }

                  pendingPlantIds[i] = 0L;
               }
            }
         }

      }
   }

   /**
    * Dropping these references makes initLayout depend on a new readPlantData before the screen is
    * shown again.
    */
   private static void clearRoleData() {
      roleIdLists = null;
      roleNameLists = null;
      stolenCountLists = null;
      totalCountLists = null;
   }

   /**
    * The cache and queue are rebuilt lazily, by readPlantRecord and queuePending respectively.
    */
   private static void clearPlantData() {
      plantIds = null;
      plantLoadTimes = null;
      plantOwnerLevels = null;
      plantMaxSteals = null;
      plantSlotRequiredLevels = null;
      plantSlotSeeds = null;
      plantSlotRipeTimes = null;
      plantSlotLevels = null;
      plantSlotStats = null;
      plantSlotStolen = null;
      pendingPlantIds = null;
   }
}
