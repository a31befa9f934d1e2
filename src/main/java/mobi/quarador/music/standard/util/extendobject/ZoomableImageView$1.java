package mobi.quarador.music.standard.util.extendobject;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

/**
 * ZoomableImageView's touch listener: pinches go to the scale detector; one finger drags the
 * zoomed image, kept within maxScrollX and maxScrollY (state 1 while dragging).
 */
final class ZoomableImageView$1 implements View.OnTouchListener {
    final ZoomableImageView view;

    ZoomableImageView$1(ZoomableImageView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ZoomableImageView z = view;
        z.scaleDetector.onTouchEvent(event);
        PointF current = new PointF(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                z.lastPoint.set(current);
                z.startPoint.set(current);
                z.zoomState = 1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (z.zoomState == 1) {
                    z.matrix.getValues(z.matrixValues);
                    float x = z.matrixValues[2], y = z.matrixValues[5];
                    float dx = clamp(current.x - z.lastPoint.x, x, z.offsetX, -z.maxScrollX - z.offsetX);
                    float dy = clamp(current.y - z.lastPoint.y, y, z.offsetY, -z.maxScrollY - z.offsetY);
                    z.matrix.postTranslate(dx, dy);
                    z.lastPoint.set(current);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                z.zoomState = 0;
                break;
            default:
                break;
        }
        z.setImageMatrix(z.matrix);
        z.invalidate();
        return true;
    }

    /** Limits a move so the image's edge x + d stays between low and high (in either order). */
    private static float clamp(float d, float x, float a, float b) {
        float low = Math.min(a, b), high = Math.max(a, b);
        return Math.max(low, Math.min(high, x + d)) - x;
    }
}
