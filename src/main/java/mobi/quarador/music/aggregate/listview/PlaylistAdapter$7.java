package mobi.quarador.music.aggregate.listview;

import android.view.View;

import mobi.quarador.music.aggregate.model.PackageSong;
import mobi.quarador.music.aggregate.model.PlaylistManager;
import mobi.quarador.music.standard.domain.PlayerStatus;
import mobi.quarador.music.standard.util.FavoriteManager;

// Referenced classes of package mobi.quarador.music.aggregate.listview:
//            PlaylistAdapter

final class PlaylistAdapter$7
    implements android.view.View.OnClickListener
{

    final PlaylistAdapter adapter;
    final PackageSong song;

     PlaylistAdapter$7(PlaylistAdapter playlistadapter, PackageSong packagesong)
    {
        super();
        adapter = playlistadapter;
        song = packagesong;
    }

    @Override
    public final void onClick(View view)
    {
        // The flag flips first so the favorite's state can mirror it: 1 when selected, 0 when not.
        song.isSelected = !song.isSelected;
        // Skipped when there are no favorites or no matching entry for this song.
        if(!FavoriteManager.favorites.isEmpty())
        {
            PlayerStatus status = FavoriteManager.findFavorite(song);
            if(status != null) {
                if(song.isSelected)
                    status.state = 1;
                else
                    status.state = 0;
            }
        }
        PlaylistManager.peekInstance().composed = true;
        adapter.notifyDataSetChanged();
    }
}
