/*
 * Base activity for drawer screens. On creation it registers with the application, fixes the
 * shared screen size, clears all playback statistics, starts the advertising ID lookup and builds
 * the navigation drawer. onStart and onStop report visibility to ForegroundTracker.
 * sendTrackingData packs the accumulated stats into EventTracker slots and extras, pauses the
 * playback timers and submits, clearing each stat map after it is placed, at most once per
 * activity instance.
 */
package mobi.quarador.music.standard;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.FrameLayout;

import quarador.android.a083seankingston.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.usage.PlaySource;
import mobi.quarador.music.standard.usage.PlaybackTracker;
import mobi.quarador.music.standard.util.AppConfig;
import mobi.quarador.music.standard.util.ForegroundTracker;
import mobi.quarador.music.standard.util.ServerApi;
import mobi.quarador.music.standard.util.StorageFileUtil;
import mobi.quarador.music.standard.util.analytics.AnalyticsEvents;
import mobi.quarador.music.standard.util.drawer.NavigationDrawerHelper;

import com.escapex.sdk.dev.EventTracker;

import org.json.JSONException;
import org.json.JSONObject;

public class DrawerBaseActivity extends android.support.v7.app.AppCompatActivity
{
	/**
	 * Filled in by AdvertisingIdTask. It stays empty until that lookup succeeds, and
	 * sendTrackingData submits whatever it holds at that moment.
	 */
	public static String advertisingId = "";
	protected static final String TAG = DrawerBaseActivity.class.getSimpleName();


	/**
	 * These are static, so every instance and other classes share the size computed by the latest
	 * onCreate.
	 */
	static int screenWidth;
	static int screenHeight;
	SysApplication app;
	AppConfig appState;
	ServerApi prefUtil;
	SharedPreferences preferences;
	SharedPreferences.Editor editor;

	NavigationDrawerHelper navDrawer;

	FrameLayout contentFrame;

	/**
	 * Keeps the body of sendTrackingData from running more than once per activity instance.
	 */
	private boolean trackingSent;

