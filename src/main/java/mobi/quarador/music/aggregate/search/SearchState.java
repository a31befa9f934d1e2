/*
 * Holds the state of one playlist search and decides what the UI shows when it ends. The fields
 * that must be set before the search finishes are localSongs, keyword, context and searcher. When
 * ServerSearcher reports completion, SearchDoneHandler takes the server results and rebuilds
 * localResults by matching local songs against the keyword. It then dismisses the progress dialog
 * and shows either a no-results alert or the result activity. CancelSearchListener marks the
 * search cancelled and stops the query task, so no result UI appears.
 */
package mobi.quarador.music.aggregate.search;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import quarador.android.a083seankingston.R;

import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.aggregate.SoundCloudUrlUtils;
import mobi.quarador.music.aggregate.model.PackageSong;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.PlaylistSearchResultActivity;

public final class SearchState
{
    public List<PackageSong> localSongs;
    /**
     * cancelled is set by CancelSearchListener and checked by onSearchDone before any dialog or
     * activity is shown.
     */
    public boolean searching, cancelled, selectionChanged;
    public ProgressDialog progressDialog;
    public Context context;
    public ServerSearcher searcher;
    /**
     * Cleared and refilled in place on every onSearchDone, so holders of this list see the new
     * contents.
     */
    public List<PlaylistItem> localResults = new ArrayList<>();
    /**
     * Replaced by the searcher's own results list in onSearchDone, so the next ServerSearcher
     * reply clears and refills this same list.
     */
    public List<PlaylistItem> serverResults;
    public String keyword;
    public static volatile SearchState instance;

    public SearchState()
    {
        super();
        serverResults = new ArrayList<>();
    }

    /**
     * Precondition: keyword must already be lowercase, because it is compared against lowercased
     * text. When there are results, context must be a MainActivity, or the cast throws
     * ClassCastException.
     */
    public static final class SearchDoneHandler
        implements SearchDoneListener
    {

        final SearchState state;

        public SearchDoneHandler(SearchState searchstate)
        {
            super();
            state = searchstate;
        }

        @Override
        public final void onSearchDone()
        {
            // This copies a reference, not the elements, so both objects share one list.
            state.serverResults = state.searcher.results;
            SearchState searchstate = state;
            searchstate.localResults.clear();
            // j is stored in each PlaylistItem as a position in localSongs, so those indexes are
            // valid only while localSongs is unchanged.
            int i = searchstate.localSongs.size();
            for(int j = 0; j < i; j++)
            {
                PackageSong song = searchstate.localSongs.get(j);
                String packageName = song.packageName;
                String title = song.title;
                String songName = song.song;
                String songUri = song.songUri;
                // For title "Artist" and song "Hit" the text is "artist - hit", so the keyword "st
                // - h" matches across the separator. A null title or song name throws
                // NullPointerException.
                String searchText = (new StringBuilder(String.valueOf(title.toLowerCase()))).append(" - ").append(songName.toLowerCase()).toString();
                // The else-if chain adds each song at most once. An quarador package with a
                // SoundCloud URI falls to the SoundCloud branch, which matches the song name only.
                if(packageName.startsWith("quarador.android") && !SoundCloudUrlUtils.isSoundCloudUrl(songUri) && searchText.contains(searchstate.keyword))
                    searchstate.localResults.add(new PlaylistItem(ResultType.TYPE_EMU_SONG, j, song.isLocal, title, songName, null));
                else
                if(SoundCloudUrlUtils.isSoundCloudUrl(songUri) && songName.toLowerCase().contains(searchstate.keyword))
                    searchstate.localResults.add(new PlaylistItem(ResultType.TYPE_SOUNDCLOUD, j, song.isLocal, title, songName, null));
                else
                if("MyMusic".equals(packageName) && songName.toLowerCase().contains(searchstate.keyword))
                    searchstate.localResults.add(new PlaylistItem(ResultType.TYPE_MY_MUSIC, j, song.isLocal, title, songName, null));
            }
            // The dialog is dismissed only if it is still showing, then dropped so a later search
            // cannot dismiss it twice.
            if(state.progressDialog != null && state.progressDialog.isShowing())
            {
                state.progressDialog.dismiss();
                state.progressDialog = null;
            }
            searchstate = state;
            // After a cancel, the results are still stored, but neither the alert nor the activity
            // appears.
            if(!searchstate.cancelled)
            {
                // The alert appears only when both lists are empty. A single hit from either
                // source opens the result activity.
                if(searchstate.serverResults.size() == 0 && searchstate.localResults.size() == 0)
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(searchstate.context);
                    builder.setTitle(R.string.search_title);
                    builder.setMessage(R.string.search_message);
                    // The button's handler does nothing. The neutral button closes the dialog on
                    // its own.
                    builder.setNeutralButton(android.R.string.ok, new NoResultsOkListener(searchstate));
                    builder.show();
                } else
                {
                    // Request code 101 identifies this launch when MainActivity receives the
                    // result.
                    Intent intent = new Intent(searchstate.context, PlaylistSearchResultActivity.class);
                    ((MainActivity)searchstate.context).startActivityForResult(intent, 101);
                    ((MainActivity)searchstate.context).overridePendingTransition(R.anim.slide_in_up, R.anim.stay);
                }
            }
        }
    }

    /**
     * Handler for the OK button of the no-results alert. onClick is empty, so pressing OK only
     * closes the dialog.
     */
    static final class NoResultsOkListener
        implements android.content.DialogInterface.OnClickListener
    {

        final SearchState state;

        NoResultsOkListener(SearchState searchstate)
        {
            super();
            state = searchstate;
        }

        @Override
        public final void onClick(DialogInterface dialoginterface, int i)
        {
        }
    }

    /**
     * Cancel handler that sets the cancelled flag and cancels the running query. Because a
     * cancelled AsyncTask skips onPostExecute, onSearchDone does not run for that query.
     * Precondition: searcher.queryTask must be non-null.
     */
    public static final class CancelSearchListener
        implements android.content.DialogInterface.OnCancelListener
    {

        final SearchState state;

        public CancelSearchListener(SearchState searchstate)
        {
            super();
            state = searchstate;
        }

        @Override
        public final void onCancel(DialogInterface dialoginterface)
        {
            state.cancelled = true;
            // Passing true also interrupts the background thread if the request is still running.
            state.searcher.queryTask.cancel(true);
        }
    }
}
