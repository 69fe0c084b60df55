/*
 * Handles the SDK init callback. Status 0 sets GameSdkBridge.sdkReady, calls Clock.onSdkReady()
 * and requests announcement info. Any other status shows a short failure toast and clears
 * sdkReady, which stops GameSdkBridge.pay() from reaching the SDK.
 */
package scriptAPI.extAPI;

import android.app.Activity;
import android.widget.Toast;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.IResponse;

import valneRen.Clock;

// SDK initialization (Baidu SDK)
final class SdkInitListener implements IResponse
{
	public void handleInit(int status, String message, Void extra)
	{
		switch (status)
		{
			case 0 :
			{
				GameSdkBridge.sdkReady = true;
				Clock.onSdkReady();
				BDGameSDK.getAnnouncementInfo((Activity)GameSdkBridge.appContext);
				break;
			}
			default :
			{
				Toast.makeText(GameSdkBridge.appContext, "初始化SDK失败", Toast.LENGTH_SHORT).show();
				GameSdkBridge.sdkReady = false;
				break;
			}
		}
	}

	@Override
	public void onResponse(int status, String message, Object data)
	{
		handleInit(status, message, (Void)data);
	}
}
