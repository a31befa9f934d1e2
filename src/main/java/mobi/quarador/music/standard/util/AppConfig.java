/*
 * Process-wide holder for app settings: the ServerApi instance, the default SharedPreferences, the
 * screen width and height, and a bitmap memory cache. getInstance builds it once, and later calls
 * return the same object and ignore their arguments. Screen size is measured on the first run and
 * saved to preferences; after that, the saved values are used.
 */
package mobi.quarador.music.standard.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public final class AppConfig
{
    /**
     * Set once by getInstance and never replaced, so the first caller's isDebug and context are
     * the ones kept.
     */
    private static AppConfig instance;

    private boolean isDebug = false;
    private Context context;

    public ServerApi settings;
    public SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public int appWidth;
    public int appHeight;

    public BitmapMemoryCache imageCache;
    public int currentCellIndex;


    private AppConfig(boolean isDebug, Context context)
    {
        //Initial params
        this.context = context;
        this.isDebug = isDebug;

        //Initial settings:
        settings = ServerApi.getInstance(isDebug, context);
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();

        /**
         * Initial Screen properties:
         */
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService("window");
        wm.getDefaultDisplay().getMetrics(metrics);

        // A stored 0, which is also the default when the key is absent, means "not measured yet".
        // For example, the first launch on a 1080x1920 display stores those numbers, and later
        // launches reuse them even if the display metrics differ, such as after rotation.
        int tempWidth = preferences.getInt("appWidth", 0);
        int tempHeight = preferences.getInt("appHeight", 0);

        if (tempWidth == 0)
        {
            appWidth = metrics.widthPixels;

            // commit() writes synchronously on the calling thread, so the value is on disk before
            // the constructor goes on.
            editor.putInt("appWidth", appWidth).commit();
        }
        else
            appWidth = tempWidth;

        if (tempHeight == 0)
        {
            appHeight = metrics.heightPixels;

            editor.putInt("appHeight", appHeight).commit();
        }
        else
            appHeight = tempHeight;


        //Android Lru memory cache:
        imageCache = new BitmapMemoryCache();
    }

    /**
     * Overrides only the positive dimensions of the view's existing LayoutParams and reapplies
     * them. For example, (v, 0, 200) keeps the width and sets the height to 200, and MATCH_PARENT
     * (-1) is ignored. The view must already have LayoutParams.
     */
    public static ViewGroup.LayoutParams setLayoutSize(View view, int width, int height)
    {
        ViewGroup.LayoutParams linearParams = view.getLayoutParams();

        if (width > 0)
            linearParams.width = width;
        if (height > 0)
            linearParams.height = height;

        view.setLayoutParams(linearParams);

        return linearParams;
    }

    public static synchronized AppConfig getInstance(boolean isDebug, Context context)
    {
        if (instance == null)
        {
            instance = new AppConfig(isDebug, context);
        }

        return instance;

    }
}
