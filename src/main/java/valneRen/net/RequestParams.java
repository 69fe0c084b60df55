/*
 * Adds only getExtParam, the channelId setting, to the requests inherited from ServerConnection.
 */
package valneRen.net;

import valneRen.ClientConfig;

/**
 * The web requests and session of ServerConnection, and the channel's extra parameter.
 */
public class RequestParams extends ServerConnection {

    public static String getExtParam() {
        return ClientConfig.get("channelId");
    }
}
