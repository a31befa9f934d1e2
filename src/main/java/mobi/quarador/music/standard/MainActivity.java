/*
 * Hosts the main screen. onCreate wires the header, the tab pager, the playlist drawer, the play
 * panel, the music service, the ad loaders, push registration and four broadcast receivers, and
 * publishes the activity and several views through static fields that the helper classes reach.
 * Every incoming intent, at creation and through onNewIntent, goes through handleIntent, which
 * turns extras and protocol-link query parameters into runnables posted on the tab pager.
 * handleConversionData dispatches deep-link maps from both handleIntent and the
 * install-attribution listener. onDestroy unregisters the receivers and clears the static
 * instance.
 */
package mobi.quarador.music.standard;

import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.MediaController;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.spotify.sdk.android.authentication.AuthenticationClient;
import com.spotify.sdk.android.authentication.AuthenticationResponse;
import com.spotify.sdk.android.player.Config;
import com.spotify.sdk.android.player.Spotify;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import quarador.android.a083seankingston.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import mobi.quarador.music.aggregate.PlaylistAggregator;
import mobi.quarador.music.aggregate.ServerContentManager;
import mobi.quarador.music.config.ConfigManager;
import mobi.quarador.music.standard.application.NetworkStateListener;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.crypto.CryptoUtil;
import mobi.quarador.music.standard.domain.BrowserSession;
import mobi.quarador.music.standard.mainView.HeaderLayout;
import mobi.quarador.music.standard.mainView.PlayPanelLayout;
import mobi.quarador.music.standard.mainView.SlidingDrawLayout;
import mobi.quarador.music.standard.mainView.pager.MainTabsHost;
import mobi.quarador.music.standard.player.PlayerInitObserver;
import mobi.quarador.music.standard.player.SpotifyManager;
import mobi.quarador.music.standard.ads.AutoRefreshControl;
import mobi.quarador.music.standard.service.MusicService;
import mobi.quarador.music.standard.share2.ShareHolder;
import mobi.quarador.music.standard.util.IntentActions;
import mobi.quarador.music.standard.util.MusicPlayer;
import mobi.quarador.music.standard.util.UpdateChecker;
import mobi.quarador.music.standard.util.ads.NativeAdLoader;
import mobi.quarador.music.standard.util.network.AppBarStateTracker;

/**
 * The main screen: header, tab pager, playlist drawer with the play panel, and the deep links and
 * broadcasts its helper classes in this package (ConversionDataListener, CloseAndLyricsReceiver,
 * WaitDialogReceiver, RewardDetailOpenTask and the others) handle.
 */
public class MainActivity extends DrawerBaseActivity implements NetworkStateListener {
    /**
     * Log tag shared by the helper classes, which read it as MainActivity.TAG or activity.TAG.
     */
    static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null before creation and
     * after destruction; joinTrackingEntries dereferences it without a check.
     */
    static MainActivity instance;
    /**
     * Points at the same preferences object as the inherited field, so static code such as
     * GcmRegistrationCallback and joinTrackingEntries can write to it.
     */
    static SharedPreferences preferences2;
    public static HeaderLayout headerLayout;
    public static SlidingDrawLayout slidingDrawer;
    public static PlayPanelLayout playPanel;
    public static View adsLayout;
    public static View floatingView;
    static int adsHeight;
    /**
     * Tab indexes that onCreate fills from the fragments' "name" arguments; -1 means that tab was
     * not found.
     */
    public static int notzzPosition = -1;
    static int webPosition = -1;
    static int playerPosition = -1;
    public static RemoteViews notificationView;
    public static NotificationCompat.Builder notificationBuilder;
    public static NativeAdLoader feedCache;
    public static NativeAdLoader videoCache;

