// Stand-in for the game server (binary side): one client connection.
package stubserver;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class Session
{
	final Socket socket;
	final DataOutputStream out;
	/** The account signed in on this connection; null before the login packet. */
	public String uid;

	Session(Socket socket) throws IOException
	{
		this.socket = socket;
		this.out = new DataOutputStream(socket.getOutputStream());
	}

	/** Sends one packet: [short code][int length][body]. */
	public void send(short code, byte[] body) throws IOException
	{
		synchronized (out)
		{
			out.writeShort(code);
			out.writeInt(body.length);
			out.write(body);
			out.flush();
		}
	}
}
