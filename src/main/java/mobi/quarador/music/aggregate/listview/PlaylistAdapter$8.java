package mobi.quarador.music.aggregate.listview;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.ImageView;

import quarador.android.a083seankingston.R;

// Referenced classes of package mobi.quarador.music.aggregate.listview:
//            PlaylistAdapter

final class PlaylistAdapter$8 extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener
{

    final PlaylistAdapter adapter;

     PlaylistAdapter$8(PlaylistAdapter playlistadapter)
    {
        super();
        adapter = playlistadapter;
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap)
    {
        // The view must be an ImageView. Its current drawable becomes the base layer and
        // soundcloud_48 is drawn on top.
        Drawable adrawable[] = new Drawable[2];
        adrawable[0] = ((ImageView)view).getDrawable();
        adrawable[1] = adapter.context.getResources().getDrawable(R.drawable.soundcloud_48);
        LayerDrawable layerdrawable = new LayerDrawable(adrawable);
        // The badge layer is inset 150 px from the left and top, so it covers only the part right
        // of and below that point.
        layerdrawable.setLayerInset(1, 150, 150, 0, 0);
        ((ImageView)view).setImageDrawable(layerdrawable);
    }
}
