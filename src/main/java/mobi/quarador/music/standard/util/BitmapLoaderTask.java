/*
 * A background task that fetches one bitmap for an ImageLoader, then caches and shows it on the UI
 * thread. doInBackground uses the database-tracked download when the loader has download items,
 * and the plain download otherwise. onPostExecute caches the result and writes it into the
 * ImageView only if that view still holds this task's placeholder, or if the loader's loadType is
 * not CORRECT.
 */
package mobi.quarador.music.standard.util;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.lang.ref.WeakReference;

final class BitmapLoaderTask extends AsyncTask<String, Void, Bitmap>
{
    String url;

    final ImageLoader imageLoader;
    /**
     * A weak reference, so the pending task does not keep the view reachable.
     */
    private final WeakReference<ImageView> imageRef;
    private ProgressBar progressBar;
    private View view;
    private String fileName;

    private int position;

    @Override
    protected final Bitmap doInBackground(String... params)
    {
        // Stored so that ImageLoader.cancelPotentialLoad can compare it with a newer request for
        // the same view; it stays null until this line runs.
        url = params[0];


        if (imageLoader.downloadItems != null)
        {
            return imageLoader.downloadBitmapTracked(url, position, fileName);
        }
        else
        {
            return imageLoader.downloadBitmap(url, fileName);
        }
    }

    @Override
    protected final void onPostExecute(Bitmap bmp)
    {
        if (isCancelled())
        {
            // A cancelled result becomes null, and putToCache ignores null, so nothing is cached.
            bmp = null;
        }

        imageLoader.putToCache(url, bmp);

        if (imageRef != null)
        {
            ImageView imageView = imageRef.get();
            // Recycled list rows may have handed the view to another task; getBitmapTask reads the
            // view's current placeholder to check ownership.
            BitmapLoaderTask bitmapDownloadTask = (imageView != null) ? ImageLoader.getBitmapTask(imageView) : null;

            if ((imageView != null) && ((this == bitmapDownloadTask) || (imageLoader.loadType != DrawableState.CORRECT)))
            {
                imageView.setImageBitmap(bmp);
                imageView.setVisibility(View.VISIBLE);

                if (progressBar != null)
                    progressBar.setVisibility(View.GONE);

                // Undoes the setClickable(true) that displayImage applies while an image is
                // loading; view must be non-null.
                view.setClickable(false);
            }
        }
    }

    public BitmapLoaderTask(ImageLoader imageLoader, View view, ImageView imageView, ProgressBar progressBar, int position, String fileName)
    {
        super();

        this.imageLoader = imageLoader;
        this.view = view;
        imageRef = new WeakReference<ImageView>(imageView);
        this.progressBar = progressBar;
        this.position = position;
        this.fileName = fileName;
    }

    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
    }
}
