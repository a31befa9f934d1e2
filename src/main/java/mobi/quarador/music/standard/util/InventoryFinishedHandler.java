/*
 * Processes the store inventory for the loaded products. Products the store has no details for are
 * dropped, and the rest take the store's currency code, price and description. Any purchase
 * already owned is consumed through the same path as a new one. The handler then marks billing
 * ready and, if a boost was requested, resumes it through requestBoost.
 */
package mobi.quarador.music.standard.util;

import android.app.AlertDialog;
import android.text.TextUtils;

import quarador.android.a083seankingston.R;

import java.util.Iterator;

import mobi.quarador.music.standard.domain.VersionInfo;

final class InventoryFinishedHandler implements InventoryFinishedListener {

	final IapManager manager;

	InventoryFinishedHandler(IapManager t1) {
		manager = t1;
	}

	@Override
	public final void onInventoryFinished(IabResult result, Inventory inventory) {
		// Have we been disposed of in the meantime? If so,
		// quit.
		if (IapManager.iabHelper == null) {
			return;
		}

		if (result.isFailure()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(manager.context);
			builder.setMessage(manager.context.getString(R.string.iap_connection_fail));
			builder.setNeutralButton("OK", null);
			builder.create().show();
			return;
		}

		// An explicit iterator is needed so entries can be removed while looping.
		Iterator<VersionInfo> it = manager.products.iterator();
		while (it.hasNext()) {
			VersionInfo item = it.next();
			final String id = item.buildId;
			SkuDetails details = inventory.getSkuDetails(id);
			if (details == null) {
				it.remove();
				continue;
			}

			item.label = details.priceCurrencyCode;
			item.setDisplayVersion(details.price);
			String productName = details.description;
			if (!TextUtils.isEmpty(productName)) {
				item.productName = productName;
			}
			// An owned item goes to ConsumeFinishedHandler, which leads to server verification
			// just as a fresh purchase does.
			Purchase purchase = inventory.getPurchase(id);
			if (purchase != null) {
				IapManager.iabHelper.consumeAsync(purchase, manager.consumeListener);
			}
		}
		manager.iabReady = true;
		// Every source except NONE resumes the pending boost, passing the stored boostIndex as the
		// minimum heart count.
		switch (manager.boostSource) {
		case BOOST:
		case BOOST_FROM_NOTZZ_LIST:
		case BOOST_FROM_NOTZZ_SINGLE:
		case BOOST_FROM_SUPERSTAR_BOARD:
		case BOOST_FROM_SUPERSTAR_SEARCH:
		case BOOST_FROM_ACTION:
		case BOOST_FROM_COMMENT:
		case BOOST_FROM_REPLY:
			manager.requestBoost(manager.boostSource, manager.boostIndex, manager.callback);
			break;
		default:
			break;
		}

	}

}
