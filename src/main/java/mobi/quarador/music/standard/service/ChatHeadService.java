package mobi.quarador.music.standard.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.List;
import java.util.Map;

import mobi.quarador.music.database.ChatHeadDao;

/**
 * The cross-app sticker widget: while it runs it knows the screen size the share targets are laid
 * out on and the chat-head position saved for each messaging app.
 */
public class ChatHeadService extends Service {
    public static int screenWidth;
    public static int screenHeight;

    public Map<String, List<Integer>> positions;

    @Override
    public void onCreate() {
        super.onCreate();
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        positions = ChatHeadDao.getInstance(this).loadPositions();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
