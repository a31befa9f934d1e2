/*
 * Continues after billing setup: on failure it shows a connection alert, and otherwise it asks the
 * store for details of every loaded product id, with the results going to
 * InventoryFinishedHandler.
 */
package mobi.quarador.music.standard.util;

import android.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

import quarador.android.a083seankingston.R;

import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.standard.domain.VersionInfo;
import mobi.quarador.music.standard.util.extendobject.ToastUtils;

final class SetupFinishedHandler implements SetupFinishedListener {

	final IapManager manager;

	SetupFinishedHandler(IapManager t1) {
		manager = t1;
	}

	@Override
	public final void onSetupFinished(IabResult result) {
		if (!result.isSuccess()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(manager.context);
			builder.setMessage(manager.context.getString(R.string.iap_connection_fail));
			builder.setNeutralButton("OK", null);
			builder.create().show();
			return;
		}

		// IAB is set up; query the inventory of the products.
		if (IapManager.iabHelper != null) {
			try {
				List<String> buyableItems = new ArrayList<>();
				for (VersionInfo item : manager.products) {
					buyableItems.add(item.buildId);
				}
				// With no products there is nothing to query, so billing is marked ready directly
				// and no pending boost is resumed.
				if (buyableItems.size() > 0) {
					IapManager.iabHelper.queryInventoryAsync(buyableItems, manager.inventoryListener);
				} else {
					manager.iabReady = true;
				}
			} catch (IllegalStateException e) {
				Log.e(TAG, "initIab(): IllegalStateException: " + e);
				ToastUtils.makeCustomToast(manager.context, manager.context.getString(R.string.iap_wait), Toast.LENGTH_SHORT)
						.show();
				// If the query cannot start, the helper is disposed and a wait message is shown;
				// iabReady stays false.
				IapManager.iabHelper.dispose();
			}
		}
	}

	private static final String TAG = "IAPManager";

}
