/*
 * Acts as the process-wide Android Application. onCreate hands the application context to many
 * singletons, loads the bundled JSON config and merges a saved copy, and may block for up to three
 * seconds waiting for a remote copy. It then reads the login state from the default preferences.
 * The class also holds static synchronized counter maps that other code updates; prepareTrackData
 * pauses every PlaybackTracker timer, formats those counters and the timer totals into
 * EventTracker slots, and then resets the tracker. fetchSubscriptions starts a chain of two
 * encrypted form POSTs, continued by SubscriptionCallback and UserProfileCallback, that ends by
 * storing the user id and the hearts count. The remaining helpers choose server URLs, send banner
 * logs through Volley queues, and decode a scaled cover bitmap.
 */
package mobi.quarador.music.standard.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.amplitude.api.Amplitude;
import com.amplitude.api.Constants;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.duowan.mobile.netroid.RequestQueue;
import com.duowan.mobile.netroid.stack.HttpClientStack;
import com.duowan.mobile.netroid.stack.HttpStack;
import com.duowan.mobile.netroid.stack.HurlStack;
import com.duowan.mobile.netroid.toolbox.BasicNetwork;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.escapex.sdk.dev.DeviceIds;
import com.escapex.sdk.dev.EventTracker;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.Settings;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.RequestBody;
import com.google.gson.Gson;
import com.google.gson.internal.Primitives;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import mobi.quarador.music.aggregate.PlaylistAggregator;
import mobi.quarador.music.aggregate.ServerContentManager;
import mobi.quarador.music.aggregate.model.PackageSong;
import mobi.quarador.music.aggregate.model.PlaylistManager;
import mobi.quarador.music.aggregate.provider.AlbumRegistry;
import mobi.quarador.music.aggregate.search.SearchState;
import mobi.quarador.music.aws.DynamoManager;
import mobi.quarador.music.config.ConfigManager;
import mobi.quarador.music.config.SaveConfigCallback;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.ads.AutoRefreshControl;
import mobi.quarador.music.standard.crypto.CryptoUtil;
import mobi.quarador.music.standard.domain.VersionInfo;
import mobi.quarador.music.standard.history.HistoryUrlManager;
import mobi.quarador.music.standard.mainView.ImageFragment;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.mainView.PlayPanelLayout;
import mobi.quarador.music.standard.mainView.pager.MainTabsHost;
import mobi.quarador.music.standard.player.ClientIdStore;
import mobi.quarador.music.standard.player.SpotifyManager;
import mobi.quarador.music.standard.service.ChatHeadService;
import mobi.quarador.music.standard.tracking.AnalyticsTracker;
import mobi.quarador.music.standard.share.ShareUtils;
import mobi.quarador.music.standard.usage.PlaySource;
import mobi.quarador.music.standard.usage.PlaybackTracker;
import mobi.quarador.music.standard.usage.SourceTimer;
import mobi.quarador.music.standard.usage.TimeTotals;
import mobi.quarador.music.standard.util.AESDecrypt;
import mobi.quarador.music.standard.util.AppConfig;
import mobi.quarador.music.standard.util.FavoriteManager;
import mobi.quarador.music.standard.util.ForegroundTracker;
import mobi.quarador.music.standard.util.MusicPlayer;
import mobi.quarador.music.standard.util.NetworkHolder;
import mobi.quarador.music.standard.util.ServerApi;
import mobi.quarador.music.standard.util.StorageFileUtil;
import mobi.quarador.music.standard.util.UpdateChecker;
import mobi.quarador.music.standard.util.ads.network.ConfirmListener;
import mobi.quarador.music.standard.util.ads.network.ResultListener;
import mobi.quarador.music.standard.util.ads.network.RequestHolder;
import mobi.quarador.music.standard.util.analytics.AnalyticsEvents;
import mobi.quarador.music.standard.util.network.ServerSettings;

import org.json.JSONException;
import org.json.JSONObject;

public class SysApplication extends MultiDexApplication {
    public static final String TAG = SysApplication.class.getSimpleName();

    /**
     * Assigned in onCreate right after super.onCreate, so getInstance returns null until the
     * Application has been created.
     */
    private static SysApplication instance;
    /**
     * Held statically and checked for null in onCreate, so ImageLoader.getInstance().init runs at
     * most once in a process.
     */
    private static ImageLoaderConfiguration imageLoader;

    /**
     * Built lazily by getRequestQueue on its first use and reused after that. It is separate from
     * the two Volley queues that onCreate places on NetworkHolder and RequestHolder.
     */
    private RequestQueue requestQueue;

    /**
     * Only added to, through addActivity; nothing in this class removes entries.
     */
    public List<Activity> activities = new LinkedList<>();
    private boolean debugMode = true;
    public boolean isInForeground = false;
    public boolean pendingStart = false;
    public boolean pendingStop = false;
    public boolean isPaused = false;
    public boolean wasForeground = false;
    public boolean chatHeadStarted = false;
    public boolean hasRecentAction;
    public Activity currentActivity = null;
    public boolean isSplashShown = false;
    /**
     * Decided once per install in onCreate and persisted under the key newUser. getAppDeviceId
     * uses it to choose how the device id is derived, and EventTracker receives it through
     * setNewUser.
     */
    public static boolean isNewUser;
    public boolean isFirstRun = false;
    /**
     * These five statics are loaded from the default preferences near the end of onCreate.
     * UserProfileCallback also writes userId after a profile fetch succeeds.
     */
    public static boolean isLogin;
    public static boolean switchAllNotification;
    public static boolean switchPlayOnStart;
    public boolean isRewardShown = false;
    public static long userId;
    public static String userAccount;
    public int screenWidth, screenHeight;

    /**
     * Holds the text after the last dot of the package name. isOpenProtocolUrl reads characters 1
     * to 3 of it as a number.
     */
    public static String packageSuffix;
    public AppConfig dataManager;
    public List<VersionInfo> songs;
    /**
     * onCreate sets this to false. checkNetwork(false, ...) then sets it from whether an active
     * network exists.
     */
    public boolean isNetworkAvailable;
    /**
     * Cleared at the start of every checkNetwork call.
     */
    boolean networkChecked;

    /**
     * Counter maps for separate stat groups. Keys are stat names and values are counts.
     * clearStatMap clears a map by its group name, and the getters return these live maps rather
     * than copies.
     */
    private static Map<String, Integer> s25Stats = Collections
            .synchronizedMap(new HashMap<String, Integer>());
    private static Map<String, Integer> s26Stats = Collections
            .synchronizedMap(new HashMap<String, Integer>());
    private static Map<String, Integer> s27Stats = Collections
            .synchronizedMap(new HashMap<String, Integer>());
    /**
     * Values are Objects because putAiStat may store any value. buildAiJson writes every entry
     * into JSON, so any values stored here must be types JSONObject accepts.
     */
    private static Map<String, Object> aiStats = Collections.synchronizedMap(new HashMap<String, Object>());

    /**
     * getTrackingString writes this map with its keys in sorted order. putStat overwrites a value
     * and incrementStat adds one to it.
     */
    public static Map<String, Integer> statCounts = Collections.synchronizedMap(new HashMap<String, Integer>());
    /**
     * Stays zero until the first logInitTime call, which records the elapsed-realtime baseline.
     */
    public long startTime;
    public long playStartTime, playDuration;
    public static Typeface typeface = null;
    public static Map<String, String> extraValues = Collections.synchronizedMap(new HashMap<String, String>());
    public Map<String, Drawable> drawableCache;

    /**
     * Created in onCreate before ForegroundTracker is wired up, because that tracker's
     * taskScheduler is pointed at this object.
     */
    public PlaybackTracker playerModel;
    /**
     * Emptied by clearEventFlags.
     */
    private Map<String, Boolean> flagMap;
    private Map<String, Object> eventParams;

    /**
     * Running sums of seconds. logTrackingData only ever adds to them; nothing in this class
     * resets them.
     */
    public long totalForegroundTime, totalBackgroundTime;
    public AutoRefreshControl adConfig;
    /**
     * A single-thread executor, so tasks submitted to it run one at a time in the order they were
     * submitted.
     */
    public Executor executor;

