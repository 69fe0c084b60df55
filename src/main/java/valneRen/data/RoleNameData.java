/*
 * Keeps the role name table, replaced whole each time loadRoleNames parses a source through
 * TextTable.read.
 */
package valneRen.data;

/**
 * The role name table (scriptRoleName.sc).
 */
public class RoleNameData {
	public static TextTable roleNames;

	public static void loadRoleNames(String source) {
		roleNames = TextTable.read(source);
	}
}
