/*
 * Shows a purchase history screen with a cover-image header and two tabs. onCreate inflates the
 * layout, styles the header through the overridden setupHeader, and adds two FragmentTabHost tabs.
 * Both tabs host HistoryFragment and are told apart by a "key" argument of "redeem" or "purchase".
 * createTabIndicator builds each tab label as a custom view sized from the screen dimensions.
 */
package mobi.quarador.music.standard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import quarador.android.a083seankingston.R;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.history2.HistoryFragment;
import mobi.quarador.music.standard.util.AppConfig;

public class HistoryActivity extends BaseActivity {
	private final static String tag = HistoryActivity.class.getSimpleName();

    private FragmentTabHost tabHost;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getLayoutInflater().inflate(R.layout.history_main, contentFrame);

		setupHeader(false, "#10ececec", R.drawable.menu_back);

        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // FragmentTabHost must be set up with the fragment manager before any addTab call, or
        // adding tabs fails.
        tabHost.setup(this, getSupportFragmentManager());
	    tabHost.getTabWidget().setDividerDrawable(null);

		Bundle b1 = new Bundle();
        // HistoryFragment receives this bundle as its arguments; the tab spec tag is the localized
        // label, which createTabIndicator also shows as the tab title.
        b1.putString("key", "redeem");
		tabHost.addTab(createTabIndicator(this, tabHost.newTabSpec(
		        getResources().getText(R.string.heart_usage_history).toString())),
                HistoryFragment.class, b1);

        Bundle b2 = new Bundle();
        b2.putString("key", "purchase");
        tabHost.addTab(createTabIndicator(this, tabHost.newTabSpec(
                getResources().getText(R.string.purchase_history).toString())),
                HistoryFragment.class, b2);
	}

	@Override
 	protected void onResume() {
		super.onResume();
	}

	@Override
	final void setupHeader(boolean editable, String bgColor, int icon) {
		super.setupHeader(editable, bgColor, icon);
		LinearLayout cover_layout = (LinearLayout) findViewById(R.id.main_cover_layout);

		// The cover bitmap is decoded for the current screen size and becomes the header
		// background.
		Bitmap bitmap = SysApplication.decodeCoverBitmap(this, screenWidth, screenHeight);
		cover_layout.setBackgroundDrawable(new BitmapDrawable(bitmap));

		TextView pageName = (TextView) findViewById(R.id.backpress_pagename);
		pageName.setText(getResources().getText(R.string.menu_purchases));
		// Integer division scales the title to the screen: a 1080 px width gives 54 px text.
		pageName.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 20);
	}

	private static TabHost.TabSpec createTabIndicator(Context context, TabHost.TabSpec tabSpec) {
		LayoutInflater li = LayoutInflater.from(context);
		View tab_indicator = li.inflate(R.layout.history_tabs_text, null);

		LinearLayout history_tabs_layout = (LinearLayout) tab_indicator.findViewById(R.id.history_tabs_layout);
		// Indicator height is 9% of screen height, truncated by the int cast: 1920 px gives 172.
		AppConfig.setLayoutSize(history_tabs_layout, 0, (int)(screenHeight * 0.09));

		TextView tab_title = (TextView) tab_indicator.findViewById(R.id.tab_title);
		tab_title.setText(tabSpec.getTag());
		// A 1080 px width gives 43 px tab text, since integer division drops the .2 of 43.2.
		tab_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 25);

		return tabSpec.setIndicator(tab_indicator);
	}
}
