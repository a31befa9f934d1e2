/*
 * Turns a single-pointer stream of touch events into drag and fling callbacks on the registered
 * OnGestureListener, and never reports scaling. A down event records the start point and starts a
 * VelocityTracker. Move events become drags only after the finger passes the system touch slop;
 * after that, each move reports its delta and becomes the new reference point. An up event after a
 * drag may report a fling, and both up and cancel release the tracker. A listener must be set
 * before any drag starts.
 */
package mobi.quarador.music.standard.cropper.photoview.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Single-pointer implementation of a {@link GestureDetector2}
 */
public class CupcakeGestureDetector implements GestureDetector2 {

	 float mLastTouchX;
	 float mLastTouchY;
	 final float mTouchSlop;
	 final float mMinimumVelocity;

	protected OnGestureListener mListener;

	private boolean mIsDragging;

	/**
	 * Package-private and overridable, so a subclass can read the position from another pointer
	 * while the drag logic here stays the same.
	 */
	float getActiveX(MotionEvent ev) {
		return ev.getX();
	}

	float getActiveY(MotionEvent ev) {
		return ev.getY();
	}

	@Override
	public boolean isScaling() {
		return false;
	}

	private VelocityTracker mVelocityTracker;

	public CupcakeGestureDetector(Context context) {
		final ViewConfiguration configuration = ViewConfiguration.get(context);
		mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
		mTouchSlop = configuration.getScaledTouchSlop();
	}

	@Override
	public final void setOnGestureListener(OnGestureListener listener) {
		this.mListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				mVelocityTracker = VelocityTracker.obtain();
				if (null != mVelocityTracker) {
					mVelocityTracker.addMovement(ev);
				}
				mLastTouchX = getActiveX(ev);
				mLastTouchY = getActiveY(ev);
				mIsDragging = false;
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				final float x = getActiveX(ev);
				final float y = getActiveY(ev);
				final float dx = x - mLastTouchX, dy = y - mLastTouchY;
				if (!mIsDragging) {
					// Until the slop is crossed, distance is measured from the down point. With
					// dx=6 and dy=8 the distance is 10, so a slop of 10 starts the drag, and that
					// first onDrag carries the whole 6,8.
					mIsDragging = (float) Math.sqrt((dx * dx) + (dy * dy)) >= mTouchSlop;
				}
				if (mIsDragging) {
					mListener.onDrag(dx, dy);
					mLastTouchX = x;
					mLastTouchY = y;
					if (null != mVelocityTracker) {
						mVelocityTracker.addMovement(ev);
					}
				}
				break;
			}
			case MotionEvent.ACTION_CANCEL: {
				if (null != mVelocityTracker) {
					mVelocityTracker.recycle();
					mVelocityTracker = null;
				}
				break;
			}
			case MotionEvent.ACTION_UP: {
				if (mIsDragging) {
					if (null != mVelocityTracker) {
						mLastTouchX = getActiveX(ev);
						mLastTouchY = getActiveY(ev);
						mVelocityTracker.addMovement(ev);
						// A unit of 1000 gives velocities in pixels per second, the same unit as
						// the scaled minimum fling velocity.
						mVelocityTracker.computeCurrentVelocity(1000);
						final float vX = mVelocityTracker.getXVelocity(), vY = mVelocityTracker
								.getYVelocity();
						// One axis at or above the minimum is enough for a fling, and both
						// velocities are passed on with their signs flipped.
						if ((Math.max(Math.abs(vX), Math.abs(vY)) >= mMinimumVelocity)) {
							mListener.onFling(mLastTouchX, mLastTouchY, -vX, -vY);
						}
					}
				}
				if (null != mVelocityTracker) {
					mVelocityTracker.recycle();
					mVelocityTracker = null;
				}
				break;
			}
		}
		// Every event is reported as consumed, including actions that match no case, such as
		// secondary-pointer ones.
		return true;
	}

}
