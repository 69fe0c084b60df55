/*
 * Saves and restores the client's local state as numbered records in a few DataStore stores. The
 * game store holds dates, lists, flags, the server address and rewards. The info store holds the
 * settings blob, the script store holds copies of the packaged scripts under a timestamp, and the
 * dynamics store holds downloaded scripts behind a count header. Most save methods build bytes
 * with openWriter and getWriterBytes, then open the store, set one record and close it. Load
 * methods open the store, check the record, read fields in the order they were written, and leave
 * static fields for the getters, some of them loaded lazily. Downloads start with startFetch and
 * advance each time fetchPendingScripts is polled, which passes each finished file to
 * addDynamicScript.
 */
package valneRen.game;

import scriptAPI.core.DataStore;
import scriptAPI.core.ImageRenderer;
import scriptAPI.core.SystemClock;
import scriptAPI.extAPI.SettingsBridge;
import scriptAPI.extAPI.TextWrapper;

import valneRen.ClientConfig;
import valneRen.Clock;
import valneRen.data.BanyouData;
import valneRen.data.BuildingData;
import valneRen.data.EquipData;
import valneRen.data.FbData;
import valneRen.data.ItemNameText;
import valneRen.data.MineData;
import valneRen.data.RoleNameData;
import valneRen.data.RoleProfData;
import valneRen.data.SkillData;
import valneRen.data.SoldierData;
import valneRen.data.TextRes;
import valneRen.net.ServerLink;

public class GameScriptStore {

	/**
	 * Zero-filled until loadSettings replaces it, and at least 17 bytes long after that. Byte 0
	 * goes to DataStore.configure. Bytes 12 and 14 index memoryLimits and secondaryLimits. Byte 10
	 * goes to GameSettings.applyOption, but only in saveSettings. The whole array is passed to
	 * SettingsBridge.apply.
	 */
	static byte[] settingsBlob = new byte[17];
	
	public static short[] itemIds;
	public static boolean[] itemFlags;
	public static int listCount;
	private static String agreementText;
	/**
	 * Stays -1 until a stored or packaged version is read, so any parsed version of 0 or more
	 * counts as newer in loadVersionInfo.
	 */
	private static int versionCode = -1;
	private static boolean versionForced = false;
	/**
	 * Both notch values use -1 to mean not yet loaded; the getters call loadNotchSettings only
	 * while a value is still -1.
	 */
	private static int notchMain = -1;
	private static int notchSub = -1;
	static boolean noticeEnabled;
	static boolean noticeShown;
	public static boolean skipIntro = false;

	static boolean vibrateEnabled = true;
	static boolean soundEnabled = true;
	
	/**
	 * Most methods below spell these keys out as string literals instead of using the constants.
	 * Renaming a constant alone therefore does not move the records those methods read and write.
	 */
	static final String INFO_STORE_KEY = "king_Info1.35";
	private static String AGREEMENT_STORE_KEY = "kingAgreement";
	public static final String SCRIPT_STORE_KEY = "king_script1.34";
	public static final String DYNAMIC_STORE_KEY = "dynamics_scripts1.34";
	private static final String NOTCH_STORE_KEY = "king_notchCtrl";
	public static final String GAME_STORE_KEY = "king_game1.330314";

	/**
	 * Used as record numbers in the script and dynamics stores. Record 1 holds the timestamp or
	 * count header, and scripts start at record 2, so scriptFileNames[i] lives in record i + 2.
	 * SCRIPT_INDEX_3 also sets the size of the last dimension of cellFlags.
	 */
	public static final int SCRIPT_INDEX_1 = 1;
	public static final int SCRIPT_INDEX_2 = 2;
	public static final int SCRIPT_INDEX_3 = 3;
	public static final int SCRIPT_INDEX_4 = 4;
	public static final int SCRIPT_INDEX_5 = 5;
	public static final int SCRIPT_INDEX_6 = 6;
	public static final int SCRIPT_INDEX_7 = 7;
	public static final int SCRIPT_INDEX_8 = 8;
	public static final int SCRIPT_INDEX_9 = 9;
	public static final int SCRIPT_INDEX_10 = 10;
	public static final int SCRIPT_INDEX_11 = 11;
	public static final int SCRIPT_INDEX_12 = 12;
	public static final int SCRIPT_INDEX_13 = 13;
	public static final int SCRIPT_INDEX_14 = 14;
	public static final int SCRIPT_INDEX_15 = 15;
	public static final int SCRIPT_INDEX_16 = 16;
	public static final int SCRIPT_INDEX_17 = 17;
	public static final int SCRIPT_INDEX_18 = 18;
	public static final int SCRIPT_INDEX_19 = 19;
	public static final int SCRIPT_INDEX_20 = 20;
	public static final int SCRIPT_INDEX_21 = 21;
	public static final int SCRIPT_INDEX_22 = 22;
	public static final int SCRIPT_INDEX_23 = 23;
	public static final int SCRIPT_INDEX_24 = 24;

	public static long dateYear;
	public static long dateMonth;
	public static long dateDay;
	static long startYear;
	static long startMonth;
	static long startDay;
	public static long lastSavedTime;
	public static long scriptTimestamp;
	public static String scriptName;
	public static long dynamicStamp = -1;
	public static String resourceBase;
	public static long requestStartTime;
	public static byte fetchState;
	static String currentPath;
	static String[] pendingNames;
	public static String[] pendingFiles;
	public static byte[][] fileContents;

	static final String TEMP_PASSPORT_KEY = "tempPassportUrl";
	
	/**
	 * Record numbers in the game store. 1 is sync time, 2 the server address, 4 the reward table,
	 * 5 the item list, 6 auto-download, 7 dates, 8 the start date, 9 notice flags, 10 sound flags,
	 * 11 cell flags and 12 first setup. In the info store, tag 2 holds the blob and tag 3 its
	 * validity flag.
	 */
	public static final byte RECORD_TAG_1 = 1;
	public static final byte RECORD_TAG_2 = 2;
	public static final byte RECORD_TAG_3 = 3;
	public static final byte RECORD_TAG_4 = 4;
	public static final byte RECORD_TAG_5 = 5;
	public static final byte RECORD_TAG_6 = 6;
	public static final byte RECORD_TAG_7 = 7;
	public static final byte RECORD_TAG_8 = 8;
	public static final byte RECORD_TAG_9 = 9;
	public static final byte RECORD_TAG_10 = 10;
	public static final byte RECORD_TAG_11 = 11;
	public static final byte RECORD_TAG_12 = 12;
	/**
	 * Indexed by settingsBlob[12], so that byte must be 0 to 2. secondaryLimits has a single
	 * entry, so settingsBlob[14] must be 0, or an ArrayIndexOutOfBoundsException is thrown.
	 */
	public static final int[] memoryLimits = new int[]{
		20971520, 0x300000, 0x180000
	};
	public static final int[] secondaryLimits = new int[]{0};
	/**
	 * Position fixes both the record number and the loader chosen in loadScriptsAndDispatch. For
	 * example, scriptRoleName.sc at index 20 maps to record 22 and sentence.txt at index 21 maps
	 * to record 23. Inserting a name shifts every later record, so copies already stored would be
	 * read by the wrong loaders.
	 */
	public static final String[] scriptFileNames = new String[] {
		"scriptItem.sc", "scriptItemEffect.sc",
		"scriptEquip.sc", "scriptEquipType.sc", "scriptEquipEffect.sc",
		"scriptBuilding.sc",
		"scriptTech.sc", "scriptTechEffect.sc",
		"scriptSoldier.sc", "scriptSkill.sc", "scriptSkillEffect.sc",
		"scriptRoleProf.sc", "scriptMine.sc", "scriptGuide.sc",
		"", "scriptFreshman.sc", "",
		"scriptFB.sc", "scriptFBEvent.sc", "scriptBanyou.sc", "scriptRoleName.sc",
		"sentence.txt", "scriptAreaCode.sc"
	};
	static int reserved;
	/**
	 * Each row holds four ints. Column 0 is a row id and columns 1 to 3 are marks that
	 * saveRewardRow sets to 1.
	 */
	static int[][] rewardTable;
	static int rewardRowCount;
	/**
	 * Indexed [row][column][0..2] and allocated once, with the column dimension sized to the
	 * largest limit passed to loadCellFlags.
	 */
	static boolean[][][] cellFlags;
	public static long lastSyncTime = 0;
	public static boolean serverEnabled = true;
	public static String serverAddress = "";
	public static short serverPort = 128;

	public static boolean autoDownloadEnabled = true;
	public static boolean pendingRefresh = false;
	public static boolean loadingVisible = false;
	public static boolean showTips = false;
	public static boolean debugMode = false;

	public static final String[] scriptNames = {
			"", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", ""
	};
	/**
	 * Mirrors the int in dynamics record 1. readDynamicScriptCount and findDynamicScriptIndex
	 * reload it, and updateDynamicHeader increments it and writes it back.
	 */
	public static int scriptCount = 0;

	public static long getStartYear() {
		return startYear;
	}

	public static long getStartMonth() {
		return startMonth;
	}

	public static long getStartDay() {
		return startDay;
	}

