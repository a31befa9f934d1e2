package mobi.quarador.music.aggregate.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
import org.robolectric.shadows.ShadowAlertDialog;

import quarador.android.a083seankingston.R;

import mobi.quarador.music.aggregate.listview.PlaylistSearchAdapter;
import mobi.quarador.music.aggregate.model.PackageSong;
import mobi.quarador.music.aggregate.model.PlaylistManager;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.MainActivityTest;
import mobi.quarador.music.standard.PlaylistSearchResultActivity;
import mobi.quarador.music.standard.service.MusicServiceTest;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    MainActivity activity;

    @Before
    public void start() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        activity = MainActivityTest.start(null);
    }

    /** Types the word in the playlist's search box and waits for the answer. */
    void search(String word) throws InterruptedException {
        TextView input = activity.findViewById(R.id.playlist_search_input);
        input.setText(word);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        MusicServiceTest.await(() -> SearchState.instance.progressDialog == null);
    }

    ActivityController<PlaylistSearchResultActivity> results() {
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(PlaylistSearchResultActivity.class, intent).setup();
    }

    @Test
    public void foundSongIsAddedToThePlaylistAndNotOfferedAgain() throws Exception {
        search("Beautiful");
        for (PackageSong s : PlaylistManager.peekInstance().playlist) System.out.println("DBG " + s);
        System.out.println("DBG local=" + SearchState.instance.localResults.size() + " kw=" + SearchState.instance.keyword);
        ActivityController<PlaylistSearchResultActivity> controller = results();
        PlaylistSearchResultActivity screen = controller.get();
        ExpandableListView list = screen.findViewById(R.id.content_search);
        PlaylistSearchAdapter adapter = (PlaylistSearchAdapter) list.getExpandableListAdapter();
        assertEquals("Beautiful Girls (Live)", ((PlaylistItem) adapter.getChild(0, 0)).title);
        assertEquals("Beautiful Girls", ((PlaylistItem) adapter.getChild(1, 0)).title);

        adapter.getChildView(0, 0, false, null, list).findViewById(R.id.playlist_search_child_layout).performClick();
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
        controller.pause().stop().destroy();
        PackageSong added = null;
        for (PackageSong s : PlaylistManager.peekInstance().playlist) if ("Beautiful Girls (Live)".equals(s.song)) added = s;
        assertEquals("Type_SoundCloud", added.title);
        assertTrue(added.songUri.endsWith("/tracks/201/stream"));

        search("Beautiful");
        assertEquals(0, SearchState.instance.serverResults.size());
    }

    @Test
    public void aWordMatchingNothingIsReported() throws Exception {
        search("zzqx");
        assertEquals(activity.getString(R.string.search_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
