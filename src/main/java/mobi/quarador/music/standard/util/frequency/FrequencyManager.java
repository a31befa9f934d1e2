/*
 * Keeps a per-day counter in the default shared preferences. refreshDailyState resets the counter
 * when the stored date is older than today, then increments it. isRepaint compares the count with
 * the configured feed threshold. The preferences, editor and date format are set up by the eager
 * singleton, and isLate exposes whether the last refresh began a new day.
 */
package mobi.quarador.music.standard.util.frequency;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import mobi.quarador.music.config.ConfigManager;
import mobi.quarador.music.standard.application.SysApplication;

public final class FrequencyManager {

    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;
    /**
     * Created at class load, which calls SysApplication.getInstance(), so the application instance
     * must exist before this class is first used, including through static isRepaint.
     */
    private static FrequencyManager instance = new FrequencyManager();
    public static boolean isLate;
    private SimpleDateFormat dateFormat;

    public static FrequencyManager getInstance() {
        return instance;
    }

    private FrequencyManager() {
        prefs = PreferenceManager.getDefaultSharedPreferences(SysApplication.getInstance().getApplicationContext());
        editor = prefs.edit();
        dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
    }

    private static int getAdsFromTime2() {
        return prefs.getInt("ADS_FROM_TIME", -1);
    }

    /**
     * Returns Date.compareTo of the second date against the first: 1 when the second is later,
     * e.g. yesterday's stored date against today; -1 when it is earlier. It returns 0 when the
     * dates are equal, when either string is empty, or when parsing fails.
     */
    private int compareToDay(String stringTime1, String stringTime2) {
        int flag = 0;
        try {
            if (!TextUtils.isEmpty(stringTime1) && !TextUtils.isEmpty(stringTime2)) {
                Date date1 = dateFormat.parse(stringTime1);//earlier date
                Date date2 = dateFormat.parse(stringTime2);//latest date
                flag = date2.compareTo(date1);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return flag;
    }

    public final void refreshDailyState() {
        try {
            String currentDate = dateFormat.format(new Date());
            String viewDate = prefs.getString("VIEW_FEED_DATE", "");
            // The yyyyMMdd format gives day granularity, so any time on a later calendar day
            // counts as late.
            isLate = compareToDay(viewDate, currentDate) == 1;
            // A first run with no stored date also resets; the -1 written here becomes 1 in the
            // increment step below.
            if ("".equals(viewDate) || isLate) {
                editor.putString("VIEW_FEED_DATE", currentDate);
                editor.putInt("ADS_FROM_TIME", -1);
                editor.commit();
            }
        } catch (Exception e) {
            new StringBuilder("checkDate Exception e = ").append(e);
        }
        // increment the stored view count
        try {
            int currentValue = prefs.getInt("ADS_FROM_TIME", -1);
            // Counts calls per day: -1 means none yet, so the first call stores 1, and a third
            // call on the same day stores 3.
            int times = (currentValue == -1) ? 1 : currentValue + 1;
            editor.putInt("ADS_FROM_TIME", times).commit();
        } catch (Exception e) {
            Log.e("FreqUtil", "setTimes Exception " + e);
        }
    }

    public static boolean isRepaint() {
        boolean isRepaint = false;
        new StringBuilder("FreqUtil.getInstance().getTimes() = ").append(FrequencyManager.getAdsFromTime2());
        new StringBuilder("ConfigManager.config.getFeed().getAdsFromTime() = ").append(ConfigManager.config.feed.adsFromTime);
        try {
            int times = FrequencyManager.getAdsFromTime2();
            // Before any refresh the count is -1; if the config or its adsFromTime is null, the
            // exception is caught and false is returned.
            if (times >= ConfigManager.config.feed.adsFromTime.intValue()) {
                isRepaint = true;
            }
        } catch (Exception e) {
            new StringBuilder("isRepaint Exception e = ").append(e);
        }
        return isRepaint;
    }

}
