/*
 * Built for one view with a shared cache and run with the file as the first argument to execute;
 * any further files are ignored. A bitmap is cached and shown only when the file decodes, so a bad
 * file leaves both the cache and the view as they were.
 */
package mobi.quarador.music.standard.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.File;

import mobi.quarador.music.standard.util.BitmapMemoryCache;

/**
 * Decodes an image file off the UI thread, caches it by path and shows it in the view.
 */
public class BitmapLoadTask extends AsyncTask<File, Void, Bitmap> {
    final ImageView imageView;
    final BitmapMemoryCache cache;

    public BitmapLoadTask(ImageView imageView, BitmapMemoryCache cache) {
        this.imageView = imageView;
        this.cache = cache;
    }

    @Override
    protected Bitmap doInBackground(File... files) {
        // Decoded at full size with default options; decodeFile returns null rather than throwing
        // when the file is missing or cannot be decoded.
        Bitmap bitmap = BitmapFactory.decodeFile(files[0].getPath());
        if (bitmap != null) {
            cache.put(files[0].getPath(), bitmap);
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // A null result leaves whatever the view already shows.
        if (bitmap != null) {
            imageView.setImageDrawable(new BitmapDrawable(bitmap));
        }
    }
}