    public static SysApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files before onCreate runs, so classes stored outside the
        // main dex can be loaded from then on.
        MultiDex.install(this);
    }

    public final void logInitTime(String description, String message) {
        // On the first call this only stores the baseline time. Later calls measure the time
        // elapsed since that baseline.
        if (startTime == 0) {
            startTime = SystemClock.elapsedRealtime();
        } else {
            StringBuilder sb = new StringBuilder();
            long elapsed = SystemClock.elapsedRealtime() - startTime;
            long ms = elapsed % 60000;
            long totalSeconds = (elapsed - ms) / 1000;
            long minutes = totalSeconds / 60;
            long seconds = totalSeconds % 60;
            sb.append((minutes - seconds) / 60 + ":" + seconds + ":" + ms / 1000.0)
                    .append("\t ==> ").append(description).append(": ").append(message);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;
        SharedPreferences initStatus = PreferenceManager.getDefaultSharedPreferences(this);
        // The newUser flag is decided only once. When it is empty, the user counts as new exactly
        // when no userAccount is stored, because the default NEW_USER value comes back. The answer
        // is then saved as YES or NO, so later launches keep it even after an account has been
        // saved.
        String initValue = initStatus.getString("newUser", "");
        if (!TextUtils.isEmpty(initValue)) {
            isNewUser = "YES".equals(initValue);
        } else {
            isNewUser = "NEW_USER".equals(initStatus.getString("userAccount", "NEW_USER"));
            // commit writes the value synchronously, so the flag is on disk before any of the
            // setup below can fail.
            initStatus.edit().putString("newUser", isNewUser ? "YES" : "NO").commit();
        }

        // The SDK has to be initialized before AppEventsLogger.activateApp, which depends on it.
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);

        Settings perfConfig = Logger.init();
        // LogLevel.NONE silences all output from the Logger library.
        perfConfig.logLevel(LogLevel.NONE);
        String pkg = getPackageName();
        // For a package a.b.xyz the suffix is xyz. With no dot in the name, lastIndexOf returns -1
        // and the whole name is kept.
        packageSuffix = pkg.substring(pkg.lastIndexOf(".") + 1);

        ConfigManager configManager = ConfigManager.getInstance();
        configManager.attachContext(this);

        // Each of these singletons is created only when it is absent, then given the application
        // context. ForegroundTracker, NetworkHolder, RequestHolder and ConfigManager are read back
        // later in onCreate and depend on this setup having run first.
        if (PlaylistAggregator.instance == null) {
            PlaylistAggregator.instance = new PlaylistAggregator();
        }
        PlaylistAggregator.instance.context = getApplicationContext();

        if (AlbumRegistry.instance == null) {
            AlbumRegistry.instance = new AlbumRegistry();
        }
        AlbumRegistry.instance.context = getApplicationContext();

        PlaylistManager.getInstance().context = getApplicationContext();

        if (SearchState.instance == null) {
            SearchState.instance = new SearchState();
        }
        SearchState.instance.context = getApplicationContext();

        HistoryUrlManager.getInstance().context = getApplicationContext();
        ServerContentManager.getInstance().context = getApplicationContext();
        UpdateChecker.getInstance().context = getApplicationContext();

        if (NetworkHolder.instance == null) {
            NetworkHolder.instance = new NetworkHolder();
        }
        NetworkHolder.instance.context = getApplicationContext();

        if (ForegroundTracker.instance == null) {
            ForegroundTracker.instance = new ForegroundTracker();
        }
        ForegroundTracker.instance.context = getApplicationContext();

        AESDecrypt.getInstance().context = getApplicationContext();

        if (ClientIdStore.instance == null) {
            ClientIdStore.instance = new ClientIdStore();
        }
        ClientIdStore.instance.context = getApplicationContext();

        if (DynamoManager.instance == null) {
            DynamoManager.instance = new DynamoManager();
        }
        DynamoManager.instance.context = getApplicationContext();
        // createtime and rowversion are Beijing time (GMT+8), as CommonUtils.parseTimeMillis reads them.
        DynamoManager.instance.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        DynamoManager.instance.dateFormat.setTimeZone(java.util.TimeZone.getTimeZone("GMT+8"));
        // Called only after the context and the date format above have been set.
        DynamoManager.instance.initDynamoClient();

        if (MusicPlayer.instance == null) {
            MusicPlayer.instance = new MusicPlayer();
        }
        MusicPlayer.instance.context = getApplicationContext();

        if (RequestHolder.instance == null) {
            RequestHolder.instance = new RequestHolder();
        }
        RequestHolder.instance.context = getApplicationContext();

        configManager = ConfigManager.getInstance();
        configManager.attachContext(SysApplication.this);
        AnalyticsTracker.getInstance().init(this);
        // Amplitude receives its API key from string resources and a server URL chosen by
        // ServerSettings.url for the key outside.
        Amplitude.getInstance().initialize(this, getString(quarador.android.a083seankingston.R.string.amplitude_api_key))
                .setServerUrl(ServerSettings.url("outside", Constants.EVENT_LOG_URL));
        AnalyticsEvents.getInstance();

        SpotifyManager.getInstance();
        // debugMode is true as initialised, and nothing in this class changes it.
        dataManager = AppConfig.getInstance(this.debugMode, getApplicationContext());

        FavoriteManager.getInstance(this);

        configManager = ConfigManager.instance;
        // Two different AppConfig types are in use: this one comes from the config package, while
        // dataManager uses the util one.
        configManager.gson = new Gson();
        String jsonString = configManager.loadJsonFromAsset();
        if (!TextUtils.isEmpty(jsonString)) {
            Object fromJson = configManager.gson.fromJson(jsonString, mobi.quarador.music.config.AppConfig.class);
            // Primitives.wrap returns a non-primitive class unchanged, so this is a plain checked
            // cast of the Gson result. When the asset is empty, ConfigManager.config keeps
            // whatever value it already held.
            ConfigManager.config = Primitives.wrap(mobi.quarador.music.config.AppConfig.class).cast(fromJson);
        }

        jsonString = configManager.readConfigFile();
        if (!TextUtils.isEmpty(jsonString)) {
            // A locally saved config, if one exists, is combined with the asset config through
            // mergeContent.
            ConfigManager.config = configManager.mergeContent(jsonString, ConfigManager.config);
        }

        final ConfigManager manager = ConfigManager.instance;
        if (SysApplication.getInstance().isNetworkConnected()) {
            if (SysApplication.getInstance().isNetworkConnected()) {
                // The %%env%% placeholder in the resource URL is replaced with the fixed name
                // returned by getEnvName.
                String configUrl = manager.context.getString(quarador.android
                        .a083seankingston.R.string.general_config_s3_download_url).replace("%%env%%", SysApplication.getEnvName());
                SaveConfigCallback callback = new SaveConfigCallback(manager);
                manager.fetchRemoteConfig(configUrl, callback);
            }

            // Give the remote config up to three seconds to arrive
            try {
                // Object.wait must hold the monitor, so the lock is taken first. The wait ends
                // early only when something notifies manager.lock; otherwise onCreate continues
                // after 3000 ms with whatever config is loaded by then. This runs inside onCreate,
                // so app start can be delayed by up to that long.
                synchronized (manager.lock) {
                    manager.lock.wait(3000);
                }
            } catch (InterruptedException e) {
                Log.e("ConfigManager", "initData - ex: " + e);
            }
        }

        initStatus = PreferenceManager.getDefaultSharedPreferences(this);
        // Keys that were never written default to logged out, both switches on, userId 0 and an
        // empty account.
        isLogin = initStatus.getBoolean("isLogin", false);
        switchAllNotification = initStatus.getBoolean("switch_all_notification", true);
        switchPlayOnStart = initStatus.getBoolean("switch_play_on_start", true);
        userId = initStatus.getLong("userId", 0L);
        userAccount = initStatus.getString("userAccount", "");


        flagMap = new HashMap<>();
        eventParams = new HashMap<>();
        // Every event parameter map starts with a count of 1.
        eventParams.put("count", 1);

        // Must exist before the ForegroundTracker setup below, which reads it through
        // tracker.app.playerModel.
        playerModel = new PlaybackTracker();

        ForegroundTracker tracker = ForegroundTracker.instance;
        // The tracker gets the Application back from the context it was given earlier, so that
        // context must already be set. lastState true and activeDisplayCount 0 are its starting
        // values.
        tracker.app = (SysApplication) tracker.context.getApplicationContext();
        tracker.taskScheduler = tracker.app.playerModel;
        tracker.lastState = true;
        tracker.activeDisplayCount = 0;
        // The statistics SDK knows the device and app before the first session is submitted.
        EventTracker.init(this);
        EventTracker.setNewUser(isNewUser);

        NetworkHolder holder = NetworkHolder.instance;
        // Two separate Volley queues are created. The NetworkHolder queue carries sendBannerLog
        // requests and the RequestHolder queue carries sendFbAdLog requests.
        holder.requestQueue = Volley.newRequestQueue(holder.context);
        RequestHolder requestHolder = RequestHolder.instance;
        requestHolder.requestQueue = Volley.newRequestQueue(requestHolder.context);

        isNetworkAvailable = false;

        // The font's asset path comes from a string resource. The resulting Typeface is stored in
        // the static typeface field for other code to use.
        typeface = Typeface.createFromAsset(getAssets(), getString(quarador
                .android.a083seankingston.R.string.font_type));
        // Each installed quarador app's icon by its label, shown beside the app's songs.
        drawableCache = ShareUtils.getAppIcons(this);

        // Image loader configuration
        Context context = getApplicationContext();
        if (imageLoader == null) {
            ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);
            // Uses three loader threads and keeps one size of each image in memory. Disk cache
            // file names are MD5 hashes, and the disk cache is capped at 52428800 bytes, which is
            // 50 × 1024 × 1024 or 50 MiB. LIFO means the most recently requested images load
            // first.
            builder.threadPoolSize(3);
            builder.denyCacheImageMultipleSizesInMemory();
            builder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
            builder.diskCacheSize(52428800);
            builder.tasksProcessingOrder(QueueProcessingType.LIFO);
            imageLoader = builder.build();
            ImageLoader.getInstance().init(imageLoader);
        }

        executor = Executors.newSingleThreadExecutor();
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) getSystemService("window")).getDefaultDisplay().getMetrics(metrics);
        this.screenWidth = metrics.widthPixels;
        this.screenHeight = metrics.heightPixels;
        // ShareTarget sizes its icons from these when first used, which may be before the widget runs.
        ChatHeadService.screenWidth = screenWidth;
        ChatHeadService.screenHeight = screenHeight;
        // Starts the cross-app service only when its setting allows it; see startChatHead.
        startChatHead();

        // The start's network check (/EM/checknet); MainActivity repeats it for its banner.
        checkNetwork(true, null);
    }

    /**
     * The flag is only the existence of a file named HandOverFlag in the .interchan folder at the
     * root of external storage. clearHandOverFlag deletes that same file.
     */
    public static boolean hasHandOverFlag() {
        String path = Environment.getExternalStorageDirectory().getPath() + "/.interchan";
        File flagFile = new File(path, "HandOverFlag");
        return flagFile.exists();
    }

    public static void clearHandOverFlag() {
        String path = Environment.getExternalStorageDirectory().getPath() + "/.interchan";
        File flagFile = new File(path, "HandOverFlag");
        if (flagFile.exists()) {
            flagFile.delete();
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public final void startChatHead() {
        // chatHeadStarted makes this start the service at most once per process, and only while
        // the cross-app widget setting is on. If the setting is off at the first call, a later
        // call can still start the service. The package name is added to the intent as a category.
        if (StorageFileUtil.isCrossAppWidgetEnabled() && !chatHeadStarted) {
            chatHeadStarted = true;
            Intent serviceIntent = new Intent(this, ChatHeadService.class);
            serviceIntent.addCategory(getPackageName());
            startService(serviceIntent);
        }
    }

    /**
     * Returns the live shared map, so callers see, and can change, the counts directly.
     */
    public static Map<String, Object> getAiStats() {
        return aiStats;
    }

    /**
     * An absent key starts at 1 and each later call adds one, giving 1, 2, 3 and so on. A key that
     * putAiStat set to a non-Integer value makes the cast throw ClassCastException.
     */
    public static void incrementAiStat(String key) {
        if (aiStats.containsKey(key)) {
            int currentVal = (Integer) aiStats.get(key);
            aiStats.put(key, currentVal + 1);
        } else {
            aiStats.put(key, 1);
        }
    }

    /**
     * Overwrites any count already kept under the key.
     */
    public static void putAiStat(String key, Object value) {
        aiStats.put(key, value);
    }

    public static Map<String, Integer> getS25Stats() {
        return s25Stats;
    }

    public static Map<String, Integer> getS26Stats() {
        return s26Stats;
    }

    public static Map<String, Integer> getS27Stats() {
        return s27Stats;
    }

    /**
     * Same counting rule as incrementStat, applied to the S25 map.
     */
    public static void incrementS25Stat(String key) {
        if (s25Stats.containsKey(key)) {
            int currentVal = s25Stats.get(key);
            s25Stats.put(key, currentVal + 1);
        } else {
            s25Stats.put(key, 1);
        }
    }

    /**
     * Same counting rule, applied to the S27 map. formatS27Stats writes these entries as key-value
     * pairs.
     */
    public static void incrementS27Stat(String key) {
        if (s27Stats.containsKey(key)) {
            int currentVal = s27Stats.get(key);
            s27Stats.put(key, currentVal + 1);
        } else {
            s27Stats.put(key, 1);
        }
    }

    /**
     * An absent key starts at 1; an existing key goes up by one.
     */
    public static void incrementStat(String key) {
        if (statCounts.containsKey(key)) {
            int currentVal = statCounts.get(key);
            statCounts.put(key, currentVal + 1);
        } else {
            statCounts.put(key, 1);
        }
    }

    /**
     * Replaces the value outright. getTrackingString uses this to set R06 and R07 to 1 and to
     * store timer seconds.
     */
    public static void putStat(String key, int value) {
        SysApplication.statCounts.put(key, value);
    }

    /**
     * Called with the new foreground state. It first updates the floating button image unless the
     * user is flagged as an artist, stops any gallery preview when the app comes to the
     * foreground, and starts or stops the timer of the current play source. Last, it sends a
     * listen event for the current song. prepareTrackData also calls it with the unchanged state
     * to restart timers after a reset.
     */
    public final void onAppStateChanged(boolean isForeground) {
        isInForeground = isForeground;

        if (MainTabsHost.feedFab != null) {
            if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("isArtist", false)) {
                // Assumes MainActivity has an instance whenever feedFab is set.
                MainActivity mainActivity = MainActivity.getInstance();
                mainActivity.resetFabImage2(false);
            }
        }

        if (isForeground) {
            pendingStart = false;
            pendingStop = false;
            if (NotzzFragment.galleryAdapter != null && NotzzFragment.galleryAdapter.mediaPlayer != null) {
                if (NotzzFragment.galleryAdapter.mediaPlayer.isPlaying()) {
                    NotzzFragment.galleryAdapter.stopPlayback();
                }
            }
        }

        PlaybackTracker player = this.playerModel;
        // NONE falls back to the last source recorded while in the foreground. For example, if
        // MY_MUSIC was playing and mode was cleared to NONE, returning to the foreground restarts
        // the MY_MUSIC timer.
        if (player.mode == PlaySource.NONE) {
            player.mode = player.previousMode;
        }

        if (player.mode == PlaySource.MY_MUSIC) {
            if (isForeground) {
                player.startMyMusic();
            } else {
                player.stopMyMusic();
            }
        } else if (player.mode == PlaySource.ALBUM_SONG) {
            if (isForeground) {
                // Reactivates only the newest timer of the current album index, and skips an empty
                // list. albumIndex has to be a valid index into albumSongs.
                List<SourceTimer> timers = player.albumSongs.get(player.albumIndex);
                int count = timers.size();
                if (count > 0) {
                    SourceTimer timer = timers.get(count - 1);
                    timer.setActive(player.foreground);
                }
                player.mode = PlaySource.ALBUM_SONG;
                player.songActive = true;
            } else {
                player.stopSong();
            }
        } else if (player.mode == PlaySource.SC_STREAM) {
            if (isForeground) {
                player.startScStream();
            } else {
                player.stopScStream();
            }
        } else if (player.mode == PlaySource.TYPE_FROM_REWARD) {
            if (isForeground) {
                player.startRewardSource();
            } else {
                player.stopRewardSource();
            }
        } else if (player.mode == PlaySource.LIST_RADIO) {
            if (isForeground) {
                player.startRadio();
            } else {
                player.stopRadio();
            }
        } else if (player.mode == PlaySource.SPOTIFY) {
            if (isForeground) {
                player.startSpotify();
            } else {
                player.stopSpotify();
            }
        }

        // previousMode is only recorded in the foreground with a real source, so a background
        // switch never overwrites it.
        if (isForeground && player.mode != PlaySource.NONE) {
            player.previousMode = player.mode;
        }

        if (isForeground) {
            boolean screenIdle = ForegroundTracker.instance.isScreenIdle();
            // A non-idle screen gives listen_fg and an idle screen gives listen_bg.
            // trackAppsFlyerEvent sends only listen_fg, so the bg variant is built but not sent.
            String eventSuffix = !screenIdle ? "fg" : "bg";
            String eventName = "listen_";
            // Assumes PlaylistManager already has an instance; with no current song, no event is
            // built.
            PlaylistManager manager = PlaylistManager.peekInstance();
            PackageSong song = manager.getCurrentSongItem();
            if (song != null) {
                eventName = eventName + eventSuffix;
                String songName = song.song;
                String typeName;
                // The value is sent as type_song. For example, TYPE_ID with the song X gives
                // Embedded_X. For TYPE_MY_MUSIC and TYPE_SOUNDCLOUD_LINK the song name is blanked,
                // so only the type is sent, as in MyMusic_.
                switch (song.type) {
                    case TYPE_MY_MUSIC:
                        typeName = "MyMusic";
                        songName = "";
                        break;
                    case TYPE_FROM_REWARD:
                    case TYPE_MYMUSIC_TO_ALBUM:
                        typeName = "MyMusic";
                        break;
                    case TYPE_SOUNDCLOUD_LINK:
                        typeName = "SoundCloud";
                        songName = "";
                        break;
                    case TYPE_ID:
                        typeName = "Embedded";
                        break;
                    case TYPE_IN_STREAM:
                        typeName = "Amazon";
                        break;
                    default:
                        typeName = "NoDefine";
                        break;
                }
                trackAppsFlyerEvent(eventName, typeName, songName);
            }
        }
    }

    public final void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * Decodes in two passes. The first reads only the bounds, and the scale is picked from the
     * shorter side. For a 1000×800 image and a 200×200 request, the landscape branch gives
     * round(800/200) = 4. A 300×250 image gives round(1.25) = 1, which is replaced by 4, and an
     * image that already fits keeps a scale of 1.
     */
    public static Bitmap decodeCoverBitmap(Context context, int width, int height) {
        float reqWidth = (float) width;
        float reqHeight = (float) height;
        Resources resources = context.getResources();
        InputStream is = resources.openRawResource(quarador.android.a083seankingston.R.drawable.cover_bg);
        Options options = new Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(is, null, options);
        // The bounds pass consumes the stream, so it is closed here and the resource is opened
        // again for the real decode.
        closeQuietly(is);
        float imgWidth = (float) options.outWidth;
        float imgHeight = (float) options.outHeight;
        int scale = 1;
        if (imgHeight > reqHeight || imgWidth > reqWidth) {
            if (imgWidth > imgHeight) {
                scale = Math.round(imgHeight / reqHeight);
            } else {
                scale = Math.round(imgWidth / reqWidth);
            }

            if (scale == 1) {
                scale = 4;
            }
        }
        options = new Options();
        // BitmapFactory rounds inSampleSize down to a power of two, so a computed scale of 3
        // decodes at half size.
        options.inSampleSize = scale;
        is = resources.openRawResource(quarador.android.a083seankingston.R.drawable.cover_bg);
        try {
            return BitmapFactory.decodeStream(is, null, options);
        } finally {
            closeQuietly(is);
        }
    }

    /**
     * Only an IOException is caught and logged; the caller continues either way.
     */
    private static void closeQuietly(InputStream stream) {
        try {
            stream.close();
        } catch (IOException e) {
            Log.e(TAG, "closeQuietly - e: " + e);
        }
    }

    /**
     * With deepCheck false, the result is set immediately from whether an active network exists.
     * With deepCheck true, the check goes to a background NetworkCheckTask, but only when an
     * active network exists, so with no network isNetworkAvailable is left untouched.
     */
    public final void checkNetwork(boolean deepCheck, Context context) {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        networkChecked = false;
        if (!deepCheck) {
            isNetworkAvailable = cm.getActiveNetworkInfo() != null;
        } else if (cm.getActiveNetworkInfo() != null) {
            NetworkCheckTask task = new NetworkCheckTask(this);
            task.execute(new Context[]{context});
        }
    }

    /**
     * Reports only whether the system has an active network; no request is made. The string
     * connectivity is the value of Context.CONNECTIVITY_SERVICE.
     */
    public final boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService("connectivity");
        return cm.getActiveNetworkInfo() != null;
    }

    public static void clearStats() {
        statCounts.clear();
    }

    /**
     * Group names are matched ignoring case, so s25 works too. Unknown names clear nothing.
     */
    public static void clearStatMap(String map) {
        if (map.equalsIgnoreCase("S25")) {
            s25Stats.clear();
        } else if (map.equalsIgnoreCase("S26")) {
            s26Stats.clear();
        } else if (map.equalsIgnoreCase("S27")) {
            s27Stats.clear();
        } else if (map.equalsIgnoreCase("AI")) {
            aiStats.clear();
        }
    }

    public static void resetAllStats() {
        SysApplication.clearStats();

        // Empties EventTracker slots 0 to 9, which covers slots 0 to 6 filled by prepareTrackData
        // and logTrackingData.
        for (int i = 0; i < 10; i++) {
            EventTracker.setSlot(i, null);
        }

        SysApplication.clearStatMap("S25");
        SysApplication.clearStatMap("S26");
        SysApplication.clearStatMap("S27");
        SysApplication.clearStatMap("AI");
    }

    /**
     * Builds a comma-separated summary and stores it in EventTracker slot 3. Each entry is a code,
     * an equals sign, a play count of at least three digits, and then the seconds. With 2
     * foreground sessions and 45 seconds, the first entry is AF0000245. Each per-source entry uses
     * a fixed count of 001 and appears only when its seconds are positive. Every written total
     * also goes to AnalyticsEvents and into totalForegroundTime or totalBackgroundTime.
     */
    public final void logTrackingData() {
        PlaybackTracker tracker = playerModel;
        StringBuilder sb = new StringBuilder();
        TimeTotals timeTotals = tracker.sessionTimer.snapshot();

        // Only the session totals are clamped to zero. The per-source totals below skip
        // non-positive values instead.
        if (timeTotals.foregroundSeconds <= 0) {
            timeTotals.foregroundSeconds = 0;
        }

        if (timeTotals.backgroundSeconds <= 0) {
            timeTotals.backgroundSeconds = 0;
        }

        // %03d pads to at least three digits, so 7 becomes 007, while 1000 keeps all four digits.
        String formatStr = String.format(Locale.US, "%03d", tracker.foregroundCount);
        sb.append("AF00=").append(formatStr).append(timeTotals.foregroundSeconds).append(",");
        formatStr = String.format(Locale.US, "%03d", tracker.backgroundCount);
        sb.append("AB00=").append(formatStr).append(timeTotals.backgroundSeconds).append(",");
        AnalyticsEvents.getInstance();
        AnalyticsEvents.calcDataValue("IN_APP_FOREGROUND", String.valueOf(timeTotals.foregroundSeconds));
        AnalyticsEvents.getInstance();
        AnalyticsEvents.calcDataValue("IN_APP_BACKGROUND", String.valueOf(timeTotals.backgroundSeconds));

        timeTotals = tracker.myMusicTimer.snapshot();
        if (timeTotals.foregroundSeconds > 0) {
            sb.append("MF00=001").append(timeTotals.foregroundSeconds).append(",");
            totalForegroundTime += timeTotals.foregroundSeconds;
            AnalyticsEvents.getInstance();
            AnalyticsEvents.calcDataValue("MY_MUSIC_F", String.valueOf(timeTotals.foregroundSeconds));
        }

        if (timeTotals.backgroundSeconds > 0) {
            sb.append("MB00=001").append(timeTotals.backgroundSeconds).append(",");
            totalBackgroundTime += timeTotals.backgroundSeconds;
            AnalyticsEvents.getInstance();
            AnalyticsEvents.calcDataValue("MY_MUSIC_B", String.valueOf(timeTotals.backgroundSeconds));
        }

        timeTotals = tracker.rewardTimer.snapshot();
        if (timeTotals.foregroundSeconds > 0) {
            sb.append("RF00=001").append(timeTotals.foregroundSeconds).append(",");
            totalForegroundTime += timeTotals.foregroundSeconds;
            AnalyticsEvents.getInstance();
            AnalyticsEvents.calcDataValue("REWARD MUSIC_F", String.valueOf(timeTotals.foregroundSeconds));
        }

        if (timeTotals.backgroundSeconds > 0) {
            sb.append("RB00=001").append(timeTotals.backgroundSeconds).append(",");
            totalBackgroundTime += timeTotals.backgroundSeconds;
            AnalyticsEvents.getInstance();
            AnalyticsEvents.calcDataValue("REWARD MUSIC_B", String.valueOf(timeTotals.backgroundSeconds));
        }

        timeTotals = tracker.scStreamTimer.snapshot();
        if (timeTotals.foregroundSeconds > 0) {
            sb.append("TF00=001").append(timeTotals.foregroundSeconds).append(",");
            totalForegroundTime += timeTotals.foregroundSeconds;
            AnalyticsEvents.getInstance();
            AnalyticsEvents.calcDataValue("SC_STREAM_F", String.valueOf(timeTotals.foregroundSeconds));
        }

        if (timeTotals.backgroundSeconds > 0) {
            sb.append("TB00=001").append(timeTotals.backgroundSeconds).append(",");
            totalBackgroundTime += timeTotals.backgroundSeconds;
            AnalyticsEvents.getInstance();
            AnalyticsEvents.calcDataValue("SC_STREAM_B", String.valueOf(timeTotals.backgroundSeconds));
        }

        timeTotals = tracker.typeSourceTimer.snapshot();
        if (timeTotals.foregroundSeconds > 0) {
            sb.append("CF00=001").append(timeTotals.foregroundSeconds).append(",");
            totalForegroundTime += timeTotals.foregroundSeconds;
            AnalyticsEvents.getInstance();
            AnalyticsEvents.calcDataValue("SC_STREAM_ADD_F", String.valueOf(timeTotals.foregroundSeconds));
        }

        if (timeTotals.backgroundSeconds > 0) {
            sb.append("CB00=001").append(timeTotals.backgroundSeconds).append(",");
            totalBackgroundTime += timeTotals.backgroundSeconds;
            AnalyticsEvents.getInstance();
            AnalyticsEvents.calcDataValue("SC_STREAM_ADD_B", String.valueOf(timeTotals.backgroundSeconds));
        }

        timeTotals = tracker.radioTimer.snapshot();
        if (timeTotals.foregroundSeconds > 0) {
            sb.append("LF00=001").append(timeTotals.foregroundSeconds).append(",");
            totalForegroundTime += timeTotals.foregroundSeconds;
            AnalyticsEvents.getInstance();
            AnalyticsEvents.calcDataValue("rfRadio_Duration", String.valueOf(timeTotals.foregroundSeconds));
        }

        if (timeTotals.backgroundSeconds > 0) {
            sb.append("LB00=001").append(timeTotals.backgroundSeconds).append(",");
            totalBackgroundTime += timeTotals.backgroundSeconds;
            AnalyticsEvents.getInstance();
            AnalyticsEvents.calcDataValue("rbRadio_Duration", String.valueOf(timeTotals.backgroundSeconds));
        }

        timeTotals = tracker.spotifyTimer.snapshot();
        if (timeTotals.foregroundSeconds > 0) {
            sb.append("YF00=001").append(timeTotals.foregroundSeconds).append(",");
            totalForegroundTime += timeTotals.foregroundSeconds;
            AnalyticsEvents.getInstance();
            AnalyticsEvents.calcDataValue("SD_foreground", String.valueOf(timeTotals.foregroundSeconds));
        }

        if (timeTotals.backgroundSeconds > 0) {
            sb.append("YB00=001").append(timeTotals.backgroundSeconds).append(",");
            totalBackgroundTime += timeTotals.backgroundSeconds;
            AnalyticsEvents.getInstance();
            AnalyticsEvents.calcDataValue("SD_background", String.valueOf(timeTotals.backgroundSeconds));
        }

        // Embedded songs: one entry per song with a positive numeric code
        List serverAddItems = PlaylistManager.peekInstance().serverAddItems;
        int albumCount = tracker.albumCount;
        int songCount;
        // When serverAddItems is null or empty, the tracker's albumCount is used. The size is read
        // only after the null test passes.
        if (serverAddItems == null || (songCount = serverAddItems.size()) <= 0) {
            songCount = albumCount;
        }

        List playlist = PlaylistManager.peekInstance().playlist;
        // Bounded by the playlist size, so playlist.get(i) stays in range even when the count is
        // larger.
        int limit = Math.min(songCount, playlist.size());
        int embeddedForeground = 0;
        int embeddedBackground = 0;
        for (int i = 0; i < limit; i++) {
            List<TimeTotals> albumTotals = tracker.getAlbumSnapshot(i);
            if (albumTotals != null) {
                int foregroundSum = 0;
                int backgroundSum = 0;
                int foregroundPlays = 0;
                int backgroundPlays = 0;
                int totalsCount = albumTotals.size();
                for (int j = 0; j < totalsCount; j++) {
                    TimeTotals totals = albumTotals.get(j);
                    if (totals.foregroundSeconds > 0L) {
                        // The long seconds are added into an int sum, one positive total at a
                        // time.
                        foregroundSum = (int) (foregroundSum + totals.foregroundSeconds);
                        foregroundPlays++;
                    }

                    if (totals.backgroundSeconds > 0L) {
                        backgroundSum = (int) (backgroundSum + totals.backgroundSeconds);
                        backgroundPlays++;
                    }
                }

                // Capping play counts at 999 keeps the %03d field exactly three digits long.
                if (foregroundPlays > 999) {
                    foregroundPlays = 999;
                }

                if (backgroundPlays > 999) {
                    backgroundPlays = 999;
                }

                String songCode = ((PackageSong) playlist.get(i)).coverUrl;
                int code;
                if (!TextUtils.isEmpty(songCode)) {
                    // coverUrl holds the song's numeric code. A non-numeric value throws
                    // NumberFormatException, which prepareTrackData catches, and then slot 3 is
                    // not written. An empty value gives -1, and the song is skipped.
                    code = Integer.valueOf(songCode);
                } else {
                    code = -1;
                }

                if (code > 0) {
                    if (foregroundSum > 0) {
                        // For code 7 with 3 plays totalling 120 seconds, this appends SF07=003120.
                        // Codes above 99 keep all their digits.
                        sb.append("SF").append(String.format(Locale.US, "%02d", code)).append("=")
                                .append(String.format(Locale.US, "%03d", foregroundPlays)).append(foregroundSum).append(",");
                        totalForegroundTime += (long) foregroundSum;
                        embeddedForeground += foregroundSum;
                    }

                    if (backgroundSum > 0) {
                        sb.append("SB").append(String.format(Locale.US, "%02d", code)).append("=")
                                .append(String.format(Locale.US, "%03d", backgroundPlays)).append(backgroundSum).append(",");
                        totalBackgroundTime += (long) backgroundSum;
                        embeddedBackground += backgroundSum;
                    }
                }
            }
        }

        AnalyticsEvents.getInstance();
        AnalyticsEvents.calcDataValue("EMBEDDED_SONG_F", String.valueOf(embeddedForeground));
        AnalyticsEvents.getInstance();
        AnalyticsEvents.calcDataValue("EMBEDDED_SONG_B", String.valueOf(embeddedBackground));
        String trackingData = sb.toString();
        // Drops the trailing comma. The AF00 and AB00 entries are always appended, so the string
        // is never empty here.
        trackingData = trackingData.substring(0, trackingData.length() - 1);

        EventTracker.setSlot(3, trackingData);
    }

    /**
     * Only listen_fg is sent, with the value eventType_eventValue; every other event name is
     * dropped.
     */
    public final void trackAppsFlyerEvent(String eventName, String eventType, String eventValue) {
        String value = eventType + "_" + eventValue;
        if (eventName.equals("listen_fg")) {
            com.appsflyer.AppsFlyerLib.sendTrackingWithEvent(this, eventName, value);
        }
    }

    public final void clearEventFlags() {
        flagMap.clear();
    }

    /**
     * Pauses every timer first, so all snapshots below read settled totals. It then fills
     * EventTracker slots 0 to 2, fills 4 to 6 only when their text is non-empty, sets the AI extra
     * and config data, and writes slot 3 through logTrackingData. Last it resets the tracker,
     * stops the session, and re-applies the current foreground state so the active source's timer
     * starts again.
     */
    public final void prepareTrackData() {
        PlaybackTracker tracker = this.playerModel;
        tracker.sessionTimer.pauseAll();
        tracker.myMusicTimer.pauseAll();
        tracker.typeSourceTimer.pauseAll();
        tracker.scStreamTimer.pauseAll();
        tracker.rewardTimer.pauseAll();
        tracker.localTimer.pauseAll();
        tracker.youtubeTimer.pauseAll();
        tracker.instagramTimer.pauseAll();
        tracker.twitterTimer.pauseAll();
        tracker.facebookTimer.pauseAll();
        tracker.localYoutubeTimer.pauseAll();
        tracker.notzzTimer.pauseAll();
        tracker.playerTimer.pauseAll();
        tracker.radioTimer.pauseAll();
        tracker.spotifyTimer.pauseAll();
        tracker.actionTimer.pauseAll();
        // Every timer in every album list is paused, not only the current one.
        if (tracker.albumSongs != null) {
            int i = 0;
            int size = tracker.albumSongs.size();
            while (i < size) {
                List<SourceTimer> timers = tracker.albumSongs.get(i);
                int timerCount = timers.size();
                int j = 0;
                while (j < timerCount) {
                    SourceTimer timer = timers.get(j);
                    timer.pauseAll();
                    j += 1;
                }
                i += 1;
            }
        }

        // Start as empty maps, so slots 1 and 2 get empty strings when no ImageFragment is found.
        // When one is found, these are the fragment's own maps, and formatStatsMap clears them
        // after writing.
        Map<String, Integer> imageClicks = new HashMap<>();
        Map<String, Integer> textClicks = new HashMap<>();

        if (MainTabsHost.fragments != null) {
            Iterator<Fragment> iterator = MainTabsHost.fragments.iterator();
            while (iterator.hasNext()) {
                Fragment fragment = iterator.next();
                if (fragment instanceof ImageFragment) {
                    imageClicks = ((ImageFragment) fragment).imageClickCounts;
                    textClicks = ((ImageFragment) fragment).textClickCounts;
                    break;
                }
            }
        }

        EventTracker.setSlot(0, getTrackingString());
        EventTracker.setSlot(1, formatStatsMap(imageClicks));
        EventTracker.setSlot(2, formatStatsMap(textClicks));

        // Slots 4 to 6 are set only when their text is non-empty. formatStatsByKey and
        // formatS27Stats do not clear their maps.
        String s25Data = formatStatsByKey("S25");
        if (!TextUtils.isEmpty(s25Data)) {
            EventTracker.setSlot(4, s25Data);
        }

        String s26Data = formatStatsByKey("S26");
        if (!TextUtils.isEmpty(s26Data)) {
            EventTracker.setSlot(5, s26Data);
        }

        String s27Data = formatS27Stats();
        if (!TextUtils.isEmpty(s27Data)) {
            EventTracker.setSlot(6, s27Data);
        }

        // buildAiJson always returns at least a JSON object with LastStatus, so this extra is set
        // on every call.
        String aiData = buildAiJson();
        if (!TextUtils.isEmpty(aiData)) {
            EventTracker.setExtra("AI", aiData);
        }

        AppConfig config = this.dataManager;
        String settingsData = config.settings.buildConfigData(config.preferences);
        EventTracker.setConfigData(settingsData);

        try {
            // A failure here is logged so that the reset and restart steps below still run.
            logTrackingData();
        } catch (Exception e) {
            Log.e(TAG, "prepareTrackData - ex: " + e);
        }

        tracker.reset();
        tracker.stopSession();
        // reset and stopSession clear the counters, then this restarts the current source's timer
        // with the unchanged foreground state.
        onAppStateChanged(this.isInForeground);
    }

    /**
     * When the stored account already contains @, or no Google account is available, the listener
     * is called at once. Otherwise the found account is saved. With no network, the method returns
     * without calling the listener. With a network, it posts to /EMS/subs, and the listener is
     * reached only after both that request and the profile request succeed.
     */
    public final void fetchSubscriptions(NetworkStateListener callback) {
        String emailAddr;

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);

        emailAddr = sharedPrefs.getString("userAccount", "");
        if ((TextUtils.isEmpty(emailAddr) || !emailAddr.contains("@"))) {
            emailAddr = dataManager.settings.getGoogleAccount();
            if (!TextUtils.isEmpty(emailAddr)) {
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putString("userAccount", emailAddr);
                editor.commit();

                if (isNetworkConnected()) {
                    try {
                        // Both field names and values pass through CryptoUtil.encrypt, so the form
                        // carries encrypted keys as well as encrypted values.
                        String encryptedKey = CryptoUtil.encrypt("account");
                        String encryptedVal = CryptoUtil.encrypt(emailAddr);
                        String key2 = CryptoUtil.encrypt("packagename");
                        String val2 = CryptoUtil.encrypt(getPackageName());
                        String key3 = CryptoUtil.encrypt("device_id");
                        String val3 = CryptoUtil.encrypt(instance.getAppDeviceId());

                        RequestBody formBody = new FormEncodingBuilder()
                                .add(encryptedKey, encryptedVal)
                                .add(key2, val2)
                                .add(key3, val3)
                                .build();

                        com.squareup.okhttp.Request request = new com.squareup.okhttp.Request.Builder()
                                .url(getServerBaseUrl() + "/EMS/subs")
                                .method("POST", formBody)
                                .build();

                        // The same editor is passed along the chain, so UserProfileCallback writes
                        // userId and Hearts into the default preferences.
                        new OkHttpClient().newCall(request).enqueue(new SubscriptionCallback(this, emailAddr, editor, callback));
                        return;
                    } catch (Exception e) {
                        Log.e(SysApplication.TAG, "getSubs - Exception: " + e);
                        return;
                    }
                }

                return;
            }
        }

        callback.onNetworkChecked();
    }

    /**
     * Joins the entries as key:value with commas, and the last entry is detected by comparing the
     * running count to the size, so no trailing comma is added. For example, a map holding a=2 and
     * b=5 gives a:2,b:5 in hash iteration order. It clears the passed map after formatting, and an
     * empty map gives an empty string.
     */
    private static String formatStatsMap(Map<String, Integer> statsMap) {
        String formatted = "";
        int idx = 0;
        for (Map.Entry<String, Integer> entry : statsMap.entrySet()) {
            ++idx;
            if (statsMap.size() == idx) {
                formatted = formatted + entry.getKey() + ":" + entry.getValue();
            } else {
                formatted = formatted + entry.getKey() + ":" + entry.getValue() + ",";
            }
        }

        statsMap.clear();
        return formatted;
    }


    /**
     * Key and value are joined with no separator, so k with the value 3 becomes k3. Any name other
     * than S25 or S26 selects a new empty map and gives an empty string.
     */
    private static String formatStatsByKey(String mapKey) {
        Map<String, Integer> targetMap;

        if (mapKey.equalsIgnoreCase("S25")) {
            targetMap = s25Stats;
        } else if (mapKey.equalsIgnoreCase("S26")) {
            targetMap = s26Stats;
        } else {
            targetMap = Collections.synchronizedMap(new HashMap<String, Integer>());
        }

        String formatted = "";
        int i = 0;
        for (Map.Entry<String, Integer> entry : targetMap.entrySet()) {
            i++;
            String entryStr = entry.getKey() + entry.getValue();
            formatted += entryStr;
            if (i < targetMap.size()) {
                formatted += ",";
            }
        }

        return formatted;
    }

    /**
     * Writes each entry as key-value, so x with the value 4 becomes x-4. Entries are
     * comma-separated with none after the last, and the map is left intact.
     */
    private static String formatS27Stats() {
        Map<String, Integer> targetMap = s27Stats;

        String formatted = "";
        int i = 0;
        for (Map.Entry<String, Integer> entry : targetMap.entrySet()) {
            i++;
            String entryStr = entry.getKey() + "-" + entry.getValue();
            formatted += entryStr;
            if (i < targetMap.size()) {
                formatted += ",";
            }
        }

        return formatted;
    }

    /**
     * First copies the stored SwitchRemoveTimes count into aiStats. Keys that ServerApi.isNumeric
     * accepts go into a nested ClickFrom object, and all other keys sit at the top level next to
     * LastStatus, which is 1 when the cross-app widget is enabled and 0 otherwise. ClickFrom is
     * added only when it holds at least one key.
     */
    private String buildAiJson() {
        AppConfig config = this.dataManager;
        SharedPreferences prefs = config.preferences;
        SharedPreferences.Editor editor = prefs.edit();

        int removeTimes = prefs.getInt("SwitchRemoveTimes", 0);
        putAiStat("SwitchRemoveTimes", Integer.valueOf(removeTimes));
        // The stored count is zeroed right after it is copied, so each report carries only the
        // removals since the previous one.
        editor.putInt("SwitchRemoveTimes", 0).commit();

        Map<String, Object> statsMap = aiStats;
        JSONObject rootJson = new JSONObject();
        JSONObject statsJson = new JSONObject();

        for (Map.Entry<String, Object> entry : statsMap.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            try {
                if (ServerApi.isNumeric(key)) {
                    statsJson.put(key, value);
                } else {
                    rootJson.put(key, value);
                }
            } catch (JSONException ex) {
                Log.e(SysApplication.TAG, "JSONException ==" + ex);
            }
        }

        try {
            int enabledFlag = StorageFileUtil.isCrossAppWidgetEnabled() ? 1 : 0;
            rootJson.put("LastStatus", enabledFlag);

            if (statsJson.length() > 0) {
                rootJson.put("ClickFrom", statsJson);
            }
        } catch (JSONException ex) {
            Log.e(SysApplication.TAG, "JSONException ==" + ex);
        }

        return rootJson.toString();
    }

    /**
     * Sets R06 and R07 to 1 when the matching demo flags are set, then clears those flags.
     * Positive foreground seconds from six source timers are stored as R72 down to R67, and those
     * totals also go to AnalyticsEvents; the player and action timers go only to AnalyticsEvents.
     * Finally it writes all of statCounts as key=value in sorted key order, so R07=1, R06=1 and
     * R72=30 give R06=1,R07=1,R72=30. statCounts itself is not cleared here.
     */
    public final String getTrackingString() {
        AppConfig config = this.dataManager;
        SharedPreferences prefs = config.preferences;
        SharedPreferences.Editor editor = prefs.edit();

        boolean rightGone = prefs.getBoolean("temp_image_demo_right_gone", false);
        if (rightGone) {
            putStat("R06", 1);
        }

        boolean bottomGone = prefs.getBoolean("temp_image_demo_down_gone", false);
        if (bottomGone) {
            putStat("R07", 1);
        }

        prefs.getBoolean("reward_onScrollStateChanged", false);

        editor.putBoolean("temp_image_demo_right_gone", false);
        editor.putBoolean("temp_image_demo_down_gone", false);
        editor.putBoolean("reward_onScrollStateChanged", false);
        // apply writes the cleared flags asynchronously and does not block the caller.
        editor.apply();

        PlaybackTracker tracker = this.playerModel;
        TimeTotals localTimer = tracker.localTimer.snapshot();
        long timeSum = localTimer.foregroundSeconds;
        if (timeSum > 0) {
            // The long seconds are cast to int before being stored as a stat.
            putStat("R72", (int) localTimer.foregroundSeconds);
            AnalyticsEvents.getInstance();
            AnalyticsEvents.calcDataValue("Browser_Duration", String.valueOf((int) localTimer.foregroundSeconds));
            new StringBuilder("localGetTimeMode ==").append(localTimer.foregroundSeconds);
        }

        localTimer = tracker.youtubeTimer.snapshot();
        timeSum = localTimer.foregroundSeconds;
        if (timeSum > 0) {
            putStat("R71", (int) localTimer.foregroundSeconds);
            AnalyticsEvents.getInstance();
            AnalyticsEvents.calcDataValue("Youtube_Duration", String.valueOf((int) localTimer.foregroundSeconds));
            new StringBuilder("youtubeGetTimeMode ==").append(localTimer.foregroundSeconds);
        }

        localTimer = tracker.instagramTimer.snapshot();
        timeSum = localTimer.foregroundSeconds;
        if (timeSum > 0) {
            putStat("R70", (int) localTimer.foregroundSeconds);
            AnalyticsEvents.getInstance();
            AnalyticsEvents.calcDataValue("IG_Duration", String.valueOf((int) localTimer.foregroundSeconds));
            new StringBuilder("instagramGetTimeMode ==").append(localTimer.foregroundSeconds);
        }

        localTimer = tracker.twitterTimer.snapshot();
        timeSum = localTimer.foregroundSeconds;
        if (timeSum > 0) {
            putStat("R69", (int) localTimer.foregroundSeconds);
            AnalyticsEvents.getInstance();
            AnalyticsEvents.calcDataValue("Twitter_Duration", String.valueOf((int) localTimer.foregroundSeconds));
            new StringBuilder("twitterGetTimeMode ==").append(localTimer.foregroundSeconds);
        }

        localTimer = tracker.facebookTimer.snapshot();
        timeSum = localTimer.foregroundSeconds;
        if (timeSum > 0) {
            putStat("R68", (int) localTimer.foregroundSeconds);
            AnalyticsEvents.getInstance();
            AnalyticsEvents.calcDataValue("FB_Duration", String.valueOf((int) localTimer.foregroundSeconds));
            new StringBuilder("facebookGetTimeMode ==").append(localTimer.foregroundSeconds);
        }

        localTimer = tracker.localYoutubeTimer.snapshot();
        timeSum = localTimer.foregroundSeconds;
        if (timeSum > 0) {
            putStat("R73", (int) localTimer.foregroundSeconds);
            AnalyticsEvents.getInstance();
            AnalyticsEvents.calcDataValue("ExclusiveVideo_Duration", String.valueOf((int) localTimer.foregroundSeconds));
            new StringBuilder("localyoutubeGetTimeMode ==").append(localTimer.foregroundSeconds);
        }

        localTimer = tracker.notzzTimer.snapshot();
        timeSum = localTimer.foregroundSeconds;
        if (timeSum > 0) {
            putStat("R67", (int) localTimer.foregroundSeconds);
            AnalyticsEvents.getInstance();
            AnalyticsEvents.calcDataValue("Notzz_Duration", String.valueOf((int) localTimer.foregroundSeconds));
            new StringBuilder("notzzGetTimeMode ==").append(localTimer.foregroundSeconds);
        }

        localTimer = tracker.playerTimer.snapshot();
        timeSum = localTimer.foregroundSeconds;
        if (timeSum > 0) {
            AnalyticsEvents.getInstance();
            AnalyticsEvents.calcDataValue("MainPlayer_Duration", String.valueOf((int) localTimer.foregroundSeconds));
            new StringBuilder("playerGetTimeMode ==").append(localTimer.foregroundSeconds);
        }

        localTimer = tracker.actionTimer.snapshot();
        timeSum = localTimer.foregroundSeconds;
        if (timeSum > 0) {
            AnalyticsEvents.getInstance();
            AnalyticsEvents.calcDataValue("Activity_Duration", String.valueOf((int) localTimer.foregroundSeconds));
        }

        StringBuilder sb = new StringBuilder();
        Map<String, Integer> statsMap = statCounts;
        // The TreeSet copy of the keys gives sorted output, which a HashMap's own iteration order
        // would not.
        Set<String> keys = new TreeSet<>(statsMap.keySet());
        int i = 0;
        for (String key : keys) {
            i++;
            if (statCounts.size() == i) {
                sb.append(key + "=" + statsMap.get(key));
            } else {
                sb.append(key + "=" + statsMap.get(key) + ",");
            }
        }

        String resultStr = sb.toString();

        return resultStr;
    }

    public static String getDataServerUrl() {
        getServerBaseUrl();
        // The data-server URL comes from ServerSettings.url for the key dataserver, with a fixed
        // URL passed as the second argument.
        return ServerSettings.url("dataserver", "http://data.sampleco.example:8080");
    }

    public static void sendBannerLog(String adType, String adUnit, int position, int eventCode) {
        // The path is built as bannerLog, ad type, ad unit, position, event code, then the device
        // and app tags from EventTracker, each part joined as given. NetworkHolder.requestQueue
        // must already exist, and onCreate creates it.
        String reqUrl = getDataServerUrl() + "/bannerLog/" + adType + "/" + adUnit + "/" + position + "/" + eventCode;
        reqUrl += "/" + EventTracker.deviceTag + "/" + EventTracker.appTag;
        NetworkHolder holder = NetworkHolder.instance;
        Request request = new StringRequest(reqUrl, new NetworkHolder.EmptyResponseListener(holder),
                        new NetworkHolder.EmptyErrorListener(holder));
        // The tag lets these requests be cancelled together through the queue's cancelAll.
        request.setTag("VolleyBannerLog");
        holder.requestQueue.add(request);
    }

    /**
     * Builds the same path as sendBannerLog, but it goes through RequestHolder's queue and
     * listeners and uses its own tag.
     */
    public static void sendFbAdLog(String adType, String adUnit, int position, int eventCode) {
        String reqUrl = getDataServerUrl() + "/bannerLog/" + adType + "/" + adUnit + "/" + position + "/" + eventCode;
        reqUrl += "/" + EventTracker.deviceTag + "/" + EventTracker.appTag;
        RequestHolder holder = RequestHolder.instance;
        Request request = new StringRequest(reqUrl, new ConfirmListener(holder),
                new ResultListener(holder));
        request.setTag("VolleyFBAdLogger");
        holder.requestQueue.add(request);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * Formats the time of the classes.dex entry inside the installed APK as MM/dd HH:mm. Any error
     * leaves that part empty. A prefix is added only for the test, pre and stage environments.
     * getEnvName returns proenv, so the prefix is empty and this method returns an empty string.
     */
    public final String getBuildInfo() {
        String info = "";

        try {
            ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(this.getPackageName(), 0);
            ZipFile zf = new ZipFile(appInfo.sourceDir);
            ZipEntry ze = zf.getEntry("classes.dex");
            long time = ze.getTime();
            info = new SimpleDateFormat("MM/dd HH:mm").format(new Date(time));
            zf.close();
        } catch (Exception e) {
        }

        String versionPrefix;
        switch (getEnvName()) {
            case "testenv":
                versionPrefix = "T";
                break;
            case "preenv":
                versionPrefix = "PP";
                break;
            case "stageenv":
                versionPrefix = "S";
                break;
            default:
                versionPrefix = "";
                break;
        }

        if (!TextUtils.isEmpty(info) && !TextUtils.isEmpty(versionPrefix)) {
            info = versionPrefix + "," + info + ", " + "1.9121.0001";
        } else {
            info = versionPrefix;
        }

        return info;
    }

    private static RequestQueue createRequestQueue(Context context) {
        // Starts as a fixed fallback agent and becomes packageName/versionCode when the package
        // lookup succeeds.
        String userAgent = "sampleco/0";
        try {
            String packageName = context.getPackageName();
            PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            userAgent = (packageName + "/" + pkgInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(SysApplication.TAG, "newRequestQueue - e: " + e);
        }
        HttpStack httpStack;
        // HurlStack is used from API level 9 up; HttpClientStack serves only older releases.
        if (Build.VERSION.SDK_INT >= 9) {
            httpStack = new HurlStack(userAgent);
        } else {
            httpStack = new HttpClientStack(userAgent);
        }

        BasicNetwork network = new BasicNetwork(httpStack, "UTF-8");
        RequestQueue queue = new RequestQueue(network, RequestQueue.DEFAULT_NETWORK_THREAD_POOL_SIZE);

        // The queue is started before it is returned, so callers can add requests to it right
        // away.
        queue.start();
        return queue;
    }

    /**
     * The context is used only on the first call, which creates the queue; later calls return the
     * same queue whatever context they pass.
     */
    public final RequestQueue getRequestQueue(Context context) {
        if (this.requestQueue != null) {
            return this.requestQueue;
        } else {
            this.requestQueue = SysApplication.createRequestQueue(context);
            return this.requestQueue;
        }
    }

    public static void noOp() {}

    /**
     * Chooses between the two DeviceIds derivations using the isNewUser flag that onCreate fixed.
     */
    public final String getAppDeviceId() {
        return isNewUser ?
                DeviceIds.forNewUser(this) :
                DeviceIds.forExistingUser(this);
    }

    public static boolean isOpenProtocolUrl(String url) {
        String[] openActions = new String[]{"open_notzz", "open_reward", "open_articon", "open_playlist", "open_video"};
        // The URL must contain tunesprotocol followed by the number in characters 1 to 3 of
        // packageSuffix, must contain open=, and must contain one of the five actions anywhere in
        // it. For a suffix x012abc the number is 12, since leading zeros are dropped. A suffix
        // shorter than four characters, or one that is not numeric there, throws.
        if (url.contains("tunesprotocol" + Integer.valueOf(packageSuffix.substring(1, 4)).intValue())
                && url.contains("open=")) {
            for (String action : openActions) {
                if (url.contains(action)) {
                    return true;
                }
            }
        }

        return false;
    }

    public static boolean isKindleFire() {
        // The manufacturer must match exactly, and the model must match one exact name or start
        // with KF.
        return Build.MANUFACTURER.equals("Amazon")
                && (Build.MODEL.equals("Kindle Fire") || Build.MODEL.startsWith("KF"));
    }

    public static String getEnvName() {
        // The environment name is fixed, so every switch on it below takes the proenv branch.
        return "proenv";
    }

    public static String getServerBaseUrl() {
        String baseUrl;
        // With proenv, the HTTPS base on port 8443 is passed to ServerSettings.url for the key
        // server. The other branches differ only in host and port.
        switch (SysApplication.getEnvName()) {
            case "preenv":
                baseUrl = "http://l.tunes.example:8081";
                break;
            case "stageenv":
                baseUrl = "http://f.tunes.example:8080";
                break;
            case "proenv":
                baseUrl = "https://s.tunes.example:8443";
                break;
            case "testenv":
            default:
                baseUrl = "http://p.tunes.example:8080";
                break;
        }
        return ServerSettings.url("server", baseUrl);
    }

    public static void updatePlayButtonImage(String playState) {
        SpotifyManager sm = SpotifyManager.peekInstance();
        // A playing state in either player forces pause. After that, only the exact string play
        // shows the play icon, and any other value, null included, shows pause.
        if (sm.playing) {
            playState = "pause";
        } else if (MusicPlayer.instance.isPlaying()) {
            playState = "pause";
        }

        // Updates both the play panel button and the notification layout.
        // PlayPanelLayout.playPauseButton and MainActivity.notificationView must both be set
        // before this is called.
        PlayPanelLayout.playPauseButton.setImageResource("play".equals(playState) ?
                quarador.android.a083seankingston.R.drawable.cover_play :
                quarador.android.a083seankingston.R.drawable.cover_pause);
        MainActivity.notificationView.setInt(quarador.android.a083seankingston.R.id.notifyNormalPlay,
                "setImageResource",
                "play".equals(playState) ? quarador.android.a083seankingston.R.drawable.noti_play :
                        quarador.android.a083seankingston.R.drawable.noti_pause);
    }

    // Requests the user profile once the subscription call has succeeded
    static void fetchUserProfile(SysApplication application, String account, SharedPreferences.Editor editor,
            NetworkStateListener callback) {
        // Sends account, package name and the list of requested fields id, current_heart and
        // account_type, each name and value encrypted. Any exception while building or enqueueing
        // the request is logged, and the listener is not called.
        try {
            RequestBody formBody = new FormEncodingBuilder()
                    .add(CryptoUtil.encrypt("account"), CryptoUtil.encrypt(account))
                    .add(CryptoUtil.encrypt("packagename"), CryptoUtil.encrypt(application.getPackageName()))
                    .add(CryptoUtil.encrypt("response"), CryptoUtil.encrypt("id,current_heart,account_type"))
                    .build();
            com.squareup.okhttp.Request request = new com.squareup.okhttp.Request.Builder().url(getServerBaseUrl() + "/EMS/user_profile").method("POST", formBody).build();
            new OkHttpClient().newCall(request).enqueue(new UserProfileCallback(application, editor, callback));
        } catch (Exception e) {
            Log.e(TAG, "getUserProfile - Exception: " + e);
        }
    }
}
