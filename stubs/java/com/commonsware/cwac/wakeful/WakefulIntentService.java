// Stand-in for cwac-wakeful (com.commonsware.cwac:wakeful): an IntentService that holds a partial
// wake lock while it does each piece of work; sendWakefulWork starts it with that work.
package com.commonsware.cwac.wakeful;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

public abstract class WakefulIntentService extends IntentService {
    public WakefulIntentService(String name) {
        super(name);
    }

    public static void sendWakefulWork(Context context, Intent intent) {
        context.startService(intent);
    }

    protected abstract void doWakefulWork(Intent intent);

    @Override
    protected final void onHandleIntent(Intent intent) {
        PowerManager.WakeLock lock = ((PowerManager) getSystemService(Context.POWER_SERVICE))
                .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
        lock.acquire();
        try {
            doWakefulWork(intent);
        } finally {
            lock.release();
        }
    }
}
