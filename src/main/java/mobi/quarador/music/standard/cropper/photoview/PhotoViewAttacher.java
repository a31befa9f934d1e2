/*
 * Puts the view in matrix scale mode and routes its touches through a CupcakeGestureDetector. Drag
 * and scale callbacks change one Matrix, and every change ends in apply. apply shifts the image
 * back over the bounds and then sets the matrix on the view. scale tracks the current zoom so that
 * pinch factors can be clamped to the range from minScale to maxScale.
 */
package mobi.quarador.music.standard.cropper.photoview;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import mobi.quarador.music.standard.cropper.photoview.gesture.CupcakeGestureDetector;
import mobi.quarador.music.standard.cropper.photoview.gesture.OnGestureListener;

/**
 * Scales and drags the image of a PhotoView with a matrix, keeping the image over the bounds the
 * provider gives (the whole view when there is none).
 */
public class PhotoViewAttacher implements View.OnTouchListener, OnGestureListener {
    final ImageView imageView;
    final CupcakeGestureDetector gestureDetector;
    final Matrix matrix = new Matrix();
    public ImageBoundsProvider boundsProvider;
    float minScale = 1f, midScale = 2f, maxScale = 3f;
    /**
     * This is the current zoom factor, which must stay in step with the scale held in the matrix.
     */
    float scale = 1f;

    PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        gestureDetector = new CupcakeGestureDetector(imageView.getContext());
        gestureDetector.setOnGestureListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        return gestureDetector.onTouchEvent(ev);
    }

    @Override
    public void onDrag(float dx, float dy) {
        matrix.postTranslate(dx, dy);
        apply();
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        // The zoom is clamped first, and then only the ratio is posted. For example, scale 2.8
        // with factor 1.25 gives 3.5, which is clamped to 3, so the matrix scales by 3/2.8, about
        // 1.071.
        float target = Math.max(minScale, Math.min(maxScale, scale * scaleFactor));
        matrix.postScale(target / scale, target / scale, focusX, focusY);
        scale = target;
        apply();
    }

    void setScale(float newScale) {
        scale = newScale;
        // This replaces the whole matrix, which drops any earlier drag offset, and the new scale
        // is not clamped.
        matrix.setScale(newScale, newScale);
        Drawable drawable = imageView.getDrawable();
        if (drawable != null) { // the scaled image starts centred on the bounds
            Rect bounds = boundsProvider != null ? boundsProvider.getImageBounds()
                    : new Rect(0, 0, imageView.getWidth(), imageView.getHeight());
            // For example, bounds 1000 wide and a drawable 400 wide at scale 2 give x = 500 − 400
            // = 100.
            matrix.postTranslate(bounds.exactCenterX() - newScale * drawable.getIntrinsicWidth() / 2,
                    bounds.exactCenterY() - newScale * drawable.getIntrinsicHeight() / 2);
        }
        apply();
    }

    /**
     * Moves the image back wherever it leaves part of the bounds uncovered, then shows it.
     */
    void apply() {
        Drawable drawable = imageView.getDrawable();
        if (drawable != null) {
            RectF image = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            matrix.mapRect(image);
            Rect bounds = boundsProvider != null ? boundsProvider.getImageBounds()
                    : new Rect(0, 0, imageView.getWidth(), imageView.getHeight());
            // The left or top gap is checked first, so an image smaller than the bounds snaps to
            // the left or top edge. For example, an image left of 20 against a bounds left of 0
            // gives dx = −20.
            float dx = image.left > bounds.left ? bounds.left - image.left
                    : image.right < bounds.right ? bounds.right - image.right : 0;
            float dy = image.top > bounds.top ? bounds.top - image.top
                    : image.bottom < bounds.bottom ? bounds.bottom - image.bottom : 0;
            matrix.postTranslate(dx, dy);
        }
        imageView.setImageMatrix(matrix);
    }
}
