/*
 * Shows the player's current position as minutes and seconds in a label, and puts the raw
 * millisecond position on a progress bar.
 */
package mobi.quarador.music.standard.player;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.spotify.sdk.android.player.PlayerState;
import com.spotify.sdk.android.player.PlayerStateCallback;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class PlayerStateUpdater implements PlayerStateCallback {

    final TextView label;
    final ProgressBar progressBar;
    
    final SpotifyManager manager;

    public PlayerStateUpdater(SpotifyManager manager,TextView label, ProgressBar progressBar){
        this.manager=manager;
        this.label=label;
        this.progressBar=progressBar;
    }

    @Override
    public void onPlayerState(PlayerState playerState) {

        // Seconds are total seconds minus the whole minutes converted back to seconds. For
        // example, 125000 ms gives 2 minutes and 125-120 = 5 seconds, shown as "2:05". Minutes
        // never roll over into hours, so 3725000 ms shows "62:05".
        String format = String.format(Locale.US, "%d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(playerState.positionInMs),
                TimeUnit.MILLISECONDS.toSeconds(playerState.positionInMs) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(playerState.positionInMs))
        );

        label.setText(format);
        // The progress value is in milliseconds, so the bar's maximum has to be in milliseconds
        // too for the bar to read correctly.
        progressBar.setProgress(playerState.positionInMs);

    }
}
