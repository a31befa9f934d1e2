/*
 * Shows the user's redeem list. On creation it sets up the header, a progress dialog that can't be
 * cancelled, and the list view. It then starts a RedeemLoadTask with the stored account, and that
 * task and its callback later fill items and set the adapter through this activity's fields.
 */
package mobi.quarador.music.standard;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;

import quarador.android.a083seankingston.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.quarador.music.standard.util.AppConfig;

public class RedeemActivity extends BaseActivity {
	/**
	 * Also used as the log tag by RedeemLoadCallback.
	 */
	final static String TAG = RedeemActivity.class.getSimpleName();

	/**
	 * These are package-visible because RedeemLoadTask and RedeemLoadCallback write them directly.
	 */
	ListView listView;
	List<Map<String, Object>> items;
	RedeemAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.redeem_main);

		setupHeader(true, "#ececec", R.drawable.menu_back);

		final ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);

		listView = (ListView) findViewById(R.id.redeem_listview);
		listView.setDivider(null);

		Map<String, Object> params = new HashMap<String, Object>();
		// An empty string is sent when no account has been stored.
		params.put("account", preferences.getString("userAccount", ""));

		RedeemLoadTask redeemLoadTask = new RedeemLoadTask(this, progressDialog, params);
		redeemLoadTask.execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	final void setupHeader(boolean withPoints, String bgColor, int bgImage) {
		super.setupHeader(withPoints, bgColor, bgImage);

		// back button
		Button backBtn = (Button) findViewById(R.id.backpress_image_btn);
		// Width is 30.7% of the screen width, and height is that width times 0.468, truncated once
		// after the full product. For example, a 1080 px screen gives 331 by 155 px.
		AppConfig.setLayoutSize(backBtn, (int) (screenWidth * 0.307), (int) (screenWidth * 0.468 * 0.307));
	}
}