	/**
	 * Loads the blob from info record 2 only when record 3 holds true. Otherwise the store is
	 * wiped, rewritten with the flag, and the in-memory blob is saved in its place. Either way,
	 * the blob ends up applied to DataStore, ImageRenderer and SettingsBridge.
	 */
	public static void loadSettings() {
		if (DataStore.exists(INFO_STORE_KEY)) {
			DataStore.open(INFO_STORE_KEY);
			boolean validFlag = false;
			// A missing or false flag means the stored blob cannot be relied on, so the method
			// takes the reset path below.
			if (DataStore.hasRecord(INFO_STORE_KEY, RECORD_TAG_3)) {
				final byte[] data = DataStore.getRecord(INFO_STORE_KEY, RECORD_TAG_3);
				DataStore.openReader(data, INFO_STORE_KEY);
				validFlag = DataStore.readBoolean(INFO_STORE_KEY);
				DataStore.closeReader(INFO_STORE_KEY);
			}
			// Deleting before rewriting drops every old record. The following open recreates the
			// store so record 3 can be set to true before saveSettings adds record 2.
			if (!validFlag) {
				DataStore.delete(INFO_STORE_KEY);
				DataStore.close(INFO_STORE_KEY);
				DataStore.openWriter(INFO_STORE_KEY);
				DataStore.writeBoolean(INFO_STORE_KEY, true);
				final byte[] data = DataStore.getWriterBytes(INFO_STORE_KEY);
				DataStore.closeWriter(INFO_STORE_KEY);
				DataStore.open(INFO_STORE_KEY);
				DataStore.setRecord(INFO_STORE_KEY, RECORD_TAG_3, data);
				DataStore.close(INFO_STORE_KEY);
				// Applies the in-memory blob first so the effects are live, then saveSettings
				// persists it, applies it again and also calls GameSettings.applyOption.
				if (settingsBlob != null) {
					DataStore.configure(settingsBlob[0]);
					ImageRenderer.setMemoryLimit(memoryLimits[GameScriptStore.settingsBlob[12]]);
					ImageRenderer.setSecondaryLimit(secondaryLimits[GameScriptStore.settingsBlob[14]]);
					SettingsBridge.apply(settingsBlob);
				}
				GameScriptStore.saveSettings();
				return;
			}
			// Record 2 layout is a length byte followed by that many blob bytes, the same layout
			// saveSettings writes.
			if (DataStore.hasRecord(INFO_STORE_KEY, RECORD_TAG_2)) {
				final byte[] data2 = DataStore.getRecord(INFO_STORE_KEY, RECORD_TAG_2);
				if (data2 != null) {
					DataStore.openReader(data2, INFO_STORE_KEY);
					final byte len = DataStore.readByte(INFO_STORE_KEY);
					// Keeps at least 17 bytes so indexes 10, 12 and 14 always exist. A stored
					// length of 10 gives a 17-byte array whose last 7 bytes are zero, and a stored
					// length of 20 gives 20 bytes.
					GameScriptStore.settingsBlob = new byte[(17 > len) ? 17 : len];
					int i = 0;
					while (i < len) {
						GameScriptStore.settingsBlob[i] = DataStore.readByte(INFO_STORE_KEY);
						++i;
					}
					DataStore.closeReader(INFO_STORE_KEY);
				}
			}
			DataStore.close(INFO_STORE_KEY);
		}
		// This also runs when the info store does not exist. The initial zero blob then calls
		// configure(0) and uses memoryLimits[0] and secondaryLimits[0].
		if (settingsBlob != null) {
			DataStore.configure(settingsBlob[0]);
			ImageRenderer.setMemoryLimit(memoryLimits[GameScriptStore.settingsBlob[12]]);
			ImageRenderer.setSecondaryLimit(secondaryLimits[GameScriptStore.settingsBlob[14]]);
			SettingsBridge.apply(settingsBlob);
		}
	}
	/**
	 * Writes record 8 as three longs, year then month then day, taken from time. The same values
	 * are also kept in the start fields that the getters above return.
	 */
	public static void saveStartDate(final long time) {
		DataStore.openWriter("king_game1.330314");
		startYear = SystemClock.getDateField(time, 1);
		startMonth = SystemClock.getDateField(time, 2);
		startDay = SystemClock.getDateField(time, 5);
		DataStore.writeLong("king_game1.330314", startYear);
		DataStore.writeLong("king_game1.330314", startMonth);
		DataStore.writeLong("king_game1.330314", startDay);
		final byte[] data = DataStore.getWriterBytes("king_game1.330314");
		DataStore.closeWriter("king_game1.330314");
		DataStore.open("king_game1.330314");
		DataStore.setRecord("king_game1.330314", RECORD_TAG_8, data);
		DataStore.close("king_game1.330314");
	}
	/**
	 * When the store exists but record 8 does not, all three start fields become 0. When the store
	 * itself is missing, the fields keep their current values.
	 */
	public static void loadStartDate() {
		if (DataStore.exists("king_game1.330314")) {
			DataStore.open("king_game1.330314");
			if (DataStore.hasRecord("king_game1.330314", RECORD_TAG_8)) {
				final byte[] data = DataStore.getRecord("king_game1.330314", RECORD_TAG_8);
				if (data != null) {
					DataStore.openReader(data, "king_game1.330314");
					GameScriptStore.startYear = DataStore.readLong("king_game1.330314");
					GameScriptStore.startMonth = DataStore.readLong("king_game1.330314");
					GameScriptStore.startDay = DataStore.readLong("king_game1.330314");
					DataStore.closeReader("king_game1.330314");
				}
			}
			else {
				GameScriptStore.startYear = (GameScriptStore.startMonth = (GameScriptStore.startDay = 0L));
			}
			DataStore.close("king_game1.330314");
		}
	}
	
	/**
	 * Writes record 7 as curTime, then the year, month and day taken from lastTime, then the two
	 * intro booleans. The static fields and GameScreen.introShown are updated before the write, so
	 * memory matches the record.
	 */
	public static void saveDates(final long curTime, final long lastTime, boolean isSkipIntro, boolean isIntroShown) {
		DataStore.openWriter("king_game1.330314");
		dateYear = SystemClock.getDateField(lastTime, 1);
		dateMonth = SystemClock.getDateField(lastTime, 2);
		dateDay = SystemClock.getDateField(lastTime, 5);
		skipIntro = isSkipIntro;
		GameScreen.introShown = isIntroShown;
		DataStore.writeLong("king_game1.330314", curTime);
		DataStore.writeLong("king_game1.330314", dateYear);
		DataStore.writeLong("king_game1.330314", dateMonth);
		DataStore.writeLong("king_game1.330314", dateDay);
		DataStore.writeBoolean("king_game1.330314", skipIntro);
		DataStore.writeBoolean("king_game1.330314", GameScreen.introShown);
		final byte[] data = DataStore.getWriterBytes("king_game1.330314");
		DataStore.closeWriter("king_game1.330314");
		DataStore.open("king_game1.330314");
		DataStore.setRecord("king_game1.330314", RECORD_TAG_7, data);
		DataStore.close("king_game1.330314");
	}
	/**
	 * Reads fields in the order saveDates wrote them, with curTime landing in lastSavedTime. A
	 * missing record zeroes the date fields and leaves lastSavedTime and the intro flags
	 * unchanged.
	 */
	public static void loadDates() {
		if (DataStore.exists("king_game1.330314")) {
			DataStore.open("king_game1.330314");
			if (DataStore.hasRecord("king_game1.330314", RECORD_TAG_7)) {
				final byte[] data = DataStore.getRecord("king_game1.330314", RECORD_TAG_7);
				if (data != null) {
					DataStore.openReader(data, "king_game1.330314");
					lastSavedTime = DataStore.readLong("king_game1.330314");
					dateYear = DataStore.readLong("king_game1.330314");
					dateMonth = DataStore.readLong("king_game1.330314");
					dateDay = DataStore.readLong("king_game1.330314");
					skipIntro = DataStore.readBoolean("king_game1.330314");
					GameScreen.introShown = DataStore.readBoolean("king_game1.330314");
					DataStore.closeReader("king_game1.330314");
				}
				// Whenever record 7 exists, skipIntro ends false whatever value was stored, while
				// introShown keeps its stored value.
				skipIntro = false;
			}
			else {
				dateYear = (dateMonth = (dateDay = 0L));
			}
			DataStore.close("king_game1.330314");
		}
	}
	/**
	 * Updates memory first, then stores the value as the single long in script record 1.
	 * loadScriptsAndDispatch compares that value against the build time.
	 */
	public static void saveScriptTimestamp(final long timestamp) {
		setScriptTimestamp(timestamp);
		DataStore.openWriter("king_script1.34");
		DataStore.writeLong("king_script1.34", timestamp);
		final byte[] data = DataStore.getWriterBytes("king_script1.34");
		DataStore.closeWriter("king_script1.34");
		DataStore.open("king_script1.34");
		DataStore.setRecord("king_script1.34", SCRIPT_INDEX_1, data);
		DataStore.close("king_script1.34");
	}
	/**
	 * If the record or the store is missing, scriptTimestamp keeps its current value (0 at class
	 * load), so any later build time makes the packaged scripts load.
	 */
	public static void loadScriptTimestamp() {
		if (DataStore.exists("king_script1.34")) {
			DataStore.open("king_script1.34");
			if (DataStore.hasRecord("king_script1.34", SCRIPT_INDEX_1)) {
				final byte[] data = DataStore.getRecord("king_script1.34", SCRIPT_INDEX_1);
				if (data != null) {
					DataStore.openReader(data, "king_script1.34");
					scriptTimestamp = DataStore.readLong("king_script1.34");
					DataStore.closeReader("king_script1.34");
				}
			}
			DataStore.close("king_script1.34");
		}
	}
	public static final byte FLAG_OFF = 0;
	public static final byte FLAG_ON = 1;
	
