/*
 * Reads the client identity fields from ClientConfig on each call.
 */
package valneRen;

/**
 * The client's identity sent with the account requests.
 */
public class UserInfo {

    public static String getChannelId() {
        return ClientConfig.get("channelId");
    }

    public static String getGameKey() {
        return ClientConfig.get("gameKey");
    }

    public static String getType() {
        return ClientConfig.get("type");
    }

    public static int getVersion() {
        // Throws NumberFormatException when the version setting isn't an integer.
        return Integer.parseInt(ClientConfig.get("version"));
    }
}
