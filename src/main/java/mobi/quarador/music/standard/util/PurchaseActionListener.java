/*
 * Launches the store purchase flow for one product index once SysApplication.fetchSubscriptions
 * calls back. It needs billing to be ready, a non-empty product list and an index within range; an
 * out-of-range index is ignored without any message. The outcome goes to a PurchaseFinishedHandler
 * bound to the chosen product.
 */
package mobi.quarador.music.standard.util;

import android.util.Log;
import android.widget.Toast;

import mobi.quarador.music.standard.application.NetworkStateListener;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.VersionInfo;
import mobi.quarador.music.standard.util.extendobject.ToastUtils;

final class PurchaseActionListener implements NetworkStateListener {

	final IapManager manager;
	final int index;

	PurchaseActionListener(IapManager t1, int i) {
		manager = t1;
		index = i;
	}

	@Override
	public final void onNetworkChecked() {
		IapManager m = manager;
		int currentQueue = index;

		// If IAB is ready to go,
		if (m.iabReady) {
			if (m.products.size() == 0) {
				ToastUtils
						.makeCustomToast(m.context, "Not yet available to purchase," + "\nComing soon!", Toast.LENGTH_LONG)
						.show();
				return;
			}

			if (currentQueue < 0 || currentQueue >= m.products.size()) {
				return;
			}

			VersionInfo item = m.products.get(currentQueue);
			try {
				// The empty string is passed as the flow's extra argument along with the product's
				// buildId.
				IapManager.iabHelper.launchPurchaseFlow(SysApplication.getInstance().currentActivity, item.buildId,
						new PurchaseFinishedHandler(m, item), "");
			} catch (IllegalStateException e) {
				Log.e(TAG, "IllegalStateException: " + e);
				ToastUtils.makeCustomToast(m.context, "Please retry in a few seconds.", Toast.LENGTH_SHORT).show();
				// If the flow cannot start, the helper is disposed and the user is asked to retry;
				// iabReady is left unchanged.
				IapManager.iabHelper.dispose();
			}
		} else {
			// Nothing is queued while billing is not ready, so the user has to start the purchase
			// again.
			ToastUtils.makeCustomToast(m.context, "Please wait...", Toast.LENGTH_LONG).show();
		}
	}

	private static final String TAG = "IAPManager";
}
