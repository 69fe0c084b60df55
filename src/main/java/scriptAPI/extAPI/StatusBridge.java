/*
 * Reports ChannelSdk's ended-session flag as 1 or 0; clearState acknowledges the end to the SDK.
 */
package scriptAPI.extAPI;

import channelsdk.ChannelSdk;

/**
 * The other channel's session notice for ChannelStatus: 1 once the channel has ended the session,
 * until cleared.
 */
public class StatusBridge {
	public static int getState() {
		return ChannelSdk.isEnded() ? 1 : 0;
	}

	public static void clearState() {
		ChannelSdk.acknowledgeEnd();
	}
}
