package mobi.quarador.music.aggregate.listview;

import android.view.View;

// Referenced classes of package mobi.quarador.music.aggregate.listview:
//            PlaylistAdapter, ExpandablePlaylist

final class PlaylistAdapter$12
    implements android.view.View.OnClickListener
{

    final PlaylistAdapter adapter;
    final ExpandablePlaylist playlist;
    final int groupPosition;

     PlaylistAdapter$12(PlaylistAdapter playlistadapter, ExpandablePlaylist expandableplaylist, int i)
    {
        super();
        adapter = playlistadapter;
        playlist = expandableplaylist;
        groupPosition = i;
    }

    @Override
    public final void onClick(View view)
    {
        // Same as PlaylistAdapter$11: access$4300 with the playlist and group position captured
        // when the listener was built.
        PlaylistAdapter.toggleGroup(playlist, groupPosition);
    }
}
