package mobi.quarador.music.aggregate.listview;

import android.view.View;

// Referenced classes of package mobi.quarador.music.aggregate.listview:
//            PlaylistAdapter, ExpandablePlaylist

final class PlaylistAdapter$4
    implements android.view.View.OnClickListener
{

    final PlaylistAdapter adapter;
    final ExpandablePlaylist playlist;
    final int groupPosition;

     PlaylistAdapter$4(PlaylistAdapter playlistadapter, ExpandablePlaylist expandableplaylist, int i)
    {
        super();
        adapter = playlistadapter;
        playlist = expandableplaylist;
        groupPosition = i;
    }

    @Override
    public final void onClick(View view)
    {
        // Toggles expansion of the group whose position was captured when this listener was made.
        if(playlist.isGroupExpanded(groupPosition))
        {
            playlist.collapseGroup(groupPosition);
            return;
        } else
        {
            playlist.expandGroup(groupPosition);
            return;
        }
    }
}
