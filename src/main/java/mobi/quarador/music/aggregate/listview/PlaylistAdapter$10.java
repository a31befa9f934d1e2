package mobi.quarador.music.aggregate.listview;

import android.view.View;

final class PlaylistAdapter$10
    implements android.view.View.OnClickListener
{

    final PlaylistAdapter adapter;

     PlaylistAdapter$10(PlaylistAdapter playlistadapter)
    {
        super();
        adapter = playlistadapter;
    }

    @Override
    public final void onClick(View view)
    {
        // Passes only the adapter to access$5900, with no row data captured.
        adapter.showSyncDialog();
    }
}