	public static void setScriptTimestamp(final long scriptTimestamp) {
		GameScriptStore.scriptTimestamp = scriptTimestamp;
	}

	
	/**
	 * Record 2 gets a length byte plus the bytes, and record 3 gets the validity flag that
	 * loadSettings requires. Without record 3, the next loadSettings would discard this blob.
	 */
	public static void saveSettings() {
		if (settingsBlob != null) {
			DataStore.openWriter(GameScriptStore.INFO_STORE_KEY);
			DataStore.writeByte(GameScriptStore.INFO_STORE_KEY, (byte)settingsBlob.length);
			for (int i = 0; i < GameScriptStore.settingsBlob.length; ++i) {
				DataStore.writeByte(GameScriptStore.INFO_STORE_KEY, GameScriptStore.settingsBlob[i]);
			}
			final byte[] data = DataStore.getWriterBytes(GameScriptStore.INFO_STORE_KEY);
			DataStore.closeWriter(GameScriptStore.INFO_STORE_KEY);
			DataStore.open(GameScriptStore.INFO_STORE_KEY);
			DataStore.setRecord(GameScriptStore.INFO_STORE_KEY, RECORD_TAG_2, data);
			// Stored as a raw one-byte array rather than through the writer. loadSettings reads
			// this record with readBoolean as the validity flag.
			DataStore.setRecord(GameScriptStore.INFO_STORE_KEY, RECORD_TAG_3, new byte[]{FLAG_ON});
			DataStore.close(GameScriptStore.INFO_STORE_KEY);
		}
		if (settingsBlob != null) {
			DataStore.configure(GameScriptStore.settingsBlob[0]);
			ImageRenderer.setMemoryLimit(memoryLimits[GameScriptStore.settingsBlob[12]]);
			ImageRenderer.setSecondaryLimit(secondaryLimits[GameScriptStore.settingsBlob[14]]);
			GameSettings.applyOption(GameScriptStore.settingsBlob[10]);
			SettingsBridge.apply(settingsBlob);
		}
	}
	

	/**
	 * The byte is sign-extended to int, so a value stored as 200 reads back as -56.
	 */
	public static int getSetting(int index) {
		return GameScriptStore.settingsBlob[index];
	}

	/**
	 * Keeps only the low 8 bits of value, so 300 is stored as 44. Nothing is persisted until
	 * saveSettings runs.
	 */
	public static void setSetting(int index, int value) {
		GameScriptStore.settingsBlob[index] = (byte)value;
	}
	public static byte getTier() {
		return GameScriptStore.tier;

	}
	public static void setTier(byte tier) {
		GameScriptStore.tier = tier;
	}
	public static byte tier;

	/**
	 * Sets both values to 0 before reading, so a missing store or record leaves 0 rather than -1,
	 * and the getters stop reloading.
	 */
	private static void loadNotchSettings() {
		notchMain = 0;
		notchSub = 0;
		if (DataStore.exists(NOTCH_STORE_KEY)) {
			DataStore.open(NOTCH_STORE_KEY);
			if (DataStore.hasRecord(NOTCH_STORE_KEY, RECORD_TAG_1)) {
				final byte[] data = DataStore.getRecord(NOTCH_STORE_KEY, RECORD_TAG_1);
				if (data != null) {
					DataStore.openReader(data, NOTCH_STORE_KEY);
					notchMain = DataStore.readInt(NOTCH_STORE_KEY);
					notchSub = DataStore.readInt(NOTCH_STORE_KEY);
					DataStore.closeReader(NOTCH_STORE_KEY);
				}
			}
			DataStore.close(NOTCH_STORE_KEY);
		}
	}

	/**
	 * Loads at most while versionCode is negative, so an agreement stored with a negative code is
	 * reread on every call.
	 */
	public static int getVersionCode() {
		if (versionCode < 0) {
			loadVersionInfo();
		}
		return GameScriptStore.versionCode;
	}

	public static String getAgreementText() {
		if (GameScriptStore.agreementText == null) {
			loadVersionInfo();
		}
		return GameScriptStore.agreementText;
	}
	public static boolean isVersionForced() {
		// Uses a null agreementText as the trigger to load, not versionForced, so a version that
		// is already loaded is not reread.
		if (GameScriptStore.agreementText == null) {
			loadVersionInfo();
		}
		return GameScriptStore.versionForced;
	}
	/**
	 * First loads stored record 1 (text, code, forced flag). Then it parses a packaged text
	 * resource, and if that carries a higher version code, its agreement replaces the stored one
	 * and is saved.
	 */
	public static void loadVersionInfo() {
		if (DataStore.exists(AGREEMENT_STORE_KEY)) {
			DataStore.open(AGREEMENT_STORE_KEY);
			if (DataStore.hasRecord(AGREEMENT_STORE_KEY, RECORD_TAG_1)) {
				final byte[] data = DataStore.getRecord(AGREEMENT_STORE_KEY, RECORD_TAG_1);
				if (data != null) {
					DataStore.openReader(data, AGREEMENT_STORE_KEY);
					GameScriptStore.agreementText = DataStore.readString(AGREEMENT_STORE_KEY);
					GameScriptStore.versionCode = DataStore.readInt(AGREEMENT_STORE_KEY);
					GameScriptStore.versionForced = DataStore.readBoolean(AGREEMENT_STORE_KEY);
					DataStore.closeReader(AGREEMENT_STORE_KEY);
				}
			}
			DataStore.close(AGREEMENT_STORE_KEY);
		}
		final int key = PlatformInfo.getRegion().startsWith("") ? 2803 : 1543;
		
		// the text reads "version=<code>&&<agreement>"
		final String[] notices = TextWrapper.splitText(TextRes.texts[key - 1], "&&");
		// Example: text "version=5&&Terms" splits into ["version=5", "Terms"], and the first part
		// splits into ["version", "5"]. Text without "&&", without "version=" or with a
		// non-numeric code changes nothing.
		if (notices.length > 1) {
			final String[] vers = TextWrapper.splitText(notices[0], "=");
			if (vers.length > 1 && vers[0].equals("version")) {
				final String vString = vers[1];
				if (SystemClock.isNumeric(vString)) {
					int versionCode = SystemClock.parseInt(vString);
					// Only a strictly higher code replaces the agreement. With 3 stored and 5
					// parsed it is replaced, while an equal 5 keeps the stored text and flag.
					if (versionCode > GameScriptStore.versionCode) {
						GameScriptStore.agreementText = notices[1];
						GameScriptStore.versionCode = versionCode;
						versionForced = false;
						// saveVersionInfo sets versionForced from its argument, so the preceding
						// false is overwritten and the field ends true, both in memory and in the
						// record.
						saveVersionInfo(GameScriptStore.agreementText, GameScriptStore.versionCode, true);
					}
				}
			}
		}
	}


	/**
	 * Record 1 of the agreement store holds a string, an int and a boolean in that order, the
	 * order loadVersionInfo reads them.
	 */
	public static void saveVersionInfo(final String agreementText, final int versionCode, boolean isVersionForced) {
		GameScriptStore.agreementText = agreementText;
		GameScriptStore.versionCode = versionCode;
		GameScriptStore.versionForced = isVersionForced;
		DataStore.openWriter(AGREEMENT_STORE_KEY);
		DataStore.writeString(AGREEMENT_STORE_KEY, GameScriptStore.agreementText);
		DataStore.writeInt(AGREEMENT_STORE_KEY, versionCode);
		DataStore.writeBoolean(AGREEMENT_STORE_KEY, isVersionForced);
		final byte[] data = DataStore.getWriterBytes(AGREEMENT_STORE_KEY);
		DataStore.closeWriter(AGREEMENT_STORE_KEY);
		DataStore.open(AGREEMENT_STORE_KEY);
		DataStore.setRecord(AGREEMENT_STORE_KEY, RECORD_TAG_1, data);
		DataStore.close(AGREEMENT_STORE_KEY);
	}
	/**
	 * Stays lazy only while the value is -1. setNotchSettings can set it directly without a load.
	 */
	public static int getNotchMain() {
		if (GameScriptStore.notchMain == -1) {
			loadNotchSettings();
		}
		return GameScriptStore.notchMain;
	}

	public static int getNotchSub() {
		if (GameScriptStore.notchSub == -1) {
			loadNotchSettings();
		}

		return GameScriptStore.notchSub;
	}

	/**
	 * Record 5 holds a count followed by count (short, boolean) pairs. The arrays are rebuilt to
	 * exactly that count.
	 */
	public static void loadItemList() {
		if (DataStore.exists("king_game1.330314")) {
			DataStore.open("king_game1.330314");
			if (DataStore.hasRecord("king_game1.330314", SCRIPT_INDEX_5)) {
				final byte[] data = DataStore.getRecord("king_game1.330314", SCRIPT_INDEX_5);
				if (data != null) {
					DataStore.openReader(data, "king_game1.330314");
					GameScriptStore.listCount = DataStore.readInt("king_game1.330314");

					GameScriptStore.itemIds = new short[GameScriptStore.listCount];
					GameScriptStore.itemFlags = new boolean[GameScriptStore.listCount];
					for (int i = 0; i < GameScriptStore.listCount; ++i) {
						GameScriptStore.itemIds[i] = DataStore.readShort("king_game1.330314");
						GameScriptStore.itemFlags[i] = DataStore.readBoolean("king_game1.330314");
					}
					DataStore.closeReader("king_game1.330314");
				}
			}
			else {
				// Without a stored list, a single entry with id 0 and flag false stands in, so
				// listCount is 1 rather than 0. A missing store leaves the arrays as they are,
				// which is null at class load.
				GameScriptStore.itemIds = new short[1];
				GameScriptStore.itemFlags = new boolean[1];
				GameScriptStore.listCount = 1;

				GameScriptStore.itemIds[0] = 0;
				GameScriptStore.itemFlags[0] = false;
			}
			DataStore.close("king_game1.330314");
		}
	}
	/**
	 * Writes the first listCount entries of the given arrays. Callers must pass arrays at least
	 * that long. In memory only listCount changes; itemIds and itemFlags keep whatever arrays they
	 * held before.
	 */
	public static void saveItemList(final boolean[] arrayFlags, final int listCount, final short[] itemIds) {
		DataStore.openWriter("king_game1.330314");
		DataStore.writeInt("king_game1.330314", listCount);
		GameScriptStore.listCount = listCount;
		for (int i = 0; i < listCount; ++i) {
			DataStore.writeShort("king_game1.330314", itemIds[i]);
			DataStore.writeBoolean("king_game1.330314", arrayFlags[i]);
		}
		final byte[] data = DataStore.getWriterBytes("king_game1.330314");
		DataStore.closeWriter("king_game1.330314");
		DataStore.open("king_game1.330314");
		DataStore.setRecord("king_game1.330314", RECORD_TAG_5, data);
		DataStore.close("king_game1.330314");
	}

