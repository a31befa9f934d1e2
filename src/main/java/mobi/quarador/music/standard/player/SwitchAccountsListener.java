/*
 * Handles the login dialog's neutral button by destroying the current Spotify player, clearing the
 * SDK's login cookies and starting a fresh interactive login.
 */
package mobi.quarador.music.standard.player;

import android.content.DialogInterface;
import android.util.Log;

import com.spotify.sdk.android.authentication.AuthenticationClient;
import com.spotify.sdk.android.player.Spotify;

import java.util.concurrent.TimeUnit;

final class SwitchAccountsListener implements DialogInterface.OnClickListener {
    final SpotifyManager manager;

    SwitchAccountsListener(SpotifyManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        try {
            // Waits at most three seconds for the player to be destroyed; an interruption is only
            // logged, and the steps below still run.
            Spotify.awaitDestroyPlayer(manager.activity, 3L, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Log.e("SpotifyMusic", "showDialog - InterruptedException - e: " + e);
        }
        AuthenticationClient.clearCookies(manager.activity);
        // Cleared so that, once the new login initializes the player, PlayerInitObserver reports
        // the track ready instead of showing the dialog again.
        manager.keepSession = false;
        manager.login(true);
    }
}
