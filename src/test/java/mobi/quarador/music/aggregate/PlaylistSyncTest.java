package mobi.quarador.music.aggregate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import quarador.android.a083seankingston.R;

import mobi.quarador.music.aggregate.model.PackageSong;
import mobi.quarador.music.aggregate.model.PlaylistManager;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.MainActivityTest;
import mobi.quarador.music.standard.service.DownloadContentService;
import mobi.quarador.music.standard.service.MusicServiceTest;

@RunWith(RobolectricTestRunner.class)
public class PlaylistSyncTest {

    static List<String> songs() {
        List<String> songs = new ArrayList<>();
        for (PackageSong s : PlaylistManager.peekInstance().playlist) songs.add(s.song);
        return songs;
    }

    /** "Sync now" on the playlist fetches the server's playlist and its songs take the place of the app's own. */
    @Test
    public void syncNowListsTheServerSongs() throws Exception {
        MainActivity activity = MainActivityTest.start(null);
        assertTrue(songs().contains("Beautiful Girls"));
        PlaylistAggregator.instance.adapter.getGroupView(0, true, null, PlaylistAggregator.instance.playlistView)
                .findViewById(R.id.playlist_sync).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sync_now_region).performClick();
        MusicServiceTest.await(() -> {
            for (Intent i; (i = shadowOf(activity.getApplication()).getNextStartedService()) != null; ) {
                if (DownloadContentService.class.getName().equals(i.getComponent().getClassName())) {
                    Robolectric.buildService(DownloadContentService.class, i).create().startCommand(0, 0);
                }
            }
            return !ServerContentManager.getInstance().downloadActive && songs().contains("Fire Burning (Acoustic)");
        });
        assertEquals(java.util.Arrays.asList("Beautiful Girls (Live)", "Fire Burning (Acoustic)"), songs());
        MusicServiceTest.rowOf("Fire Burning (Acoustic)");
    }

    /** The fetched content stays with the process; later tests start from none. */
    @After
    public void forgetContent() {
        ServerContentManager.getInstance().contentJson = null;
    }
}