	/**
	 * Record 11 holds an int count followed by limit[i] * 3 booleans for each row i. The reader
	 * ignores the stored count and trusts the count and limit arguments, so they must describe the
	 * same shape that was saved.
	 */
	public static void loadCellFlags(int count, int[] limit) {
		if (DataStore.exists("king_game1.330314")) {
			DataStore.open("king_game1.330314");
			if (DataStore.hasRecord("king_game1.330314", RECORD_TAG_11)) {
				final byte[] data = DataStore.getRecord("king_game1.330314", RECORD_TAG_11);
				if (data != null) {
					// Example: count 2 and limit {4, 2} allocate a 2 x 4 x 3 array, and the record
					// supplies (4 + 2) * 3 = 18 booleans. The array is not resized on later calls,
					// so a later, larger limit would overflow it.
					if (cellFlags == null) {
						int maxLen = 0;
						for (int i = 0; i < limit.length; ++i) {
							if (maxLen < limit[i]) {
								maxLen = limit[i];
							}
						}
						cellFlags = new boolean[count][maxLen][SCRIPT_INDEX_3];
					}
					DataStore.openReader(data, "king_game1.330314");
					// The stored count is skipped; the loops below are driven only by the count
					// argument.
					DataStore.readInt("king_game1.330314");
					for (int i = 0; i < count; ++i) {
						for (int j = 0; j < limit[i]; ++j) {
							for (int k = 0; k < SCRIPT_INDEX_3; ++k) {
								cellFlags[i][j][k] = DataStore.readBoolean("king_game1.330314");
							}
						}
					}
					DataStore.closeReader("king_game1.330314");
				}
			}
			else {
				// With no saved record, every cell within the limits starts true. saveCellFlags
				// clears cells one at a time.
				if (cellFlags == null) {
					int maxLen = 0;
					for (int i = 0; i < limit.length; ++i) {
						if (maxLen < limit[i]) {
							maxLen = limit[i];
						}
					}
					cellFlags = new boolean[count][maxLen][SCRIPT_INDEX_3];
				}
				for (int i = 0; i < count; ++i) {
					for (int j = 0; j < limit[i]; ++j) {
						for (int k = 0; k < SCRIPT_INDEX_3; ++k) {
							cellFlags[i][j][k] = true;
						}
					}
				}
			}
			DataStore.close("king_game1.330314");
		}
	}
	/**
	 * Clears one cell, then rewrites the whole grid in the layout that loadCellFlags reads.
	 * cellFlags must already be allocated by loadCellFlags, or the first assignment throws.
	 */
	public static void saveCellFlags(int row, int col, int row1, int count, int[] limit) {
		DataStore.openWriter("king_game1.330314");
		cellFlags[row][col][row1] = false;
		DataStore.writeInt("king_game1.330314", count);
		for (int r = 0; r < count; ++r) {
			for (int c = 0; c < limit[r]; ++c) {
				for (int k = 0; k < SCRIPT_INDEX_3; ++k) {
					DataStore.writeBoolean("king_game1.330314", cellFlags[r][c][k]);
				}
			}
		}
		final byte[] data = DataStore.getWriterBytes("king_game1.330314");
		DataStore.closeWriter("king_game1.330314");
		DataStore.open("king_game1.330314");
		DataStore.setRecord("king_game1.330314", RECORD_TAG_11, data);
		DataStore.close("king_game1.330314");
	}

	/**
	 * Record 9 holds noticeEnabled then noticeShown. A missing record sets both true, and a
	 * missing store leaves them unchanged.
	 */
	public static void loadNoticeFlags() {
		if (DataStore.exists("king_game1.330314")) {
			DataStore.open("king_game1.330314");
			if (DataStore.hasRecord("king_game1.330314", RECORD_TAG_9)) {
				final byte[] data = DataStore.getRecord("king_game1.330314", RECORD_TAG_9);
				if (data != null) {
					DataStore.openReader(data, "king_game1.330314");
					noticeEnabled = DataStore.readBoolean("king_game1.330314");
					noticeShown = DataStore.readBoolean("king_game1.330314");
					DataStore.closeReader("king_game1.330314");
				}
			} else {
				GameScriptStore.noticeEnabled = FLAG_ON==1;
				GameScriptStore.noticeShown = FLAG_ON==1;
			}
			DataStore.close("king_game1.330314");
		}
	}
	/**
	 * Record 10 holds vibrate then sound, in the order saveSoundFlags writes them. A missing
	 * record turns both on.
	 */
	public static void loadSoundFlags() {
		if (DataStore.exists("king_game1.330314")) {
			DataStore.open("king_game1.330314");
			if (DataStore.hasRecord("king_game1.330314", RECORD_TAG_10)) {
				final byte[] data = DataStore.getRecord("king_game1.330314", RECORD_TAG_10);
				if (data != null) {
					DataStore.openReader(data, "king_game1.330314");
					vibrateEnabled = DataStore.readBoolean("king_game1.330314");
					soundEnabled = DataStore.readBoolean("king_game1.330314");
					DataStore.closeReader("king_game1.330314");
				}
			} else {
				GameScriptStore.vibrateEnabled = FLAG_ON==1;
				GameScriptStore.soundEnabled = FLAG_ON==1;
			}
			DataStore.close("king_game1.330314");
		}
	}

	/**
	 * Record 6 holds a single boolean. A missing record keeps auto-download on, as does the
	 * field's initial value.
	 */
	public static void loadAutoDownload() {
		if (DataStore.exists("king_game1.330314")) {
			DataStore.open("king_game1.330314");
			if (DataStore.hasRecord("king_game1.330314", RECORD_TAG_6)) {
				final byte[] data = DataStore.getRecord("king_game1.330314", RECORD_TAG_6);
				if (data != null) {
					DataStore.openReader(data, "king_game1.330314");
					autoDownloadEnabled = DataStore.readBoolean("king_game1.330314");
					DataStore.closeReader("king_game1.330314");
				}
			} else {
				autoDownloadEnabled = FLAG_ON==1;
			}
			DataStore.close("king_game1.330314");
		}
	}
	
