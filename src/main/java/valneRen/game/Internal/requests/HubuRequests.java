/*
 * Sends plant-plot requests and parses their replies, keeping each exchange's timing and status in
 * static fields. Every request method stamps its *SentAt with the clock, zeroes *ReceivedAt, fills
 * a named DataBuffer, takes its bytes, releases it and sends them under a fixed opcode. Every on*
 * handler clears *SentAt, stamps *ReceivedAt, then reads a status byte and a message string from
 * the named source. When the status passes, most handlers pass the rest of the stream to PageData
 * or PlantSteal. Reads are sequential, so each handler's read order must match the reply layout
 * exactly.
 */
package valneRen.game.Internal.requests;

import scriptAPI.core.DataBuffer;
import scriptAPI.core.SystemClock;

import valneRen.codec.PacketSender;
import valneRen.data.RecordLoader;
import valneRen.data.Role;
import valneRen.game.Internal.PlantSteal;
import valneRen.game.Internal.pagecache.PageData;

/** Hubu (plant) requests and their replies; *SentAt holds the time a request went out, *ReceivedAt the time its reply came in. */
public class HubuRequests {
    public static long infoSentAt;
    public static long infoReceivedAt;
    /**
     * Only an exact 0 here makes onInfo load page data. Any other value leaves PageData as it was.
     */
    public static int infoResult;
    public static String infoMessage;
    public static long plantSentAt;
    public static long plantReceivedAt;
    public static int plantResult;
    public static String plantMessage;
    public static long pickSentAt;
    public static long pickReceivedAt;
    public static int pickResult;
    public static String pickMessage;
    /**
     * Reset to 0, with pickedSlot set to -1, at the start of every pick reply, so a failed pick
     * leaves no earlier target behind.
     */
    public static long pickedPlayerId;
    public static int pickedSlot;
    public static long actionSentAt;
    public static long actionReceivedAt;
    public static int actionResult;
    public static String actionMessage;
    public static long logSentAt;
    public static long logReceivedAt;
    /**
     * Parallel to logTypes, logNames and logTexts, so one index gives one log entry. All four are
     * replaced together on a successful log reply and stay null until the first one.
     */
    public static long[] logPlayerIds;
    public static byte[] logTypes;
    public static String[] logNames;
    public static String[] logTexts;
    public static long reapListSentAt;
    public static long reapListReceivedAt;
    public static int reapListResult;
    public static String reapListMessage;
    public static long playerPlantListSentAt;
    public static long playerPlantListReceivedAt;

    /**
     * The request body is empty, so the opcode alone identifies it. Clearing infoReceivedAt marks
     * the reply as pending until onInfo stamps it.
     */
    public static void requestInfo() {
        infoSentAt = SystemClock.currentTime();
        infoReceivedAt = 0;
        DataBuffer.create("REQ_HUBU_INFO");
        // The bytes are taken before the named buffer is released, and only this array is sent.
        byte[] data = DataBuffer.toBytes("REQ_HUBU_INFO");
        DataBuffer.release("REQ_HUBU_INFO");
        PacketSender.send((short) 25376, data);
    }

    /**
     * The type is cut to one byte, so 300 goes out as 44.
     */
    public static void requestReapList(int type) {
        reapListSentAt = SystemClock.currentTime();
        reapListReceivedAt = 0;
        DataBuffer.create("REQ_HUBU_REAP_LIST");
        DataBuffer.writeByte("REQ_HUBU_REAP_LIST", (byte) type);
        byte[] data = DataBuffer.toBytes("REQ_HUBU_REAP_LIST");
        DataBuffer.release("REQ_HUBU_REAP_LIST");
        PacketSender.send((short) 25378, data);
    }

    /**
     * The wire order is seed id, kind, slot, and each value is cut to one byte.
     */
    public static void requestPlant(int seedId, int kind, int slot) {
        plantSentAt = SystemClock.currentTime();
        plantReceivedAt = 0;
        DataBuffer.create("REQ_HUBU_PLANT");
        DataBuffer.writeByte("REQ_HUBU_PLANT", (byte) seedId);
        DataBuffer.writeByte("REQ_HUBU_PLANT", (byte) kind);
        DataBuffer.writeByte("REQ_HUBU_PLANT", (byte) slot);
        byte[] data = DataBuffer.toBytes("REQ_HUBU_PLANT");
        DataBuffer.release("REQ_HUBU_PLANT");
        PacketSender.send((short) 25377, data);
    }

    /**
     * Wire order is the slot as one byte, then the full player id as a long.
     */
    public static void requestPlantPick(int slot, long playerId) {
        pickSentAt = SystemClock.currentTime();
        pickReceivedAt = 0;
        DataBuffer.create("REQ_HUBU_PLANT_PICK");
        DataBuffer.writeByte("REQ_HUBU_PLANT_PICK", (byte) slot);
        DataBuffer.writeLong("REQ_HUBU_PLANT_PICK", playerId);
        byte[] data = DataBuffer.toBytes("REQ_HUBU_PLANT_PICK");
        DataBuffer.release("REQ_HUBU_PLANT_PICK");
        PacketSender.send((short) 25380, data);
    }

    public static void requestPlayerPlantList(long playerId) {
        playerPlantListSentAt = SystemClock.currentTime();
        playerPlantListReceivedAt = 0;
        DataBuffer.create("REQ_HUBU_PLAYR_PLANT_LIST");
        DataBuffer.writeLong("REQ_HUBU_PLAYR_PLANT_LIST", playerId);
        byte[] data = DataBuffer.toBytes("REQ_HUBU_PLAYR_PLANT_LIST");
        DataBuffer.release("REQ_HUBU_PLAYR_PLANT_LIST");
        PacketSender.send((short) 25379, data);
    }

