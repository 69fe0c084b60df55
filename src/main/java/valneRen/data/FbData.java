package valneRen.data;

import scriptAPI.core.DataReader;

/**
 * The instance (FB) tables (scriptFB.sc, scriptFBEvent.sc): each a short count, then per row a
 * short id and a string.
 */
public class FbData {
	public static short[] fbIds;
	public static String[] fbNames;
	public static short[] eventIds;
	public static String[] eventTexts;

	public static void loadFbs(String source) {
		short count = DataReader.readShort(source);
		fbIds = new short[count];
		fbNames = new String[count];
		for (int i = 0; i < count; i++) {
			fbIds[i] = DataReader.readShort(source);
			fbNames[i] = DataReader.readString(source);
		}
	}

	public static void loadFbEvents(String source) {
		short count = DataReader.readShort(source);
		eventIds = new short[count];
		eventTexts = new String[count];
		for (int i = 0; i < count; i++) {
			eventIds[i] = DataReader.readShort(source);
			eventTexts[i] = DataReader.readString(source);
		}
	}
}
