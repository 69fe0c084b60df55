/*
 * On a status-0 session-invalid callback, sets GameSdkBridge.loginResult to -300. consumeResult()
 * returns that code once and then clears it to -1; other statuses are ignored.
 */
package scriptAPI.extAPI;

import com.baidu.gamesdk.IResponse;

// Session invalid
final class SessionInvalidListener implements IResponse
{
	public void handleSessionInvalid(int status, String message, Void extra)
	{
		if (status == 0)
		{
			GameSdkBridge.loginResult = -300;
		}
	}

	@Override
	public void onResponse(int status, String message, Object data)
	{
		handleSessionInvalid(status, message, (Void)data);
	}
}
