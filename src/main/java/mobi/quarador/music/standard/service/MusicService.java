/*
 * Runs as a started Android service that drives music playback from intent actions and keeps the
 * player screen, seek bar and notification in step with it. onStartCommand maps each action to
 * togglePlayback, playSong, a stop or a teardown. Most actions rely on fields filled by
 * initialize, which runs for the play-service action and, when app is still null, for the
 * destroy-app action. playSong moves the PlaylistManager cursor, picks a source by the current
 * item's type and sets MusicPlayer.mediaUrl or starts Spotify, then startProgressUpdates begins
 * playback and posts progressUpdater every second. The static currentPlayer selects which engine
 * the toggle, seek and progress code talk to, and onDestroy releases the player, saves shuffle and
 * repeat settings and sends account and favorite data once.
 */
package mobi.quarador.music.standard.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import quarador.android.a083seankingston.R;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import mobi.quarador.music.aggregate.PlaylistAggregator;
import mobi.quarador.music.aggregate.SoundCloudUrlUtils;
import mobi.quarador.music.aggregate.model.PlaylistManager;
import mobi.quarador.music.aggregate.model.SongType;
import mobi.quarador.music.standard.ArticonActivity;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.WebViewActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.HeaderLayout;
import mobi.quarador.music.standard.mainView.PlayPanelLayout;
import mobi.quarador.music.standard.mainView.SeekBarLayout;
import mobi.quarador.music.standard.mainView.pager.MainTabsHost;
import mobi.quarador.music.standard.player.PlayerStateUpdater;
import mobi.quarador.music.standard.player.SoundCloudResolver;
import mobi.quarador.music.standard.player.SpotifyCallback;
import mobi.quarador.music.standard.player.SpotifyManager;
import mobi.quarador.music.standard.usage.PlaybackTracker;
import mobi.quarador.music.standard.util.AESDecrypt;
import mobi.quarador.music.standard.util.AppConfig;
import mobi.quarador.music.standard.util.FavoriteManager;
import mobi.quarador.music.standard.util.FavoriteUploadTask;
import mobi.quarador.music.standard.util.IntentActions;
import mobi.quarador.music.standard.util.MusicInfoLoader;
import mobi.quarador.music.standard.util.MusicPlayer;
import mobi.quarador.music.standard.util.PlayerListener;
import mobi.quarador.music.standard.util.ResponseCallback;
import mobi.quarador.music.standard.util.StorageFileUtil;
import mobi.quarador.music.standard.util.ServerApi;
import mobi.quarador.music.standard.util.extendobject.ToastUtils;
import mobi.quarador.music.standard.util.network.HeartsSyncManager;

/**
 * Acts as the seek bar's change listener so that user drags are turned into seeks on whichever
 * engine is active; its click listener method does nothing.
 */
