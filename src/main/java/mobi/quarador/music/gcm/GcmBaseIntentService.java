package mobi.quarador.music.gcm;

import android.content.Intent;

public abstract class GcmBaseIntentService extends com.c.a.a.a_2 {

    public GcmBaseIntentService(final String senderId) {
        super(senderId);
    }

    protected abstract void onMessage(final Intent intent);

    protected abstract void onSendError(final Intent intent);

    protected abstract void onDeletedMessages(final Intent intent);

    // dispatches the incoming intent by its GCM message type
    @Override
    protected final void a(final Intent intent) {
        com.google.android.gms.b.b_2.a(this);
        final String action = com.google.android.gms.b.b_2.a(intent);

        // Any other type, including a null one, is treated as a normal message.
        if ("deleted_messages".equals(action)) {
            onDeletedMessages(intent);
        }
        else if ("send_error".equals(action)) {
            onSendError(intent);
        }
        else {
            onMessage(intent);
        }
    }
}
