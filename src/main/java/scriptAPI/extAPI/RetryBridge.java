/*
 * Passes ChannelSdk's session status through unchanged, asking the SDK anew on each call.
 */
package scriptAPI.extAPI;

import channelsdk.ChannelSdk;

/**
 * The other channel's session status for ChannelRetry: 1 signing in, 0 signed in, 2 not signed in,
 * 3 ended by the channel.
 */
public class RetryBridge {
	public static int getStatus() {
		return ChannelSdk.getStatus();
	}
}
