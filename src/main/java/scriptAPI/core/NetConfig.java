/*
 * Holds the network mode, which stays 0 until adapt reaches the server once and sets it to 1.
 */
package scriptAPI.core;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.FutureTask;

/**
 * The network access mode: 0 until adapted, then 1 for a direct connection.
 */
public class NetConfig {

    private static int mode;

    public static int getMode() {
        return mode;
    }

    /**
     * Tries a direct connection to the server ("host:port") on a worker thread, as Android allows
     * no network on the main thread, and waits for it: the mode becomes 1 (direct) when it
     * answers within 5 s; -1 when it does not.
     */
    public static int adapt(String serverAddress) {
        // The host is everything before the last colon and the port everything after; an address
        // without a colon fails inside the task and so returns -1.
        int colon = serverAddress.lastIndexOf(':');
        FutureTask<Boolean> check = new FutureTask<Boolean>(() -> {
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(serverAddress.substring(0, colon),
                        Integer.parseInt(serverAddress.substring(colon + 1))), 5000);
            }
            return true;
        });
        new Thread(check).start();
        try {
            // get has no timeout of its own; a refused or timed-out connect arrives here as an
            // ExecutionException.
            check.get();
            mode = 1;
        } catch (Exception e) {
            SystemClock.log("adapt " + serverAddress + ": " + e);
            // A failure leaves mode at its earlier value.
            return -1;
        }
        return mode;
    }
}
