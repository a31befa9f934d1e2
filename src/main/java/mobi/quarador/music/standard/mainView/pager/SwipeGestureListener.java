/*
 * Turns fling gestures into swipe callbacks on the SwipeTouchListener passed in; other gestures
 * keep the SimpleOnGestureListener defaults.
 */
package mobi.quarador.music.standard.mainView.pager;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

    final SwipeTouchListener touchListener;

    SwipeGestureListener(SwipeTouchListener swipeTouchListener) {
        this.touchListener = swipeTouchListener;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        return super.onDown(e);
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            // The direction comes from vertical velocity: a positive velocityY calls onSwipeLeft,
            // and zero or negative calls onSwipeRight.
            if (velocityY > 0) {
                touchListener.onSwipeLeft();
            } else {
                touchListener.onSwipeRight();
            }

        // Returns false, so the fling is not reported as consumed.
        return false;
    }
}