	/**
	 * Runs the data loaders in record order, each reading from a reader registered under the
	 * script store key. The source is the packaged /script/ file when the build is newer than the
	 * stored timestamp, and the stored record otherwise.
	 */
	public static void loadScriptsAndDispatch() {
		// a newer build reloads the packaged scripts instead of the stored copies
		final boolean loadPackaged=ClientConfig.getBuildTime()>scriptTimestamp;
		if(loadPackaged||DataStore.exists("king_script1.34")){
			DataStore.open("king_script1.34");
			for (int i = 0; i < scriptFileNames.length; ++i) {
				// record 1 holds the timestamp, scripts start at record 2
				final int recordIndex = SCRIPT_INDEX_2 + i;
				if(loadPackaged){
					DataStore.openResourceReader("/script/" + scriptFileNames[i],"king_script1.34");
				}
				else if (DataStore.hasRecord("king_script1.34", recordIndex)) {
					final byte[] data = DataStore.getRecord("king_script1.34", recordIndex);
					if (data != null) {
						DataStore.openReader(data,"king_script1.34");
					}
				}
				// Record 23, which holds sentence.txt, has no loader here, so its reader is opened
				// and closed unused. loadIntroScript loads that text separately.
				if (recordIndex == SCRIPT_INDEX_2) {
					ItemNameText.loadItems("king_script1.34");
				} else if (recordIndex == SCRIPT_INDEX_3) {
					ItemNameText.loadItemEffects("king_script1.34");
				} else if (recordIndex == SCRIPT_INDEX_4) {
					EquipData.loadEquips("king_script1.34");
				} else if (recordIndex == SCRIPT_INDEX_5) {
					EquipData.loadEquipTypes("king_script1.34");
				} else if (recordIndex == SCRIPT_INDEX_6) {
					EquipData.loadEquipEffects("king_script1.34");
				} else if (recordIndex == SCRIPT_INDEX_7) {
					BuildingData.loadBuildings("king_script1.34");
				} else if (recordIndex == SCRIPT_INDEX_8) {
					BuildingData.loadTechs("king_script1.34");
				} else if (recordIndex == SCRIPT_INDEX_9) {
					BuildingData.loadTechEffects("king_script1.34");
				} else if (recordIndex == SCRIPT_INDEX_10) {
					SoldierData.loadSoldiers("king_script1.34");
				} else if (recordIndex == SCRIPT_INDEX_11) {
					SkillData.loadSkills("king_script1.34");
				} else if (recordIndex == SCRIPT_INDEX_12) {
					SkillData.loadSkillEffects("king_script1.34");
				} else if (recordIndex == SCRIPT_INDEX_13) {
					RoleProfData.loadRoleProfs("king_script1.34");
				} else if (recordIndex == SCRIPT_INDEX_14) {
					MineData.loadMines("king_script1.34");
				} else if (recordIndex == SCRIPT_INDEX_15) {
					GuideData.loadGuides("king_script1.34");
				} else if (recordIndex == SCRIPT_INDEX_16) {
					SpareScriptData.loadPrimary("king_script1.34");
				} else if (recordIndex == SCRIPT_INDEX_17) {
					FreshmanData.loadFreshman("king_script1.34");
				} else if (recordIndex == SCRIPT_INDEX_18) {
					SpareScriptData.loadSecondary("king_script1.34");
				} else if (recordIndex == SCRIPT_INDEX_19) {
					FbData.loadFbs("king_script1.34");
				} else if (recordIndex == SCRIPT_INDEX_20) {
					FbData.loadFbEvents("king_script1.34");
				} else if (recordIndex == SCRIPT_INDEX_21) {
					BanyouData.loadBanyou("king_script1.34");
				} else if (recordIndex == SCRIPT_INDEX_22) {
					RoleNameData.loadRoleNames("king_script1.34");
				} else if (recordIndex == SCRIPT_INDEX_24) {
					PhoneBindPage.loadAreaList("king_script1.34");
				}
				// Closed after each script so the next iteration can open a fresh reader under the
				// same key.
				DataStore.closeReader("king_script1.34");
			}
			DataStore.close("king_script1.34");
		}
	}
	/**
	 * Copies one packaged script into the dynamics store, using the build time as its stamp.
	 * appendDynamicScript always adds a new record, so loading the same name twice stores it
	 * twice.
	 */
	public static void loadScriptFile(String loadScriptName) {
		if (loadScriptName == null || loadScriptName.equals("")){return;}
		if (!DataStore.resourceExists("/script/" + loadScriptName)) {
			return;
		}	
		final String dyScript = "dy_script";
		DataStore.openResourceReader("/script/" + loadScriptName, dyScript);
		final byte[] data = DataStore.readBytes(dyScript);
		DataStore.closeReader(dyScript);		
		GameScriptStore.appendDynamicScript(loadScriptName, ClientConfig.getBuildTime(), data);
	}
	
	
	/**
	 * Prefers stored record 23 over the packaged sentence.txt, then hands the bytes to
	 * TextRes.load. Script index 21 is the sentence.txt entry in scriptFileNames.
	 */
	public static void loadIntroScript(){
		final String scriptName = scriptFileNames[SCRIPT_INDEX_21];
		DataStore.open("king_script1.34");
		byte[] data;
		if (DataStore.hasRecord("king_script1.34", SCRIPT_INDEX_23)) {
			data = DataStore.getRecord("king_script1.34", SCRIPT_INDEX_23);
		} else {
			DataStore.openResourceReader("/script/" + scriptName,scriptName);
			data = DataStore.readBytes(scriptName);
			DataStore.closeReader(scriptName);
		}
		DataStore.close("king_script1.34");
		TextRes.load(data);
		SystemClock.log("load success");
	}
		
	/**
	 * Returns -1 when the dynamics store does not exist. Otherwise it reloads scriptCount from
	 * header record 1 and returns it.
	 */
	public static int readDynamicScriptCount() {
		if (DataStore.exists("dynamics_scripts1.34")) {
			DataStore.open("dynamics_scripts1.34");
			final byte[] head = DataStore.getRecord("dynamics_scripts1.34",SCRIPT_INDEX_1);
			DataStore.openReader(head, "dynamics_scHead");
			GameScriptStore.scriptCount = DataStore.readInt("dynamics_scHead");
			DataStore.closeReader("dynamics_scHead");
			DataStore.close("dynamics_scripts1.34");
			return GameScriptStore.scriptCount;
		}
		return -1;
	}
	/**
	 * Reloads only the role-name script (file index 20, record 22), using the same
	 * packaged-or-stored choice as loadScriptsAndDispatch.
	 */
	public static void refreshScripts() {
		final boolean loadPackaged=ClientConfig.getBuildTime()>scriptTimestamp;
		if(loadPackaged||DataStore.exists("king_script1.34")){
			DataStore.open("king_script1.34");
			final int recordIndex = SCRIPT_INDEX_22;
			if(loadPackaged){
				DataStore.openResourceReader("/script/" + scriptFileNames[20],"king_script1.34");
			}
			else if (DataStore.hasRecord("king_script1.34", recordIndex)) {
				final byte[] data = DataStore.getRecord("king_script1.34", recordIndex);
				if (data != null) {
					DataStore.openReader(data,"king_script1.34");
				}
			}
			RoleNameData.loadRoleNames("king_script1.34");
			DataStore.closeReader("king_script1.34");
			DataStore.close("king_script1.34");
		}
	}
	
	


	/**
	 * Increments scriptCount and writes it as the int in dynamics record 1. Callers write the new
	 * script record at the old count + 2 before calling this.
	 */
	public static void updateDynamicHeader() {
		++GameScriptStore.scriptCount;
		DataStore.openWriter("dynamics_sc");
		DataStore.writeInt("dynamics_sc", GameScriptStore.scriptCount);
		final byte[] headData = DataStore.getWriterBytes("dynamics_sc");
		DataStore.closeWriter("dynamics_sc");
		DataStore.open("dynamics_scripts1.34");
		DataStore.setRecord("dynamics_scripts1.34", SCRIPT_INDEX_1, headData);
		DataStore.close("dynamics_scripts1.34");
	}

	/**
	 * Dynamics records hold a name, a long stamp and the script bytes. The first two land in
	 * scriptName and dynamicStamp as a side effect, and only the bytes are returned. A missing
	 * record returns null.
	 */
	public static byte[] loadDynamicScriptBytes(int recordIndex) {
		DataStore.open("dynamics_scripts1.34");
		final byte[] data = DataStore.getRecord("dynamics_scripts1.34", recordIndex);
		DataStore.close("dynamics_scripts1.34");
		if (data != null) {
			DataStore.openReader(data, "dynamics_sc");
			GameScriptStore.scriptName = DataStore.readString("dynamics_sc");
			GameScriptStore.dynamicStamp = DataStore.readLong("dynamics_sc");
			final byte[] scriptData = DataStore.readBytes("dynamics_sc");
			DataStore.closeReader("dynamics_sc");
			return scriptData;
		}
		return null;
	}


	/**
	 * Replaces the record of an existing script with the same name. Otherwise it appends a new
	 * record and returns its index. findDynamicScriptIndex also refreshes scriptCount from the
	 * header when the store exists.
	 */
	public static int addDynamicScript(final String scriptName, final long timestamp, final byte[] scriptData) {
		final int index = findDynamicScriptIndex(scriptName);
		DataStore.openWriter("dynamics_sc");
		DataStore.writeString("dynamics_sc", scriptName);
		DataStore.writeLong("dynamics_sc", timestamp);
		DataStore.writeBytes("dynamics_sc", scriptData);
		final byte[] data = DataStore.getWriterBytes("dynamics_sc");
		DataStore.closeWriter("dynamics_sc");
		if (index >= SCRIPT_INDEX_2) {
			DataStore.open("dynamics_scripts1.34");
			DataStore.setRecord("dynamics_scripts1.34", index, data);
			DataStore.close("dynamics_scripts1.34");
		}
		else {
			DataStore.open("dynamics_scripts1.34");
			// Example: with scriptCount 3, the record goes to 5, updateDynamicHeader raises the
			// count to 4, and 4 + 1 returns 5, the record just written.
			DataStore.setRecord("dynamics_scripts1.34", GameScriptStore.scriptCount + SCRIPT_INDEX_2, data);
			DataStore.close("dynamics_scripts1.34");
			GameScriptStore.updateDynamicHeader();
			return GameScriptStore.scriptCount + SCRIPT_INDEX_1;
		}
		return index;
	}

	/**
	 * Appends without checking names, using the in-memory scriptCount. That count must already
	 * match the header, for example after readDynamicScriptCount, or an existing record is
	 * overwritten.
	 */
	public static int appendDynamicScript(final String scriptName, final long timestamp, final byte[] scriptData) {
		DataStore.openWriter("dynamics_sc");
		DataStore.writeString("dynamics_sc", scriptName);
		DataStore.writeLong("dynamics_sc", timestamp);
		DataStore.writeBytes("dynamics_sc", scriptData);
		final byte[] data = DataStore.getWriterBytes("dynamics_sc");
		DataStore.closeWriter("dynamics_sc");
		DataStore.open("dynamics_scripts1.34");
		DataStore.setRecord("dynamics_scripts1.34", GameScriptStore.scriptCount + SCRIPT_INDEX_2, data);
		DataStore.close("dynamics_scripts1.34");
		GameScriptStore.updateDynamicHeader();
		GameScriptStore.dynamicStamp = timestamp;
		return GameScriptStore.scriptCount + SCRIPT_INDEX_1;
	}
	

