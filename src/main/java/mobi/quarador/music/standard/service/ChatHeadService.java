package mobi.quarador.music.standard.service;

import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import mobi.quarador.music.database.ChatHeadDao;
import mobi.quarador.music.standard.ArticonActivity;
import mobi.quarador.music.standard.application.SysApplication;

/**
 * The cross-app sticker widget. While it runs it checks every second, from the phone's usage
 * events, which activity is in front. When that is one of a share target's activities, the
 * target's icon floats over it at the chat-head position saved for the target's package, else at
 * the target's own position; otherwise no icon shows. A tap opens the sticker screen set to share
 * straight to that target. Stopping the service removes the icon.
 */
public class ChatHeadService extends Service {
    static final long CHECK_INTERVAL = 1000;
    public static int screenWidth;
    public static int screenHeight;

    public Map<String, List<Integer>> positions;
    WindowManager windowManager;
    UsageStatsManager usageStats;
    Handler handler = new Handler(Looper.getMainLooper());
    /** The icon on screen and its target; both null while none shows. */
    ImageView chatHead;
    ShareTarget shownTarget;
    /** Class name of the activity last reported in front, and the end of the last query. */
    String frontActivity;
    long lastCheck;

    final Runnable checkFront = new Runnable() {
        @Override
        public void run() {
            long now = System.currentTimeMillis();
            UsageEvents events = usageStats.queryEvents(lastCheck, now);
            lastCheck = now;
            UsageEvents.Event event = new UsageEvents.Event();
            while (events.getNextEvent(event)) {
                if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                    frontActivity = event.getClassName();
                }
            }
            ShareTarget front = null;
            for (ShareTarget target : ShareTarget.values()) {
                if (Arrays.asList(target.activities).contains(frontActivity)) {
                    front = target;
                }
            }
            if (front != shownTarget) {
                hideChatHead();
                if (front != null) {
                    showChatHead(front);
                }
            }
            handler.postDelayed(this, CHECK_INTERVAL);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        positions = ChatHeadDao.getInstance(this).loadPositions();
        usageStats = (UsageStatsManager) getSystemService(USAGE_STATS_SERVICE);
        // The first query looks one interval back, so an app that came to the front just before
        // the start is seen.
        lastCheck = System.currentTimeMillis() - CHECK_INTERVAL;
        handler.postDelayed(checkFront, CHECK_INTERVAL);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(checkFront);
        hideChatHead();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    void showChatHead(final ShareTarget target) {
        chatHead = new ImageView(this);
        chatHead.setImageResource(target.iconRes);
        chatHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ArticonActivity reads these two keys on opening and then shares a tapped sticker
                // straight to that package and activity.
                SharedPreferences.Editor editor = ((SysApplication) getApplication()).dataManager.preferences.edit();
                editor.putString("directShare", target.packageName);
                editor.putString("directShareActiveName", target.activityName);
                editor.commit();
                target.lastLaunch = System.currentTimeMillis();
                Intent intent = new Intent(ChatHeadService.this, ArticonActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("ClickFrom", target.widgetId);
                startActivity(intent);
            }
        });
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(target.width, target.height, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        List<Integer> saved = positions.get(target.packageName);
        params.x = saved != null ? saved.get(0) : target.posX;
        params.y = saved != null ? saved.get(1) : target.posY;
        windowManager.addView(chatHead, params);
        shownTarget = target;
    }

    void hideChatHead() {
        if (chatHead != null) {
            windowManager.removeView(chatHead);
        }
        chatHead = null;
        shownTarget = null;
    }
}
