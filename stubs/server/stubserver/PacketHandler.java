// Stand-in for the game server (binary side): answers one request code. It reads the request body
// from in and writes the reply body to out; the server sends out under code | 0x8000 once the
// handler returns. Extra replies go through Session.send.
package stubserver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public interface PacketHandler
{
	void handle(Session session, DataInputStream in, DataOutputStream out) throws IOException;
}
