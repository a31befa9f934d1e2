/*
 * Loads images for list rows from a two-level memory cache, the app's private files directory, or
 * HTTP, and shows them in an ImageView with an optional progress bar. displayImage checks the
 * caches first, then a file named after the last URL path segment. Only then does it start a
 * BitmapLoaderTask, whose AsyncDrawable placeholder ties the task to the view; that task calls
 * back into the download methods and putToCache. When built with a RewardDao, the loader also
 * moves the item at each row's position from downloadState 0 to 1 once its file exists. Every
 * displayImage call re-arms a 10-second timer that empties both caches.
 */
package mobi.quarador.music.standard.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.http.AndroidHttpClient;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mobi.quarador.music.database.RewardDao;
import mobi.quarador.music.database.model.RewardItem;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ImageLoader
{
    static final String TAG = ImageLoader.class.getSimpleName();

    /**
     * Static, so it is shared by every ImageLoader. It holds bitmaps evicted from lruCache behind
     * soft references, which the garbage collector may clear; getFromCache removes cleared entries
     * when it meets them.
     */
    static final ConcurrentHashMap<String, SoftReference<Bitmap>> softCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(5);

    /**
     * NO_ASYNC_TASK makes downloads use DefaultHttpClient, and any other value uses
     * AndroidHttpClient. Any value other than CORRECT lets BitmapLoaderTask draw into a view even
     * if the view now points to another task.
     */
    DrawableState loadType = DrawableState.NO_ASYNC_TASK;

    /**
     * Access-ordered (the third argument is true), so lookups move an entry to the end and the
     * head is always the least recently used.
     */
    final HashMap<String, Bitmap> lruCache = new LinkedHashMap<String, Bitmap>(5, 0.75f, true)
    {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest)
        {
            // Caps the map at 10 entries: adding the 11th moves the eldest into softCache instead
            // of dropping it.
            if (size() > 10)
            {
                softCache.put(eldest.getKey(), new SoftReference<Bitmap>(eldest.getValue()));
                return true;
            }
            else
                return false;
        }
    };

    /**
     * new Handler() binds to the constructing thread's Looper, so the loader must be created on a
     * thread that has one, such as the UI thread.
     */
    private final Handler handler = new Handler();

    /**
     * With this constructor, downloadStore and downloadItems stay null, so tasks use the untracked
     * download and row positions are ignored.
     */
    public ImageLoader(Context context)
    {
        this.context = context;
    }

    private final Runnable clearCacheTask = new Runnable()
    {
        @Override
        public void run()
        {
            lruCache.clear();

            // softCache is static, so this also clears bitmaps cached by other loaders.
            softCache.clear();
            return;
        }
    };

    private Context context;

    private RewardDao downloadStore;
    /**
     * A snapshot taken at construction and indexed by row position, so every position passed in
     * must be below its size. A non-null value switches tasks to downloadBitmapTracked.
     */
    List<RewardItem> downloadItems;


    public ImageLoader(Context context, RewardDao downloadStore)
    {
        this.context = context;
        this.downloadStore = downloadStore;

        // downloadStore must be non-null here.
        downloadItems = downloadStore.queryAll();
    }

    /**
     * @param view      : include this image view
     * @param url       : image url
     * @param imageView : display the image on this image view
     */
    public final void displayImage(View view, String url, ImageView imageView, ProgressBar progressBar, int position)
    {
        // Removing and re-posting debounces the clear: the caches are emptied only after 10
        // seconds pass with no displayImage call.
        this.handler.removeCallbacks(this.clearCacheTask);
        this.handler.postDelayed(this.clearCacheTask, 10000);

        Bitmap bitmap = getFromCache(url);

        if (bitmap == null)
        {
            if (progressBar != null)
                progressBar.setVisibility(View.VISIBLE);

            // The image is hidden and the row made clickable while loading; both are reversed once
            // a bitmap is shown.
            imageView.setVisibility(View.GONE);
            view.setClickable(true);

            // With a null URL the placeholder is cleared but the image stays hidden and the
            // progress bar stays visible.
            if (url == null)
            {
                imageView.setImageDrawable(null);
            }
            else
            {
                // get image name from url
                String imageName;
                String shortUrl;

                // For example, ".../img/a%20b.png?v=2" is cut at the last '?', the text after the
                // last '/' gives "a%20b.png", and decoding yields "a b.png".
                if (url.indexOf("?") >= 0)
                    shortUrl = url.substring(0, url.lastIndexOf("?"));
                else
                    shortUrl = url;

                imageName = shortUrl.substring(shortUrl.lastIndexOf("/") + 1);

                try
                {
                    // If decoding throws, the still-encoded name is used.
                    imageName = URLDecoder.decode(imageName, "UTF-8");
                }
                catch (UnsupportedEncodingException e)
                {
                    Log.e(TAG, "error ==" + e);
                }

                // if this image is already being loaded, do nothing
                if (cancelPotentialLoad(url, imageView))
                {
                    // image downloaded:
                    File file = new File(context.getFilesDir(), imageName);
                    // A file left by an earlier download is decoded synchronously on this thread,
                    // and no task is started.
                    if (file.exists())
                    {
                        if (downloadItems != null)
                        {
                            // Also counts as downloaded a row whose image was fetched before its
                            // state was recorded.
                            RewardItem downloadItem = downloadItems.get(position);

                            if (downloadItem.downloadState == 0)
                            {
                                downloadItem.downloadState = 1;

                                downloadStore.updateDownloadState(downloadItem);
                            }
                        }

                        // decodeFile yields null for an unreadable file; putToCache then skips it,
                        // and the view is shown with no bitmap.
                        Bitmap bmp = BitmapFactory.decodeFile(file.getPath());

                        putToCache(url, bmp);

                        imageView.setImageBitmap(bmp);
                        imageView.setVisibility(View.VISIBLE);

                        if (progressBar != null)
                            progressBar.setVisibility(View.GONE);

                        view.setClickable(false);
                    }
                    else
                    {
                        // The task gets the same imageName, so it writes and reads the file this
                        // branch just checked for.
                        final BitmapLoaderTask task = new BitmapLoaderTask(this, view, imageView, progressBar, position, imageName);

                        // The placeholder is how getBitmapTask finds this task later, so a new
                        // request for the same view can cancel it.
                        imageView.setImageDrawable(new AsyncDrawable(task));
                        imageView.setMinimumHeight(156);

                        // AsyncTask.execute must be called on the UI thread, so displayImage must
                        // run there too.
                        task.execute(url);
                    }
                }
            }
        }
        else
        {
            // Even on a cache hit, a task still loading another URL into this view is cancelled,
            // so it cannot overwrite the cached image later.
            cancelPotentialLoad(url, imageView);

            if (downloadItems != null)
            {
                RewardItem downloadItem = downloadItems.get(position);

                if (downloadItem.downloadState == 0)
                {
                    downloadItem.downloadState = 1;

                    downloadStore.updateDownloadState(downloadItem);
                }
            }

            imageView.setImageBitmap(bitmap);
            imageView.setVisibility(View.VISIBLE);

            if (progressBar != null)
                progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * determine whether a new load of the image is needed
     *
     * @param url       an image url
     * @param imageView an ImageView
     * @return false, if a task is already loading this url into the image view
     */
    private static boolean cancelPotentialLoad(String url, ImageView imageView)
    {
        // Returns true when the view has no live task, or when its task was for a different URL
        // (that task is cancelled with interruption). Returns false only when the same URL is
        // already loading.
        boolean needToCancel = true;

        BitmapLoaderTask bitmapDownloaderTask = getBitmapTask(imageView);

        if (bitmapDownloaderTask != null)
        {
            String bitmapUrl = bitmapDownloaderTask.url;

            // A task whose doInBackground has not yet set url has a null url, so it is treated as
            // different and cancelled.
            if (bitmapUrl == null || (!bitmapUrl.equals(url)))
            {
                // another image is loading into this view, cancel it
                bitmapDownloaderTask.cancel(true);
            }
            else
            {
                needToCancel = false;
            }
        }

        return needToCancel;
    }

    /**
     * get the task for a given ImageView
     *
     * @param imageView an ImageView
     */
    static BitmapLoaderTask getBitmapTask(ImageView imageView)
    {
        // A null view, a non-placeholder drawable, or a task already collected through the weak
        // reference all give null.
        if (imageView != null)
        {
            Drawable drawable = imageView.getDrawable();

            if (drawable instanceof AsyncDrawable)
            {
                AsyncDrawable downloadedDrawable = (AsyncDrawable) drawable;
                return downloadedDrawable.taskRef.get();
            }
        }

        return null;
    }

    /**
     * download image without tracked
     *
     * @return Bitmap
     */
    final Bitmap downloadBitmap(String url, String imageName)
    {
        File file = new File(context.getFilesDir(), imageName);

        Bitmap bitmap = null;

        // Checked again because the file may have appeared since displayImage looked.
        if (file.exists())
            bitmap = BitmapFactory.decodeFile(file.getPath());
        else
        {
            final HttpClient client;
            if (loadType == DrawableState.NO_ASYNC_TASK)
                client = new DefaultHttpClient();
            else
                client = AndroidHttpClient.newInstance("Android");

            final HttpGet getRequest = new HttpGet(url);

            try
            {
                HttpResponse response = client.execute(getRequest);
                final int statusCode = response.getStatusLine().getStatusCode();

                // A non-200 status returns null; the finally block still runs and closes an
                // AndroidHttpClient.
                if (statusCode != HttpStatus.SC_OK)
                {
                    return null;
                }

                final HttpEntity entity = response.getEntity();
                if (entity != null)
                {
                    InputStream inputStream = null;

                    FileOutputStream fos = null;

                    try
                    {
                        inputStream = entity.getContent();

                        // openFileOutput writes into getFilesDir() under imageName, the same path
                        // as file, so decodeFile reads back what was just written. A name
                        // containing a path separator makes it throw IllegalArgumentException,
                        // which the outer catch logs.
                        fos = context.openFileOutput(imageName, Context.MODE_PRIVATE);

                        // The body is copied in 1 KB chunks until read returns -1.
                        final byte[] bytes = new byte[1024];

                        int count = -1;

                        while ((count = inputStream.read(bytes, 0, 1024)) != -1)
                        {
                            fos.write(bytes, 0, count);
                        }

                        bitmap = BitmapFactory.decodeFile(file.getPath());
                    }
                    catch (IOException e)
                    {
                        // Deletes a partly written file so that a later file.exists() check cannot
                        // decode a truncated image; the rethrow reaches the outer catch.
                        file.delete();
                        throw e;
                    }
                    finally
                    {
                        if (inputStream != null)
                            inputStream.close();

                        if (fos != null)
                            fos.close();

                        // Releases the response content whether the copy succeeded or failed.
                        entity.consumeContent();
                    }
                }
            }
            catch (IOException e)
            {
                // Every failure aborts the request and leaves bitmap null, so the caller gets
                // null.
                getRequest.abort();
                Log.e(TAG, "I/O error while retrieving bitmap from " + url, e);
            }
            catch (IllegalStateException e)
            {
                getRequest.abort();
                Log.e(TAG, "Incorrect URL: " + url);
            }
            catch (Exception e)
            {
                getRequest.abort();
                Log.e(TAG, "Error while retrieving bitmap from " + url, e);
            }
            finally
            {
                // Only AndroidHttpClient is closed explicitly.
                if ((client instanceof AndroidHttpClient))
                    ((AndroidHttpClient) client).close();
            }
        }

        return bitmap;
    }

    /**
     * download images with database tracked
     * for dynamic download list with images
     *
     * @return Bitmap
     */
    final Bitmap downloadBitmapTracked(String url, int position, String imageName)
    {
        // Needs downloadItems to be non-null, which BitmapLoaderTask checks before choosing this
        // method, and a position within its size.
        RewardItem downloadItem = downloadItems.get(position);

        File file = new File(context.getFilesDir(), imageName);
        Bitmap bitmap = null;

        // Mirrors downloadBitmap, except that the row's state is also set to 1 when its file
        // already exists.
        if (file.exists())
        {
            if (downloadItem.downloadState == 0)
            {
                downloadItem.downloadState = 1;

                downloadStore.updateDownloadState(downloadItem);
            }

            bitmap = BitmapFactory.decodeFile(file.getPath());
        }
        else
        {
            final HttpClient client;
            if (loadType == DrawableState.NO_ASYNC_TASK)
                client = new DefaultHttpClient();
            else
                client = AndroidHttpClient.newInstance("Android");

            final HttpGet getRequest = new HttpGet(url);

            try
            {
                HttpResponse response = client.execute(getRequest);
                final int statusCode = response.getStatusLine().getStatusCode();

                if (statusCode != HttpStatus.SC_OK)
                {
                    return null;
                }

                final HttpEntity entity = response.getEntity();
                if (entity != null)
                {
                    InputStream inputStream = null;

                    FileOutputStream fos = null;

                    try
                    {
                        inputStream = entity.getContent();

                        fos = context.openFileOutput(imageName, Context.MODE_PRIVATE);

                        final byte[] bytes = new byte[1024];

                        int count = -1;

                        while ((count = inputStream.read(bytes, 0, 1024)) != -1)
                        {
                            fos.write(bytes, 0, count);
                        }

                        // The state is updated after the full copy but before decoding, so a file
                        // that fails to decode is still recorded as downloaded.
                        if (downloadItem.downloadState == 0)
                        {
                            downloadItem.downloadState = 1;

                            downloadStore.updateDownloadState(downloadItem);

                        }

                        bitmap = BitmapFactory.decodeFile(file.getPath());
                    }
                    catch (IOException e)
                    {
                        file.delete();
                        throw e;
                    }
                    finally
                    {
                        if (inputStream != null)
                            inputStream.close();

                        if (fos != null)
                            fos.close();

                        entity.consumeContent();
                    }
                }
            }
            catch (IOException e)
            {
                getRequest.abort();
                Log.e(TAG, "I/O error while retrieving bitmap from " + url, e);
            }
            catch (IllegalStateException e)
            {
                getRequest.abort();
                Log.e(TAG, "Incorrect URL: " + url);
            }
            catch (Exception e)
            {
                getRequest.abort();
                Log.e(TAG, "Error while retrieving bitmap from " + url, e);
            }
            finally
            {
                if ((client instanceof AndroidHttpClient))
                    ((AndroidHttpClient) client).close();
            }
        }

        return bitmap;
    }

    void putToCache(String url, Bitmap bitmap)
    {
        // Null bitmaps, such as failed or cancelled loads, are never stored.
        if (bitmap != null)
        {
            // lruCache is a plain LinkedHashMap, so every access locks on it.
            synchronized (lruCache)
            {
                this.lruCache.put(url, bitmap);
            }
        }
    }

    private Bitmap getFromCache(String url)
    {
        Bitmap bitmap;

        synchronized (lruCache)
        {
            bitmap = lruCache.get(url);

            if (bitmap != null)
            {
                // Re-inserting the hit makes it the most recently used entry.
                lruCache.remove(url);
                lruCache.put(url, bitmap);

                return bitmap;
            }
        }

        // softCache is a ConcurrentHashMap, so it is read outside the lock. A soft hit is returned
        // without being moved back into lruCache.
        SoftReference<Bitmap> bitmapReference = softCache.get(url);
        if (bitmapReference != null)
        {
            bitmap = bitmapReference.get();
            if (bitmap != null)
            {
                return bitmap;
            }
            else
            {
                // The garbage collector has cleared this bitmap, so the stale entry is removed.
                softCache.remove(url);
            }
        }

        return null;
    }
}
