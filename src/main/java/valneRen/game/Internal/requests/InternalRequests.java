/*
 * Sends internal-affairs requests for office info, officers, level ups, tasks and item use, and
 * parses replies into PageCache, SkillTable, OfficerPanel and RitesDepartmentManager. Requests
 * follow one pattern: stamp *SentAt, zero *ReceivedAt, fill a named DataBuffer, take its bytes,
 * release it and send under a CommandCodes opcode. Handlers reverse the stamps, read a status byte
 * and usually a message, and read the rest only on success. Most need status 0, but
 * onOfficerControl and onTaskAward accept any non-negative status. Every read consumes the stream
 * in order, so values read only to be skipped still have to be read.
 */
package valneRen.game.Internal.requests;

import scriptAPI.core.DataBuffer;
import scriptAPI.core.SystemClock;

import valneRen.codec.CommandCodes;
import valneRen.codec.PacketSender;
import valneRen.data.RecordLoader;
import valneRen.data.TextRes;
import valneRen.game.Internal.OfficerPanel;
import valneRen.game.Internal.RitesDepartmentManager;
import valneRen.game.Internal.pagecache.PageDefs;
import valneRen.game.Internal.pagecache.PageMeta;
import valneRen.game.Internal.pagecache2.PageCache;
import valneRen.game.Internal.pagecache2.SkillTable;

/** Internal affairs requests and their replies; *SentAt holds the time a request went out, *ReceivedAt the time its reply came in. */
public class InternalRequests {
    public static long infoSentAt;
    public static long infoReceivedAt;
    /**
     * Starting at -1 with an empty message means the info counts as not loaded until a reply with
     * status 0 arrives.
     */
    public static int infoResult = -1;
    public static String infoMessage = "";
    public static long scriptSentAt;
    public static long scriptReceivedAt;
    public static int scriptResult;
    public static String scriptMessage;
    public static long baseInfoSentAt;
    public static long baseInfoReceivedAt;
    public static int baseInfoResult;
    public static String baseInfoMessage;
    public static long levelUpSentAt;
    public static long levelUpReceivedAt;
    public static int levelUpResult;
    public static String levelUpMessage;
    public static long officeListSentAt;
    public static long officeListReceivedAt;
    public static int officeListResult;
    public static String officeListMessage;
    public static long appointSentAt;
    public static long appointReceivedAt;
    public static int appointResult;
    public static String appointMessage;
    public static long officerControlSentAt;
    public static long officerControlReceivedAt;
    public static int officerControlResult;
    public static String officerControlMessage;
    /**
     * Holds the action byte from the last successful officer-control reply. A failed reply leaves
     * the previous value in place.
     */
    public static int officerControlAction;
    public static long officerListSentAt;
    public static long officerListReceivedAt;
    public static int officerListResult;
    public static String officerListMessage;
    public static long taskInfoSentAt;
    public static long taskInfoReceivedAt;
    public static int taskInfoResult;
    public static String taskInfoMessage;
    public static long taskListSentAt;
    public static long taskListReceivedAt;
    public static int taskListResult;
    public static String taskListMessage;
    public static long dispatchSentAt;
    public static long dispatchReceivedAt;
    public static int dispatchResult;
    public static String dispatchMessage;
    public static long awardSentAt;
    public static long awardReceivedAt;
    public static int awardResult;
    public static String awardMessage;
    public static long useItemSentAt;
    public static long useItemReceivedAt;
    public static int useItemResult;
    public static String useItemMessage;

    /**
     * infoMessage is preset to text resource 1129 so that, until onInternalInfo overwrites it, the
     * waiting state has a message to show.
     */
    public static void requestInternalInfo() {
        infoSentAt = SystemClock.currentTime();
        infoReceivedAt = 0;
        infoMessage = TextRes.get(1129, "di_联网超时", null);
        DataBuffer.create("ReqInternalInfo");
        // The body is a single short zero.
        DataBuffer.writeShort("ReqInternalInfo", (short) 0);
        byte[] data = DataBuffer.toBytes("ReqInternalInfo");
        DataBuffer.release("ReqInternalInfo");
        PacketSender.send(CommandCodes.CODE_25344, data);
    }

    public static void requestTaskAward(int taskId) {
        awardSentAt = SystemClock.currentTime();
        awardReceivedAt = 0;
        DataBuffer.create("Req_libutaskAward");
        DataBuffer.writeInt("Req_libutaskAward", taskId);
        byte[] data = DataBuffer.toBytes("Req_libutaskAward");
        DataBuffer.release("Req_libutaskAward");
        PacketSender.send(CommandCodes.CODE_25411, data);
    }

