package mobi.quarador.music.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.commonsware.cwac.wakeful.WakefulIntentService;

/**
 * Takes the push broadcast (com.google.android.c2dm.intent.RECEIVE) and hands its intent to
 * GCMIntentService under a wake lock.
 */
public class GcmBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        WakefulIntentService.sendWakefulWork(context, intent.setClass(context, GCMIntentService.class));
    }
}
