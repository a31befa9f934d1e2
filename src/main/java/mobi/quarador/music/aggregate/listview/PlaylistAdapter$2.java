package mobi.quarador.music.aggregate.listview;

import android.view.View;
import android.widget.ImageButton;

// Referenced classes of package mobi.quarador.music.aggregate.listview:
//            PlaylistAdapter

final class PlaylistAdapter$2
    implements android.view.View.OnClickListener
{

    final PlaylistAdapter adapter;
    final ImageButton button;
    final int position;

     PlaylistAdapter$2(PlaylistAdapter playlistadapter, ImageButton imagebutton, int i)
    {
        super();
        adapter = playlistadapter;
        button = imagebutton;
        position = i;
    }

    @Override
    public final void onClick(View view)
    {
        // Position was captured when the listener was made, so it names the row as it was then.
        adapter.toggleGroupSelection(button, position);
    }
}
