/*
 * Submits a consumed purchase to the backend in the background, then restarts heart polling on the
 * UI thread. The request carries the account, the order id (or a test id built from the purchase
 * time), the product id, and the purchase token wrapped in a JSON object. Once the task completes,
 * the shared attempt counter is reset and the poller is posted to run three seconds later, with
 * the manager's HeartsSyncHandler set as listener.
 */
package mobi.quarador.music.standard.util;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import mobi.quarador.music.standard.util.network.HeartsSyncManager;

final class ConsumeVerifyTask extends AsyncTask<Object, Void, Object> {

	final ConsumeFinishedHandler handler;
	final Purchase purchase;

	ConsumeVerifyTask(ConsumeFinishedHandler t1, Purchase p_) {
		handler = t1;
		purchase = p_;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		Map<String, String> map = new HashMap<>();
		final String userLoginAccount = handler.manager.prefs.getString("userAccount", "");
		map.put("account", userLoginAccount);
		String payRecord = purchase.orderId;
		// The fallback id is built the same way as in ConsumeVerifyCallback, so the stored id
		// matches what was sent.
		if (TextUtils.isEmpty(payRecord)) {
			payRecord = "testCreditCard." + purchase.purchaseTime;// 如果是测试，自己生成test的orderId
		}
		map.put("orderid", payRecord);
		final String buildId = purchase.productId;
		map.put("productid", buildId);
		String purchaseToken = purchase.token;

		map.put("security", IapManager.toJsonObject("purchase_token", purchaseToken).toString());

		handler.manager.api.purchaseInApp(map, new ConsumeVerifyCallback(this));

		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);
		// Resets the counter that HeartsSyncHandler.onSyncFinished compares with 3, giving each
		// new purchase a fresh set of polls.
		IapManager.handlerRunningTimes = 0;
		HeartsSyncManager.removeCallback(handler.manager.heartsPoller);
		HeartsSyncManager.cancelRetry();

		HeartsSyncManager.setListener(handler.manager.uiListener);
		HeartsSyncManager.postDelayed(handler.manager.heartsPoller, 3000L);
	}

}
