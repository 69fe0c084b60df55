package valneRen.data;

import scriptAPI.core.DataReader;

/**
 * The role profession table (scriptRoleProf.sc): a short count, then per row a short id and a
 * string.
 */
public class RoleProfData {
	public static short[] profIds;
	public static String[] profNames;

	public static void loadRoleProfs(String source) {
		short count = DataReader.readShort(source);
		profIds = new short[count];
		profNames = new String[count];
		for (int i = 0; i < count; i++) {
			profIds[i] = DataReader.readShort(source);
			profNames[i] = DataReader.readString(source);
		}
	}
}
