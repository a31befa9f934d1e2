package mobi.quarador.music.standard.cropper.photoview;

import android.graphics.Rect;

/**
 * Gives the area the displayed image must keep covering.
 */
public interface ImageBoundsProvider {
    Rect getImageBounds();
}