    /**
     * Wire layout is the task id as an int, a count byte, then one long per officer. For example,
     * task 7 with officers {5, 9} sends 7, 2, 5, 9.
     */
    public static void requestTaskDispatch(int taskId, long[] officerIds) {
        dispatchSentAt = SystemClock.currentTime();
        dispatchReceivedAt = 0;
        DataBuffer.create("Req_libutaskDispatch");
        DataBuffer.writeInt("Req_libutaskDispatch", taskId);
        // A null array is sent as an empty list: the count is 0 and no ids follow.
        int count = officerIds == null ? 0 : officerIds.length;
        DataBuffer.writeByte("Req_libutaskDispatch", (byte) count);

        for (int index = 0; index < count; index++) {
            DataBuffer.writeLong("Req_libutaskDispatch", officerIds[index]);
        }

        byte[] data = DataBuffer.toBytes("Req_libutaskDispatch");
        DataBuffer.release("Req_libutaskDispatch");
        PacketSender.send(CommandCodes.CODE_25410, data);
    }

    public static void onInternalInfo(String src) {
        infoSentAt = 0;
        infoReceivedAt = SystemClock.currentTime();
        infoResult = DataBuffer.readByte(src);
        infoMessage = DataBuffer.readString(src);
        // Only status 0 loads configs. Otherwise only the result and message change.
        if (infoResult == 0) {
            PageCache.loadConfigs(src);
        }
    }

    /**
     * requestAppoint uses the same buffer name. Each method creates and releases that buffer
     * within its own call.
     */
    public static void requestOfficeList(short type) {
        officeListSentAt = SystemClock.currentTime();
        officeListReceivedAt = 0;
        DataBuffer.create("ReqOfficeListRefresh");
        DataBuffer.writeByte("ReqOfficeListRefresh", (byte) type);
        byte[] data = DataBuffer.toBytes("ReqOfficeListRefresh");
        DataBuffer.release("ReqOfficeListRefresh");
        PacketSender.send(CommandCodes.CODE_25347, data);
    }

    /**
     * Wire order is the action as one byte, then the officer id as a long.
     */
    public static void requestOfficerControl(short action, long officerId) {
        officerControlSentAt = SystemClock.currentTime();
        officerControlReceivedAt = 0;
        DataBuffer.create("ReqOfficerControl");
        DataBuffer.writeByte("ReqOfficerControl", (byte) action);
        DataBuffer.writeLong("ReqOfficerControl", officerId);
        byte[] data = DataBuffer.toBytes("ReqOfficerControl");
        DataBuffer.release("ReqOfficerControl");
        PacketSender.send(CommandCodes.CODE_25349, data);
    }

    /**
     * Department and pay type each go out as one byte, so values above 127 are sent as negatives.
     */
    public static void requestLevelUp(short department, short payType) {
        levelUpSentAt = SystemClock.currentTime();
        levelUpReceivedAt = 0;
        DataBuffer.create("ReqInternalLevelUp");
        DataBuffer.writeByte("ReqInternalLevelUp", (byte) department);
        DataBuffer.writeByte("ReqInternalLevelUp", (byte) payType);
        byte[] data = DataBuffer.toBytes("ReqInternalLevelUp");
        DataBuffer.release("ReqInternalLevelUp");
        PacketSender.send(CommandCodes.CODE_25346, data);
    }

    /**
     * Wire order is department byte, action byte, officer id, sent under its own opcode, separate
     * from the office-list request.
     */
    public static void requestAppoint(short department, short action, long officerId) {
        appointSentAt = SystemClock.currentTime();
        appointReceivedAt = 0;
        DataBuffer.create("ReqOfficeListRefresh");
        DataBuffer.writeByte("ReqOfficeListRefresh", (byte) department);
        DataBuffer.writeByte("ReqOfficeListRefresh", (byte) action);
        DataBuffer.writeLong("ReqOfficeListRefresh", officerId);
        byte[] data = DataBuffer.toBytes("ReqOfficeListRefresh");
        DataBuffer.release("ReqOfficeListRefresh");
        PacketSender.send(CommandCodes.CODE_25348, data);
    }

    /**
     * The wire order is two shorts then two longs: item id, amount, role id, officer id.
     */
    public static void requestUseItem(short itemId, short amount, long roleId, long officerId) {
        useItemSentAt = SystemClock.currentTime();
        useItemReceivedAt = 0;
        DataBuffer.create("Req_InternalUseItem");
        DataBuffer.writeShort("Req_InternalUseItem", itemId);
        DataBuffer.writeShort("Req_InternalUseItem", amount);
        DataBuffer.writeLong("Req_InternalUseItem", roleId);
        DataBuffer.writeLong("Req_InternalUseItem", officerId);
        byte[] data = DataBuffer.toBytes("Req_InternalUseItem");
        DataBuffer.release("Req_InternalUseItem");
        PacketSender.send(CommandCodes.CODE_25351, data);
    }