public class MusicService extends Service implements android.view.View.OnClickListener,
        android.widget.SeekBar.OnSeekBarChangeListener {
    protected static final String TAG = MusicService.class.getSimpleName();
    /**
     * Set to true in onCreate; it is static, so it describes the process rather than one service
     * instance.
     */
    private static boolean isRunning = false;
    /**
     * Chooses the engine that togglePlayback, onStopTrackingTouch and progressUpdater address.
     * onCreate sets NONE, every playSong sets EXO, and content type "3" switches it to SPOTIFY.
     */
    private static PlayerType currentPlayer;
    SysApplication app;
    private AppConfig appState;
    ServerApi accountManager;
    /**
     * Points to the .mp3 written to the files directory for a resource-id song. It is deleted at
     * the start of the next playSong and in onDestroy, so at most the current song's file is kept.
     */
    private File decryptedFile;
    private MusicInfoLoader songRepository;
    SoundCloudResolver requestQueue;
    MusicPlayer playbackController;
    PlaybackMode playMode;
    private Gson jsonConverter;
    /**
     * Single background thread for savePlaylistAction work. It is created once even if initialize
     * runs repeatedly, and onDestroy shuts it down.
     */
    private ExecutorService executor;
    /**
     * Filled in initialize, in shuffled order when the saved shuffle flag is set. It sizes the
     * default "selected_list" and gives the order of songNames.
     */
    private ArrayList<HashMap<String, Object>> songList = new ArrayList<>();
    private int currentSongIndex = 0;
    int retryCount = 0;
    int pendingPosition;
    private Toast toast;
    AudioManager audioManager;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Restored from "isShuffle" and "repeatFunction" in initialize and written back under the same
     * keys in onDestroy.
     */
    private boolean isShuffle = false;
    private int repeatMode = 0;
    /**
     * Created when the service is constructed, so it posts to the main looper. progressUpdater
     * reposts itself on this handler every 1000 ms.
     */
    Handler progressHandler = new Handler();
    /**
     * Makes sure the save, network and favorite block in onDestroy runs only once per service
     * instance.
     */
    private boolean isDestroyed = false;
    /**
     * Set to true by stopPlayAction and cleared at the start of every playSong.
     */
    boolean isPaused;
    /**
     * These view fields are copied from static fields of the activity and layout classes in
     * initialize. If those static fields are later reassigned, the new values are not seen here
     * until initialize runs again.
     */
    private TextView titleView;
    private TextView webTitleView;
    RemoteViews notificationViews;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    ImageButton playButton;
    ImageButton skipButton;
    TextView artistView;
    TextView elapsedView;
    TextView durationView;
    SeekBar progressBar;
    private TelephonyManager telephonyManager;
    private PhoneCallListener phoneStateListener;
    /**
     * Parallel to songList: index i holds the "songName" of songList entry i.
     */
    private String[] songNames;

    /**
     * The service is only started, never bound, so binding returns no binder.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Sets the player type to NONE, so the first togglePlayback starts a song through playSong
     * instead of toggling an idle engine.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        isRunning = true;
        playbackController = MusicPlayer.instance;
        setCurrentPlayer(PlayerType.NONE);
    }

    /**
     * Wires the service to the application, preferences and UI views, registers the call-state
     * listener, loads the song list and starts an asynchronous profile fetch. It runs again on
     * every playServiceAction, so each step is written to tolerate being repeated.
     */
    private void initialize() {
        app = (SysApplication) getApplicationContext();
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        appState = app.dataManager;
        accountManager = appState.settings;
        prefs = appState.preferences;
        prefsEditor = prefs.edit();
        // The stored repeat value falls back to the current field value, which is 0 on the first
        // run.
        isShuffle = prefs.getBoolean("isShuffle", false);
        repeatMode = prefs.getInt("repeatFunction", repeatMode);
        // The views are captured by reference at this moment.
        titleView = HeaderLayout.headerTitle;
        webTitleView = WebViewActivity.titleView;
        playButton = PlayPanelLayout.playPauseButton;
        skipButton = PlayPanelLayout.forwardButton;
        notificationViews = MainActivity.notificationView;
        notificationBuilder = MainActivity.notificationBuilder;
        notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        artistView = HeaderLayout.headerSubtitle;
        progressBar = SeekBarLayout.seekBar;
        elapsedView = SeekBarLayout.elapsedView;
        durationView = SeekBarLayout.durationView;
        // A listener from an earlier call is unregistered through the earlier telephonyManager
        // before a new listener replaces it. On the first call the listener is null and this step
        // is skipped, which matters because telephonyManager is still unset then.
        if (phoneStateListener != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        phoneStateListener = new PhoneCallListener(this, (byte) 0);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // A previous listener is removed above; the current one is removed in onDestroy.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        songRepository = new MusicInfoLoader();
        // Collections.shuffle reorders the list returned by getSongs in place; without the flag
        // the repository order is kept.
        if (isShuffle) {
            ArrayList<HashMap<String, Object>> arrayList = songRepository.getSongs();
            Collections.shuffle(arrayList);
            this.songList = arrayList;
        } else {
            this.songList = songRepository.getSongs();
        }
        int size = songList.size();
        jsonConverter = new Gson();
        // Seeds "selected_list" only when it is absent, with one "1" per song as a JSON array. For
        // example, 3 songs are stored as ["1","1","1"]. An existing value is not resized when the
        // song count changes.
        if (prefs.getString("selected_list", null) == null) {
            String[] strArr = new String[size];
            for (int i = 0; i < size; i++) {
                strArr[i] = "1";
            }
            prefsEditor.putString("selected_list", jsonConverter.toJson(strArr));
            prefsEditor.apply();
        }
        // Every song map needs a non-null "songName" value, or toString throws here.
        songNames = new String[size];
        int i = 0;
        for (HashMap<String, Object> song : songList) {
            songNames[i] = song.get("songName").toString();
            i++;
        }
        // Fetches the profile only when the network is available and either no account could be
        // loaded from storage or the Google account string contains an "@".
        if (app.isNetworkAvailable &&(!StorageFileUtil.loadUserAccount(prefs) || accountManager.getGoogleAccount().contains("@"))) {
            // The same map is reused by every nested request below. The device_id entry added
            // later therefore travels with every request that follows.
            final Map<String, String> map = new HashMap<>();
            final String userAccount = accountManager.getUserAccount(prefs);
            map.put("account", userAccount);
            map.put("response", "id,current_heart,account_type");
            // doInBackground only issues the profile request. onPostExecute then runs on the main
            // thread to refresh the hearts text and save the account.
            new AsyncTask<Object, Void, Object>() {
                @Override
                protected Object doInBackground(Object... params) {
                    accountManager.getUserProfile(map, new ResponseCallback() {
                        @Override
                        public void onResult(String responseString) {
                            // An empty response is ignored, so no preference changes are made.
                            if (!TextUtils.isEmpty(responseString)) {
                                JSONObject response = null;
                                // If parsing fails, response stays null, so res below is false and
                                // errorCode falls back to 1. That sends a malformed reply down the
                                // subscription branch.
                                try {
                                    response = new JSONObject(responseString);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    boolean res = response != null && !response.isNull("response") &&
                                            response.getBoolean("response");
                                    // On success, id, current_heart and account_type are copied
                                    // into preferences, then committed together with userAccount
                                    // at the end.
                                    if (res) {
                                        if (!response.isNull("id")) {
                                            long userId = response.getLong("id");
                                            prefsEditor.putLong("userId", userId);
                                            SysApplication.userId = userId;
                                        }
                                        if (!response.isNull("current_heart")) {
                                            String hearts = response.getString("current_heart");
                                            prefsEditor.putString("Hearts", hearts);
                                        }
                                        if (!response.isNull("account_type")) {
                                            int type = response.getInt("account_type");
                                            // account_type 1 marks an artist account; any other
                                            // value stores false.
                                            boolean isArtist = 1 == type;
                                            prefsEditor.putBoolean("isArtist", isArtist);
                                            // The fab image is reset only when the feed fab exists
                                            // and the account is an artist.
                                            if (MainTabsHost.feedFab != null && isArtist) {
                                                MainActivity.getInstance().resetFabImage2(true);
                                            }
                                        }
                                        // Only the presence of require_device_id matters here. The
                                        // device id is added to the shared map and the
                                        // subscription request's reply is not used.
                                        if (!response.isNull("require_device_id")) {
                                            String deviceId = SysApplication.getInstance().getAppDeviceId();
                                            map.put("device_id", deviceId);
                                            accountManager.getSubscriptions(map, new ResponseCallback() {
                                                @Override
                                                public void onResult(String responseString) {

                                                }
                                            });
                                        }
                                        // userAccount is stored only on this success path or after
                                        // an "OK" subscription reply. onPostExecute and onDestroy
                                        // check this same key.
                                        prefsEditor.putString("userAccount", userAccount);
                                        prefsEditor.commit();
                                    } else {
                                        // A missing error_code, or a null response, counts as 1.
                                        // Only code 1 triggers the subscription request.
                                        int errorCode = response != null && !response.isNull("error_code")?
                                                response.getInt("error_code") : 1;
                                        if (1 == errorCode) {
                                            accountManager.getSubscriptions(map, new ResponseCallback() {
                                                @Override
                                                public void onResult(String responseString) {
                                                    // Element 1 of the parsed reply must be "OK" before
                                                    // the account is stored and the profile is fetched
                                                    // again.
                                                    final String[] splits = accountManager.parseBracketed(responseString);
                                                    if (splits[1].equals("OK")) {
                                                        prefsEditor.putString("userAccount", userAccount);
                                                        prefsEditor.apply();
                                                        accountManager.getUserProfile(map, new ResponseCallback() {
                                                            @Override
                                                            public void onResult(String responseString) {
                                                                if (!TextUtils.isEmpty(responseString)) {
                                                                    try {
                                                                        JSONObject response = new JSONObject(responseString);
                                                                        boolean res = !response.isNull("response") &&
                                                                                response.getBoolean("response");
                                                                        // The second profile fetch keeps only the id, and
                                                                        // only when response is true.
                                                                        if (res && !response.isNull("id")) {
                                                                            long userId = response.getLong("id");
                                                                            prefsEditor.putLong("userId", userId);
                                                                            prefsEditor.commit();
                                                                            SysApplication.userId = userId;
                                                                        }
                                                                    } catch (JSONException e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                            }

                                                        });
                                                    }
                                                }

                                            });
                                        }
                                    }
                                } catch (JSONException e) {
                                    Log.e(TAG, "JSONException = " + e);
                                }
                            }
                        }
                    });
                    return null;
                }

                // Runs on the main thread after doInBackground returns. It shows the stored heart
                // count in the subtitle view and saves the account to storage when userAccount is
                // non-empty.
                @Override
                protected void onPostExecute(Object n) {
                    super.onPostExecute(n);
                    artistView.setText(accountManager.getHeartCount(prefs));
                    if (!prefs.getString("userAccount", "").isEmpty()) {
                        StorageFileUtil.saveUserAccount(prefs);
                    }
                }
            }.execute("");
        }
        // Starts the companion LaunchAppService and clears the application's pendingStart and
        // wasForeground flags.
        startService(new Intent(this, LaunchAppService.class));
        app.pendingStart = false;
        app.wasForeground = false;
    }
    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * "play" shows the play icon and any other string shows the pause icon, in both the in-app
     * button and the notification views. The notification change appears only once
     * updateNotification posts it.
     */
    private void updatePlayButton(String action) {
        playButton.setImageResource("play".equals(action) ? R.drawable.cover_play : R.drawable.cover_pause);
        notificationViews.setInt(
                R.id.notifyNormalPlay, "setImageResource", "play".equals(action) ? R.drawable.noti_play : R.drawable.noti_pause);
    }

    /**
     * With no engine chosen yet, it starts a song and shows pause. Otherwise it toggles the EXO or
     * Spotify engine, reads back its playing state to pick the icon, and reports that state to the
     * application.
     */
    final void togglePlayback() {
        if (currentPlayer == PlayerType.NONE) {
            playSong(SkipDirection.NONE);
            updatePlayButton("pause");
        } else if (currentPlayer == PlayerType.EXO) {
            playbackController.togglePlayback(false);
            if (playbackController.isPlaying()) {
                updatePlayButton("pause");
            } else {
                updatePlayButton("play");
            }
            app.onAppStateChanged(playbackController.isPlaying());
        } else if (currentPlayer == PlayerType.SPOTIFY) {
            SpotifyManager.peekInstance().togglePlayback();
            if (SpotifyManager.peekInstance().playing) {
                updatePlayButton("pause");
            } else {
                updatePlayButton("play");
            }
            app.onAppStateChanged(SpotifyManager.peekInstance().playing);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY restarts deliver a null intent, and that case just stops the service.
        if (intent == null) {
            stopSelf();
        } else {
            try {
                // Defaults to false when initialize has not run yet, so the notification is
                // refreshed in that case.
                Boolean appPaused = false;
                if (app != null) {
                    appPaused = app.isPaused;
                }
                // Any exception, including one from a null action, is caught below and logged, and
                // START_STICKY is still returned.
                if (intent.getAction().equals(IntentActions.changePlayAction)) {
                    // hasRecentAction is set only here, and updateNotification posts nothing until
                    // it is true.
                    togglePlayback();
                    app.hasRecentAction = true;
                    if (!appPaused) {
                        updateNotification();
                    }
                } else if (intent.getAction().equals(IntentActions.changePreviousAction)) {
                    playSong(SkipDirection.UP);
                    if (!appPaused) {
                        updateNotification();
                    }
                } else if (intent.getAction().equals(IntentActions.changeNextAction)) {
                    playSong(SkipDirection.DOWN);
                    if (!appPaused) {
                        updateNotification();
                    }
                } else if (intent.getAction().equals(IntentActions.changeShuffleAction)) {
                    updateNotification();
                } else if (intent.getAction().equals(IntentActions.changeRepeatAction)) {
                    updateNotification();
                } else if (intent.getAction().equals(IntentActions.assignedPlayAction)) {
                    playSong(SkipDirection.ASSIGNED);
                } else if (intent.getAction().equals(IntentActions.stopPlayAction)) {
                    if (playbackController.isPlaying()) {
                        playbackController.togglePlayback(false);
                        updatePlayButton("play");
                        app.onAppStateChanged(false);
                    }
                    isPaused = true;
                } else if (intent.getAction().equals(IntentActions.stopSelfAction)) {
                    if (playbackController.isPlaying()) {
                        playbackController.togglePlayback(false);
                    }
                    // The progress callbacks are removed before stopSelf, so no update runs
                    // against a destroyed service.
                    progressHandler.removeCallbacks(progressUpdater);
                    stopSelf();
                } else if (intent.getAction().equals(IntentActions.savePlaylistAction)) {
                    // Saving the playlist data runs off the main thread. The request is dropped
                    // when initialize has not yet created the executor.
                    if (executor != null) {
                        executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                PlaylistAggregator.saveNewDBData();
                            }
                        });
                    }
                } else if (intent.getAction().equals(IntentActions.destroyAppAction)) {
                    // initialize is called first so that onDestroy finds app, prefs and the other
                    // fields it uses.
                    if (app == null) {
                        initialize();
                    }
                    app.pendingStart = true;
                    stopSelf();
                } else {
                    // Every remaining action puts the service in the foreground under id 1. This
                    // is the same id updateNotification uses, so later posts replace this
                    // notification.
                    Notification notification = new Notification(R.drawable.gcm_icon, "wf update service is running", System.currentTimeMillis());
                    startForeground(1, notification);
                    if (intent.getAction().equals(IntentActions.playServiceAction)) {
                        initialize();
                        updateHeaderTitle();
                        // Playback starts automatically only when the application allows
                        // play-on-start and the caller did not pass articonStopMusic.
                        boolean articonStopMusic = intent.getBooleanExtra("articonStopMusic", false);
                        if (!articonStopMusic && SysApplication.switchPlayOnStart) {
                            togglePlayback();
                        }
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "onStartCommand - Exception: " + e);
            }
        }
        // Asks the system to recreate the service after it is killed; such a restart arrives with
        // a null intent.
        return Service.START_STICKY;
    }
    @Override public void onClick(View v) {
    }

    /**
     * Removes the current song's decoded .mp3, if one exists.
     */
    private void deleteDecryptedFile() {
        if (decryptedFile != null && decryptedFile.exists()) {
            decryptedFile.delete();
        }
    }

    /**
     * Tears down in two stages. The first stage runs on every call: it finishes tracked
     * activities, releases the player and audio focus, stops progress and network work, and leaves
     * the foreground. The second stage, guarded by isDestroyed, saves settings and sends usage and
     * favorite data.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            SysApplication application = app;
            // An error while finishing activities is logged and does not stop the rest of the
            // teardown.
            try {
                for (Activity activity : application.activities) {
                    if (activity != null) {
                        activity.finish();
                    }
                }
            } catch (Exception e) {
                Log.e(SysApplication.TAG, "ParseException: " + e);
            } finally {
                new StringBuilder("trackingMap ==").append(SysApplication.statCounts);
            }
            deleteDecryptedFile();
            app.isRewardShown = false;
            app.hasRecentAction = false;
            MusicPlayer controller = playbackController;
            // The player is released before audio focus is abandoned, using the controller's own
            // focus listener.
            controller.release();
            controller.audioManager.abandonAudioFocus(controller.focusListener);

            progressHandler.removeCallbacks(progressUpdater);
            if (requestQueue != null && requestQueue.queue != null) {
                // Cancels pending Volley requests that carry the resolve tag.
                requestQueue.queue.cancelAll("VolleyResolveTag");
            }
            // shutdown stops new tasks from being accepted, but a save that is already queued
            // still runs to completion.
            executor.shutdown();
            notificationManager.cancelAll();
            HeartsSyncManager.cancelRetry();
            stopForeground(true);
            if (!isDestroyed) {
                isDestroyed = true;
                long foreTime = app.totalForegroundTime;
                prefsEditor.putBoolean("isShuffle", isShuffle);
                prefsEditor.putInt("repeatFunction", repeatMode);
                prefsEditor.commit();
                // Resets the application's foreground and background time counters for the next
                // session.
                app.totalForegroundTime = 0;
                app.totalBackgroundTime = 0;
                // Sends a chain of three requests only with a network connection and a stored
                // account. requestEvent returns a serial number, addSticker sends the stored
                // "syncHearts" amount with it, and queryStatus then stores the new heart count.
                if (app.isNetworkAvailable && !prefs.getString("userAccount", "").isEmpty()) {
                    final Map<String, String> map = new HashMap<>();
                    map.put("account", prefs.getString("userAccount", ""));
                    new StringBuilder("account==").append(prefs.getString("userAccount", ""));
                    map.put("eventid", "play_time_86");
                    new AsyncTask<Object, Void, Object>() {
                        @Override
                        protected Object doInBackground(Object... params) {
                            accountManager.requestEvent(map, new ResponseCallback() {
                                @Override
                                public void onResult(String responseString) {
                                    new StringBuilder("snycAddReq callBack==").append(accountManager.parseBracketed(responseString)[1]);
                                    doNothing();
                                    // Element 1 of the parsed event reply is sent as "sn"; an
                                    // empty value ends the chain.
                                    if (!accountManager.parseBracketed(responseString)[1].isEmpty()) {
                                        map.put("sn", accountManager.parseBracketed(responseString)[1]);
                                        map.put("add", accountManager.getAmount(prefs, "syncHearts"));
                                        accountManager.addSticker(map, new ResponseCallback() {
                                            @Override
                                            public void onResult(String responseString) {
                                                new StringBuilder("snycAddHearts callBack==").append(accountManager.parseBracketed(responseString)[1]);
                                                doNothing();
                                                // Continues only when the returned value is greater
                                                // than -1. For example, "0" compares as 1 and
                                                // proceeds, while "-1" compares as 0 and stops. A
                                                // non-numeric value makes the BigDecimal constructor
                                                // throw.
                                                BigDecimal newHeart = new BigDecimal(accountManager.parseBracketed(responseString)[1]);
                                                BigDecimal zero = new BigDecimal(-1);
                                                if (newHeart.compareTo(zero) == 1) {
                                                    accountManager.queryStatus(map, new ResponseCallback() {
                                                        @Override
                                                        public void onResult(String responseString) {
                                                            new StringBuilder("snycAddHearts callBack==").append(accountManager.parseBracketed(responseString)[1]);
                                                            doNothing();
                                                            // Stores the server's heart count and resets the
                                                            // pending amount to "0", so the same amount is not
                                                            // sent again.
                                                            prefsEditor.putString("Hearts", accountManager.parseBracketed(responseString)[1]);
                                                            prefsEditor.putString("syncHearts", "0");
                                                            prefsEditor.commit();
                                                        }
                                                    });
                                                }
                                            }
                                        });
                                    }
                                }
                            });
                            return null;
                        }

                    }.execute("");
                }
                // Stops call-state callbacks that would otherwise reach this service after it is
                // destroyed.
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
                FavoriteManager favoriteManager = FavoriteManager.getInstance(this);
                String account = accountManager.getUserAccount(prefs);
                String json = FavoriteManager.favoritesToJson();
                // Uploads favorites only when the JSON text does not contain "[]". An empty list
                // serialised as "[]" is therefore skipped.
                if (!json.trim().contains("[]")) {
                    final Map<String, Object> favoriteMap = new HashMap<>();
                    favoriteMap.put("account", account);
                    favoriteMap.put("songlist", json);
                    new FavoriteUploadTask(favoriteManager, favoriteMap).execute();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "onDestroy - Exception: " + e);
        }
    }
    /**
     * Posts nothing until a play toggle has set hasRecentAction. It then makes the sticker area
     * open ArticonActivity and posts notification id 1, using the shared RemoteViews that carry
     * the icon changes from updatePlayButton.
     */
    @SuppressLint("NewApi")
    final void updateNotification() {
        if (app.hasRecentAction) {
            Intent musicHQ = new Intent(getApplicationContext(), ArticonActivity.class);
            notificationViews.setOnClickPendingIntent(
                    R.id.notifySticker, PendingIntent.getActivity(getApplicationContext(), 0, musicHQ, PendingIntent.FLAG_UPDATE_CURRENT));
            Notification notification = notificationBuilder.build();
            notification.contentView = notificationViews;
            notificationManager.notify(1, notification);
        }
    }

    /**
     * If the manager has no last song name, it takes one from the current playlist item; that step
     * needs a non-empty playlist. The title then goes to the header and, when present, to the web
     * view's title.
     */
    private void updateHeaderTitle() {
        PlaylistManager songManager = PlaylistManager.peekInstance();
        if (TextUtils.isEmpty(songManager.lastSongName)) {
            songManager.setLastSong(songManager.playlist.get(songManager.currentIndex));
        }
        String songTitle = songManager.lastSongName;
        titleView.setText(songTitle);
        if (webTitleView != null) {
            webTitleView.setText(songTitle);
        }
    }

    /**
     * Moves the playlist cursor in the given direction, resolves the current item to a source for
     * the matching engine, and starts or stops progress updates. The radio, resource-id, http and
     * local-file branches reach startProgressUpdates at the end. The Spotify and SoundCloud
     * branches return early and leave starting to asynchronous code.
     */
    private void playSong(SkipDirection dir) {
        isPaused = false;
        // Tells local receivers that the notification is disabled while the new song loads.
        broadcastNotifyEnable(false);
        // Deletes the previous song's decoded file before decryptedFile is pointed at the next
        // one.
        deleteDecryptedFile();
        if (SpotifyManager.peekInstance().playing) {
            SpotifyManager.peekInstance().togglePlayback();
        }
        try {
            // Blocks the calling thread for 200 ms after a playing Spotify track is paused and
            // before the playlist moves.
            Thread.sleep(200);
        } catch (InterruptedException ex) {
            Log.e(TAG, "InterruptedException - ex: " + ex);
        }


        boolean isStopped = false;
        switch (dir) {
            case DOWN:
                // Only the DOWN direction can report that playback should stop; that flag controls
                // the SoundCloud branch and the final step.
                isStopped = PlaylistManager.peekInstance().playNext();
                break;
            case UP:
                PlaylistManager.peekInstance().playPrevious();
                break;
            case ASSIGNED:
                PlaylistManager.peekInstance().updateCurrentIndex();
                break;
            case NONE:
                // NONE builds a playlist when none exists, and otherwise skips forward once if the
                // current item is marked not playable.
                PlaylistManager songManager = PlaylistManager.peekInstance();
                if (songManager.playlist.isEmpty()) {
                    songManager.composePlayList(false);
                } else if (!songManager.playlist.get(songManager.currentIndex).playable) {
                    songManager.playNext();
                }
                break;
            default:
        }
        SongType type;
        PlaybackTracker tracker = app.playerModel;
        PlaylistManager songManager = PlaylistManager.peekInstance();
        songManager.refreshPlayIndicator(true);
        // A current like value of 0 marks a URI song. Any other value is a resource id, where -1
        // means there is nothing to play.
        if (songManager.getCurrentLike() == 0) {
            type = SongType.SONG_TYPE_URI;
        } else {
            type = SongType.SONG_TYPE_ID;
        }
        PlaylistManager titleManager = PlaylistManager.peekInstance();
        // The title is null for an empty playlist. It is passed to the SoundCloud stream task.
        String songTitle = !titleManager.playlist.isEmpty()
                ? titleManager.playlist.get(titleManager.currentIndex).title : null;
        // Ends whichever tracking session is active, so only the new source is counted.
        if (tracker.myMusicActive) { tracker.stopMyMusic(); }
        if (tracker.scStreamActive) { tracker.stopScStream(); }
        if (tracker.songActive) { tracker.stopSong(); }
        if (tracker.rewardActive) { tracker.stopRewardSource(); }
        if (tracker.radioActive) { tracker.stopRadio(); }
        if (tracker.spotifyActive) { tracker.stopSpotify(); }
        updateHeaderTitle();
        // EXO is the default engine; only the "3" content type switches it to Spotify below.
        setCurrentPlayer(PlayerType.EXO);
        playMode = PlaybackMode.BASIC;

        if (type == SongType.SONG_TYPE_ID) {
            int likedId = PlaylistManager.peekInstance().getCurrentLike();
            if (likedId != -1) {
                // The file name comes from the resource entry name. For example, entry "track_a"
                // maps to <filesDir>/track_a.mp3. A file that already exists is reused without
                // decoding.
                String fileName = getResources().getResourceEntryName(likedId) + ".mp3";
                String songUrl = getFilesDir() + "/" + fileName;

                decryptedFile = new File(songUrl);
                if (!decryptedFile.exists()) {
                    AESDecrypt aesDecrypt = AESDecrypt.getInstance();
                    try {
                        String decryptedName = aesDecrypt.context.getApplicationContext().getResources()
                                .getResourceEntryName(likedId) + ".mp3";
                        // The raw resource is read through its shared file descriptor, so the
                        // start offset and length mark where the song lies inside the package
                        // file.
                        AssetFileDescriptor assetFD = aesDecrypt.context.getApplicationContext().getResources()
                                .openRawResourceFd(likedId);
                        if (null != assetFD) {
                            FileDescriptor fd = assetFD.getFileDescriptor();
                            int offset = (int) assetFD.getStartOffset();
                            int length = (int) assetFD.getLength();
                            String outPath = aesDecrypt.context.getFilesDir() + "/" + decryptedName;
                            int result;
                            if (fd.valid()) {
                                // The decoder writes to the same files-directory path built above,
                                // because the name comes from the same resource id. A result of
                                // -1, including an invalid descriptor, is only logged.
                                result = aesDecrypt.decodeFileFdFromJNI(outPath, fd, offset, length);
                            } else {
                                result = -1;
                            }
                            if (result == -1) {
                                Log.e("AESDecrypt", "decryptMp3 failed");
                            }
                            assetFD.close();
                        }
                    } catch (IOException ex) {
                        Log.e("AESDecrypt", "decryptMp3 - IOException - ex: " + ex);
                    }
                }
                // mediaUrl is set to the file URI even when decoding failed.
                String songUri = Uri.fromFile(new File(songUrl)).toString();
                playbackController.mediaUrl = songUri;
                tracker.addSong(PlaylistManager.peekInstance().currentIndex);
            }
        } else if (type == SongType.SONG_TYPE_URI) {
            PlaylistManager mediaManager = PlaylistManager.peekInstance();
            String type2;
            // An empty playlist, or a missing songUri, gives empty strings, which fall through to
            // the local-file branch at the end.
            if (!mediaManager.playlist.isEmpty()) {
                type2 = mediaManager.playlist.get(mediaManager.currentIndex).contentType;
            } else {
                type2 = "";
            }
            mediaManager = PlaylistManager.peekInstance();
            String source;
            if (mediaManager.playlist.isEmpty()
                    || (source = mediaManager.playlist.get(mediaManager.currentIndex).songUri) == null) {
                source = "";
            }
            // Content type "2" is played as radio with the EXO engine. Without a connection it
            // shows a toast and skips through the forward button. Otherwise it zeroes the time
            // display, because no position is tracked in radio mode.
            if ("2".equals(type2)) {
                if (!app.isNetworkConnected()) {
                    showToast(getString(R.string.no_internet));
                    skipButton.performClick();
                    return;
                }
                playMode = PlaybackMode.RADIO;
                elapsedView.setText("0");
                durationView.setText("0");
                progressBar.setProgress(0);
                playbackController.mediaUrl = source;
                updatePlayButton("pause");
                tracker.startRadio();
            } else if ("3".equals(type2)) {
                setCurrentPlayer(PlayerType.SPOTIFY);
                final String trackUrl = source;
                SpotifyManager.peekInstance().callback = new SpotifyCallback() {
                    @Override
                    public void onTrackReady() {
                        SpotifyManager spotifyManager = SpotifyManager.peekInstance();
                        if (spotifyManager.player != null) {
                            spotifyManager.player.play(trackUrl);
                        }
                        updatePlayButton("pause");
                        progressBar.setOnSeekBarChangeListener(MusicService.this);
                        Intent intent = new Intent(getPackageName() + IntentActions.lyricsChangeLocalAction);
                        sendBroadcast(intent);
                        progressHandler.removeCallbacks(progressUpdater);
                        progressHandler.postDelayed(progressUpdater, 1000);
                        app.playerModel.startSpotify();
                        app.onAppStateChanged(true);
                        SpotifyManager spotifyManager2 = SpotifyManager.peekInstance();
                        spotifyManager2.handler.removeCallbacks(spotifyManager2.playbackTimer);
                        spotifyManager2.handler.postDelayed(spotifyManager2.playbackTimer, 5000);
                    }
                    @Override
                    public void onTrackEnded() {
                        skipButton.performClick();
                    }
                    @Override
                    public void onPlaybackError() {
                        skipButton.performClick();
                    }
                    @Override
                    public void onPlaybackPaused() {
                        playButton.setImageResource(R.drawable.cover_play);
                        notificationViews.setInt(
                                R.id.notifyNormalPlay, "setImageResource", R.drawable.noti_play);
                        skipButton.performClick();
                    }
                    @Override
                    public void onConnectionLost() {
                        skipButton.performClick();
                    }
                };
                if (playbackController.isPlaying()) {
                    playbackController.togglePlayback(false);
                }
                SpotifyManager.peekInstance().login(((dir == SkipDirection.ASSIGNED)));
                return;
            } else if (SoundCloudUrlUtils.isSoundCloudUrl(source)) {
                // When playNext reported a stop, nothing is resolved or played.
                if (isStopped) {
                    return;
                }
                if (!app.isNetworkConnected()) {
                    showToast(getString(R.string.no_internet));
                    skipButton.performClick();
                    return;
                }
                // The stream task resolves the SoundCloud URL asynchronously from the source URL
                // and title; this method returns without starting progress updates.
                StreamUrlTask streamUrlTask = new StreamUrlTask(this);
                streamUrlTask.execute(source, songTitle);
                return;
            } else if (source.startsWith("http://") || source.startsWith("https://")) {
                // For http and https sources, the item's filePath is played rather than its
                // songUri. An empty filePath leaves mediaUrl unchanged.
                mediaManager = PlaylistManager.peekInstance();
                String playUrl;
                if (mediaManager.playlist.isEmpty()
                        || (playUrl = mediaManager.playlist.get(mediaManager.currentIndex).filePath) == null) {
                    playUrl = "";
                }
                if (!TextUtils.isEmpty(playUrl)) {
                    String songUri = Uri.parse(playUrl).toString();
                    playbackController.mediaUrl = songUri;
                    tracker.addSong(PlaylistManager.peekInstance().currentIndex);
                }
            } else {
                // Any other source is treated as a local path. A path containing "rewardsong" is
                // tracked as a reward source; anything else counts as the user's own music.
                String songUri = Uri.fromFile(new File(source)).toString();
                playbackController.mediaUrl = songUri;
                if (source.contains("rewardsong")) {
                    tracker.startRewardSource();
                } else {
                    tracker.startMyMusic();
                }
            }
        }
        // When the playlist reported a stop, playback is paused and the progress loop ends.
        // Otherwise the chosen source starts playing.
        if (isStopped) {
            if (playbackController.isPlaying()) {
                playbackController.togglePlayback(false);
            }
            progressHandler.removeCallbacks(progressUpdater);
        } else {
            startProgressUpdates();
        }
    }

    /**
     * Reuses one toast object and changes its text, so consecutive messages replace each other
     * instead of queueing.
     */
    private void showToast(String message) {
        try {
            // throws while no toast has been created yet
            toast.getView().isShown();
            toast.setText(message);
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e);
            toast = ToastUtils.makeCustomToast(getApplicationContext(), message, Toast.LENGTH_LONG);
        }
        toast.show();
    }

    /**
     * Installs the engine listener, starts EXO playback from mediaUrl, resets the seek UI, and
     * restarts the one-second loop. It then records the current item's lyric id under "lyrics" and
     * broadcasts the lyrics change so listeners reload.
     */
    final void startProgressUpdates() {
        playbackController.listener = new PlayerListener() {
            @Override public void onStateChanged(int state) {
                switch (state) {
                    // State value 5 and any error both advance to the next song through the
                    // forward button.
                    case 5:
                        skipButton.performClick();
                }
            }
            @Override public void onError() {
                Log.e(TAG, "setAndStartPlay - onError");
                skipButton.performClick();
            }
        };
        playbackController.togglePlayback(true);
        progressBar.setProgress(0);
        progressBar.setOnSeekBarChangeListener(this);
        elapsedView.setText(formatTime(0));
        // Existing callbacks are removed before posting, so only one update loop runs at a time.
        progressHandler.removeCallbacks(progressUpdater);
        progressHandler.postDelayed(progressUpdater, 1000);
        playButton.setImageResource(R.drawable.cover_pause);
        app.onAppStateChanged(true);
        PlaylistManager lyricManager = PlaylistManager.peekInstance();
        // Reads the current item, so it needs a non-empty playlist; an empty one throws here.
        int lyricId = lyricManager.playlist.get(lyricManager.currentIndex).downloadState;
        new StringBuilder("getPlayingLyricId - currentSongIndex: ").append(lyricManager.currentIndex)
                .append(", lyricId: 0x").append(Integer.toHexString(lyricId));
        prefsEditor.putInt("lyrics", lyricId);
        prefsEditor.apply();
        // The action name is prefixed with the package name, so receivers must register that full
        // string.
        Intent intent = new Intent(getPackageName() + IntentActions.lyricsChangeLocalAction);
        sendBroadcast(intent);
        notificationViews.setInt(
                R.id.notifyNormalPlay, "setImageResource", R.drawable.noti_pause);
    }

    /**
     * Sends a blocking HEAD request, so it must be called off the main thread. Android refuses
     * network I/O on the main thread.
     */
    public static boolean isUrlReachable(String urlString) {
        boolean exists = false;
        urlString = urlString.replaceFirst("^https", "http");
        try {
            URL url = new URL(urlString);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(3000);
            urlConnection.setReadTimeout(3000);
            urlConnection.setRequestMethod("HEAD");
            int responseCode = urlConnection.getResponseCode();
            urlConnection.disconnect();
            // Codes 200 to 399 count as reachable; any IOException, including a timeout after 3 s,
            // returns false.
            exists = (200 <= responseCode && responseCode <= 399);
        } catch (IOException e) {
            Log.e(TAG, "IOException: " + e);
        }
        return exists;
    }
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }
    /**
     * Pauses the update loop while the user drags, so the thumb is not pulled back to the playing
     * position.
     */
    @Override public void onStartTrackingTouch(SeekBar seekBar) {
        progressHandler.removeCallbacks(progressUpdater);
    }
    @Override public void onStopTrackingTouch(SeekBar seekBar) {
        // Removes the loop again before reposting it, so there is still one loop when the drag
        // ends.
        progressHandler.removeCallbacks(progressUpdater);
        if (currentPlayer == PlayerType.EXO) {
            // Radio streams are not seekable here; the progress value is in milliseconds because
            // progressUpdater sets the maximum to the duration in ms.
            if (playMode != PlaybackMode.RADIO) {
                MusicPlayer controller = playbackController;
                int progress = seekBar.getProgress();
                if (controller.player != null) {
                    controller.player.seekTo(progress);
                }
            }
        } else if (currentPlayer == PlayerType.SPOTIFY) {
            int progress = seekBar.getProgress();
            SpotifyManager instance = SpotifyManager.peekInstance();
            // A Spotify seek to 0 is sent as 1 ms.
            if (progress == 0) {
                progress = 1;
            }
            if (instance.player != null) {
                instance.player.seekToPosition(progress);
            }
        }
        // Resumes the one-second loop after the seek.
        progressHandler.postDelayed(progressUpdater, 1000);
    }

    /**
     * Formats whole minutes and the remaining seconds. For example, 125000 ms gives 2 min and 125
     * − 120 = 5 s, shown as "2:05". Minutes are not capped, so 3725000 ms shows as "62:05". The US
     * locale keeps the digits ASCII.
     */
    private static String formatTime(long millis) {
        return String.format(java.util.Locale.US, "%d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    }
    /**
     * Runs every second on progressHandler. For EXO outside radio mode, it reads duration and
     * position and moves the bar. For Spotify, it takes the duration from the last player state
     * and lets PlayerStateUpdater set the position asynchronously.
     */
    Runnable progressUpdater = new Runnable() {
        public final void run() {
            try {
                int duration = 0, position = 0;
                if (getCurrentPlayer() == PlayerType.EXO) {
                    if (playMode != PlaybackMode.RADIO) {
                        MusicPlayer controller = playbackController;
                        if (controller.player != null) {
                            // The player's long values are cast to int. The bar maximum and
                            // progress are both in milliseconds.
                            duration = (int) controller.player.exoPlayer.getDuration();
                        }
                        if (controller.player != null) {
                            position = (int) controller.player.exoPlayer.getCurrentPosition();
                        }
                        progressBar.setProgress(position);
                        elapsedView.setText(formatTime(position));
                    }
                } else if (getCurrentPlayer() == PlayerType.SPOTIFY) {
                    SpotifyManager spotifyManager = SpotifyManager.peekInstance();
                    if (spotifyManager.playerState != null) {
                        duration = spotifyManager.playerState.durationInMs;
                    }
                    SpotifyManager stateManager = SpotifyManager.peekInstance();
                    if (stateManager.player != null) {
                        stateManager.player.getPlayerState(
                                new PlayerStateUpdater(stateManager, elapsedView, progressBar));
                    }
                }
                // In radio mode duration stays 0, so the bar maximum is 0 and the duration text
                // reads "0:00".
                progressBar.setMax(duration);
                durationView.setText(formatTime(duration));
                // The loop continues only by reposting itself. An exception is logged without
                // reposting, so updates stop until startProgressUpdates or a seek restarts them.
                progressHandler.postDelayed(this, 1000);
            } catch (Exception e) {
                Log.e(TAG, "UpdateSongTime - e: " + e);
            }
        }
    };
    static void doNothing() {}

    /**
     * Sends the "notify_enable_wait" broadcast in-process with an "enabled" extra; playSong sends
     * false when a new song begins.
     */
    void broadcastNotifyEnable(boolean enabled) {
        Intent intent = new Intent("notify_enable_wait");
        intent.putExtra("enabled", enabled);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Static, so the engine choice is shared by every instance and by static readers through
     * getCurrentPlayer.
     */
    private static void setCurrentPlayer(PlayerType player) {
        currentPlayer = player;
    }

    public static PlayerType getCurrentPlayer() {
        return currentPlayer;
    }
}
