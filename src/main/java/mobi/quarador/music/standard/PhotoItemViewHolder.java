/*
 * Caches one photo row's image and progress views, filled once by NotzzPhotoAdapter.getView.
 */
package mobi.quarador.music.standard;

import android.widget.ImageView;
import android.widget.ProgressBar;

final class PhotoItemViewHolder {
	final NotzzPhotoAdapter adapter;
	ImageView image;

	ProgressBar progress;

	PhotoItemViewHolder(NotzzPhotoAdapter photoAdapter){adapter=photoAdapter;}
}
