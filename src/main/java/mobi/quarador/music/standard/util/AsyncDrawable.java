/*
 * A black placeholder drawable that keeps only a weak reference to the task loading a bitmap into
 * its view.
 */
package mobi.quarador.music.standard.util;

import android.graphics.drawable.ColorDrawable;

import java.lang.ref.WeakReference;

final class AsyncDrawable extends ColorDrawable
{
    final WeakReference<BitmapLoaderTask> taskRef;

    public AsyncDrawable(BitmapLoaderTask task)
    {
        super(0xFF000000);

        taskRef = new WeakReference<>(task);
    }
}
