package mobi.quarador.music.standard.util.extendobject;

import android.content.Context;
import android.os.Build;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.bk;
import android.support.v4.view.dg;
import android.support.v4.view.dt;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

/**
 * Slides the button out on positive vertical scrolls and brings it back on negative ones.
 */
public class ScrollAwareFABBehavior extends FloatingActionButton.Behavior {

    private static final Interpolator interpolator = new android.support.v4.view.b.a_2();
    /**
     * Blocks starting a new hide while one runs. It is set true in a and cleared in c and b.
     */
    boolean animating = false;

    public ScrollAwareFABBehavior(Context _context, AttributeSet attrs) {
        super();
    }

    @Override
    public final boolean a(CoordinatorLayout coordinatorLayout,
            View view, View directTargetChild, View target, int axes) {
        // The view must be a FloatingActionButton, or the cast throws.
        FloatingActionButton child = (FloatingActionButton) view;
        // 2 is the vertical scroll axis
        return axes == 2 ||
            super.a(coordinatorLayout, child, directTargetChild, target, axes);
    }

    @Override
    public final void a(CoordinatorLayout coordinatorLayout, View view,
            View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        FloatingActionButton child = (FloatingActionButton) view;
        super.a(coordinatorLayout, child, target,
            dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);

        if (dyConsumed > 0 && !animating && child.getVisibility() == View.VISIBLE) {
            // Below this SDK nothing is hidden on positive scrolls.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

                // slide the button out below its bottom margin
                dg vpac = bk.s(child)
                    .c(child.getHeight() +
                            getMarginValue(child.getLayoutParams()));
                // A 168px button with a 48px bottom margin moves by 216px.
                vpac.a(interpolator).c().a(new dt() {
                    @Override
                    public void a(View view) {
                        animating = true;
                    }

                    @Override
                    public void c(View view) {
                        animating = false;
                    }

                    @Override
                    public void b(View view) {
                        animating = false;
                        // Setting GONE lets the show branch, which checks for not VISIBLE, run on
                        // the next negative scroll.
                        view.setVisibility(View.GONE);
                    }
                }).b();
            }
        }
        else if (dyConsumed < 0 && child.getVisibility() != View.VISIBLE) {
            // Made visible first, so on older SDKs the button reappears even though no animation
            // runs.
            child.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                dg vpac2 = bk.s(child)
                    .c(0);
                vpac2.a(interpolator).c().a((dt) null).b();
            }
        }
    }

    /**
     * Returns the bottom margin, or 0 when the params carry no margins.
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
