/*
 * Image view that owns a PhotoViewAttacher, which moves and zooms the picture with a matrix. Every
 * size change resets the shared CropBounds to this view's full area. Setting a drawable re-applies
 * the matrix, and the scale setters write straight to the attacher.
 */
package mobi.quarador.music.standard.cropper.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import mobi.quarador.music.standard.cropper.cropoverlay.edge.CropBounds;

/**
 * Image view whose picture can be dragged and zoomed inside the crop frame. Once laid out, the
 * crop frame is its whole area.
 */
public class PhotoView extends ImageView {
    public final PhotoViewAttacher attacher;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attacher = new PhotoViewAttacher(this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // CropBounds coordinates are static enum state, so the most recently resized PhotoView
        // defines them for every reader.
        CropBounds.LEFT.coordinate = 0;
        CropBounds.TOP.coordinate = 0;
        CropBounds.RIGHT.coordinate = w;
        CropBounds.BOTTOM.coordinate = h;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor can call setImageDrawable before attacher is assigned, so it may
        // still be null here.
        if (attacher != null) {
            attacher.apply();
        }
    }

    public void setMinimumScale(float scale) {
        attacher.minScale = scale;
    }

    public void setMediumScale(float scale) {
        attacher.midScale = scale;
    }

    public void setMaximumScale(float scale) {
        attacher.maxScale = scale;
    }

    public void setScale(float scale) {
        attacher.setScale(scale);
    }
}
