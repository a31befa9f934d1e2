/*
 * Updates the UI and analytics as heart syncing progresses. onSyncStarted dismisses the progress
 * dialog, refreshes the hearts counter, logs the boost origin and the purchase details saved by
 * PurchaseFinishedHandler, sends the IAP event, then notifies the caller's PurchaseCallback.
 * onSyncFinished posts the poller again three seconds later until handlerRunningTimes reaches 3,
 * then dismisses the dialog and resets the counter.
 */
package mobi.quarador.music.standard.util;

import android.view.View;
import android.widget.TextView;

import quarador.android.a083seankingston.R;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.analytics.AnalyticsEvents;
import mobi.quarador.music.standard.util.network.HeartsSyncManager;
import mobi.quarador.music.standard.util.network.SyncCallback;

final class HeartsSyncHandler implements SyncCallback {

	final IapManager manager;

	HeartsSyncHandler(IapManager t1) {
		manager = t1;
	}

	@Override
	public final void onSyncStarted() {
		if (manager.progressDialog != null) {
			manager.progressDialog.dismiss();
		}
		// The counter is looked up in whatever activity is current; a missing view or one that is
		// not a TextView is skipped, since instanceof is false for null.
		final View heartsCounter = SysApplication.getInstance().currentActivity.findViewById(R.id.hearts_counter);
		if (heartsCounter instanceof TextView) {
			((TextView) heartsCounter).setText(ServerApi.getHeartCount(manager.prefs));
		}
		// NOTZZ_LIST logs nothing here; NONE, BOOST and NOTZZ_SINGLE fall to the default branch
		// and log an empty origin.
		switch (manager.boostSource) {
		case BOOST_FROM_NOTZZ_LIST:
			break;
		case BOOST_FROM_SUPERSTAR_BOARD:
			AnalyticsEvents.peekInstance().writeData("IAP_In_Feed_Page", "Superstar_Board");
			break;
		case BOOST_FROM_SUPERSTAR_SEARCH:
			AnalyticsEvents.peekInstance().writeData("IAP_In_Feed_Page", "Superstar");
			break;
		case BOOST_FROM_ACTION:
			AnalyticsEvents.peekInstance().writeData("IAP_In_Feed_Page", "Activity_Page");
			break;
		case BOOST_FROM_COMMENT:
			AnalyticsEvents.peekInstance().writeData("IAP_In_Feed_Page", "Comment");
			break;
		case BOOST_FROM_REPLY:
			AnalyticsEvents.peekInstance().writeData("IAP_In_Feed_Page", "Reply");
			break;
		default:
			AnalyticsEvents.peekInstance().writeData("IAP_In_Feed_Page", "");
			break;
		}
		{

			final String userLoginAccount = manager.prefs.getString("userAccount", "");
			AnalyticsEvents.peekInstance().writeData("Gmail account", userLoginAccount);

			// These keys were written by PurchaseFinishedHandler; when none was saved, the
			// defaults "0" or an empty string are logged instead.
			AnalyticsEvents.peekInstance().writeData("IAPValue", manager.prefs.getString("purchase_charge", "0"));
			AnalyticsEvents.peekInstance().writeData("r_price", manager.prefs.getString("purchase_charge", "0"));
			AnalyticsEvents.peekInstance().writeData("iif_Price", manager.prefs.getString("purchase_charge", "0"));
			AnalyticsEvents.peekInstance().writeData("r_productId", manager.prefs.getString("r_productId", ""));
			AnalyticsEvents.peekInstance().writeData("AddingHearts_iap", manager.prefs.getString("purchase_text", "0"));
			AnalyticsEvents.peekInstance().sendIap();

		}

		if (manager.callback != null) {
			manager.callback.onFinished();
		}
	}

	@Override
	public final void onSyncFinished() {
		// Example: after ConsumeVerifyTask resets the counter to 0, each queued query adds one;
		// once HeartsPollTask has counted three queries, no further poll is posted and the counter
		// goes back to 0.
		if (IapManager.handlerRunningTimes < 3) {
			HeartsSyncManager.postDelayed(manager.heartsPoller, 3000L);
		} else {
			if (manager.progressDialog != null) {
				manager.progressDialog.dismiss();
			}
			IapManager.handlerRunningTimes = 0;
		}
		final View heartsCounter = SysApplication.getInstance().currentActivity.findViewById(R.id.hearts_counter);
		if (heartsCounter != null && heartsCounter instanceof TextView) {
			((TextView) heartsCounter).setText(ServerApi.getHeartCount(manager.prefs));
		}
	}

}
