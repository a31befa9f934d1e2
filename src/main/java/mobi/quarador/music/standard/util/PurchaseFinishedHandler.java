/*
 * Handles the store's purchase result for one product. On a successful purchase of that product,
 * it shows a non-cancelable progress dialog, starts consuming the purchase, and saves the
 * product's name, charge and id for the analytics that HeartsSyncHandler sends later.
 */
package mobi.quarador.music.standard.util;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.VersionInfo;

final class PurchaseFinishedHandler implements PurchaseFinishedListener {

	final IapManager manager;
	final VersionInfo product;

	PurchaseFinishedHandler(IapManager t1, VersionInfo d_) {
		manager = t1;
		product = d_;
	}

	@Override
	public final void onPurchaseFinished(IabResult result, Purchase purchase) {
		// If we were disposed of in the meantime, quit.
		if (IapManager.iabHelper == null)
			return;

		if (result.isFailure()) {
			Log.e("IAPManager", "Error purchasing: " + result);
			return;
		}
		// A purchase for any other product id is ignored, and no dialog is shown.
		if (purchase.productId.equals(product.buildId)) {
			manager.progressDialog = new ProgressDialog(SysApplication.getInstance().currentActivity);

			manager.progressDialog.setCancelable(false);
			manager.progressDialog.show();

			IapManager.iabHelper.consumeAsync(purchase, manager.consumeListener);
			{
				final SharedPreferences.Editor edit = manager.prefs.edit();

				edit.putString("purchase_text", product.productName);
				// Drops the first five characters of vendor; vendor must be at least five
				// characters long, or substring throws.
				edit.putString("purchase_charge", product.vendor.substring(5));
				edit.putString("r_productId", product.buildId);
				edit.commit();

			}
		}
	}
}
