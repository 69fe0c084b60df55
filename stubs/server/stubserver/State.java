// Stand-in for the game server: its in-memory state, one player signed in at a time.
package stubserver;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class State
{
	public static final int START_GOLD = 5000;
	public static final int START_JADE = 100;

	/** Role ids handed out so far, one per account, so an account keeps its role. */
	final Map<String, Long> roleIds = new HashMap<String, Long>();
	long nextRoleId = 10000;

	public String uid;
	/** The web side's session of the signed-in player, new at each login. */
	public String session = "";
	public long roleId;
	public String roleName;
	public int gold;
	public int jade;
	/** Item id to count. */
	public final Map<Integer, Integer> items = new LinkedHashMap<Integer, Integer>();

	/** When each account last logged in. */
	final Map<String, Long> lastLogins = new HashMap<String, Long>();

	/** Makes the account's role the player; an account seen before gets its role id back. */
	public void login(String account)
	{
		session = java.util.UUID.randomUUID().toString();
		if (account.equals(uid))
			return;
		Long id = roleIds.get(account);
		if (id == null)
		{
			id = nextRoleId++;
			roleIds.put(account, id);
		}
		uid = account;
		roleId = id;
		roleName = "主公" + id;
		gold = START_GOLD;
		jade = START_JADE;
		items.clear();
	}
}
