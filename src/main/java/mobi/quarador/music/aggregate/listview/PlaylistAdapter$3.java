package mobi.quarador.music.aggregate.listview;

import android.view.View;
import android.widget.ImageButton;

// Referenced classes of package mobi.quarador.music.aggregate.listview:
//            PlaylistAdapter

final class PlaylistAdapter$3
    implements android.view.View.OnClickListener
{

    final PlaylistAdapter adapter;
    final ImageButton button;
    final int position;

     PlaylistAdapter$3(PlaylistAdapter playlistadapter, ImageButton imagebutton, int i)
    {
        super();
        adapter = playlistadapter;
        button = imagebutton;
        position = i;
    }

    @Override
    public final void onClick(View view)
    {
        // Same action as PlaylistAdapter$2. Position is fixed when the listener is built.
        adapter.toggleGroupSelection(button, position);
    }
}
