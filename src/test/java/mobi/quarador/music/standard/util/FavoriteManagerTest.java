/*
 * Drives one heart vote from the playlist UI through MusicService to the server and back. The test
 * starts MainActivity under a fresh account and clicks a song's heart. It then runs the
 * MusicService the click started to its end and waits until FavoriteManager's pending favorites
 * are empty. Last, it fetches the account again and waits for the song's counter to read 1. The
 * steps depend on this order: the counter is read only after the service has been destroyed and
 * the account resynced.
 */
package mobi.quarador.music.standard.util;


import android.content.Intent;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import quarador.android.a083seankingston.R;

import mobi.quarador.music.aggregate.PlaylistAggregator;
import mobi.quarador.music.aggregate.listview.PlaylistAdapter;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.MainActivityTest;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.service.MusicService;
import mobi.quarador.music.standard.service.MusicServiceTest;

@RunWith(RobolectricTestRunner.class)
public class FavoriteManagerTest {

    /** A heart given to a song is uploaded when the music service ends and shows on the song once fetched again. */
    @Test
    public void favouriteAddedShowsWhenFetchedAgain() throws Exception {
        MainActivity activity = MainActivityTest.start(null);
        // The nanoTime suffix gives each run an account with no earlier favorites, so the counter
        // can be expected to rise to exactly 1.
        String account = "fav" + System.nanoTime() + "@example.com";
        // The app keeps its settings in AppConfig's preferences; the music service reads the account there.
        SysApplication.getInstance().dataManager.preferences.edit().putString("userAccount", account).commit();
        Map<String, String> form = new HashMap<>();
        form.put("account", account);
        form.put("packagename", activity.getPackageName());
        // Posts the account and package name to the server's /EMS/subs endpoint; the empty
        // callback discards the reply, so the test does not look at its outcome.
        ServerApi.sendPostEncrypt(ServerApi.serverUrl + "/EMS/subs", form, r -> { });
        FavoriteManager manager = FavoriteManager.getInstance(activity);
        manager.reloadFavorites();

        // rowOf gives the song's group and child positions, used both to build the row view for
        // the click and to read its counter later.
        int[] row = MusicServiceTest.rowOf("Wait Up");
        PlaylistAdapter adapter = PlaylistAggregator.instance.adapter;
        adapter.getChildView(row[0], row[1], false, null, PlaylistAggregator.instance.playlistView)
                .findViewById(R.id.child_heart_score).performClick();
        Intent started;
        // Takes started services in order until the one for MusicService, so intents for other
        // services queued by the activity or the click are passed over.
        do started = org.robolectric.Shadows.shadowOf(activity.getApplication()).getNextStartedService();
        while (!MusicService.class.getName().equals(started.getComponent().getClassName()));
        // Robolectric only records started services, so the test creates, starts and destroys
        // MusicService itself with the captured intent.
        Robolectric.buildService(MusicService.class, started).create().startCommand(0, 0).destroy();
        // Polls until the pending favorites collection is empty, which the test takes as the heart
        // having been sent.
        MusicServiceTest.await(FavoriteManager.favorites::isEmpty);

        // The await below builds a fresh row view on each poll, so it reads the adapter's current
        // counter rather than the view built for the click.
        manager.syncAccount(account);
        MusicServiceTest.await(() -> "1".equals(((TextView) adapter.getChildView(row[0], row[1], false, null,
                PlaylistAggregator.instance.playlistView).findViewById(R.id.child_counter)).getText().toString()));
    }
}
