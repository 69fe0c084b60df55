package scriptAPI.core;

import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * The network access mode: 0 until adapted, then 1 for a direct connection.
 */
public class NetConfig {

    private static int mode;

    public static int getMode() {
        return mode;
    }

    /**
     * Tries a direct connection to the server ("host:port"): the mode becomes 1 (direct) when it
     * answers; -1 when it does not.
     */
    public static int adapt(String serverAddress) {
        int colon = serverAddress.lastIndexOf(':');
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(serverAddress.substring(0, colon),
                    Integer.parseInt(serverAddress.substring(colon + 1))), 5000);
            mode = 1;
        } catch (Exception e) {
            SystemClock.log("adapt " + serverAddress + ": " + e);
            return -1;
        }
        return mode;
    }
}
