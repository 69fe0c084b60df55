/*
 * Reads the account domain from the client settings under the key "domain".
 */
package valneRen.game;

import valneRen.ClientConfig;

/**
 * The account server: the mail domain of its accounts.
 */
public class ServerInfo {

    public static String getDomain() {
        return ClientConfig.get("domain");
    }
}
