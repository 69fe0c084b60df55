/*
 * Handles an account change made from the SDK's floating window. On status 0 it runs the role,
 * game-data and session resets unless the clock is already in state 71, then stores the new uid
 * and token in GameSdkBridge and sets loginResult to 100.
 */
package scriptAPI.extAPI;

import android.app.Activity;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.IResponse;

import valneRen.Clock;
import valneRen.data.GameData;
import valneRen.data.Role;
import valneRen.game.ChannelPanel;
import valneRen.game.GameSession;

//切换账号事件，必须进行处理
final class AccountSwitchListener implements IResponse
{
	public void handleAccountSwitch(int status, String message, Void extra)
	{
		switch (status)
		{
			case 0 :
			{
				// In state 71 only loginStep is set; the reset calls and panel refresh are
				// skipped.
				if (Clock.getState() != 71)
				{
					//清空所有场景数据
					Role.destroyAllData();
					GameData.reset(0);
					GameSession.reset();
					Clock.setState(71);
					ChannelPanel.loginStep = 1;
					ChannelPanel.refresh();
				}
				else
				{
					ChannelPanel.loginStep = 1;
				}
				GameSdkBridge.cpUid = BDGameSDK.getLoginUid();
				GameSdkBridge.accessToken = BDGameSDK.getLoginAccessToken();
				GameSdkBridge.loginResult = 100;
				BDGameSDK.showFloatView((Activity)GameSdkBridge.appContext);
				break;
			}
			// Any other status is ignored.
			default :
				break;
		}
	}

	@Override
	public void onResponse(int status, String message, Object data)
	{
		handleAccountSwitch(status, message, (Void)data);
	}
}
