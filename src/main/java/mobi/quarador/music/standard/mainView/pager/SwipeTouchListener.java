/*
 * Passes every touch event on a view to a GestureDetector whose SwipeGestureListener calls back
 * onSwipeLeft or onSwipeRight here.
 */
package mobi.quarador.music.standard.mainView.pager;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class SwipeTouchListener implements View.OnTouchListener {
    private GestureDetector gestureDetector;

    public SwipeTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new SwipeGestureListener(this));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The detector's result decides whether the touch counts as consumed.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * An empty hook that does nothing unless overridden.
     */
    public void onSwipeRight() {
    }

    public void onSwipeLeft() {
    }
}