	/**
	 * Scans records 2 to scriptCount + 1 for a stored name equal to name and returns the first
	 * matching record index. Each scanned record leaves its name and stamp in scriptName and
	 * dynamicStamp.
	 */
	public static int findDynamicScriptIndex(String name) {
		if (DataStore.exists("dynamics_scripts1.34")) {
			DataStore.open("dynamics_scripts1.34");
			final byte[] head = DataStore.getRecord("dynamics_scripts1.34",SCRIPT_INDEX_1);
			DataStore.openReader(head, "dynamics_scHead");
			GameScriptStore.scriptCount = DataStore.readInt("dynamics_scHead");
			DataStore.closeReader("dynamics_scHead");
			for (int i = 0; i < GameScriptStore.scriptCount; ++i) {
				final int recordIndex = i + SCRIPT_INDEX_2;
				final byte[] data = DataStore.getRecord("dynamics_scripts1.34", recordIndex);
				if (data != null) {
					DataStore.openReader(data, "dynamics_sc");
					GameScriptStore.scriptName = DataStore.readString("dynamics_sc");
					GameScriptStore.dynamicStamp = DataStore.readLong("dynamics_sc");
					if (GameScriptStore.scriptName != null && GameScriptStore.scriptName.equals(name)) {
						DataStore.closeReader("dynamics_sc");
						DataStore.close("dynamics_scripts1.34");
						return recordIndex;
					}
					DataStore.closeReader("dynamics_sc");
				}
			}
			DataStore.close("dynamics_scripts1.34");
		}
		// On a miss, scriptName is set to the searched name and dynamicStamp to -1, and -1 is
		// returned, which addDynamicScript treats as a request to append.
		GameScriptStore.scriptName = name;
		GameScriptStore.dynamicStamp = -1;
		return -1;
	}
	
	
	/**
	 * Clears pendingNames so that takePendingNames reports null until setPendingNames supplies a
	 * new list.
	 */
	static void requestNewResourceList(final String path) {
		final long buildTime = ClientConfig.getBuildTime();
		final long scriptTimestamp = getScriptTimestamp();
		// Sends whichever of build time and stored script time is later. With build time 100 and
		// script time 250, the request carries date=250.
		final long timestamp = ((buildTime > scriptTimestamp) ? buildTime : scriptTimestamp);
		GameScriptStore.currentPath = path;
		pendingNames = null;
		ServerLink.send(91, "resource/list.action?path=" + path + "&pageSize=" + 30 + "&date=" + timestamp + "&target=2,3,4,5");
	}

	public static long getScriptTimestamp() {
		return scriptTimestamp;
	}

	/**
	 * Unlike requestNewResourceList, this leaves pendingNames as it is and sends the given
	 * timestamp unchanged.
	 */
	static void requestResourceList(final String resourceBase, final String path, final long timestamp) {
		GameScriptStore.currentPath = resourceBase;
		ServerLink.send(91, "resource/list.action?path=" + resourceBase + "&name=" + path + "&pageSize=" + 30 + "&date=" + timestamp + "&target=2,3,4,5");
	}

	/**
	 * Acts only when op is 1. It resets pendingFiles, enters state 1, requests the list, and shows
	 * a non-cancelable dialog with a 60-second timeout. The start time recorded here drives the
	 * timeouts in fetchPendingScripts.
	 */
	public static void startFetch(final String path, final long timestamp, final int op) {
		if (op != 1) {
			return;
		}
		
		GameScriptStore.pendingFiles = null;
		GameScriptStore.fetchState = FLAG_ON;
		requestResourceList(GameScriptStore.resourceBase, path, timestamp);
		DialogUi.show(TextRes.get(1190, "", null));
		DialogUi.setCancelable(false);
		DialogUi.setTimeout(60000);
		GameScriptStore.requestStartTime = Clock.now();
	}


	// state 1 waits for the file list, state 2 downloads the listed files
	public static int fetchPendingScripts() {
		// Returns -1 while work continues, 0 once all files are stored, 1 when the list is empty,
		// and 3 after a timeout with an error shown.
		if (GameScriptStore.fetchState == FLAG_ON) {
			GameScriptStore.pendingFiles = takePendingNames();
			if (GameScriptStore.pendingFiles == null) {
				DialogUi.update();
				// The list wait times out 30000 ms after startFetch recorded requestStartTime.
				if (Clock.now() - GameScriptStore.requestStartTime >= 30000L) {
					DialogUi.showError(TextRes.get(1191, "", null));
					return 3;
				}
			}
			else {
				// An empty list, such as one from the "-1" reply in setPendingNames, ends the
				// fetch at once with 1.
				if (GameScriptStore.pendingFiles.length == 0) {
					return 1;
				}
				final String[] reversed = new String[GameScriptStore.pendingFiles.length];
				final String[] fileNames = new String[GameScriptStore.pendingFiles.length];
				final int[] slashIdx = new int[GameScriptStore.pendingFiles.length];
				// keep only the part after the last '/'
				for (int i = 0; i < GameScriptStore.pendingFiles.length; ++i) {
					reversed[i] = "";
					for (int j = GameScriptStore.pendingFiles[i].length() - 1; j >= 0; --j) {
						reversed[i] += GameScriptStore.pendingFiles[i].substring(j, j + 1);
					}
					// Example: "a/b/c.sc" has length 8 and reverses to "cs.c/b/a", where '/' sits
					// at 4, so slashIdx is 8 - 4 = 4 and the name is "c.sc". The appended "/"
					// makes a name without a slash keep slashIdx 0.
					slashIdx[i] = GameScriptStore.pendingFiles[i].length() - (reversed[i] + "/").indexOf("/");
					fileNames[i] = GameScriptStore.pendingFiles[i].substring(slashIdx[i], GameScriptStore.pendingFiles[i].length());
				}
				GameScriptStore.pendingFiles = fileNames;
				DialogUi.show(TextRes.get(1192, "", new String[][] {
					{ "", "0/" + GameScriptStore.pendingFiles.length }
				}));
				DialogUi.setCancelable(false);
				// The dialog allows 40 s per file while state 2 gives up after 30 s per file. For
				// 3 files these are 120 s and 90 s.
				DialogUi.setTimeout(GameScriptStore.pendingFiles.length * 40 * 1000);
				GameScriptStore.fetchState = 2;
				GameScriptStore.requestStartTime = Clock.now();
				GameScriptStore.fileContents = new byte[GameScriptStore.pendingFiles.length][];
			}
		}
		else if (GameScriptStore.fetchState == 2) {
			DialogUi.update();
			if (Clock.now() - GameScriptStore.requestStartTime >= GameScriptStore.pendingFiles.length * 30 * 1000) {
				DialogUi.showError(TextRes.get(1193, "", null));
				return 3;
			}
			int loaded = 0;
			for (int i = 0; i < GameScriptStore.pendingFiles.length; ++i) {
				if (GameScriptStore.fileContents[i] == null) {
					// Only files still missing are fetched again on each poll, so bytes already
					// received are kept across polls.
					GameScriptStore.fileContents[i] = ImageRenderer.fetch(ClientConfig.getHost(), GameScriptStore.resourceBase, GameScriptStore.pendingFiles[i], false);
				}
				if (GameScriptStore.fileContents[i] != null) {
					++loaded;
				}
			}
			DialogUi.setMessage(TextRes.get(1192, "", new String[][] {
					{ "", loaded + "/" + GameScriptStore.pendingFiles.length } }));
			// Runs only when every file has bytes. The loop then stores each one and clears the
			// transfer arrays before returning 0.
			if (loaded == GameScriptStore.pendingFiles.length) {
				for (int i = 0; i < GameScriptStore.pendingFiles.length; ++i) {
					if (GameScriptStore.fileContents[i] == null) {
						GameScriptStore.fileContents[i] = ImageRenderer.fetch(ClientConfig.getHost(), GameScriptStore.resourceBase, GameScriptStore.pendingFiles[i], false);
					}
					final long now = Clock.now();
					// Packs the current date as YYYYMMDD digits, year * 10000 + month * 100 + day,
					// and stores it as the script's stamp.
					final int date = SystemClock.getDateField(now, 1) * 10000 + SystemClock.getDateField(now, 2) * 100 + SystemClock.getDateField(now, 5);
					// addDynamicScript replaces an earlier download with the same file name rather
					// than adding a second record.
					GameScriptStore.addDynamicScript(GameScriptStore.pendingFiles[i], date, GameScriptStore.fileContents[i]);
				}
				GameScriptStore.pendingFiles = null;
				GameScriptStore.fileContents = null;
				return 0;
			}
		}
		return -1;
	}
	

	/**
	 * A name not found in scriptFileNames gives index -1, which saveScriptSlot ignores, so nothing
	 * is stored.
	 */
	public static void saveScriptByName(final String filename, final byte[] scriptData) {
		GameScriptStore.saveScriptSlot(indexOfScriptName(filename), scriptData);
	}
	
	

	public static void dismissProgress() {
		DialogUi.close();
	}
	
	/**
	 * Deletes the dynamics, game, script, info and guide stores. The agreement, notch and passport
	 * stores survive.
	 */
	public static void clearAllStores() {
		DataStore.open("dynamics_scripts1.34");
		DataStore.delete("dynamics_scripts1.34");
		DataStore.close("dynamics_scripts1.34");
		DataStore.open("king_game1.330314");
		DataStore.delete("king_game1.330314");
		DataStore.close("king_game1.330314");
		DataStore.open("king_script1.34");
		DataStore.delete("king_script1.34");
		DataStore.close("king_script1.34");
		DataStore.open("king_Info1.35");
		DataStore.delete("king_Info1.35");
		DataStore.close("king_Info1.35");
		DataStore.open("king_guide_1321313");
		DataStore.delete("king_guide_1321313");
		DataStore.close("king_guide_1321313");
	}
	