    /**
     * With adsPending and the current tab title, this decides whether the drawer listeners change
     * the footer and ads layout.
     */
    public BrowserSession currentPage;
    public boolean isNotzzPage;
    public AutoRefreshControl webHolder;
    public View topLayout;
    ProgressDialog waitDialog;
    ShareHolder shareHolder;
    MainTabsHost tabsHost;
    /**
     * Written only by the drawer open and close listeners.
     */
    boolean panelExpanded;
    /**
     * Set to true by resetState; no code here clears it.
     */
    boolean adsPending;
    boolean forceShare;
    boolean pendingShare;
    JSONObject amplitudeProperties = new JSONObject();
    /**
     * Filled in onCreate in the same order as the registerReceiver calls, so onDestroy can
     * unregister each one.
     */
    private BroadcastReceiver[] receivers;

    public static MainActivity getInstance() {
        return instance;
    }

    /** The subscription and the user profile are in: the hearts counter shows the stored hearts. */
    @Override
    public void onNetworkChecked() {
        // playSong posts through runOnUiThread, so this callback may arrive on any thread.
        playSong(HeaderLayout.headerSubtitle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both references are set before any listener or task created below can read them.
        instance = this;
        SysApplication.getInstance().currentActivity = this;
        // Must be set before joinTrackingEntries or GcmRegistrationCallback use it.
        preferences2 = preferences;
        // Inflated into the inherited contentFrame; every findViewById below depends on this step.
        getLayoutInflater().inflate(R.layout.main_view, contentFrame, true);
        topLayout = findViewById(R.id.main_view_layout);
        AppBarStateTracker.setAppBarLayout((AppBarLayout) findViewById(R.id.appBarLayout));
        adsLayout = findViewById(R.id.ads_layout);
        // post queues the runnable on the view's message queue, so it runs after onCreate returns
        // rather than during inflation.
        adsLayout.post(new AdsHeightRunnable(this));

        headerLayout = (HeaderLayout) findViewById(R.id.main_header);
        headerLayout.setBtnPlaylistSlidingOnClickListener(new NavDrawerToggleListener(this));
        headerLayout.setBtnIconMoreOnClickListener(new HeaderMoreListener(this));
        headerLayout.setBtnHeartClickListener(new HeaderHeartListener(this));
        findViewById(R.id.header_layout_left).setOnClickListener(new MenuButtonClickListener(this));
        // The hearts counter is filled once here, before the network and subscription checks
        // start.
        playSong(HeaderLayout.headerSubtitle);
        SysApplication.getInstance().checkNetwork(true, this);
        SysApplication.getInstance().fetchSubscriptions(this);
        UpdateChecker.getInstance().checkForUpdate(this);

        ServerContentManager contentManager = ServerContentManager.getInstance();
        // The singleton gets the preferences, an empty song list and the package name as its
        // account before initData runs.
        contentManager.preferences = preferences;
        contentManager.songList = new ArrayList<>();
        contentManager.account = getPackageName();
        PlaylistAggregator.instance.initData(true);
        PlaylistAggregator.instance.attachView(this);
        // EventBus throws if the same subscriber is registered twice, and the singleton can still
        // be registered from an earlier instance of this activity.
        if (!EventBus.getDefault().isRegistered(contentManager)) {
            EventBus.getDefault().register(contentManager);
        }
        slidingDrawer = (SlidingDrawLayout) findViewById(R.id.playlist_drawer);
        slidingDrawer.setIOnOpenListener(new DrawerOpenListener(this));
        slidingDrawer.setIOnCloseListener(new DrawerCloseListener(this));
        playPanel = (PlayPanelLayout) findViewById(R.id.play_panel);
        playPanel.setBtnIconQuaradorOnClickListener(new QuaradorIconAction(this));
        playPanel.setBtnAlertingClickListener(new AlertButtonCallback(this));

        notificationView = new RemoteViews(getPackageName(), R.layout.notification_player);
        // The notification's play button starts MusicService with changePlayAction;
        // FLAG_UPDATE_CURRENT reuses the pending intent with request code 0 and replaces its
        // extras.
        notificationView.setOnClickPendingIntent(R.id.notifyNormalPlay, PendingIntent.getService(this, 0,
                new Intent(this, MusicService.class).setAction(IntentActions.changePlayAction), PendingIntent.FLAG_UPDATE_CURRENT));
        notificationBuilder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.push_icon).setContent(notificationView);
        MusicPlayer.instance.mediaController = new MediaController(this);
        MusicPlayer.instance.audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        SpotifyManager spotify = SpotifyManager.getInstance();
        spotify.activity = this;
        // The Handler is created on the UI thread in onCreate, so it posts to the main looper.
        spotify.handler = new Handler();
        spotify.audioManager = MusicPlayer.instance.audioManager;
        // clientId is read again when the Spotify sign-in returns with request code 103.
        spotify.clientId = ConfigManager.config.misc.spotifyClientId;
        startService(new Intent(this, MusicService.class).setAction(IntentActions.playServiceAction));

        tabsHost = new MainTabsHost(this);
        // feedFab is static and exists only after MainTabsHost has been constructed on the
        // previous line.
        floatingView = MainTabsHost.feedFab;
        floatingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Artists go to the upload screen; for anyone else the button toggles playback
                // through the play panel's own listener.
                if (preferences.getBoolean("isArtist", false)) {
                    startActivity(new Intent(MainActivity.this, NotzzUploadActivity.class));
                } else {
                    new PlayPanelLayout.PlayPauseClickListener(playPanel).onClick(v);
                }
            }
        });
        // The indexes are reset first because static fields survive recreation. A name that
        // appears twice keeps the last index, and a name that is missing leaves its index at -1.
        notzzPosition = webPosition = playerPosition = -1;
        for (int i = 0; i < MainTabsHost.fragments.size(); i++) {
            String name = MainTabsHost.fragments.get(i).getArguments().getString("name");
            if ("Notzz".equals(name)) {
                notzzPosition = i;
            } else if ("SocialMedia".equals(name)) {
                webPosition = i;
            } else if ("Image".equals(name)) {
                playerPosition = i;
            }
        }
        shareHolder = new ShareHolder(getApplicationContext(), this);
        findViewById(R.id.btnShare).setOnClickListener(new ShareSongClickListener(this));

        // Availability is checked only once, at creation. If the network is down, the static ad
        // loaders keep their earlier values, or null, and push registration is skipped.
        if (SysApplication.getInstance().isNetworkAvailable) {
            feedCache = new NativeAdLoader(this, "feed");
            videoCache = new NativeAdLoader(this, "video");
            new PushMessageReceiver(this).execute("YOUR_GCM_SENDER_ID");
        }

        // One receiver listens for the two package-prefixed local actions and the global close
        // action.
        IntentFilter closeFilter = new IntentFilter(getPackageName() + IntentActions.closeActivityLocalAction);
        closeFilter.addAction(getPackageName() + IntentActions.lyricsChangeLocalAction);
        closeFilter.addAction(IntentActions.closeActivityAction);
        IntentFilter packageFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package add and remove broadcasts carry a package: data URI, and a filter without this
        // scheme would not match them.
        packageFilter.addDataScheme("package");
        receivers = new BroadcastReceiver[]{new CloseAndLyricsReceiver(this), new PackageChangeReceiver(this), new WaitDialogReceiver(this), new ShareUtilReceiver(this)};
        registerReceiver(receivers[0], closeFilter, RECEIVER_EXPORTED);
        registerReceiver(receivers[1], packageFilter, RECEIVER_EXPORTED);
        registerReceiver(receivers[2], new IntentFilter("notify_enable_wait"), RECEIVER_EXPORTED);
        registerReceiver(receivers[3], new IntentFilter("shareUtil"), RECEIVER_EXPORTED);
        AppsFlyerLib.registerConversionListener(this, new ConversionDataListener(this));
        // Handles the launch intent; later intents arrive through onNewIntent.
        handleIntent(getIntent());
    }

    /**
     * A song added from the search results screen shows in the opened "MyMusic" group.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            // The expansion is posted so it runs after the drawer's list has been laid out.
            slidingDrawer.post(new ExpandMyMusicRunnable(this));
        } else if (requestCode == 103) {
            // The Spotify sign-in: only a token makes a player, which PlayerInitObserver reports.
            AuthenticationResponse response = AuthenticationClient.getResponse(resultCode, data);
            // Error and cancel responses are ignored, so no player is created.
            if (response.getType() == AuthenticationResponse.Type.TOKEN) {
                SpotifyManager spotify = SpotifyManager.getInstance();
                spotify.player = Spotify.getPlayer(new Config(this, response.getAccessToken(), spotify.clientId), spotify, new PlayerInitObserver(spotify));
                spotify.player.addConnectionStateCallback(spotify);
                spotify.player.addPlayerNotificationCallback(spotify);
            }
        }
    }

    /** As BaseActivity's screens do: the app's foreground state follows this screen too. */
    @Override
    protected void onStart() {
        super.onStart();
        SysApplication.getInstance().playerModel.checkForeground();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SysApplication.getInstance().playerModel.checkForeground();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the newest intent instead of the launch
        // one.
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * The extras the notification, drawer and detail screens put on their intents, and the app's
     * own protocol links (e.g. "...?open=open_notzz&notzzid=12").
     */
    private void handleIntent(Intent intent) {
        Uri data = intent.getData();
        // Every query parameter becomes a map entry. For example, "open=open_notzz&notzzid=12"
        // yields {open=open_notzz, notzzid=12}, which handleConversionData turns into an
        // OpenNotzzRunnable. For a repeated key, getQueryParameter gives the first value.
        if (data != null && SysApplication.isOpenProtocolUrl(data.toString())) {
            Map<String, String> deepLinkData = new HashMap<>();
            for (String key : data.getQueryParameterNames()) {
                deepLinkData.put(key, data.getQueryParameter(key));
            }
            handleConversionData(this, deepLinkData);
        }
        // && binds tighter than ||: the cross view opens when both extras match, or when the
        // action alone matches.
        if ("Notzz".equals(intent.getStringExtra("toPager")) && "Cross".equals(intent.getStringExtra("notzzSwitch"))
                || IntentActions.startNotCrossAppAction.equals(intent.getAction())) {
            // Posting to the pager defers the work until its message queue runs, after the tabs
            // exist; the following posts work the same way.
            MainTabsHost.pager.post(new QuaradorIconAction.OpenCrossViewRunnable(new QuaradorIconAction(this)));
        }
        if ("notzz".equals(intent.getStringExtra("gcmFunction"))) {
            MainTabsHost.pager.post(new NotzzRefreshRunnable(this));
        }
        // -1 is compared against a default of 0, so an intent without the extra does nothing here.
        if ("playlist".equals(intent.getStringExtra("gcmFunction")) || intent.getIntExtra("menuToMain", 0) == -1) {
            MainTabsHost.pager.post(new OpenDrawerRunnable(this));
        }
        if (intent.getIntExtra("goToMainPage", 0) == -1) {
            MainTabsHost.pager.post(new SelectPlayerPageRunnable(this));
        }
        if (intent.getBooleanExtra("mainToMenu", false)) {
            // This is not posted, so the navigation drawer opens immediately.
            navDrawer.drawerLayout.openDrawer(navDrawer.navigationView);
        }
    }

    /**
     * Opens what a deep link's "open" value names: a post, a song, a video, a reward item or a
     * sticker item.
     */
    static void handleConversionData(MainActivity activity, Map map) {
        // A missing or unrecognized "open" value does nothing. Values are cast to String, which
        // holds for both callers here because they fill the map with strings.
        Object open = map.get("open");
        if ("open_notzz".equals(open)) {
            MainTabsHost.pager.post(new OpenNotzzRunnable(activity, map));
        } else if ("open_playlist".equals(open)) {
            MainTabsHost.pager.post(new OpenPlaylistSongRunnable(activity, map));
        } else if ("open_video".equals(open)) {
            MainTabsHost.pager.post(new OpenVideoRunnable(activity, (String) map.get("youtubeid")));
        } else if ("open_reward".equals(open) || "open_articon".equals(open)) {
            Map<String, String> params = new HashMap<>();
            // Both detail tasks send the user account; the sticker task also sends the sticker
            // name.
            params.put("account", activity.prefUtil.getUserAccount(activity.preferences));
            ProgressDialog dialog = new ProgressDialog(activity);
            dialog.setMessage(activity.getString(R.string.please_wait));
            if ("open_reward".equals(open)) {
                new RewardDetailOpenTask(activity, dialog, params, (String) map.get("rewardid")).execute();
            } else {
                params.put("stickername", (String) map.get("articonid"));
                new ArticonDetailOpenTask(activity, dialog, params).execute();
            }
        }
    }

    static void dismissWaitDialog(MainActivity activity) {
        // dismiss is called only for a dialog that exists and is showing, so calling this
        // repeatedly does nothing more.
        if (activity.waitDialog != null && activity.waitDialog.isShowing()) {
            activity.waitDialog.dismiss();
        }
    }

    /**
     * The header heart: opens the rewards screen.
     */
    static void runAction(MainActivity activity) {
        activity.startActivity(new Intent(activity, RewardActivity.class));
    }

    /**
     * The header "more" button: opens the playlist drawer with its search field.
     */
    final void showSearchPanel(boolean close) {
        // The drawer toggles only when its state equals the argument: false opens a closed drawer,
        // and true closes an open one. Otherwise nothing changes.
        if (slidingDrawer.isOpen == close) {
            slidingDrawer.toggle();
        }
    }

    /**
     * Shows the stored hearts in the given counter.
     */
    public final void playSong(TextView heartsCounter) {
        // runOnUiThread runs at once when called on the UI thread and queues the updater
        // otherwise.
        runOnUiThread(new TextViewUpdater(this, heartsCounter));
    }

    public final void resetFabImage2(boolean uploading) {
        // A fresh updater is created on each call, so a later call cannot change the flag of one
        // that is still queued.
        FabImageUpdater fabUpdater = new FabImageUpdater(this);
        fabUpdater.uploading = uploading;
        runOnUiThread(fabUpdater);
    }

    /**
     * Sends the push registration id to the backend; GcmRegistrationCallback keeps the answer.
     */
    static void joinTrackingEntries(String regId) {
        try {
            // Each field name and value is encrypted separately and posted as a form to the server
            // base URL plus "/EMS/req"; instance must not be null here.
            Request request = new Request.Builder().url(SysApplication.getServerBaseUrl() + "/EMS/req").post(new FormEncodingBuilder()
                    .add(CryptoUtil.encrypt("account"), CryptoUtil.encrypt(instance.prefUtil.getUserAccount(preferences2)))
                    .add(CryptoUtil.encrypt("packagename"), CryptoUtil.encrypt(instance.getPackageName()))
                    .add(CryptoUtil.encrypt("regid"), CryptoUtil.encrypt(regId)).build()).build();
            // enqueue returns at once, and the callback runs later on OkHttp's thread.
            new OkHttpClient().newCall(request).enqueue(new GcmRegistrationCallback(regId));
        } catch (Exception e) {
            // When building the request fails, no callback runs, so the registration preferences
            // stay unchanged.
            Log.e(TAG, "regGCMToServer - Exception: " + e);
        }
    }

    /**
     * Called once the network check has put the banner in place.
     */
    public static void resetState() {
        // With no live activity, the call is ignored.
        if (instance != null) {
            instance.adsPending = true;
        }
    }

    public final void destroyApp() {
        // Tracking data is sent and both stores are saved before the service is stopped.
        sendTrackingData("", "", "");
        PlaylistAggregator.saveNewDBData();
        PlaylistAggregator.saveHistoryUrlData();
        stopService(new Intent(this, MusicService.class));
    }

    @Override
    protected void onDestroy() {
        // Unregisters each receiver registered in onCreate.
        for (BroadcastReceiver receiver : receivers) {
            unregisterReceiver(receiver);
        }
        dismissWaitDialog(this);
        // An older instance destroyed after a newer one's onCreate leaves the newer reference in
        // place.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
