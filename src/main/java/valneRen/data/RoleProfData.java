/*
 * Keeps the profession table, replaced whole by each loadRoleProfs call through TextTable.read.
 */
package valneRen.data;

/**
 * The role profession table (scriptRoleProf.sc).
 */
public class RoleProfData {
	public static TextTable profs;

	public static void loadRoleProfs(String source) {
		profs = TextTable.read(source);
	}
}
