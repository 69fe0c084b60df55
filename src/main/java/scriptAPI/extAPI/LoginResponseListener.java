/*
 * Handles the SDK login callback. Status 0 stores the uid and access token and shows the floating
 * view. Status -20 (login window closed) and any other status record failure codes. Every branch
 * sets ChannelFlow.state to 0 and calls ChannelFlow.updateState().
 */
package scriptAPI.extAPI;

import android.app.Activity;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.IResponse;

import valneRen.game.channel.ChannelFlow;

// Login
final class LoginResponseListener implements IResponse
{
	public void handleLogin(int status, String message, Void extra)
	{
		switch (status)
		{
			case 0 :
			{
				//login succeed
				GameSdkBridge.cpUid = BDGameSDK.getLoginUid();
				GameSdkBridge.accessToken = BDGameSDK.getLoginAccessToken();
				BDGameSDK.showFloatView((Activity)GameSdkBridge.appContext);
				ChannelFlow.state = 0;
				// loginResult is assigned before updateState(), so the new code is already in
				// place when that call runs.
				GameSdkBridge.loginResult = 100;
				ChannelFlow.updateState();
				break;
			}
			case -20 :
			{
				//登录窗口关闭，
				ChannelFlow.state = 0;
				GameSdkBridge.loginResult = -100;
				ChannelFlow.updateState();
				break;
			}
			default :
			{
				//登录失败
				ChannelFlow.state = 0;
				GameSdkBridge.loginResult = -200;
				ChannelFlow.updateState();
				break;
			}
		}
	}

	@Override
	public void onResponse(int status, String message, Object data)
	{
		handleLogin(status, message, (Void)data);
	}
}
