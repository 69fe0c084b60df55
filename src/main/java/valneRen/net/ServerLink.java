/*
 * Stores the chosen passport server's index as a plain static, beside the request methods
 * inherited from ServerConnection.
 */
package valneRen.net;

/**
 * The web requests of ServerConnection, and the chosen passport server.
 */
public class ServerLink extends ServerConnection {

    private static int serverIndex;

    public static int getServerIndex() {
        return serverIndex;
    }

    public static void setServerIndex(int index) {
        serverIndex = index;
    }
}
