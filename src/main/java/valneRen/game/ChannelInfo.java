/*
 * Names the sign-in channel: the channel system property when one is given at launch, else the
 * packaged ClientConfig value.
 */
package valneRen.game;

import valneRen.ClientConfig;

/**
 * The channel this build signs in through.
 */
public class ChannelInfo {

    /** The packaged setting, unless the start names another channel (-Dchannel=...). */
    public static String getChannel() {
        return System.getProperty("channel", ClientConfig.get("channel"));
    }
}
