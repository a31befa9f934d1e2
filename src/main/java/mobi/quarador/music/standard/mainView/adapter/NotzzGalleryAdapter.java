/*
 * An ArrayAdapter that shows each NotzzBean as one image cell. getView inflates a cell, picks the
 * image URL from content or title, and hands the views to loadImage. While an image loads,
 * loadImage shows the progress bar and hides the play icon. When loading completes, the play icon
 * is shown only if thumbnailUrl is an http URL. A first failure retries with the title; a second
 * failure just hides the progress bar.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.felipecsl.asymmetricgridview.library.widget.AsymmetricGridView;

import quarador.android.a083seankingston.R;

import java.util.List;

import mobi.quarador.music.standard.domain.NotzzBean;

public class NotzzGalleryAdapter extends ArrayAdapter<NotzzBean> {
    protected static final String TAG = NotzzGalleryAdapter.class.getSimpleName();
    private LayoutInflater inflater;

    private ImageLoader imageLoader = ImageLoader.getInstance();
    private com.nostra13.universalimageloader.core.DisplayImageOptions options;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Position -1 skips binding and returns convertView unchanged.
        if (position != -1) {
            NotzzBean item = getItem(position);
            // Inflates a new cell on every call, so the passed convertView is replaced rather than
            // reused.
            convertView = inflater.inflate(R.layout.notzz_gallery_item, parent, false);
            final ImageView image = (ImageView) convertView.findViewById(R.id.notzz_gallery_image);
            ImageView player = (ImageView) convertView.findViewById(R.id.notzz_gallery_player);
            final ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.notzz_gallery_image_progress);

            String imageUrl = (item.content != null && item.content.startsWith("http")) ? item.content : item.title;
            loadImage(imageUrl, image, player, progressBar, item, 0);
        }
        return convertView;
    }

    // 首次加载失败时改用 title 重试一次
    final void loadImage(final String title, final ImageView image, final ImageView player, final ProgressBar progressBar, final NotzzBean item,
            final int failedCounts) {
        // The parameter called title holds whatever URL is being tried, either content or title.
        imageLoader.displayImage(title, image, options, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
            @Override
            public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                // The retry always uses item.title. When the first URL was already the title, the
                // same URL is requested twice.
                if (failedCounts == 0) {
                    loadImage(item.title, image, player, progressBar, item, failedCounts + 1);
                } else {
                    // After the second failure the progress bar goes away. The play icon stays
                    // hidden, because onLoadingStarted hid it.
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                progressBar.setVisibility(View.VISIBLE);
                player.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                progressBar.setVisibility(View.GONE);
                if (item.thumbnailUrl != null && item.thumbnailUrl.startsWith("http")) {
                    player.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public NotzzGalleryAdapter(Context context, AsymmetricGridView gridView, List<NotzzBean> source) {
        // Passes resource id 0 because getView inflates its own layout instead of relying on
        // ArrayAdapter's default view.
        super(context, 0, source);
        inflater = LayoutInflater.from(context);
        com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT);
        builder.considerExifParams(true);
        // RGB_565 uses two bytes per pixel instead of four and has no alpha channel.
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        options = builder.build();
    }

}
