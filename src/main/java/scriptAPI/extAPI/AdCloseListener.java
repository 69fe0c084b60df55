package scriptAPI.extAPI;

import android.widget.Toast;

import com.baidu.gamesdk.ActivityAdPage;

//广告页面关闭，恢复游戏
final class AdCloseListener implements ActivityAdPage.Listener
{
	/**
	 * Shows a long toast when the ad page closes.
	 */
	@Override
	public void onClose()
	{
		Toast.makeText(GameSdkBridge.appContext, "继续游戏", Toast.LENGTH_LONG).show();
	}
}
