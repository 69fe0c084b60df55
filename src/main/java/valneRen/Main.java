/*
 * Builds the game server address from the host and gamePort settings.
 */
package valneRen;

/**
 * The game server's address.
 */
public class Main {

    /** "host:port" of the game server. */
    public static String getServerAddress() {
        return ClientConfig.get("host") + ":" + ClientConfig.get("gamePort");
    }
}