    /**
     * Unlike the plant, pick and action handlers, which accept any non-negative status, this
     * handler needs exactly 0 before it reads page info.
     */
    public static void onInfo(String src) {
        infoSentAt = 0;
        infoReceivedAt = SystemClock.currentTime();
        infoResult = DataBuffer.readByte(src);
        infoMessage = DataBuffer.readString(src);
        if (infoResult == 0) {
            PageData.readInfo(src);
        }
    }

    public static void requestPlantLog() {
        logSentAt = SystemClock.currentTime();
        logReceivedAt = 0;
        DataBuffer.create("REQ_HUBU_PLANT_LOG");
        byte[] data = DataBuffer.toBytes("REQ_HUBU_PLANT_LOG");
        DataBuffer.release("REQ_HUBU_PLANT_LOG");
        PacketSender.send((short) 25381, data);
    }

    /**
     * Each argument is cut to one byte, so an item id of 200 goes out as -56.
     */
    public static void requestPlantAction(int slot, int itemId, int option) {
        actionSentAt = SystemClock.currentTime();
        actionReceivedAt = 0;
        DataBuffer.create("REQ_HUBU_PLANT_ACTION");
        DataBuffer.writeByte("REQ_HUBU_PLANT_ACTION", (byte) slot);
        DataBuffer.writeByte("REQ_HUBU_PLANT_ACTION", (byte) itemId);
        DataBuffer.writeByte("REQ_HUBU_PLANT_ACTION", (byte) option);
        byte[] data = DataBuffer.toBytes("REQ_HUBU_PLANT_ACTION");
        DataBuffer.release("REQ_HUBU_PLANT_ACTION");
        PacketSender.send((short) 25382, data);
    }

    public static void onPlant(String src) {
        plantReceivedAt = SystemClock.currentTime();
        plantSentAt = 0;
        plantResult = DataBuffer.readByte(src);
        plantMessage = DataBuffer.readString(src);
        // A non-negative status is followed by an int limit, a slot index with that slot's data,
        // then the plant result, in that order.
        if (plantResult >= 0) {
            PageData.cacheLimit = DataBuffer.readInt(src);
            // The slot index is read as an argument before readSlot starts, so readSlot consumes
            // the data that follows the index.
            PageData.readSlot(DataBuffer.readByte(src), src);
            PageData.readPlantResult(src);
        }
    }

    public static void onPick(String src) {
        pickReceivedAt = SystemClock.currentTime();
        pickSentAt = 0;
        pickResult = DataBuffer.readByte(src);
        pickMessage = DataBuffer.readString(src);
        pickedPlayerId = 0;
        pickedSlot = -1;
        if (pickResult >= 0) {
            long playerId = DataBuffer.readLong(src);
            PageData.cacheLimit = DataBuffer.readInt(src);
            byte slot = DataBuffer.readByte(src);
            pickedPlayerId = playerId;
            pickedSlot = slot;
            // When the slot's owner is the current role, the player's own page is updated.
            // Otherwise the same slot data goes to PlantSteal under the other player's id.
            if (playerId == Role.getId()) {
                PageData.readSlot(slot, src);
            } else {
                PlantSteal.applySlotInfo(playerId, slot, src);
            }
        }
    }

    public static void onPlantAction(String src) {
        actionReceivedAt = SystemClock.currentTime();
        actionSentAt = 0;
        actionResult = DataBuffer.readByte(src);
        actionMessage = DataBuffer.readString(src);
        // Same layout as onPlant up to the slot data, then an action result and a record block
        // loaded by RecordLoader.
        if (actionResult >= 0) {
            PageData.cacheLimit = DataBuffer.readInt(src);
            PageData.readSlot(DataBuffer.readByte(src), src);
            PageData.readActionResult(src);
            RecordLoader.load(src);
        }
    }

    public static void onPlantLog(String src) {
        logReceivedAt = SystemClock.currentTime();
        logSentAt = 0;
        byte result = DataBuffer.readByte(src);
        // The message is read only to move past it in the stream. Neither it nor the status is
        // stored.
        DataBuffer.readString(src);
        if (result >= 0) {
            // The count is a signed byte, so at most 127 entries fit. Each entry is a long id, a
            // type byte, a name string and a text string.
            byte count = DataBuffer.readByte(src);
            logPlayerIds = new long[count];
            logTypes = new byte[count];
            logNames = new String[count];
            logTexts = new String[count];
            for (int index = 0; index < count; index++) {
                logPlayerIds[index] = DataBuffer.readLong(src);
                logTypes[index] = DataBuffer.readByte(src);
                logNames[index] = DataBuffer.readString(src);
                logTexts[index] = DataBuffer.readString(src);
            }
        }
    }

    public static void onReapList(String src) {
        reapListSentAt = 0;
        reapListReceivedAt = SystemClock.currentTime();
        reapListResult = DataBuffer.readByte(src);
        reapListMessage = DataBuffer.readString(src);
        // A failed reply leaves PlantSteal's data untouched. The status and message stay in
        // reapListResult and reapListMessage.
        if (reapListResult >= 0) {
            PlantSteal.readPlantData(src);
        }
    }

    public static void onPlayerPlantList(String src) {
        playerPlantListSentAt = 0;
        playerPlantListReceivedAt = SystemClock.currentTime();
        byte result = DataBuffer.readByte(src);
        // Status and message are not kept here. Only the record read by PlantSteal survives the
        // reply.
        DataBuffer.readString(src);
        if (result >= 0) {
            PlantSteal.readPlantRecord(src);
        }
    }
}
