/*
 * Base screen for the app: onCreate registers the activity with the application object, takes the
 * shared config, server API and preferences from it, records the screen size and inflates the
 * drawer layout. setupHeader must run before onResume, because onResume writes into the hearts
 * counter that setupHeader looks up. onStart and onStop report visibility to ForegroundTracker and
 * then ask the player model to recheck foreground state. onResume makes this the application's
 * current activity and refreshes the heart count, the drawer's login item and its build hint.
 */
package mobi.quarador.music.standard;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import quarador.android.a083seankingston.R;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.AppConfig;
import mobi.quarador.music.standard.util.ForegroundTracker;
import mobi.quarador.music.standard.util.ServerApi;
import mobi.quarador.music.standard.util.analytics.AnalyticsEvents;
import mobi.quarador.music.standard.util.drawer.NavigationDrawerHelper;

public class BaseActivity extends android.support.v4.app.FragmentActivity {

    private static final String TAG = BaseActivity.class.getSimpleName();

    /**
     * Other classes read this directly; FanBoardHandler, for example, takes the userAccount string
     * from it.
     */
    public SharedPreferences preferences;
    AppConfig utilHelper;
    ServerApi settings;
    /**
     * Created once in onCreate and reused; LoginHandler puts its login flags through this editor
     * and commits them.
     */
    SharedPreferences.Editor preferencesEditor;
    SysApplication sysApplication;
    /**
     * Holds this activity so the anonymous click listeners below can reach it, since inside them
     * `this` is the listener.
     */
    Activity activity;
    NavigationDrawerHelper navigationHelper;
    AppBarLayout headerLayout;
    ImageButton heartButton;
    ImageButton moreButton;
    /**
     * Stays null until setupHeader runs, so onResume fails if a subclass never calls setupHeader.
     */
    TextView heartsCounter;
    FrameLayout contentFrame;

    /**
     * Static, so every instance shares one size and each onCreate overwrites it.
     */
    static int screenWidth;
    static int screenHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Common tasks every activity should do
        sysApplication = (SysApplication) getApplicationContext();
        // Adds the activity to the application's list; onDestroy removes it from
        // sysApplication.activities.
        sysApplication.addActivity(this);
        activity = this;
        utilHelper = sysApplication.dataManager;
        settings = utilHelper.settings;
        preferences = utilHelper.preferences;
        preferencesEditor = preferences.edit();

        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        // Stored sizes win when non-zero: with appWidth 0 and a 1080-pixel-wide display,
        // screenWidth becomes 1080, while a stored 720 gives 720.
        int w = preferences.getInt("appWidth", 0);
        int h = preferences.getInt("appHeight", 0);
        screenWidth = w == 0 ? metrics.widthPixels : w;
        screenHeight = h == 0 ? metrics.heightPixels : h;

        // The content frame and the drawer helper are set up only after this layout has been
        // inflated.
        setContentView(R.layout.drawer_base);
        contentFrame = (FrameLayout) findViewById(R.id.content_frame);
        navigationHelper = new NavigationDrawerHelper(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The tracker is updated before checkForeground, so the player model checks against the
        // new visibility.
        ForegroundTracker.instance.onScreenChanged(true);
        SysApplication.getInstance().playerModel.checkForeground();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ForegroundTracker.instance.onScreenChanged(false);
        SysApplication.getInstance().playerModel.checkForeground();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Updated on every resume, so the application object points at whichever screen came to
        // the front last.
        this.sysApplication.currentActivity = this;
        // The count is read from preferences again here, so a change made on another screen shows
        // when returning.
        heartsCounter.setText(ServerApi.getHeartCount(preferences));
        navigationHelper.updateLoginItem();
        String hintMsg = SysApplication.getInstance().getBuildInfo();
        // A non-empty build string becomes the title of the server hint item; an empty or null one
        // hides that item.
        if (!TextUtils.isEmpty(hintMsg)) {
            navigationHelper.navigationView.getMenu().findItem(R.id.nav_server_hint).setTitle(hintMsg);
        } else {
            navigationHelper.navigationView.getMenu().findItem(R.id.nav_server_hint).setVisible(false);
        }
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy, which undoes the addActivity call made in onCreate.
        sysApplication.activities.remove(this);
        super.onDestroy();
    }

    void setupHeader(boolean showMoreBtn, String pager_text, int positionNumber) {
        // The header is made fully transparent, since alpha 00 is zero, and its height is set to
        // 9% of screenHeight, truncated: a 1920-pixel screen gives 172 pixels.
        headerLayout = (AppBarLayout) findViewById(R.id.header_layout);
        headerLayout.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        // set header size
        AppConfig.setLayoutSize(headerLayout, 0, (int) (screenHeight * 0.09));

        // Header Bar
        final Button backpress_image_btn = (Button) findViewById(R.id.backpress_image_btn);
        final TextView headerPageName = (TextView) findViewById(R.id.backpress_pagename);
        headerPageName.setText(getResources().getText(R.string.menu));
        // Text sizes are raw pixels taken from screenWidth with integer division: 1080 / 20 gives
        // 54 px here, and 1080 / 25 gives 43 px for the heart counter.
        headerPageName.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth/20);
        final TextView headerText = (TextView) findViewById(R.id.backpress_text);
        headerText.setText(getResources().getText(R.string.app_name));
        headerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth/20);
        // Shared back action: it records an extra event only on DetailActivityNew, flushes the
        // stats, then performs a normal back press.
        final android.view.View.OnClickListener onClickListener = new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity instanceof DetailActivityNew) {
                    AnalyticsEvents.getInstance().calcData("CheckRewardsItem");
                }
                AnalyticsEvents.getInstance().flushSuperStarStats();
                onBackPressed();
            }
        };
        backpress_image_btn.setOnClickListener(onClickListener);
        final RelativeLayout leftLayout = (RelativeLayout)findViewById(R.id.header_layout_left);
        // The whole left part of the header gets the same listener, so tapping either the button
        // or the area around it goes back.
        leftLayout.setOnClickListener(onClickListener);

        // Hearts Count
        heartButton = (ImageButton) findViewById(R.id.btnHeart);
        // A tap while RewardActivity is already showing does nothing, so repeated taps never stack
        // copies of that screen.
        heartButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only open the reward screen when it is not already shown
                if (!(activity instanceof RewardActivity)) {
                    android.content.Intent intent = new android.content.Intent(activity, RewardActivity.class);
                    startActivity(intent);
                    AnalyticsEvents.getInstance().calcData("ClicksOnHeartLogo");
                    AnalyticsEvents.getInstance().flushFullStats();
                }
            }
        });
        heartsCounter = (TextView) findViewById(R.id.hearts_counter);
        heartsCounter.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth/25);

        // header more button
        this.moreButton = (ImageButton) findViewById(R.id.btnMore);
        // When shown, the more button gets a listener that does nothing; otherwise GONE removes it
        // from the layout entirely.
        if (showMoreBtn) {
            this.moreButton.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // No action is bound to the more button
                }
            });
        } else {
            moreButton.setVisibility(View.GONE);
        }
    }
}