	public static void setLoadingVisible(boolean isLoadingVisible){
		loadingVisible = isLoadingVisible;
	}
	public static boolean isLoadingVisible(){
		return loadingVisible;
	}

	
	public static byte[] getSettingsBlob() {
		return settingsBlob;
	}
	
	public static void setShowTips(boolean isShowTips){
		showTips = isShowTips;
	}
	public static boolean isShowTips(){
		return showTips;
	}
	
	public static void setDebugMode(final boolean isDebugMode) {
			debugMode = isDebugMode;
		}
	
	public static boolean isDebugMode() {
		    return debugMode;
		}
	
	public static boolean isAutoDownloadEnabled() {
	        return autoDownloadEnabled;
	    }

	public static boolean isVibrateEnabled(){
		return vibrateEnabled;
	}
	public static boolean isSoundEnabled(){
		return soundEnabled;
	}
	public static boolean isNoticeEnabled(){
		return noticeEnabled;
	}
	public static boolean isNoticeShown(){
		return noticeShown;
	}

	/**
	 * Returns the first matching position, which saveScriptSlot turns into record position + 2, or
	 * -1 when the name is not listed.
	 */
	public static int indexOfScriptName(final String scriptName) {
		for (int i = 0; i < GameScriptStore.scriptFileNames.length; ++i) {
			if (GameScriptStore.scriptFileNames[i].equals(scriptName)) {
				return i;
			}
		}
		return -1;
	}
	
	
	/**
	 * Stores raw script bytes with no name or stamp header, unlike dynamics records. A negative
	 * index is skipped.
	 */
	public static void saveScriptSlot(final int index, final byte[] scriptData) {
		if (index >= 0) {
			final int recordIndex = SCRIPT_INDEX_2 + index;
			DataStore.open("king_script1.34");
			DataStore.setRecord("king_script1.34", recordIndex, scriptData);
			DataStore.close("king_script1.34");
		}
	}
	/**
	 * Copies the listed packaged scripts only when the dynamics store is missing (-1) or empty.
	 * loadScriptFile skips names without a packaged resource.
	 */
	public static void preloadAllScripts() {
		if (readDynamicScriptCount() <= 0) {
			for (int i = 0; i < GameScriptStore.scriptNames.length; ++i) {
				loadScriptFile(GameScriptStore.scriptNames[i]);
			}
		}
	}


	/**
	 * Copies every packaged script into its record, at i + 2. scriptTimestamp is not changed, so
	 * whether the next load uses these copies still depends on saveScriptTimestamp.
	 */
	public static void loadAllScripts() {
		for (int i = 0; i < scriptFileNames.length; ++i) {
			final String scriptName = scriptFileNames[i];
			DataStore.openResourceReader("/script/" + scriptName, scriptName);
			
			final byte[] data = DataStore.readBytes(scriptName);
			DataStore.closeReader(scriptName);
			GameScriptStore.saveScriptSlot(i, data);
		}
		
	}

	/**
	 * Record 2 is written with its enabled flag false, so the next loadServerAddress sets
	 * serverEnabled false, although the field keeps its current value until then.
	 */
	public static void setServerAddress(String address, short port) {
		GameScriptStore.serverAddress = address;
		GameScriptStore.serverPort = port;
		DataStore.openWriter("king_game1.330314");
		DataStore.writeBoolean("king_game1.330314", false);
		DataStore.writeString("king_game1.330314", address);
		DataStore.writeShort("king_game1.330314", port);
		final byte[] data = DataStore.getWriterBytes("king_game1.330314");
		DataStore.closeWriter("king_game1.330314");
		DataStore.open("king_game1.330314");
		DataStore.setRecord("king_game1.330314", RECORD_TAG_2, data);
		DataStore.close("king_game1.330314");
	}
	/**
	 * Reads record 1 (sync time) and record 2 (enabled, address, port). Records 3 and 6 are read
	 * and discarded, and loadAutoDownload is the method that applies record 6.
	 */
	public static void loadServerAddress() {
		if (DataStore.exists("king_game1.330314")) {
			DataStore.open("king_game1.330314");
			if (DataStore.hasRecord("king_game1.330314", RECORD_TAG_1)) {
				final byte[] data = DataStore.getRecord("king_game1.330314", RECORD_TAG_1);
				if (data != null) {
					DataStore.openReader(data, "king_game1.330314");
					lastSyncTime = DataStore.readLong("king_game1.330314");
					DataStore.closeReader("king_game1.330314");
				}
			}
			if (DataStore.hasRecord("king_game1.330314", RECORD_TAG_2)) {
				final byte[] data = DataStore.getRecord("king_game1.330314", RECORD_TAG_2);
				if (data != null) {
					DataStore.openReader(data, "king_game1.330314");
					serverEnabled = DataStore.readBoolean("king_game1.330314");
					serverAddress = DataStore.readString("king_game1.330314");
					serverPort = DataStore.readShort("king_game1.330314");
					DataStore.closeReader("king_game1.330314");
				}
			}
			if (DataStore.hasRecord("king_game1.330314", RECORD_TAG_3)) {
				final byte[] data = DataStore.getRecord("king_game1.330314", RECORD_TAG_3);
				if (data != null) {
					DataStore.openReader(data, "king_game1.330314");
					DataStore.readBoolean("king_game1.330314");
					DataStore.closeReader("king_game1.330314");
				}
			}
			if (DataStore.hasRecord("king_game1.330314", RECORD_TAG_6)) {
				final byte[] data = DataStore.getRecord("king_game1.330314", RECORD_TAG_6);
				if (data != null) {
					DataStore.openReader(data, "king_game1.330314");
					DataStore.readBoolean("king_game1.330314");
					DataStore.closeReader("king_game1.330314");
				}
			}
			DataStore.close("king_game1.330314");
		}
	}
	/**
	 * Reports true until record 12 exists, then stores false at once, so only the first run after
	 * the game store is cleared or created sees true.
	 */
	public static void loadFirstSetup() {
		boolean isFirstSetup = true;
		if (DataStore.hasRecord("king_game1.330314", RECORD_TAG_12)) {
			final byte[] data = DataStore.getRecord("king_game1.330314", RECORD_TAG_12);
			if (data != null) {
				DataStore.openReader(data, "firstsetup");
				isFirstSetup = DataStore.readBoolean("firstsetup");
				DataStore.closeReader("firstsetup");
			}
		}
		GameWindow.firstSetup = isFirstSetup;
		GameScriptStore.saveFirstSetup();
	}
	public static void saveFirstSetup() {
		DataStore.openWriter("firstsetup");
		DataStore.writeBoolean("firstsetup", false);
		final byte[] data = DataStore.getWriterBytes("firstsetup");
		DataStore.closeWriter("firstsetup");
		DataStore.open("king_game1.330314");
		DataStore.setRecord("king_game1.330314", RECORD_TAG_12, data);
		DataStore.close("king_game1.330314");
	}

	/**
	 * Sets the address from a text resource and, as written, always returns false.
	 */
	public static boolean refreshServerAddress() {
		GameScriptStore.serverAddress = TextRes.get(1189, "", null);
		if (!PlatformInfo.getLoginName().equals("")) {
		}
		return false;
	}

	/**
	 * The reply is split on backquotes and its first four pieces are dropped. Example:
	 * "a`b`c`d`f1`f2" yields {"f1", "f2"}. "-1" or four or fewer pieces give an empty array, which
	 * fetchPendingScripts treats as an empty list rather than as still waiting.
	 */
	public static void setPendingNames(final String names) {
		int i = 0;
		if (names.equals("-1")) {
			GameScriptStore.pendingNames = new String[0];
		}
		else {
			final String[] pieces = TextWrapper.splitText(names, "`");
			if (pieces.length > 4) {
				GameScriptStore.pendingNames = new String[pieces.length - 4];
				i = 0;
				while (i < GameScriptStore.pendingNames.length) {
					GameScriptStore.pendingNames[i] = pieces[i + 4];
					++i;
				}
			}
			else {
				GameScriptStore.pendingNames = new String[0];
			}
		}
	}
	/**
	 * Setting a value here also ends the lazy loading in the getters, unless a value passed in is
	 * -1.
	 */
	public static void setNotchSettings(final int notchMain, final int notchSub) {
		GameScriptStore.notchMain = notchMain;
		GameScriptStore.notchSub = notchSub;
		saveNotchRecord(GameScriptStore.notchMain, GameScriptStore.notchSub);
	}

	/**
	 * Notch record 1 holds two ints, main then sub, the order loadNotchSettings reads them.
	 */
	private static void saveNotchRecord(final int notchMain, final int notchSub) {
		DataStore.openWriter("king_notchCtrl");
		DataStore.writeInt("king_notchCtrl", notchMain);
		DataStore.writeInt("king_notchCtrl", notchSub);
		final byte[] data = DataStore.getWriterBytes("king_notchCtrl");
		DataStore.closeWriter("king_notchCtrl");
		DataStore.open("king_notchCtrl");
		DataStore.setRecord("king_notchCtrl", RECORD_TAG_1, data);
		DataStore.close("king_notchCtrl");
	}