	public DrawerBaseActivity() {
		trackingSent = false;
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		app = (SysApplication)getApplicationContext();
		app.addActivity(this);
		
		appState =  app.dataManager;
		prefUtil = appState.settings;
		preferences = appState.preferences;

		// remember the user opened application before
		editor = preferences.edit();
		editor.putBoolean("first_time_open",true);
		editor.apply();

		DisplayMetrics displayMetrics  =new DisplayMetrics();
		((WindowManager)this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);

		// A stored nonzero appWidth or appHeight overrides the display metrics, and 0, the default
		// when the key is absent, falls back to the real display. For example, a stored appWidth
		// of 720 on a 1080-pixel-wide screen gives screenWidth 720.
		int w = preferences.getInt("appWidth", 0);
		int h = preferences.getInt("appHeight", 0);

		if(w != 0)
			screenWidth = w;
		else
			screenWidth = displayMetrics.widthPixels;

		if(h != 0)
			screenHeight = h;
		else
			screenHeight = displayMetrics.heightPixels;

		// reset playback statistics
		PlaybackTracker playerModel = app.playerModel;
		// Every per-source foreground marker, counter and timer is cleared, so each new activity
		// instance starts a fresh tracking session; ForegroundTracker is also flagged as a new
		// session below.
		playerModel.sessionTimer.reset();
		playerModel.idle = true;
		playerModel.lastForeground = null;
		playerModel.lastScStreamForeground = null;
		playerModel.lastRadioForeground = null;
		playerModel.lastMyMusicForeground = null;
		playerModel.lastSpotifyForeground = null;
		playerModel.lastRewardForeground = null;
		playerModel.lastSongForeground = null;
		playerModel.mode = PlaySource.NONE;
		playerModel.backgroundCount = 0;
		playerModel.foregroundCount = 0;
		playerModel.playerTimer.reset();
		playerModel.myMusicTimer.reset();
		playerModel.scStreamTimer.reset();
		playerModel.resetAlbums();
		playerModel.radioTimer.reset();
		playerModel.spotifyTimer.reset();
		playerModel.rewardTimer.reset();
		playerModel.localTimer.reset();
		playerModel.youtubeTimer.reset();
		playerModel.instagramTimer.reset();
		playerModel.twitterTimer.reset();
		playerModel.facebookTimer.reset();
		playerModel.localYoutubeTimer.reset();
		playerModel.typeSourceTimer.reset();
		playerModel.notzzTimer.reset();
		playerModel.actionTimer.reset();
		app.playerModel.reset();
		app.playStartTime = 0L;
		app.playDuration = 0L;
		ForegroundTracker.instance.newSession = true;
		SysApplication.clearStats();

		// 获取 advertisingId
		new AdvertisingIdTask(this).execute();

		// onResume uses navDrawer, which exists only once onCreate has reached this point.
		setContentView(R.layout.drawer_base);
		contentFrame = (FrameLayout) findViewById(R.id.content_frame);

		navDrawer = new NavigationDrawerHelper(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		navDrawer.updateLoginItem();
		String value = SysApplication.getInstance().getBuildInfo();
		// The server hint menu item shows the build info text when there is any, and is hidden
		// otherwise.
		if(!TextUtils.isEmpty(value)){
			navDrawer.navigationView.getMenu().findItem(R.id.nav_server_hint).setTitle(value);
		}else{
			navDrawer.navigationView.getMenu().findItem(R.id.nav_server_hint).setVisible(false);
		}
	}


	@Override
	protected void onStart() {
		super.onStart();
		// Reports the screen as visible, and onStop reports it hidden, so the two calls stay
		// paired over the visible period.
		ForegroundTracker.instance.onScreenChanged(true);
	}

	@Override
	protected void onStop() {
		super.onStop();
		ForegroundTracker.instance.onScreenChanged(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	protected final void sendTrackingData(String pictureSharing, String textSharing, String trackingData) {
		// Everything up to the submit is skipped once tracking has been sent, but trackingSent is
		// set true on every call, even when the block did not run.
		if(!trackingSent) {
		// Slot 0 takes the caller's tracking data, and a non-empty value also clears the
		// application stats before the album maps below are read.
		if(!TextUtils.isEmpty(trackingData)) {
			EventTracker.setSlot(0, trackingData);
			SysApplication.clearStats();
		}
		
		if(!TextUtils.isEmpty(pictureSharing))
			EventTracker.setSlot(1, pictureSharing);
		
		if(!TextUtils.isEmpty(textSharing))
			EventTracker.setSlot(2, textSharing);

			// Slots 4 and 5 carry the S25 and S26 album counts, and each map is cleared only after
			// its string has been placed.
			String s25trackingString = joinTrackingEntries("S25");
			if(!TextUtils.isEmpty(s25trackingString)) {
				EventTracker.setSlot(4, s25trackingString);
				SysApplication.clearStatMap("S25");
				}
			
			String s26trackingString = joinTrackingEntries("S26");
			if(!TextUtils.isEmpty(s26trackingString)) {
				EventTracker.setSlot(5, s26trackingString);
				SysApplication.clearStatMap("S26");
			}
			
			// S27 entries are joined as key-dash-value pairs separated by commas, in map iteration
			// order; for example, {a=3, b=5} gives "a-3,b-5". An empty map gives an empty string,
			// which skips slot 6 and the clear.
			String s27trackingString = "";
			Map<String, Integer> s27Map = SysApplication.getS27Stats();
			int i = 0;
			for (Map.Entry<String, Integer> entry : s27Map.entrySet()) {
				i++;
				s27trackingString += entry.getKey() + "-" + entry.getValue();
				if(i < s27Map.size()) {
					s27trackingString += ",";
				}
			}
		
			if(!TextUtils.isEmpty(s27trackingString)) {
				EventTracker.setSlot(6, s27trackingString);
				SysApplication.clearStatMap("S27");
			}
			
			// buildTrackingJson always returns at least "{}", so the AI extra is set and its map
			// cleared on every send.
			String sAItrackingString = buildTrackingJson();
			
			if(!TextUtils.isEmpty(sAItrackingString)){
				EventTracker.setExtra("AI", sAItrackingString);
				SysApplication.clearStatMap("AI");
			}
		
		PlaybackTracker playerModel = app.playerModel;
		// The session and per-source timers are paused and each stop method is called before the
		// data is logged and submitted.
		playerModel.sessionTimer.pauseAll();
		playerModel.stopMyMusic();
		playerModel.stopScStream();
		playerModel.stopSong();
		playerModel.stopRadio();
		playerModel.stopSpotify();
		playerModel.stopRewardSource();
		playerModel.localTimer.pauseAll();
		playerModel.youtubeTimer.pauseAll();
		playerModel.instagramTimer.pauseAll();
		playerModel.twitterTimer.pauseAll();
		playerModel.facebookTimer.pauseAll();
		playerModel.localYoutubeTimer.pauseAll();
		playerModel.actionTimer.pauseAll();

		app.logTrackingData();

		AnalyticsEvents.sendPlaylistMusicTime();

		SharedPreferences sp = (SharedPreferences)PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String account = sp.getString("userAccount", "");

			EventTracker.setUserAccount(account);

		StringBuilder debugBuilder = new StringBuilder();
		debugBuilder.append("trackingData ===").append(trackingData).append(" ,pictureSharing ===").append(pictureSharing).append(" ,textSharing==").append(textSharing);
		debugBuilder.append(" ,getS25trackingString ==").append(s25trackingString);
		debugBuilder.append(" ,getS26trackingString ==").append(s26trackingString);
		debugBuilder.append(" ,getS27trackingString ==").append(s27trackingString);

		// The submitted prefix is two commas followed by the advertising ID, which is still empty
		// if AdvertisingIdTask has not succeeded yet.
		EventTracker.submit( ",," + advertisingId, SysApplication.getDataServerUrl() );
		ServerApi.clearStartPlayTime(preferences);
		}
		trackingSent = true;
	}

	/**
	 * Joins the S25 or S26 stat map, matched ignoring case, into comma-separated entries with no
	 * separator between key and count, so {x=2, y=7} gives "x2,y7". Any other id uses a new empty
	 * map and returns an empty string.
	 */
	private static final String joinTrackingEntries(String albumId) {
		Map<String, Integer> albumMap;

		if(albumId.equalsIgnoreCase("S25")) {
			albumMap = SysApplication.getS25Stats();
		} else if(albumId.equalsIgnoreCase("S26")) {
			albumMap = SysApplication.getS26Stats();
		} else {
			albumMap = Collections.synchronizedMap(new HashMap<String, Integer>());
		}

		String trackingString = "";
		int i = 0;
		for (Map.Entry<String, Integer> entry : albumMap.entrySet()) {
			i++;
			trackingString += entry.getKey() + entry.getValue();
			if(i < albumMap.size()) {
				trackingString += ",";
			}
		}
		return trackingString;
	}

	/**
	 * Moves the stored SwitchRemoveTimes count into the AI stats and resets it to 0. Numeric keys
	 * go under a nested ClickFrom object and other keys stay at the top level. LastStatus is 1
	 * when the cross-app widget is enabled and 0 otherwise. For example, {"12"=3,
	 * "SwitchRemoveTimes"=2} with the widget off gives
	 * {"SwitchRemoveTimes":2,"LastStatus":0,"ClickFrom":{"12":3}}.
	 */
	private String buildTrackingJson() {
		int hasQs = 0;
		SysApplication.putAiStat("SwitchRemoveTimes", preferences.getInt("SwitchRemoveTimes", 0));
		editor.putInt("SwitchRemoveTimes", 0).commit();
		Map<String, Object> data = SysApplication.getAiStats();
		JSONObject jsonData = new JSONObject();
		JSONObject clickFrom = new JSONObject();

		for (Map.Entry<String, Object> entry : data.entrySet()) {
			String key = entry.getKey();
			Object d = entry.getValue();

			// A put that fails is logged and only that entry is dropped; the loop continues with
			// the rest.
			try {
				if(ServerApi.isNumeric(key))
					clickFrom.put(key, d);
				else
					jsonData.put(key, d);
			}
			catch (JSONException e) {
				Log.e(TAG, "JSONException ==" + e);
			}
		}
		
		try
		{
			if(StorageFileUtil.isCrossAppWidgetEnabled())
				hasQs = 1;

				AnalyticsEvents.writeData("lastSatus", hasQs == 1 ? "true" : "false");

				jsonData.put("LastStatus", hasQs);

		// ClickFrom is added only when at least one numeric key was found.
		if(clickFrom.length() > 0)
			jsonData.put("ClickFrom", clickFrom);
		}
		catch (JSONException e) {
			Log.e(TAG, "JSONException ==" + e);
		}
		
		return jsonData.toString();
	}
}
