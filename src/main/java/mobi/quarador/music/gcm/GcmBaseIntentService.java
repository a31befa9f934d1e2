/*
 * Base for the push-message service: it runs as a cwac WakefulIntentService and hands each
 * delivered intent to one of three abstract handlers, chosen by its GCM message type.
 */
package mobi.quarador.music.gcm;

import android.content.Intent;

public abstract class GcmBaseIntentService extends com.commonsware.cwac.wakeful.WakefulIntentService {

    /**
     * The argument becomes the worker name passed to WakefulIntentService; GCMIntentService passes
     * "GCMIntentService".
     */
    public GcmBaseIntentService(final String senderId) {
        super(senderId);
    }

    protected abstract void onMessage(final Intent intent);

    protected abstract void onSendError(final Intent intent);

    protected abstract void onDeletedMessages(final Intent intent);

    // dispatches the incoming intent by its GCM message type
    @Override
    protected final void doWakefulWork(final Intent intent) {
        com.google.android.gms.gcm.GoogleCloudMessaging.getInstance(this);
        final String action = com.google.android.gms.gcm.GoogleCloudMessaging.getMessageType(intent);

        if ("deleted_messages".equals(action)) {
            onDeletedMessages(intent);
        }
        else if ("send_error".equals(action)) {
            onSendError(intent);
        }
        else {
            // Any other type, including a missing one, is treated as an ordinary message.
            onMessage(intent);
        }
    }
}
