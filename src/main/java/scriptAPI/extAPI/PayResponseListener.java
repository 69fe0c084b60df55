/*
 * Turns the SDK payment callback status into a dialog message; the order info passed back is not
 * read.
 */
package scriptAPI.extAPI;

import com.baidu.gamesdk.IResponse;
import com.baidu.platformsdk.PayOrderInfo;

import valneRen.game.DialogUi;

// Payment response
final class PayResponseListener implements IResponse
{
	public void handlePay(int status, String message, PayOrderInfo orderInfo)
	{
		switch (status)
		{
			case 0 :
			{
				DialogUi.show("支付成功");
				break;
			}
			case -32 :
			{
				DialogUi.show("提交订单成功，稍候通知支付结果");
				break;
			}
			// -31 and any unlisted status share this failure branch, which appends the SDK
			// message. -30 still reaches the cancel branch below, because a switch matches labels,
			// not position.
			case -31 :
			default :
			{
				DialogUi.show("支付失败，" + message);
				break;
			}
			case -30 :
			{
				DialogUi.show("支付取消");
				break;
			}

		}
	}

	@Override
	public void onResponse(int status, String message, Object data)
	{
		handlePay(status, message, (PayOrderInfo)data);
	}
}
