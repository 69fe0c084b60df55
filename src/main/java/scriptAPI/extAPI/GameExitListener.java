/*
 * On the SDK's game-exit callback, finishes the activity held in GameSdkBridge.appContext and then
 * calls AppControl.quit().
 */
package scriptAPI.extAPI;

import android.app.Activity;

import com.baidu.gamesdk.OnGameExitListener;

import scriptAPI.app.AppControl;

// Exit
final class GameExitListener implements OnGameExitListener
{
	@Override
	public void onGameExit()
	{
		((Activity)GameSdkBridge.appContext).finish();
		AppControl.quit();
	}
}
