package valneRen.data;

import scriptAPI.core.DataReader;

/**
 * The role name table (scriptRoleName.sc): a short count, then per row a short id and a string.
 */
public class RoleNameData {
	public static short[] nameIds;
	public static String[] roleNames;

	public static void loadRoleNames(String source) {
		short count = DataReader.readShort(source);
		nameIds = new short[count];
		roleNames = new String[count];
		for (int i = 0; i < count; i++) {
			nameIds[i] = DataReader.readShort(source);
			roleNames[i] = DataReader.readString(source);
		}
	}
}
