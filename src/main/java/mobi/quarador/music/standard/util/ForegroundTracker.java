/*
 * Decides whether the app is in the foreground by asking the system whether any display is on and
 * by checking a counter that onScreenChanged keeps. It then runs reporting and reset work only
 * when that answer differs from lastState. On such a change, checkForegroundChange submits
 * tracking data and flushes the event tracker. If the app was not last in the foreground, it also
 * zeroes the app's time totals and may start a heart sync. When the app goes idle, it stores a UTC
 * timestamp and resets the tab and analytics state.
 */
package mobi.quarador.music.standard.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.PowerManager;
import android.view.Display;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import com.escapex.sdk.dev.EventTracker;
import mobi.quarador.music.standard.DrawerBaseActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.pager.MainTabsHost;
import mobi.quarador.music.standard.tracking.AnalyticsTracker;
import mobi.quarador.music.standard.usage.PlaybackTracker;
import mobi.quarador.music.standard.usage.TaskType;

public final class ForegroundTracker {

    public static ForegroundTracker instance;

    public Context context;
    public SysApplication app;
    public PlaybackTracker taskScheduler;
    /**
     * Result of the previous change. It starts false, so a first call that finds the screen active
     * counts as a change.
     */
    public boolean lastState;
    /**
     * Raised and lowered by onScreenChanged. isScreenIdle only compares it with zero, so a count
     * of zero means idle even while the system reports a display as on.
     */
    public int activeDisplayCount;
    public boolean newSession;

    public final boolean checkForegroundChange() {

        final boolean isForeground = !isScreenIdle();

        // The reporting and reset work runs only when the result differs from lastState. Repeated
        // calls in the same state do nothing except clear isFirstRun.
        if (isForeground != lastState)
        {
            app.prepareTrackData();

            EventTracker.submit(","+","+ DrawerBaseActivity.advertisingId , SysApplication.getDataServerUrl());

            // The counters are zeroed on every such change. The heart sync runs only with a
            // network and a non-empty stored userAccount.
            if (!app.wasForeground)
            {
                // Reset the counters before the heart sync (HeartSyncTask)
                final AppConfig appConfig = app.dataManager;
                final ServerApi uploadManager = appConfig.settings;
                final SharedPreferences preferences = appConfig.preferences;

                // The editor is not committed here. It is handed to HeartSyncTask together with
                // the preferences.
                SharedPreferences.Editor localEditor = preferences.edit();

                app.totalForegroundTime = 0;
                app.totalBackgroundTime = 0;

                if(app.isNetworkAvailable){
                    if(!preferences.getString("userAccount", "").isEmpty()){
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("account",preferences.getString("userAccount",""));
                        params.put("eventid","play_time_86");
                        new HeartSyncTask(this,uploadManager,params,preferences,localEditor).execute();
                    }

                }
            }
            // Runs on every change, whether or not the heart sync branch ran.
            SysApplication.resetAllStats();

            EventTracker.init(context);
            EventTracker.setNewUser(SysApplication.isNewUser);
            EventTracker.flush();

            if (!isForeground){

                SharedPreferences preferences = app.dataManager.preferences;
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                // Going idle stores the current time formatted in UTC, so the stored text does not
                // depend on the device's time zone.
                ServerApi.saveStartPlayTime(preferences,sdf.format(new Date()));
            }

            lastState = isForeground;

            // Because isFirstRun is cleared after every call, this task starts only if the very
            // first call already sees a change.
            if(app.isFirstRun)
                taskScheduler.startTask(TaskType.localyoutubeTask);

            if(!isForeground){
                // Going idle returns the main tabs to the first index and clears the analytics
                // tracker's state.
                MainTabsHost.selectedIndex = 0;
                AnalyticsTracker.getInstance().reset();
            }

        }

        app.isFirstRun = false;

        return isForeground;
    }

    public final void onScreenChanged(boolean active)
    {
        if (active)
            activeDisplayCount++;
        else
            activeDisplayCount--;
    }

    public final boolean isScreenIdle()
    {
        if (Build.VERSION.SDK_INT >= 20)
        {
            boolean isAnyDisplayActive = false;
            DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
            for (Display display : displayManager.getDisplays())
                if (display.getState() != Display.STATE_OFF) {
                    isAnyDisplayActive = true;
                }
            // Idle when every display reports STATE_OFF or when the counter is zero. For example,
            // one display in STATE_ON with a count of 1 gives false, so checkForegroundChange
            // treats the app as foreground.
            return !isAnyDisplayActive || activeDisplayCount == 0;
        }
        // Below API 20, the single PowerManager screen flag replaces the scan over all displays.
        PowerManager powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        return !powerManager.isScreenOn() || activeDisplayCount == 0;
    }

}
