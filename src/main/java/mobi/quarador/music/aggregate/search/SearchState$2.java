package mobi.quarador.music.aggregate.search;

import android.content.DialogInterface;

// Referenced classes of package mobi.quarador.music.aggregate.search:
//            SearchState

final class SearchState$2
    implements android.content.DialogInterface.OnClickListener
{

    final SearchState state;

    SearchState$2(SearchState searchstate)
    {
        super();
        state = searchstate;
    }

    /**
     * Does nothing. The OK button exists just to close the dialog.
     */
    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
    }
}