    public static void requestInternalScript() {
        scriptSentAt = SystemClock.currentTime();
        scriptReceivedAt = 0;
        DataBuffer.create("ReqInternalScript");
        // The body is a single zero byte.
        DataBuffer.writeByte("ReqInternalScript", (byte) 0);
        byte[] data = DataBuffer.toBytes("ReqInternalScript");
        DataBuffer.release("ReqInternalScript");
        PacketSender.send(CommandCodes.CODE_25361, data);
    }

    /**
     * The status byte is tested but never stored, so only scriptReceivedAt shows that a reply
     * came. On status 0 the skill table, page meta and page defs are read in a fixed order.
     */
    public static void onInternalScript(String src) {
        scriptSentAt = 0;
        scriptReceivedAt = SystemClock.currentTime();
        if (DataBuffer.readByte(src) == 0) {
            SkillTable.readHeader(src);
            SkillTable.readSkills(src);
            SkillTable.readLevels(src);
            PageMeta.loadMeta(src);
            PageDefs.loadDefs(src);
            SkillTable.readExtra(src);
            // The five trailing settings alternate in width: int, short, int, short, int.
            // Reordering any of them misaligns every later read.
            SkillTable.shortCooldown = DataBuffer.readInt(src);
            SkillTable.batchSize = DataBuffer.readShort(src);
            SkillTable.hourCooldown = DataBuffer.readInt(src);
            SkillTable.maxSlots = DataBuffer.readShort(src);
            SkillTable.appointCooldown = DataBuffer.readInt(src);
        }
    }

    public static void requestOfficeBaseInfo() {
        baseInfoSentAt = SystemClock.currentTime();
        baseInfoReceivedAt = 0;
        DataBuffer.create("ReqOfficeBaseInfo");
        byte[] data = DataBuffer.toBytes("ReqOfficeBaseInfo");
        DataBuffer.release("ReqOfficeBaseInfo");
        PacketSender.send(CommandCodes.CODE_25345, data);
    }

    /**
     * Settings are loaded with index 0 here. onOfficeList passes 1, and both then read the
     * candidate block through OfficerPanel.
     */
    public static void onOfficeBaseInfo(String src) {
        baseInfoSentAt = 0;
        baseInfoReceivedAt = SystemClock.currentTime();
        baseInfoResult = DataBuffer.readByte(src);
        baseInfoMessage = DataBuffer.readString(src);
        if (baseInfoResult == 0) {
            PageCache.loadSettings(0, src);
            PageCache.loadPagesFromStream(src);
            OfficerPanel.loadCandidates(src);
        }
    }

    public static void requestOfficerList() {
        officerListSentAt = SystemClock.currentTime();
        officerListReceivedAt = 0;
        DataBuffer.create("ReqOfficerList");
        byte[] data = DataBuffer.toBytes("ReqOfficerList");
        DataBuffer.release("ReqOfficerList");
        PacketSender.send(CommandCodes.CODE_25350, data);
    }

    public static void onLevelUp(String src) {
        levelUpSentAt = 0;
        levelUpReceivedAt = SystemClock.currentTime();
        levelUpResult = DataBuffer.readByte(src);
        levelUpMessage = DataBuffer.readString(src);
        if (levelUpResult == 0) {
            // Page states are refreshed before the record block, matching the reply order.
            PageCache.refreshStates(src);
            RecordLoader.load(src);
        }
    }

    public static void requestTaskInfo() {
        taskInfoSentAt = SystemClock.currentTime();
        taskInfoReceivedAt = 0;
        DataBuffer.create("REQ_LIBUTASK_INFO");
        byte[] data = DataBuffer.toBytes("REQ_LIBUTASK_INFO");
        DataBuffer.release("REQ_LIBUTASK_INFO");
        PacketSender.send(CommandCodes.CODE_25408, data);
    }

    public static void onOfficeList(String src) {
        officeListSentAt = 0;
        officeListReceivedAt = SystemClock.currentTime();
        officeListResult = DataBuffer.readByte(src);
        officeListMessage = DataBuffer.readString(src);
        // After settings and candidates, this reply ends with a record block, which the base-info
        // reply does not have.
        if (officeListResult == 0) {
            PageCache.loadSettings(1, src);
            OfficerPanel.loadCandidates(src);
            RecordLoader.load(src);
        }
    }

    public static void requestTaskList() {
        taskListSentAt = SystemClock.currentTime();
        taskListReceivedAt = 0;
        DataBuffer.create("Req_libutaskList");
        byte[] data = DataBuffer.toBytes("Req_libutaskList");
        DataBuffer.release("Req_libutaskList");
        PacketSender.send(CommandCodes.CODE_25409, data);
    }

