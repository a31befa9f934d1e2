/*
 * Shows the rewards list, which is also kept in a local rewards table. Each onResume rebuilds the
 * list view, wires scroll and touch listeners that share the scrolling flag, and starts a
 * RewardLoadTask. That task and its callback fill items and downloadedItems and pass server
 * responses to parseRewards. parseRewards orders the active entries, then replaces both the table
 * contents and the shared items list.
 */
package mobi.quarador.music.standard;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import quarador.android.a083seankingston.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.quarador.music.database.RewardDao;
import mobi.quarador.music.database.model.RewardItem;
import mobi.quarador.music.standard.application.SysApplication;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class RewardActivity extends BaseActivity {
	protected final static String TAG = RewardActivity.class.getSimpleName();

	ListView listView;
	RewardAdapter adapter;
	/**
	 * This is the list the adapter shows. It is created by RewardLoadTask and refilled in place by
	 * parseRewards.
	 */
	List<Map<String, Object>> items;	// downloaded items in json format
	/**
	 * Rows read from the rewards table; when non-empty, RewardLoadCallback posts its parse instead
	 * of running it at once.
	 */
	List<RewardItem> downloadedItems;  // downloaded items
	RewardDao databaseHelper;
	ProgressDialog progressDialog;

	/**
	 * Set true by RewardTouchListener on a touch down. Cleared by RewardScrollListener on the next
	 * scroll state change, when it records that one in preferences.
	 */
	boolean scrolling = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getLayoutInflater().inflate(R.layout.reward_main, contentFrame);

		databaseHelper = RewardDao.getInstance(this);
		setupHeader(false, "#10ececec", R.drawable.menu_back);
	}

	@Override
	protected void onResume() {
		super.onResume();

		new ProgressBar(RewardActivity.this);
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		listView = (ListView) findViewById(R.id.reward_listview);
		listView.setDivider(null);
		listView.setOnScrollListener(new RewardScrollListener(this));
		listView.setOnTouchListener(new RewardTouchListener(this));
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("account", preferences.getString("userAccount", ""));
		// The network-available flag is what RewardLoadTask treats as logged in.
		boolean isLogged = ((SysApplication)this.getApplication()).isNetworkAvailable;
		new RewardLoadTask(this, isLogged, params).execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Closes a dialog the task may have left showing. The null check covers an activity
		// destroyed before onResume ever created the dialog.
		if(progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	final void setupHeader(boolean withPoints, String bgColor, int bgImage) {
		super.setupHeader(withPoints, bgColor, bgImage);

		RelativeLayout headerLayout = (RelativeLayout) findViewById(R.id.main_cover_layout);
		Bitmap bm = SysApplication.decodeCoverBitmap(this, screenWidth, screenHeight);
		headerLayout.setBackgroundDrawable(new BitmapDrawable(bm));

		TextView reward_header = (TextView) findViewById(R.id.backpress_pagename);
		reward_header.setText(getResources().getText(R.string.menu_rewards));
		// Text size is one twentieth of the screen width in pixels, using integer division; 1080
		// px gives 54 px.
		reward_header.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 20);
	}

	/**
	 * Returns true only when the response parses. Only entries whose active value is "1" are kept.
	 * Those with an order other than -1 are sorted by RewardSortComparator. Those with no order or
	 * -1 are shuffled and placed after them. Example: A (order 5), B (no order), C (order 2) and D
	 * (active "0") become A and C in comparator order, then B; D is dropped.
	 */
	final boolean parseRewards(String response) {
		boolean isParseSuccess = false;

		JSONParser jsonParser = new JSONParser();
		try {
			List<Map<String, Object>> itemList = (List<Map<String, Object>>) jsonParser.parse(response);

			int listSize = itemList.size();
			List<Map<String, Object>> resultList = new ArrayList<Map<String, Object>>();
			List<Map<String, Object>> activeResult = new ArrayList<Map<String, Object>>();
			List<Map<String, Object>> inactiveResult = new ArrayList<Map<String, Object>>();

			for(int i = 0; i < listSize; ++i){
				Map<String, Object> item = itemList.get(i);
				if (item.get("active").equals("1") && (item.get("order")==null || Integer.parseInt(item.get("order").toString())==-1)) {
					inactiveResult.add(item);
				} else if (item.get("active").equals("1") && item.get("order")!=null && Integer.parseInt(item.get("order").toString())!=-1) {
					activeResult.add(item);
				}
			}
			Collections.sort(activeResult, new RewardSortComparator(RewardActivity.this));
			Collections.shuffle(inactiveResult);
			activeResult.addAll(inactiveResult);
			// items must already exist. RewardLoadTask creates it in onPreExecute, and only on the
			// same network-flag path that leads here. Clearing and refilling keeps the same list
			// instance an earlier adapter may hold.
			items.clear();
			items.addAll(activeResult);

			RewardDao dao = this.databaseHelper;
			// The whole table is emptied before the insert, so it holds exactly the latest parsed
			// list.
			dao.database = dao.openHelper.getWritableDatabase();
			dao.database.delete("rewardTable", null, null);
			this.databaseHelper.insertRewards(items);
			isParseSuccess = true;
		} catch (ParseException e) {
			isParseSuccess = false;
            Log.e(TAG,"error =="+e);
		}

		return isParseSuccess;
	}
}
