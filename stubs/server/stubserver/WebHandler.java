// Stand-in for the game server (web side): answers one path. It gets the query fields as sent
// (not url-encoded) and returns the reply text.
package stubserver;

import java.io.IOException;
import java.util.Map;

public interface WebHandler
{
	String handle(Map<String, String> query) throws IOException;
}
