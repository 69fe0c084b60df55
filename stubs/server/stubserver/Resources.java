// Stand-in for the game server (web side): the script update. resource/list.action?path=P&date=D
// &pageSize=N answers "-1" when no file is dated after D, else "1`count`1`N`" and then, split by
// '`', P + the name of each newer file; GET /resource/<name> answers that file's bytes. A test or
// the play command places the files with put; dates are yyyymmdd, as the client's build time.
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

public class Resources implements WebHandler
{
	public static final String LIST = "resource/list.action";
	/** Where the files are served: the client's resourceBase without its leading '/'. */
	public static final String BASE = "resource/";

	final Map<String, Long> dates = new LinkedHashMap<String, Long>();
	final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();

	public synchronized void put(String name, long date, byte[] data)
	{
		dates.put(name, date);
		files.put(name, data);
	}

	public synchronized void remove(String name)
	{
		dates.remove(name);
		files.remove(name);
	}

	public synchronized String handle(Map<String, String> query)
	{
		long date = Long.parseLong(query.get("date"));
		String paths = "";
		int count = 0;
		for (String name : dates.keySet())
			if (dates.get(name) > date)
			{
				paths += "`" + query.get("path") + name;
				count++;
			}
		return count == 0 ? "-1" : "1`" + count + "`1`" + query.get("pageSize") + paths;
	}

	/** The bytes of the file at the web path, null when the path names none of the files. */
	synchronized byte[] file(String path)
	{
		return path.startsWith(BASE) ? files.get(path.substring(BASE.length())) : null;
	}
}
