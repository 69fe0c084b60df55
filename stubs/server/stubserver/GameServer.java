// Stand-in for the game server: its binary side (packets [short code][int length][body] over TCP,
// each answered under code | 0x8000) and its web side (HTTP GET of path?query, answered as UTF-8
// text; query fields split on '&' and the first '='), both on 127.0.0.1 at free ports. Handlers
// run one at a time, holding the state's lock.
package stubserver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class GameServer
{
	public final State state = new State();
	public final Resources resources = new Resources();
	final Map<Short, PacketHandler> handlers = new ConcurrentHashMap<Short, PacketHandler>();
	final Map<String, WebHandler> webHandlers = new ConcurrentHashMap<String, WebHandler>();
	final List<Session> sessions = new CopyOnWriteArrayList<Session>();
	ServerSocket gameSocket;
	HttpServer web;

	public GameServer()
	{
		on(Login.CODE, new Login(state));
		onWeb(Resources.LIST, resources);
		PhoneBind.register(this);
		Charge.register(this);
		InternalAffairs.register(this);
		Farm.register(this);
		Rites.register(this);
	}

	public void on(short code, PacketHandler handler)
	{
		handlers.put(code, handler);
	}

	/** path without the leading '/', e.g. "asset/charge/order-serial.action". */
	public void onWeb(String path, WebHandler handler)
	{
		webHandlers.put(path.startsWith("/") ? path.substring(1) : path, handler);
	}

	public int gamePort()
	{
		return gameSocket.getLocalPort();
	}

	public int webPort()
	{
		return web.getAddress().getPort();
	}

	public void start() throws IOException
	{
		start(0, 0);
	}

	/** On the ports the client's settings name; 0 = any free port. */
	public void start(int gamePort, int webPort) throws IOException
	{
		InetAddress loopback = InetAddress.getByName("127.0.0.1");
		gameSocket = new ServerSocket(gamePort, 50, loopback);
		daemon("server-accept", new Runnable()
		{
			public void run()
			{
				accept();
			}
		});
		web = HttpServer.create(new InetSocketAddress(loopback, webPort), 0);
		web.createContext("/", this::serveWeb);
		web.start();
		System.out.println("[server] game port " + gamePort() + ", web port " + webPort());
	}

	public void stop()
	{
		try
		{
			gameSocket.close();
			for (Session session : sessions)
				session.socket.close();
		}
		catch (IOException e)
		{
			System.out.println("[server] " + e);
		}
		web.stop(0);
	}

	static void daemon(String name, Runnable body)
	{
		Thread thread = new Thread(body, name);
		thread.setDaemon(true);
		thread.start();
	}

	void accept()
	{
		while (!gameSocket.isClosed())
		{
			try
			{
				final Session session = new Session(gameSocket.accept());
				sessions.add(session);
				daemon("server-session", new Runnable()
				{
					public void run()
					{
						serve(session);
					}
				});
			}
			catch (IOException e)
			{
				// closed by stop()
			}
		}
	}

	void serve(Session session)
	{
		try
		{
			DataInputStream in = new DataInputStream(session.socket.getInputStream());
			while (true)
			{
				short code = in.readShort();
				byte[] body = new byte[in.readInt()];
				in.readFully(body);
				System.out.printf("[server] packet 0x%04X, %d bytes%n", code & 0xFFFF, body.length);
				PacketHandler handler = handlers.get(code);
				ByteArrayOutputStream reply = new ByteArrayOutputStream();
				if (handler == null)
					System.out.printf("[server] no handler for 0x%04X, empty reply%n", code & 0xFFFF);
				else
					synchronized (state)
					{
						handler.handle(session, new DataInputStream(new ByteArrayInputStream(body)),
								new DataOutputStream(reply));
					}
				session.send((short)(code | 0x8000), reply.toByteArray());
			}
		}
		catch (EOFException e)
		{
			// the client closed the connection
		}
		catch (IOException e)
		{
			if (!session.socket.isClosed())
				System.out.println("[server] " + e);
		}
		finally
		{
			sessions.remove(session);
			try
			{
				session.socket.close();
			}
			catch (IOException e)
			{
				// already closed
			}
		}
	}

	/**
	 * The game puts values in the query as they are; the client's transport %-escapes what a URL
	 * cannot carry (non-ASCII, spaces, '%'), which is undone here. '+' stays a plus.
	 */
	static String unescape(String text)
	{
		try
		{
			return URLDecoder.decode(text.replace("+", "%2B"), StandardCharsets.UTF_8);
		}
		catch (IllegalArgumentException e)
		{
			return text;
		}
	}

	void serveWeb(HttpExchange exchange) throws IOException
	{
		String path = exchange.getRequestURI().getRawPath().substring(1);
		String query = exchange.getRequestURI().getRawQuery();
		System.out.println("[server] " + exchange.getRequestMethod() + " /" + path
				+ (query == null ? "" : "?" + query));
		Map<String, String> fields = new LinkedHashMap<String, String>();
		if (query != null)
			for (String pair : query.split("&"))
			{
				int equals = pair.indexOf('=');
				if (equals < 0)
					fields.put(unescape(pair), "");
				else
					fields.put(unescape(pair.substring(0, equals)), unescape(pair.substring(equals + 1)));
			}
		byte[] file = resources.file(path);
		if (file != null)
		{
			exchange.sendResponseHeaders(200, file.length);
			exchange.getResponseBody().write(file);
			exchange.close();
			return;
		}
		WebHandler handler = webHandlers.get(path);
		int status = 404;
		String text = "no such page: /" + path;
		if (handler != null)
		{
			synchronized (state)
			{
				text = handler.handle(fields);
			}
			status = 200;
		}
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
