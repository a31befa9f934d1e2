/*
 * Shows a grid or list of photos whose sources are the activity's photoPaths array, one image per
 * position. getView reuses rows through a PhotoItemViewHolder tag and hands each image to the
 * shared Universal Image Loader instance. A load listener swaps a progress bar and the image view
 * while loading. Count and items are read from the array on every call.
 */
package mobi.quarador.music.standard;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import quarador.android.a083seankingston.R;

/**
 * Index 0 is treated differently from the other entries when its image URI is built in getView.
 */
public final class NotzzPhotoAdapter extends BaseAdapter
{
	final NotzzUploadActivity activity;

	@Override
	public final Object getItem(int position)
	{
		return activity.photoPaths[position];
	}

	private LayoutInflater inflater;
	/**
	 * The loader's process-wide singleton, so its configuration and caches are shared with any
	 * other user of getInstance.
	 */
	private com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();

	private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;

	NotzzPhotoAdapter(NotzzUploadActivity activity, final Context context)
	{
		this.activity = activity;
		inflater = LayoutInflater.from(context);

		com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
		boolean cacheInMemory = false;
		builder.cacheInMemory(cacheInMemory);
		boolean cacheOnDisk = true;
		builder.cacheOnDisk(cacheOnDisk);
		builder.considerExifParams(true);
		// Images are cached on disk but not in memory, EXIF rotation is applied, and RGB_565 uses
		// two bytes per pixel instead of four, halving bitmap memory.
		displayOptions = builder.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public final int getCount()
	{
		return activity.photoPaths.length;
	}

	@Override
	public final long getItemId(int position)
	{
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{

		PhotoItemViewHolder holder;
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.notzz_upload_photo_item, parent, false);
			holder = new PhotoItemViewHolder(this);
			assert convertView != null;
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.progress = (ProgressBar) convertView.findViewById(R.id.progress);
			convertView.setTag(holder);
		}
		else
		{
			holder = (PhotoItemViewHolder) convertView.getTag();
		}


		final String imageUri = (position == 0)? "drawable://" + activity.photoPaths[position] : "file://" + activity.photoPaths[position];

		// While loading, the progress bar shows and the image is hidden; on completion the image
		// returns and the bar is removed, while a failure only removes the bar and leaves the
		// image hidden.
		imageLoader.displayImage(imageUri, holder.image, displayOptions, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener()
		                      {
			                      @Override
			                      public void onLoadingStarted(String imageUri, View view)
			                      {
				                      holder.progress.setVisibility(View.VISIBLE);
				                      view.setVisibility(View.INVISIBLE);
			                      }

			                      @Override
			                      public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason)
			                      {
				                      holder.progress.setVisibility(View.GONE);
			                      }

			                      @Override
			                      public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
			                      {
				                      holder.progress.setVisibility(View.GONE);
				                      view.setVisibility(View.VISIBLE);
			                      }
		                      }
		);

		return convertView;
	}
}
