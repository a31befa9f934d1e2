/*
 * Hides a FloatingActionButton during downward vertical nested scrolls by sliding it down by its
 * own height plus its bottom margin, and brings it back when the scroll reverses.
 * CoordinatorLayout calls onStartNestedScroll to decide whether the button follows a scroll, then
 * onNestedScroll for each step. The hide animation's listener updates the animating flag and
 * finally marks the button GONE. The show path runs only while the button is not VISIBLE.
 */
package mobi.quarador.music.standard.util.extendobject;

import android.content.Context;
import android.os.Build;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

public class ScrollAwareFABBehavior extends FloatingActionButton.Behavior {

    /**
     * Shared by every instance and used by both the hide and show animations.
     */
    private static final Interpolator interpolator = new FastOutSlowInInterpolator();
    /**
     * Blocks starting a new hide while one runs. It is set true in onAnimationStart and cleared in onAnimationCancel and onAnimationEnd.
     */
    boolean animating = false;

    public ScrollAwareFABBehavior(Context _context, AttributeSet attrs) {
        super();
    }

    /**
     * Accepts only when axes is exactly the vertical value, so a combined value such as 3 is left
     * to the superclass.
     */
    @Override
    public final boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout,
            FloatingActionButton view, View directTargetChild, View target, int axes) {
        FloatingActionButton child = (FloatingActionButton) view;
        // 2 is the vertical scroll axis
        return axes == 2 ||
            super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes);
    }

    @Override
    public final void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton view,
            View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        FloatingActionButton child = (FloatingActionButton) view;
        super.onNestedScroll(coordinatorLayout, child, target,
            dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);

        // The hide path needs a downward consume, no hide already running and a visible button.
        // Below API 14 nothing happens, so the button stays shown.
        if (dyConsumed > 0 && !animating && child.getVisibility() == View.VISIBLE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

                // slide the button out below its bottom margin
                ViewPropertyAnimatorCompat vpac = ViewCompat.animate(child)
                    .translationY(child.getHeight() +
                            getMarginValue(child.getLayoutParams()));
                // For example, a 168 px button with a 48 px bottom margin moves 216 px down.
                // withLayer draws the button on a hardware layer for the length of the animation.
                vpac.setInterpolator(interpolator).withLayer().setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {
                        animating = true;
                    }

                    @Override
                    public void onAnimationCancel(View view) {
                        animating = false;
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        animating = false;
                        // Leaving the button not VISIBLE is what lets a later upward scroll enter
                        // the show branch.
                        view.setVisibility(View.GONE);
                    }
                }).start();
            }
        }
        else if (dyConsumed < 0 && child.getVisibility() != View.VISIBLE) {
            // Visibility is restored before the animation, so the button is drawn while it slides
            // back to translation 0. Below API 14 only the visibility changes.
            child.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                ViewPropertyAnimatorCompat vpac2 = ViewCompat.animate(child)
                    .translationY(0);
                // Clearing the listener keeps the hide listener, if it is still attached to this
                // view's animator, from setting the button GONE when this animation ends.
                vpac2.setInterpolator(interpolator).withLayer().setListener((ViewPropertyAnimatorListener) null).start();
            }
        }
    }

    /**
     * Returns the bottom margin in pixels, or 0 when the params carry no margins.
     */
    private int getMarginValue(ViewGroup.LayoutParams lp) {
        int value = 0;

        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) lp;
            value = p.bottomMargin;
        }
        return value;
    }
}