    public static void onAppoint(String src) {
        appointSentAt = 0;
        appointReceivedAt = SystemClock.currentTime();
        appointResult = DataBuffer.readByte(src);
        appointMessage = DataBuffer.readString(src);
        if (appointResult == 0) {
            // Department and action arrive as bytes and are widened to short. loadPageState
            // consumes the officer block before the trailing int is read, so these two steps
            // cannot be swapped.
            short department = DataBuffer.readByte(src);
            short action = DataBuffer.readByte(src);
            long officerId = DataBuffer.readLong(src);
            PageCache.loadPageState(officerId, src);
            PageCache.bindPage(department, action, officerId, DataBuffer.readInt(src));
        }
    }

    public static void onOfficerControl(String src) {
        officerControlSentAt = 0;
        officerControlReceivedAt = SystemClock.currentTime();
        officerControlResult = DataBuffer.readByte(src);
        officerControlMessage = DataBuffer.readString(src);
        // Any status of 0 or above counts as success here. For action 0 the candidate is marked
        // recruited before applyPageUpdate reads the rest of the reply.
        if (officerControlResult >= 0) {
            short action = DataBuffer.readByte(src);
            officerControlAction = action;
            long officerId = DataBuffer.readLong(src);
            if (action == 0) {
                OfficerPanel.markCandidateRecruited(officerId);
            }

            PageCache.applyPageUpdate(action, officerId, src);
        }
    }

    /**
     * Only the page list follows a successful status. No settings or candidates are read here.
     */
    public static void onOfficerList(String src) {
        officerListSentAt = 0;
        officerListReceivedAt = SystemClock.currentTime();
        officerListResult = DataBuffer.readByte(src);
        officerListMessage = DataBuffer.readString(src);
        if (officerListResult == 0) {
            PageCache.loadPagesFromStream(src);
        }
    }

    public static void onTaskInfo(String src) {
        taskInfoSentAt = 0;
        taskInfoReceivedAt = SystemClock.currentTime();
        taskInfoResult = DataBuffer.readByte(src);
        taskInfoMessage = DataBuffer.readString(src);
        if (taskInfoResult == 0) {
            // Task info and task list share this reader, so both replies must carry the same
            // task-data layout.
            RitesDepartmentManager.ReadTaskDatas(src);
        }
    }

    public static void onTaskList(String src) {
        taskListSentAt = 0;
        taskListReceivedAt = SystemClock.currentTime();
        taskListResult = DataBuffer.readByte(src);
        taskListMessage = DataBuffer.readString(src);
        if (taskListResult == 0) {
            RitesDepartmentManager.ReadTaskDatas(src);
        }
    }

    public static void onTaskDispatch(String src) {
        dispatchSentAt = 0;
        dispatchReceivedAt = SystemClock.currentTime();
        dispatchResult = DataBuffer.readByte(src);
        dispatchMessage = DataBuffer.readString(src);
        if (dispatchResult == 0) {
            // The single updated task comes first, then the officer groups, which PageCache reads
            // from the rest of the stream.
            RitesDepartmentManager.ReadSingleTaskFull(src);
            PageCache.loadGroups(src);
        }
    }

    public static void onTaskAward(String src) {
        awardSentAt = 0;
        awardReceivedAt = SystemClock.currentTime();
        awardResult = DataBuffer.readByte(src);
        awardMessage = DataBuffer.readString(src);
        if (awardResult >= 0) {
            // The task id comes first on the wire, but the task's officers are freed only after the
            // task list and the listed officers are read.
            int taskId = DataBuffer.readInt(src);
            RitesDepartmentManager.ReadTaskListData(src);
            // The count is a signed byte. Each listed officer is a long id followed by that
            // officer's page-state block, read in place by loadPageState.
            byte count = DataBuffer.readByte(src);

            for (int index = 0; index < count; index++) {
                PageCache.loadPageState(DataBuffer.readLong(src), src);
            }

            PageCache.clearGroup(taskId);
        }
    }

    public static void onUseItem(String src) {
        useItemSentAt = 0;
        useItemReceivedAt = SystemClock.currentTime();
        useItemResult = DataBuffer.readByte(src);
        useItemMessage = DataBuffer.readString(src);
        if (useItemResult == 0) {
            // The record block comes first. The long after it is read only to skip it, and the
            // officer id follows.
            RecordLoader.load(src);
            DataBuffer.readLong(src);
            long officerId = DataBuffer.readLong(src);
            // A loyalty byte follows only when the officer id is positive. With an id of 0 the
            // reply ends here and nothing more is read.
            if (officerId > 0) {
                PageCache.setPageLoyalty(officerId, DataBuffer.readByte(src));
            }
        }
    }
}
