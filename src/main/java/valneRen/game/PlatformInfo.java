/*
 * Reads the region from the client settings and gives the signed-in account's id from
 * GameWindow.userId.
 */
package valneRen.game;

import valneRen.ClientConfig;

/**
 * The platform's region and the account signed in on it.
 */
public class PlatformInfo {

    public static String getRegion() {
        return ClientConfig.get("region");
    }

    public static String getLoginName() {
        return GameWindow.userId;
    }
}
