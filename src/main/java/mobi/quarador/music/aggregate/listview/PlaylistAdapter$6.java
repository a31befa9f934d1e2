package mobi.quarador.music.aggregate.listview;

import android.view.View;

import mobi.quarador.music.aggregate.model.PackageSong;
import mobi.quarador.music.aggregate.model.PlaylistManager;

final class PlaylistAdapter$6
    implements android.view.View.OnClickListener
{

    final PlaylistAdapter adapter;
    final PackageSong song;

     PlaylistAdapter$6(PlaylistAdapter playlistadapter, PackageSong packagesong)
    {
        super();
        adapter = playlistadapter;
        song = packagesong;
    }

    @Override
    public final void onClick(View view)
    {
        // Flips isLocal and marks the playlist as changed so the row redraws.
        song.isLocal = !song.isLocal;
        PlaylistManager.peekInstance().composed = true;
        adapter.notifyDataSetChanged();
    }
}
