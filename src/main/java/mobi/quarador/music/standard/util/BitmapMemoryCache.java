/*
 * An LRU cache sized as one eighth of the VM's maximum heap in kilobytes, with each entry weighed
 * as its bitmap's row bytes times height, divided by 1024. For example, a 64 MB limit gives 65536
 * / 8 = 8192 KB.
 */
package mobi.quarador.music.standard.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

public final class BitmapMemoryCache extends LruCache
{
    @Override
    protected final int sizeOf(Object key, Object value)
    {
        Bitmap v = (Bitmap) value;
        return v.getRowBytes() * v.getHeight() / 1024;
    }

    public BitmapMemoryCache()
    {
        this(((int) (Runtime.getRuntime().maxMemory() / 1024)) / 8);
    }

    private BitmapMemoryCache(int size)
    {
        super(size);
    }
}
