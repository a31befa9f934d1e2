package mobi.quarador.music.standard.cropper.photoview.gesture;

import android.view.MotionEvent;

/**
 * Gesture detector that reports drags, flings and scales to an {@link OnGestureListener}
 */
public interface GestureDetector2 {

	public boolean onTouchEvent(MotionEvent ev);

	/**
	 * CupcakeGestureDetector always returns false here.
	 */
	public boolean isScaling();

	public void setOnGestureListener(OnGestureListener listener);

}
