/*
 * Handles a tap on one of the four photo slots in a cross-app row. When the row is the app's own,
 * it opens the single entry whose id is stored under "notzzId" in the tapped photo's map. For any
 * other app, it logs analytics and then either launches that app, if its package is in the
 * adapter's list, or opens the row's download link. The adapter, tapped item and slot index are
 * fixed at construction.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.CrossAppNotzzBean;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.util.IntentActions;
import mobi.quarador.music.standard.util.analytics.AnalyticsEvents;

final class CrossClickListener implements View.OnClickListener {
	private boolean ownPackage;
	private CrossAppNotzzBean item;
	final NotzzCrossAdapter adapter;
	private int index;

	public CrossClickListener(NotzzCrossAdapter adapter, boolean isNotzz, CrossAppNotzzBean item, int index) {
		this.adapter = adapter;
		this.ownPackage = isNotzz;
		this.item = item;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		if (ownPackage) {
			// The index must match the slot's position in photoList, and the "notzzId" value must
			// parse as a decimal long or parseLong throws.
			NotzzFragment.loadSingleNotzz(adapter.context, Long.parseLong(item.photoList.get(index).get("notzzId"))); // 跳转到某条notzz的方法
		} else {
			String packageName = item.packageName;
			String downLoadLink = item.downloadLink;
			// The artist name is the text after the last dot, e.g. "a.b.Foo" gives "Foo"; with no
			// dot, lastIndexOf returns -1, so the whole package name is used.
			String artistName = packageName.substring(packageName.lastIndexOf(".") + 1);
			AnalyticsEvents.writeData("Artist", artistName);
			if (adapter.installedPackages.contains(packageName)) {
				SysApplication.incrementS27Stat(artistName + "=1");
				AnalyticsEvents.writeData("GoToStore", "F");
				AnalyticsEvents.writeData("OpenTheApp", "T");
				Intent startIntent = adapter.packageManager.getLaunchIntentForPackage(packageName);
				if (startIntent != null) {
					startIntent.setAction(IntentActions.startNotCrossAppAction);
					adapter.context.startActivity(startIntent);
				}
			} else if (downLoadLink.startsWith("http")) {
				SysApplication.incrementS27Stat(artistName + "=2");
				AnalyticsEvents.writeData("GoToStore", "T");
				AnalyticsEvents.writeData("OpenTheApp", "F");
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downLoadLink));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				adapter.context.startActivity(intent);
			}
		}
	}
}
