/*
 * Once the image loader finishes, puts the drawable now in the target ImageView under the
 * soundcloud_48 badge in a LayerDrawable and sets that back on the view. The badge layer is inset
 * 150 pixels from the top and left, so it sits toward the bottom-right.
 */
package mobi.quarador.music.aggregate.listview;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.ImageView;

import quarador.android.a083seankingston.R;

final class IconLoadListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
	final PlaylistSearchAdapter adapter;

	IconLoadListener(PlaylistSearchAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		Drawable[] layers = new Drawable[2];
		layers[0] = ((ImageView) view).getDrawable();
		layers[1] = adapter.context.getResources().getDrawable(R.drawable.soundcloud_48);
		LayerDrawable layerDrawable = new LayerDrawable(layers);
		layerDrawable.setLayerInset(1, 150, 150, 0, 0);
		((ImageView) view).setImageDrawable(layerDrawable);
	}
}
