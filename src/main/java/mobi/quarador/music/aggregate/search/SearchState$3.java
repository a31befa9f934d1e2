package mobi.quarador.music.aggregate.search;

import android.content.DialogInterface;

// Referenced classes of package mobi.quarador.music.aggregate.search:
//            SearchState, ServerSearcher, QueryTask

public final class SearchState$3
    implements android.content.DialogInterface.OnCancelListener
{

    final SearchState state;

    public SearchState$3(SearchState searchstate)
    {
        super();
        state = searchstate;
    }

    @Override
    public final void onCancel(DialogInterface dialoginterface)
    {
        // Set first, so onSearchDone shows no dialog or screen if it still runs after the cancel.
        state.cancelled = true;
        state.searcher.queryTask.cancel(true);
    }
}
