package mobi.quarador.music.aggregate.listview;

import android.view.View;

// Referenced classes of package mobi.quarador.music.aggregate.listview:
//            PlaylistAdapter, ExpandablePlaylist

final class PlaylistAdapter$11
    implements android.view.View.OnClickListener
{

    final PlaylistAdapter adapter;
    final ExpandablePlaylist playlist;
    final int groupPosition;

     PlaylistAdapter$11(PlaylistAdapter playlistadapter, ExpandablePlaylist expandableplaylist, int i)
    {
        super();
        adapter = playlistadapter;
        playlist = expandableplaylist;
        groupPosition = i;
    }

    @Override
    public final void onClick(View view)
    {
        // Passes the captured playlist and group position to access$4300. The adapter itself is
        // not passed.
        PlaylistAdapter.toggleGroup(playlist, groupPosition);
    }
}
