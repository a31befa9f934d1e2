/*
 * Polls for the pending order's status: with no stored order id it sends state 0 to
 * HeartsSyncManager, otherwise it queues a SecurityQueryTask on the shared executor and counts the
 * attempt.
 */
package mobi.quarador.music.standard.util;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import mobi.quarador.music.standard.util.network.HeartsSyncManager;

final class HeartsPollTask implements Runnable {

	final IapManager manager;

	HeartsPollTask(IapManager t1) {
		manager = t1;
	}

	@Override
	public final void run() {
		String orderId = manager.prefs.getString("orderId", "");
		if (TextUtils.isEmpty(orderId)) {// orderId不存在
			HeartsSyncManager.sendMessage(0);
		} else {
			IapManager m = manager;
			if (!TextUtils.isEmpty(orderId)) {
				Map map = new HashMap<>();
				map.put("account", m.prefs.getString("userAccount", ""));
				map.put("orderid", orderId);
				m.executor.execute(new SecurityQueryTask(m, map));
			}
			// Counted only when a query is queued; HeartsSyncHandler stops rescheduling once this
			// reaches 3.
			IapManager.handlerRunningTimes++;
		}
	}

}
