/*
 * Runnable run on the manager's executor that sends an order-status query and hands the reply to
 * SecurityQueryCallback.
 */
package mobi.quarador.music.standard.util;

import java.util.Map;

final class SecurityQueryTask implements Runnable {

	final IapManager manager;
	final Map params;

	SecurityQueryTask(IapManager t1, Map map) {
		manager = t1;
		params = map;
	}

	@Override
	public final void run() {
		manager.api.queryPurchase(params, new SecurityQueryCallback(this));
	}

}
