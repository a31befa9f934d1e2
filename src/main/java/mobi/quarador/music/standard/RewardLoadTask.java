/*
 * Loads rewards for RewardActivity in one of two ways, chosen by the network flag passed in as
 * loggedIn. With the flag set, onPreExecute shows table rows at once (or the dialog if there are
 * none), and doInBackground requests the list with a RewardLoadCallback. Without the flag, or with
 * no stored account, doInBackground reads the downloaded rows itself. onPostExecute sets the click
 * listener and adapter only when loaded is true, and always dismisses the dialog.
 */
package mobi.quarador.music.standard;

import android.database.Cursor;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.quarador.music.database.RewardDao;
import mobi.quarador.music.database.model.RewardItem;

final class RewardLoadTask extends AsyncTask {
	final RewardActivity activity;
	final boolean loggedIn;
	final Map params;
	/**
	 * Set by RewardLoadCallback or by the table branch of doInBackground; read in onPostExecute.
	 */
	boolean loaded = false;

	RewardLoadTask(RewardActivity activity, boolean loggedIn, Map params) {
		this.activity = activity;
		this.loggedIn = loggedIn;
		this.params = params;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		if(this.loggedIn) {
			// Each row becomes a map with the same five keys the table branch below uses, so
			// adapters see one shape either way.
			this.activity.downloadedItems = this.activity.databaseHelper.queryAll();

			this.activity.items = new ArrayList<Map<String, Object>>();
			if (this.activity.downloadedItems.size() > 0) {
				for (RewardItem item : this.activity.downloadedItems) {
					Map<String, Object> item_m = new HashMap<String, Object>();
					item_m.put("item_heart", item.heart);
					item_m.put("reward_link", item.link);
					item_m.put("item_name", item.name);
					item_m.put("item_detail", item.detail);
					item_m.put("item_info", item.info);
					this.activity.items.add(item_m);
				}
				this.activity.adapter = new RewardAdapter(this.activity, this.activity.getApplicationContext(), this.activity.items);
				this.activity.listView.setAdapter(this.activity.adapter);
			} else {
				// The dialog appears only when no cached rows can be shown.
				this.activity.progressDialog.show();
			}
		}
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// An empty stored account skips the request even when the network is available, falling
		// back to the table branch.
		if(this.loggedIn && !this.activity.preferences.getString("userAccount", "").isEmpty()) {
			this.activity.settings.getStickerList(this.params, new RewardLoadCallback(this));
		} else {
			List<RewardItem> rewardList = new ArrayList<RewardItem>();
			RewardDao dao = this.activity.databaseHelper;
			dao.database = dao.openHelper.getReadableDatabase();
			// Only rows marked downloaded are read. They go to downloadedItems, and without the
			// network flag items is rebuilt from them.
			String selection = "isdownload=1";
			Cursor cursor = dao.database.query("rewardTable", dao.columns, selection, null, null, null, null);
			// On an empty result, moveToFirst leaves isAfterLast true, so the loop adds nothing.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				rewardList.add(RewardDao.fromCursor(cursor));
				cursor.moveToNext();
			}
			cursor.close();
			this.activity.downloadedItems = rewardList;
			ArrayList<Map<String, Object>> rewardItems = new ArrayList<Map<String, Object>>();
			for (RewardItem item : rewardList) {
				Map<String, Object> item_m = new HashMap<String, Object>();
				item_m.put("item_heart", item.heart);
				item_m.put("reward_link", item.link);
				item_m.put("item_name", item.name);
				item_m.put("item_detail", item.detail);
				item_m.put("item_info", item.info);
				rewardItems.add(item_m);
			}
			// When online but with no account, items keeps the list built in onPreExecute from all
			// table rows.
			if (!this.loggedIn) this.activity.items = rewardItems;

			// loaded is true even when no rows were found, so an empty adapter is still set.
			loaded = true;
		}
		return null;
	}

	@Override
	protected final void onPostExecute(Object o) {
		super.onPostExecute(o);
		if(loaded) {
			if(this.activity.items != null) {
				activity.listView.setOnItemClickListener(new RewardItemClickListener(this));
			}

			// create and set adapter to list view
			this.activity.adapter = new RewardAdapter(this.activity, this.activity.getApplicationContext(), this.activity.items);
			this.activity.listView.setAdapter(this.activity.adapter);
		}
		// The null check covers onDestroy having already cleared the dialog.
		if(this.activity.progressDialog != null) this.activity.progressDialog.dismiss();
	}
}
