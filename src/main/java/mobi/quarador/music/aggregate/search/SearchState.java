package mobi.quarador.music.aggregate.search;

import android.app.ProgressDialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.aggregate.model.PackageSong;

/**
 * Shared state of one search. instance is volatile so every thread sees the latest assignment.
 */
public final class SearchState
{
    public List<PackageSong> localSongs;
    public boolean searching, cancelled, selectionChanged;
    public ProgressDialog progressDialog;
    public Context context;
    public ServerSearcher searcher;
    public List<PlaylistItem> localResults = new ArrayList<>();
    /**
     * Replaced by the searcher's list in onSearchDone.
     */
    public List<PlaylistItem> serverResults;
    public String keyword;
    public static volatile SearchState instance;

    public SearchState()
    {
        super();
        serverResults = new ArrayList<>();
    }
}
