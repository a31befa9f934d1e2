/*
 * Keeps one static, synchronized list of image URIs that have already been shown, shared by every
 * listener instance. After a load with a non-null bitmap, a URI not yet in the list fades in over
 * 500 ms and is recorded. Later loads of that URI, such as when a recycled row scrolls back,
 * appear without the fade.
 */
package mobi.quarador.music.standard.util.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

// Fades an image in only the first time its URI is displayed
final class FirstDisplayListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {

	/**
	 * Static, so it is shared across instances; nothing in this class removes entries.
	 */
	static final List<String>	displayedImageUris	= Collections.synchronizedList(new LinkedList<String>());

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage != null) {
			// The cast assumes the loader's target view is an ImageView, as FanboardAdapter
			// supplies.
			ImageView imageView = (ImageView) view;
			boolean firstDisplay = !displayedImageUris.contains(imageUri);
			if (firstDisplay) {
				com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer.animate(imageView, 500);
				displayedImageUris.add(imageUri);
			}
		}
	}
}
