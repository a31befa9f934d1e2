package mobi.quarador.music.standard.util.extendobject;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Pinch-zoomable image view. The image is placed only through the matrix: onMeasure fits and
 * centres it, and ScaleListener keeps the zoom between minScale and maxScale.
 */
public class ZoomableImageView extends ImageView
{

    //transform applied to the displayed image
    Matrix matrix = new Matrix();

    //current touch state (2 while a pinch zoom is in progress)
    int zoomState = 0;

    //remember previous event
    PointF lastPoint = new PointF();

    //remembered start point
    PointF startPoint = new PointF();

    //set the minimum scale you can zoom out
    float minScale = 1f;

    //set the maximum scale you can zoom in
    float maxScale = 4f;

    //current scale
    float currentScale = 1;

    //viewwidth and viewheight are the width and height of the View
    //imageWidth and imageHeight are the width and height of the bitmap
    //offsetX and offsetY are for when we place the image in the center of the view
    //fitWidth and fitHeight are the adjusted width and height of the fitted image inside the view
    //maxScrollX and maxScrollY limit the user's scrolling (so it doesnt scroll off the view)
    float imageWidth, imageHeight, viewWidth, viewHeight, offsetX, offsetY, maxScrollX, maxScrollY, fitWidth, fitHeight;

    //event listener need to pass events to our custom listener
    ScaleGestureDetector scaleDetector;

    Context context;

    public ZoomableImageView(Context context, AttributeSet attrs)
    {

		super(context, attrs);

		//set clickable so we have access to events
		super.setClickable(true);

		this.context = context;

		//the event listener
		scaleDetector = new ScaleGestureDetector(context, new ScaleListener(this));

		// matrixValues is allocated here because ScaleListener reads the matrix into it on every
		// shrinking step. The MATRIX scale type is what makes ImageView use setImageMatrix at all.
		matrix.setTranslate(1f, 1f);
		matrixValues = new float[9];
		setImageMatrix(matrix);
		setScaleType(ScaleType.MATRIX);

		//this is the callback for touch events
		setOnTouchListener(new DragTouchListener ( this
				));

    }

    //this gets the dimensions of the original bitmap (before we modify it, so it never changes)
    //we call this when loading in the image to get its width and height
    public void setImageBitmap (Bitmap bm)
    {
		super.setImageBitmap(bm);
		// bm must not be null, since its size is read right after the superclass takes it. These
		// sizes feed the fit scale in onMeasure.
		imageWidth = bm.getWidth();
		imageHeight = bm.getHeight();
    }

    //this allows users to manually set the max zoom (default is 4)
    public void setMaxZoom (float x)
    {
		// Takes effect on the next pinch step; the current zoom is not clamped here.
		maxScale = x;
    }

    float[] matrixValues;
    /**
     * Every measure pass refits the image and drops any zoom back to 1. If no bitmap is set yet,
     * imageWidth and imageHeight are 0 and the float divisions give Infinity or NaN.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		//get the width and height of the view
		viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		viewHeight = MeasureSpec.getSize(heightMeasureSpec);

		//get the scale we need to resize the image so the height fits in the view
		float scaleHeigh = viewHeight / imageHeight;

		//get the scale we need to resize the image so the width fits in the view
		float scaleWidth = viewWidth / imageWidth;

		//take the minimum of above
		float scale = Math.min(scaleWidth, scaleHeigh);

		//we want to scale the image in the view
		matrix.setScale(scale, scale);
		//apply the matrix
		setImageMatrix(matrix);

		//reset the zoom
		currentScale = 1;

		//find the vertical and horizontal offsets
		offsetY = viewHeight - (imageHeight * scale);
		// Example: a 1080x1920 view and a 500x1000 bitmap give scale min(2.16, 1.92) = 1.92. The
		// image becomes 960x1920, so offsetX is 120 before halving and offsetY is 0.
		offsetX = viewWidth - (imageWidth * scale);

		//half of the leftover space goes on each side
		offsetY = offsetY / 2;
		offsetX = offsetX / 2;

		//for placing the image in the center
		matrix.postTranslate(offsetX, offsetY);

		// Size of the fitted image on screen: 960x1920 in the example above.
		fitWidth = viewWidth - (offsetX * 2);
		fitHeight = viewHeight - (offsetY * 2);

		// At currentScale 1 this is just -(offsetX*2), which is -120 in the example. ScaleListener
		// recomputes it with the same formula on every step.
		maxScrollX = viewWidth * currentScale - viewWidth - (offsetX*2) * currentScale;
		maxScrollY = viewHeight * currentScale - viewHeight - (offsetY*2) * currentScale;

		//apply the final matrix
		setImageMatrix(matrix);

    }

    /**
     * ZoomableImageView's touch listener: pinches go to the scale detector; one finger drags the
     * zoomed image, kept within maxScrollX and maxScrollY (state 1 while dragging).
     */
    static final class DragTouchListener implements View.OnTouchListener {
        final ZoomableImageView view;

        DragTouchListener(ZoomableImageView view) {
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
}
