/*
 * Receives the result of ItemsLoadTask: a loaded list is cached on the application so later
 * managers skip the load, copied into the manager, and followed by billing setup, while a reset
 * shows a connection-failure alert instead.
 */
package mobi.quarador.music.standard.util;

import android.app.AlertDialog;

import quarador.android.a083seankingston.R;

import java.util.List;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.VersionInfo;
import mobi.quarador.music.standard.util.listener.ListCallback;

final class ItemsLoadCallback implements ListCallback {

	final IapManager manager;

	ItemsLoadCallback(IapManager t1) {
		manager = t1;
	}

	@Override
	public final void onLoaded(List<VersionInfo> items) {
		SysApplication.getInstance().songs = items;
		manager.products.clear();
		manager.products.addAll(items);
		manager.initIab();
	}

	@Override
	public final void onReset() {
		AlertDialog.Builder builder = new AlertDialog.Builder(manager.context);
		builder.setMessage(manager.context.getString(R.string.iap_connection_fail));
		builder.setNeutralButton("OK", null);
		builder.create().show();
	}

}
