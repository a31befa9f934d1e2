/*
 * Runs the redeem list request off the UI thread. The dialog shows before the work starts.
 * doInBackground hands the account params and a RedeemLoadCallback to the settings request.
 * onPostExecute then checks the loaded flag the callback sets and fills the list.
 */
package mobi.quarador.music.standard;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.util.Map;

final class RedeemLoadTask extends AsyncTask {
	final RedeemActivity activity;
	final ProgressDialog dialog;
	final Map params;
	/**
	 * Set only by RedeemLoadCallback after a successful parse, and read on the UI thread in
	 * onPostExecute.
	 */
	boolean loaded = false;

	RedeemLoadTask(RedeemActivity activity, ProgressDialog dialog, Map params) {
		this.activity = activity;
		this.dialog = dialog;
		this.params = params;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		this.dialog.show();
	}

	@Override
	protected final Object doInBackground(Object... params) {
		this.activity.settings.getUserStickerList(this.params, new RedeemLoadCallback(this));
		// The return value is unused; the outcome arrives through the callback and the loaded
		// flag.
		return null;
	}

	@Override
	protected final void onPostExecute(Object o) {
		super.onPostExecute(o);

		// The adapter is built only when the callback parsed a result; the dialog is dismissed
		// either way.
		if(loaded) {
			this.activity.adapter = new RedeemAdapter(
					this.activity,
					this.activity.getApplicationContext(),
					this.activity.items);
			this.activity.listView.setAdapter(this.activity.adapter);
		}
		dialog.dismiss();
	}
}
