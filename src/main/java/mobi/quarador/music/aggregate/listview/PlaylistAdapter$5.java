package mobi.quarador.music.aggregate.listview;

import android.content.DialogInterface;

import mobi.quarador.music.aggregate.model.PackageSong;
import mobi.quarador.music.aggregate.model.PlaylistManager;

public final class PlaylistAdapter$5
    implements android.content.DialogInterface.OnClickListener
{

    final PlaylistAdapter adapter;
    final PackageSong song;

    public PlaylistAdapter$5(PlaylistAdapter playlistadapter, PackageSong packagesong)
    {
        super();
        adapter = playlistadapter;
        song = packagesong;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // Removes the entry first and then reapplies the same list. composed marks the playlist as
        // changed.
        adapter.items.remove(song);
        adapter.setItems(adapter.items);
        PlaylistManager.peekInstance().composed = true;
        adapter.notifyDataSetChanged();
        // Runs after the entry is gone, so the current index is updated against the shortened
        // list.
        PlaylistManager.peekInstance().updateCurrentIndex();
    }
}