	/**
	 * Record 4 holds a row count followed by four ints per row. A missing record leaves a single
	 * all-zero row, so rewardRowCount is 1.
	 */
	public static void loadRewardTable() {
		if (DataStore.exists("king_game1.330314")) {
			DataStore.open("king_game1.330314");
			if (DataStore.hasRecord("king_game1.330314", RECORD_TAG_4)) {
				final byte[] data = DataStore.getRecord("king_game1.330314", RECORD_TAG_4);
				if (data != null) {
					DataStore.openReader(data, "king_game1.330314");
					rewardRowCount = DataStore.readInt("king_game1.330314");
					rewardTable = new int[rewardRowCount][4];
					for (int i = 0; i < rewardRowCount; ++i) {
						for (int j = 0; j < 4; ++j) {
							rewardTable[i][j] = DataStore.readInt("king_game1.330314");
						}
					}
					DataStore.closeReader("king_game1.330314");
				}
			}
			else {
				GameScriptStore.rewardTable = new int[1][4];
				rewardRowCount = 1;
				int i = 0;
				while (i < 1) {
					int j = 0;
					while (j < 4) {
						GameScriptStore.rewardTable[i][j] = 0;
						++j;
					}
					++i;
				}
			}
			DataStore.close("king_game1.330314");
		}
	}
	/**
	 * Finds rowId in column 0 of the first count rows of rewards and sets column idx of that row
	 * to 1. If the id is absent, it appends a new row with only idx set. Either way the whole
	 * table is rewritten into record 4 as a count plus four ints per row.
	 */
	public static void saveRewardRow(int rowId, int[][] rewards, final int idx, final int count) {
		DataStore.openWriter("king_game1.330314");
		int j = 0;
		boolean foundRow = false;
		while (j < count) {
			if (rowId == rewards[j][0]) {
				foundRow = true;
				break;
			}
			++j;
		}
		if (foundRow) {
			rewards[j][idx] = 1;
			for (int i = 0; i < count; ++i) {
				// rewardTable now refers to the caller's array itself, so later changes through
				// either reference show in both.
				rewardTable = rewards;
				if (i == 0) {
					DataStore.writeInt("king_game1.330314", count);
				}
				for (j = 0; j < 4; ++j) {
					DataStore.writeInt("king_game1.330314", rewardTable[i][j]);
				}
			}
		}
		else {
			// copy the rows and append a new one for rowId
			int i = 0;
			boolean added = false;
			while (i < count) {
				final int newLength = count + 1;
				if (i == 0) {
					GameScriptStore.rewardTable = new int[newLength][4];
					DataStore.writeInt("king_game1.330314", newLength);
				}
				for (j = 0; j < 4; ++j) {
					GameScriptStore.rewardTable[i][j] = rewards[i][j];
					DataStore.writeInt("king_game1.330314", GameScriptStore.rewardTable[i][j]);
				}
				if (i == count - 1 && !added) {
					GameScriptStore.rewardTable[newLength - 1][0] = rowId;
					DataStore.writeInt("king_game1.330314", GameScriptStore.rewardTable[newLength - 1][0]);
					for (j = 1; j < 4; ++j) {
						if (j == idx) {
							GameScriptStore.rewardTable[newLength - 1][j] = 1;
						}
						else {
							GameScriptStore.rewardTable[newLength - 1][j] = 0;
						}
						DataStore.writeInt("king_game1.330314", GameScriptStore.rewardTable[newLength - 1][j]);
					}
					added = true;
				}
				++i;
			}
		}
		final byte[] data = DataStore.getWriterBytes("king_game1.330314");
		DataStore.closeWriter("king_game1.330314");
		DataStore.open("king_game1.330314");
		DataStore.setRecord("king_game1.330314", RECORD_TAG_4, data);
		DataStore.close("king_game1.330314");
	}
	

	public static final int SLOT_0 = 0;
	public static final int SLOT_1 = 1;
	public static final int SLOT_2 = 2;
	public static final int SLOT_3 = 3;
	public static final int SLOT_4 = 4;
	public static final int SLOT_5 = 5;
	public static final int SLOT_6 = 6;
	public static final int SLOT_7 = 7;
	public static final int SLOT_8 = 8;
	public static final int SLOT_9 = 9;
	public static final int SLOT_10 = 10;
	public static final int SLOT_11 = 11;
	public static final int SLOT_12 = 12;
	public static final int SLOT_13 = 13;
	public static final int SLOT_14 = 14;
	public static final int SLOT_15 = 15;
	public static final int SLOT_16 = 16;
	public static final int SLOT_17 = 17;
	
	public static final int SLOT_1_ALT = 1;
	public static final int SLOT_2_ALT = 2;
	public static final int SLOT_3_ALT = 3;
	/**
	 * The saved server index is applied only when the saved URL equals the current passport URL
	 * and the index lies within passportUrls.
	 */
	public static void loadPassportUrl() {
		if (DataStore.exists("tempPassportUrl")) {
			DataStore.open("tempPassportUrl");
			if (DataStore.hasRecord("tempPassportUrl", SCRIPT_INDEX_1)) {
				final byte[] data = DataStore.getRecord("tempPassportUrl", SCRIPT_INDEX_1);
				if (data != null) {
					DataStore.openReader(data, "tempPassportUrl");
					final String url = DataStore.readString("tempPassportUrl");
					final byte serverIndex = DataStore.readByte("tempPassportUrl");
					final String currentUrl = ClientConfig.getPassportUrl();
					if (url.equals(currentUrl)) {
						// A negative byte, for example an index above 127 that wrapped in
						// savePassportUrl, fails this check and is ignored.
						if (serverIndex >= 0 && serverIndex < ClientConfig.passportUrls.length) {
							ClientConfig.selectPassportUrl(ClientConfig.passportUrls[serverIndex]);
							ServerLink.setServerIndex(serverIndex);
						}
					}
					DataStore.closeReader("tempPassportUrl");
				}
			}
			DataStore.close("tempPassportUrl");
		}
	}

	/**
	 * The server index is cast to a byte, so only 0 to 127 round-trip unchanged through
	 * loadPassportUrl.
	 */
	public static void savePassportUrl() {
		DataStore.openWriter("tempPassportUrl");
		DataStore.writeString("tempPassportUrl", ClientConfig.getPassportUrl());
		DataStore.writeByte("tempPassportUrl", (byte)ServerLink.getServerIndex());
		final byte[] data = DataStore.getWriterBytes("tempPassportUrl");
		DataStore.closeWriter("tempPassportUrl");
		DataStore.open("tempPassportUrl");
		DataStore.setRecord("tempPassportUrl", SCRIPT_INDEX_1, data);
		DataStore.close("tempPassportUrl");
	}

	/**
	 * Record 1 holds a single long, which loadServerAddress reads back into lastSyncTime.
	 */
	public static void saveSyncTime(final long timeValue) {
		lastSyncTime = timeValue;
		DataStore.openWriter("king_game1.330314");
		DataStore.writeLong("king_game1.330314", timeValue);
		final byte[] data = DataStore.getWriterBytes("king_game1.330314");
		DataStore.closeWriter("king_game1.330314");
		DataStore.open("king_game1.330314");
		DataStore.setRecord("king_game1.330314", RECORD_TAG_1, data);
		DataStore.close("king_game1.330314");
	}

	/**
	 * Only persists the value; autoDownloadEnabled changes on the next loadAutoDownload.
	 */
	public static void saveAutoDownload(final boolean value) {
		DataStore.openWriter("king_game1.330314");
		DataStore.writeBoolean("king_game1.330314", value);
		final byte[] data = DataStore.getWriterBytes("king_game1.330314");
		DataStore.closeWriter("king_game1.330314");
		DataStore.open("king_game1.330314");
		DataStore.setRecord("king_game1.330314", RECORD_TAG_6, data);
		DataStore.close("king_game1.330314");
	}
	
	/**
	 * Updates both fields, then writes them in the order loadNoticeFlags reads.
	 */
	public static void saveNoticeFlags(final boolean enabled, final boolean shown) {
		DataStore.openWriter("king_game1.330314");
		noticeEnabled = enabled;
		noticeShown = shown;
		DataStore.writeBoolean("king_game1.330314", noticeEnabled);
		DataStore.writeBoolean("king_game1.330314", noticeShown);
		final byte[] data = DataStore.getWriterBytes("king_game1.330314");
		DataStore.closeWriter("king_game1.330314");
		DataStore.open("king_game1.330314");
		DataStore.setRecord("king_game1.330314", RECORD_TAG_9, data);
		DataStore.close("king_game1.330314");
	}

	/**
	 * Updates both fields, then writes vibrate before sound, the order loadSoundFlags reads.
	 */
	public static void saveSoundFlags(final boolean vibrate, final boolean sound) {
		DataStore.openWriter("king_game1.330314");
		vibrateEnabled = vibrate;
		soundEnabled = sound;
		DataStore.writeBoolean("king_game1.330314", vibrateEnabled);
		DataStore.writeBoolean("king_game1.330314", soundEnabled);
		final byte[] data = DataStore.getWriterBytes("king_game1.330314");
		DataStore.closeWriter("king_game1.330314");
		DataStore.open("king_game1.330314");
		DataStore.setRecord("king_game1.330314", RECORD_TAG_10, data);
		DataStore.close("king_game1.330314");
	}

    /**
     * Fills the agreement text and the given values into the same text resource that
     * loadVersionInfo parses, so agreementText should be loaded first.
     */
    public static String buildMessage(final String[][] values) {
		final int key = PlatformInfo.getRegion().startsWith("") ? 2803 : 1543;
        return TextRes.get(key, "", GameScriptStore.agreementText, values);
    }
    /**
     * Returns the pending list and clears it, so each list is taken once, and callers see null
     * until setPendingNames stores another.
     */
    public static String[] takePendingNames() {
        final String[] result = GameScriptStore.pendingNames;
        GameScriptStore.pendingNames = null;
        return result;
    }

}
