/*
 * WebView that shares vertical drags with a nested-scrolling parent: on each move the parent may
 * consume part of the distance first, the WebView scrolls with the rest, and an unused downward
 * pull is offered back to the parent. lastTouchY and scrollOffset carry finger position and window
 * shift across the events of one gesture, and every NestedScrollingChild method forwards to one
 * helper.
 */
package mobi.quarador.music.standard.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

/**
 * WebView that supports nested scrolling.
 */
public class NestedScrollWebView extends WebView implements android.support.v4.view.NestedScrollingChild {
    private int lastTouchY;
    private int scrollOffset;
    private final int[] scrollConsumed = new int[2];
    private final int[] scrollOffsetInWindow = new int[2];

    private android.support.v4.view.NestedScrollingChildHelper nestedHelper;

    public NestedScrollWebView(Context context) {
        super(context);
        nestedHelper = new android.support.v4.view.NestedScrollingChildHelper(this);

        setNestedScrollingEnabled(true);
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        boolean returnValue = false;
        // Unshifted copy of the event; only the move branch adjusts it, feeds it to WebView and
        // recycles it.
        MotionEvent cloned = MotionEvent.obtain(event);

        final int action = android.support.v4.view.MotionEventCompat.getActionMasked(event);
        if (action == MotionEvent.ACTION_DOWN) {
            // A new gesture starts with no accumulated shift.
            scrollOffset = 0;
        }

        // The raw y is kept before shifting, so dy measures finger travel in view coordinates.
        int eventY = (int) event.getY();
        event.offsetLocation(0, scrollOffset);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = eventY;
                startNestedScroll(View.SCROLL_AXIS_VERTICAL);
                returnValue = super.onTouchEvent(event);
                break;

            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up: lastTouchY 500 and eventY 480 give dy 20.
                int dy = lastTouchY - eventY;

                // By the helper's argument order, scrollOffsetInWindow receives the distance the
                // parent consumed and scrollConsumed the view's shift in the window.
                if (dispatchNestedPreScroll(0, dy, scrollOffsetInWindow, scrollConsumed)) {
                    dy -= scrollOffsetInWindow[1];
                    cloned.offsetLocation(0, scrollConsumed[1]);
                    scrollOffset += scrollConsumed[1];
                }

                int oldY = getScrollY();
                // Subtracting the shift keeps the next dy from counting the view's own movement as
                // finger travel.
                lastTouchY = eventY - scrollConsumed[1];
                if (dy < 0) {
                    // With scrollY 30 and dy -50, newScrollY is 0 and dy becomes -20, so the call
                    // passes 20 and -20 and the parent can take the part the page cannot scroll.
                    int newScrollY = Math.max(0, oldY + dy);
                    dy -= newScrollY - oldY;

                    if (dispatchNestedScroll(0, newScrollY - dy, 0, dy, scrollConsumed)) {
                        lastTouchY -= scrollConsumed[1];
                        cloned.offsetLocation(0, scrollConsumed[1]);
                        scrollOffset += scrollConsumed[1];
                    }
                }
                returnValue = super.onTouchEvent(cloned);
                cloned.recycle();
                break;

            case MotionEvent.ACTION_UP:
                // Lifting, a second finger and cancel each end the nested scroll before WebView
                // handles the event.
                stopNestedScroll();
                returnValue = super.onTouchEvent(event);
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                stopNestedScroll();
                returnValue = super.onTouchEvent(event);
                break;

            case MotionEvent.ACTION_CANCEL:
                stopNestedScroll();
                returnValue = super.onTouchEvent(event);
                break;
        }
        return returnValue;
    }

    @Override public void setNestedScrollingEnabled(boolean enabled) {
        nestedHelper.setNestedScrollingEnabled(enabled);
    }

    @Override public boolean isNestedScrollingEnabled() {
        return nestedHelper.isNestedScrollingEnabled();
    }

    @Override public boolean startNestedScroll(int axes) {
        return nestedHelper.startNestedScroll(axes);
    }

    @Override public void stopNestedScroll() {
        nestedHelper.stopNestedScroll();
    }

    @Override public boolean hasNestedScrollingParent() {
        return nestedHelper.hasNestedScrollingParent();
    }

    @Override public boolean dispatchNestedScroll(
            int dxConsumed,
            int dyConsumed,
            int dxUnconsumed,
            int dyUnconsumed,
            int[] offsetInWindow
    ) {
        return nestedHelper.dispatchNestedScroll(
                dxConsumed,
                dyConsumed,
                dxUnconsumed,
                dyUnconsumed,
                offsetInWindow
        );
    }

    @Override public boolean dispatchNestedPreScroll(
            int dx,
            int dy,
            int[] consumed,
            int[] offsetInWindow
    ) {
        return nestedHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return nestedHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return nestedHelper.dispatchNestedPreFling(velocityX, velocityY);
    }
}
