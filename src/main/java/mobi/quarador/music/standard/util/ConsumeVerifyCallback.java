/*
 * Handles the server's reply to a purchase submission by storing the order id in preferences,
 * where HeartsPollTask later reads it to query the order's status.
 */
package mobi.quarador.music.standard.util;

import android.content.SharedPreferences;
import android.text.TextUtils;

final class ConsumeVerifyCallback implements ResponseCallback {
	final ConsumeVerifyTask task;

	ConsumeVerifyCallback(ConsumeVerifyTask t1) {
		task = t1;
	}

	@Override
	public final void onResult(String value) {
		// Only a non-empty second element of the parsed reply counts as accepted; otherwise
		// nothing is stored.
		String response[] = ServerApi.parseBracketed(value);
		// 接受到服务器返回值，如果不为空，则说明提交成功
		if (!(response[1].isEmpty())) {
			{
				String orderId = task.purchase.orderId;
				if (TextUtils.isEmpty(orderId)) {
					orderId = "testCreditCard." + task.purchase.purchaseTime;// 如果是测试，自己生成test的orderId
				}

				final SharedPreferences.Editor edit = task.handler.manager.prefs.edit();
				edit.putString("orderId", orderId).commit();
			}
		}
	}
}
