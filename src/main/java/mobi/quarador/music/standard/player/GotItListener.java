/*
 * Handles the login dialog's positive button: it tells the callback the connection is lost and
 * sets keepSession, which PlayerInitObserver later reads.
 */
package mobi.quarador.music.standard.player;

import android.content.DialogInterface;

final class GotItListener implements DialogInterface.OnClickListener {
    final SpotifyManager manager;

    GotItListener(SpotifyManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (manager.callback != null) {
            manager.callback.onConnectionLost();
        }
        manager.keepSession = true;
    }
}
