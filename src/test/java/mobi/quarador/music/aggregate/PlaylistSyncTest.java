/*
 * Checks the playlist's sync flow and the sign-in gate for streamed songs, working through the
 * app's singletons: the playlist manager, the server content manager, the aggregator holding the
 * playlist view and the Spotify manager. Robolectric records started services without running
 * them, so syncNow runs each recorded download service itself and the second test delivers music
 * service intents by hand. The fetched content stays on the content manager for the whole process,
 * which is why it is cleared after every test.
 */
package mobi.quarador.music.aggregate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.spotify.sdk.android.authentication.AuthenticationClient;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import quarador.android.a083seankingston.R;

import mobi.quarador.music.aggregate.model.PackageSong;
import mobi.quarador.music.aggregate.model.PlaylistManager;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.MainActivityTest;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.player.SpotifyManager;
import mobi.quarador.music.standard.service.MusicService;
import mobi.quarador.music.standard.service.DownloadContentService;
import mobi.quarador.music.standard.service.MusicServiceTest;
import mobi.quarador.music.standard.util.IntentActions;

@RunWith(RobolectricTestRunner.class)
public class PlaylistSyncTest {

    /**
     * Titles in playlist order, read from the current playlist manager on each call so they
     * reflect the latest sync.
     */
    static List<String> songs() {
        List<String> songs = new ArrayList<>();
        for (PackageSong s : PlaylistManager.peekInstance().playlist) songs.add(s.song);
        return songs;
    }

    /** Taps "Sync now" on the playlist and waits for the server's songs. */
    static void syncNow(MainActivity activity) throws Exception {
        // Builds group 0's header view afresh, with no view to reuse, and clicks its sync button,
        // which opens the dialog used on the next line.
        PlaylistAggregator.instance.adapter.getGroupView(0, true, null, PlaylistAggregator.instance.playlistView)
                .findViewById(R.id.playlist_sync).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sync_now_region).performClick();
        MusicServiceTest.await(() -> {
            // Each read removes the recorded intent, so this drains them all; only download
            // service intents are run, the rest are dropped.
            for (Intent i; (i = shadowOf(activity.getApplication()).getNextStartedService()) != null; ) {
                if (DownloadContentService.class.getName().equals(i.getComponent().getClassName())) {
                    Robolectric.buildService(DownloadContentService.class, i).create().startCommand(0, 0);
                }
            }
            // Done only when the download flag is off and the song listed last after a sync is in
            // the playlist.
            return !ServerContentManager.getInstance().downloadActive && songs().contains("Take You There (Spotify)");
        });
    }

    /** "Sync now" on the playlist fetches the server's playlist and its songs take the place of the app's own. */
    @Test
    public void syncNowListsTheServerSongs() throws Exception {
        MainActivity activity = MainActivityTest.start(null);
        assertTrue(songs().contains("Beautiful Girls"));
        syncNow(activity);
        // The exact list shows the app's own songs replaced by the server's, not merged with them.
        assertEquals(java.util.Arrays.asList("Beautiful Girls (Live)", "Fire Burning (Acoustic)", "Take You There (Spotify)"), songs());
        MusicServiceTest.rowOf("Fire Burning (Acoustic)");
    }

    /** A Spotify song asks for the Spotify sign-in: no token leaves it unplayed, a token plays it. */
    @Test
    public void aSpotifySongPlaysOnceSignedInToSpotify() throws Exception {
        SysApplication.switchPlayOnStart = false;
        MainActivity activity = MainActivityTest.start(null);
        ServiceController<MusicService> service = Robolectric.buildService(MusicService.class).create();
        MusicServiceTest.deliver(service);
        syncNow(activity);
        SpotifyManager spotify = SpotifyManager.getInstance();

        // Tapping the streamed song while no player exists makes the activity start a sign-in
        // screen for a result.
        MusicServiceTest.tap("Take You There (Spotify)");
        MusicServiceTest.deliver(service);
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(103, login.requestCode);
        // RESULT_OK with no token extra must leave the player unset.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, new Intent());
        assertNull(spotify.player);
        // Play without a token goes on to the next song; none of the synced songs is ticked, so it stays
        activity.findViewById(R.id.btnPlayPause).performClick();
        service.withIntent(shadowOf(activity.getApplication()).getNextStartedService()).startCommand(0, 0);
        // Handling the play command starts one more service intent, the move to the next song.
        Intent next = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(IntentActions.changeNextAction, next.getAction());
        service.withIntent(next).startCommand(0, 0);
        assertEquals("Take You There (Spotify)", PlaylistManager.peekInstance().getCurrentSongItem().song);
        while (shadowOf(activity.getApplication()).getNextStartedService() != null) ;

        MusicServiceTest.tap("Take You There (Spotify)");
        MusicServiceTest.deliver(service);
        login = shadowOf(activity).getNextStartedActivityForResult();
        // This time the result carries an access token, so the manager builds its player and
        // starts the track.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK,
                new Intent().putExtra(AuthenticationClient.EXTRA_ACCESS_TOKEN, "token"));
        // Runs the main-thread work the token result posted before the playing flag is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(spotify.playing);
        spotify.player.getPlayerState(state -> assertEquals("spotify:track:seankingston103", state.trackUri));
    }

    /** The fetched content stays with the process; later tests start from none. */
    @After
    public void forgetContent() {
        ServerContentManager.getInstance().contentJson = null;
    }
}
