/*
 * Exercises the playlist search: a word typed in the search box is submitted as an editor search
 * action, the result screen is built from the intent the main activity started for a result, and
 * its expandable list holds server results in group 0 and matching playlist songs in group 1.
 * Returning from that screen is simulated by handing the recorded intent back to the main
 * activity. The tests cover adding a found song and streaming it, flipping a tick from the
 * results, the extra row that pages in more results, and the message for a word that finds
 * nothing.
 */
package mobi.quarador.music.aggregate.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowAlertDialog;

import quarador.android.a083seankingston.R;

import mobi.quarador.music.aggregate.listview.PlaylistSearchAdapter;
import mobi.quarador.music.aggregate.model.PackageSong;
import mobi.quarador.music.aggregate.model.PlaylistManager;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.MainActivityTest;
import mobi.quarador.music.standard.PlaylistSearchResultActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.service.MusicService;
import mobi.quarador.music.standard.util.MusicPlayer;
import mobi.quarador.music.standard.service.MusicServiceTest;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    MainActivity activity;

    @Before
    public void start() {
        SysApplication.switchPlayOnStart = false;
        activity = MainActivityTest.start(null);
    }

    /** Types the word in the playlist's search box and waits for the answer. */
    void search(String word) throws InterruptedException {
        TextView input = activity.findViewById(R.id.playlist_search_input);
        input.setText(word);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search counts as finished once its progress dialog is gone.
        MusicServiceTest.await(() -> SearchState.instance.progressDialog == null);
    }

    ActivityController<PlaylistSearchResultActivity> results() {
        // Peeking leaves the intent recorded, so it can still be taken later when the result is
        // handed back.
        Intent intent = shadowOf(activity).peekNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(PlaylistSearchResultActivity.class, intent).setup();
    }

    @Test
    public void foundSongIsAddedToThePlaylistPlaysAndIsNotOfferedAgain() throws Exception {
        search("Beautiful");
        ActivityController<PlaylistSearchResultActivity> controller = results();
        PlaylistSearchResultActivity screen = controller.get();
        ExpandableListView list = screen.findViewById(R.id.content_search);
        PlaylistSearchAdapter adapter = (PlaylistSearchAdapter) list.getExpandableListAdapter();
        assertEquals("Beautiful Girls (Live)", ((PlaylistItem) adapter.getChild(0, 0)).title);
        assertEquals("Beautiful Girls", ((PlaylistItem) adapter.getChild(1, 0)).title);

        // Builds the first server result's row and clicks it, which picks that song to be added.
        adapter.getChildView(0, 0, false, null, list).findViewById(R.id.playlist_search_child_layout).performClick();
        // Back finishes the result screen; the lifecycle calls that follow end it as the system
        // would.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
        controller.pause().stop().destroy();
        // Taking the recorded intent removes it and answers it with result code 0 and no data; the
        // main activity adds the picked song on this return.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, 0, null);
        shadowOf(Looper.getMainLooper()).idle();
        PackageSong added = null;
        for (PackageSong s : PlaylistManager.peekInstance().playlist) if ("Beautiful Girls (Live)".equals(s.song)) added = s;
        // The added song's title field carries its source type, while its song field carries the
        // name shown.
        assertEquals("Type_SoundCloud", added.title);

        // a tap on it in the playlist streams it through SoundCloud's resolver
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));
        ServiceController<MusicService> service = Robolectric.buildService(MusicService.class).create();
        MusicServiceTest.deliver(service);
        MusicServiceTest.tap("Beautiful Girls (Live)");
        MusicServiceTest.deliver(service);
        MusicServiceTest.await(() -> MusicPlayer.instance.isPlaying());
        // The song streams from the local server's tracks path; the URL itself is the failure
        // message.
        assertTrue(MusicPlayer.instance.mediaUrl, MusicPlayer.instance.mediaUrl.startsWith("http://127.0.0.1:8480/tracks/"));

        search("Beautiful");
        // The same word now brings no server result, since that song is already in the playlist.
        assertEquals(0, SearchState.instance.serverResults.size());
    }

    @Test
    public void aTickChangedOnTheFirstPlaylistSongIsKept() throws Exception {
        PackageSong first = PlaylistManager.peekInstance().playlist.get(0);
        boolean ticked = first.isLocal;
        // Lower-cased, so the playlist song must be found regardless of case.
        search(first.song.toLowerCase());
        PlaylistSearchResultActivity screen = results().get();
        ExpandableListView list = screen.findViewById(R.id.content_search);
        PlaylistSearchAdapter adapter = (PlaylistSearchAdapter) list.getExpandableListAdapter();
        int row = 0; // the playlist's songs found are group 1
        while (((PlaylistItem) adapter.getChild(1, row)).playlistIndex != 0) row++;
        // The row found above points at playlist index 0; clicking it flips that song's tick.
        adapter.getChildView(1, row, false, null, list).findViewById(R.id.playlist_search_child_layout).performClick();
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The flag is read on the same object the playlist holds, so the flip outlived the result
        // screen.
        assertEquals(!ticked, first.isLocal);
    }

    @Test
    public void showMoreResultsListsTheRest() throws Exception {
        search("Live");
        PlaylistSearchResultActivity screen = results().get();
        ExpandableListView list = screen.findViewById(R.id.content_search);
        PlaylistSearchAdapter adapter = (PlaylistSearchAdapter) list.getExpandableListAdapter();
        // Counts the rows shown across the expanded groups, the baseline for the paging check.
        int rows = list.getCount();
        // Group 0's sixth row, index 5, built as the last child, is the row asking for more
        // results.
        TextView more = adapter.getChildView(0, 5, true, null, list).findViewById(R.id.child_title);
        assertEquals(screen.getString(R.string.show_more_results), more.getText().toString());
        more.performClick();
        // The click adds exactly one row, and index 6 now holds a further server result.
        assertEquals(rows + 1, list.getCount());
        assertEquals("Letting Go (Live)", ((PlaylistItem) adapter.getChild(0, 6)).title);
    }

    @Test
    public void aWordMatchingNothingIsReported() throws Exception {
        search("zzqx");
        assertEquals(activity.getString(R.string.search_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
