/*
 * Modes for ImageLoader.loadType, which choose the HTTP client and how strictly loaded bitmaps
 * must match their view.
 */
package mobi.quarador.music.standard.util;

public enum DrawableState
{
    NO_ASYNC_TASK,
    NO_DOWNLOADED_DRAWABLE,
    CORRECT
}
