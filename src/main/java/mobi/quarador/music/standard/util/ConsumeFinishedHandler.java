/*
 * Reacts to the billing helper's consume result: a successful consume starts server verification
 * through ConsumeVerifyTask, while a failure dismisses the shared progress dialog and shows a
 * connection-failure alert.
 */
package mobi.quarador.music.standard.util;

import android.app.AlertDialog;

import quarador.android.a083seankingston.R;

final class ConsumeFinishedHandler implements OnConsumeFinishedListener {

	final IapManager manager;

	ConsumeFinishedHandler(IapManager t1) {
		manager = t1;
	}

	@Override
	public final void onConsumeFinished(Purchase purchase, IabResult result) {
		// A null static helper means billing was torn down, so only the dialog is cleaned up.
		if (IapManager.iabHelper == null) {
			if (manager.progressDialog != null) {
				manager.progressDialog.dismiss();
			}
			return;
		}
		if (result.isSuccess()) {
			new ConsumeVerifyTask(this, purchase).execute();
		} else {
			// handle error
			if (manager.progressDialog != null) {
				manager.progressDialog.dismiss();
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(manager.context);
			builder.setMessage("Error: " + manager.context.getString(R.string.iap_connection_fail));
			builder.setNeutralButton("OK", null);
			builder.create().show();
		}
	}

}
