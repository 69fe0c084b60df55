package scriptAPI.extAPI;

import android.widget.Toast;

import com.baidu.gamesdk.ActivityAdPage;

//广告页面关闭，恢复游戏
final class AdCloseListener implements ActivityAdPage.Listener
{
	/**
	 * Shows a long toast (duration 1) when the ad page closes.
	 */
	@Override
	public void onClose()
	{
		Toast.makeText(GameSdkBridge.appContext, "继续游戏", 1).show();
	}
}
