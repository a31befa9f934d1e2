package mobi.quarador.music.standard.util.extendobject;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.view.bk;
import android.support.v4.view.dt;
import android.util.AttributeSet;
import android.view.View;

import com.github.clans.fab.c$1;
import com.github.clans.fab.c_2;

import java.util.List;

/**
 * Keeps the child clear of snackbars and reacts to vertical nested scrolls. Only c_2 children are
 * moved.
 */
public class FloatingActionMenuBehavior extends android.support.design.widget.i {

    private float translationY;

    public FloatingActionMenuBehavior(Context _context, AttributeSet attrs) {
        super();
    }

    @Override
    public final boolean a_(View dependency) {
        // True only for snackbar layouts.
        return dependency instanceof Snackbar.SnackbarLayout;
    }

    @Override
    public final boolean b(CoordinatorLayout parent, View child, View dependency) {
        if (child instanceof c_2 && dependency instanceof Snackbar.SnackbarLayout) {
            // Math.min keeps the most negative offset among overlapping snackbars. With none, the
            // offset stays 0.
            float translationY = 0.0F;

            List<View> dependencies = parent.a(child);
            int count = dependencies.size();
            for (int i = 0; i < count; ++i) {
                View view = dependencies.get(i);

                if (view instanceof Snackbar.SnackbarLayout && parent.a(child, view)) {
                    translationY = Math.min(translationY, bk.p(view) - view.getHeight());
                }
            }

            // The last offset is kept in the field, so repeated calls with the same value do
            // nothing.
            if (translationY != this.translationY) {
                bk.s(child).a();
                // A change equal to the dependency's full height goes through bk.s(child). Any
                // other change is set directly through bk.b.
                if (Math.abs(translationY - this.translationY) == (float) dependency.getHeight()) {
                    bk.s(child).c(translationY).a((dt) null);
                } else {
                    bk.b(child, translationY);
                }
                this.translationY = translationY;
            }
        }
        // Always false.
        return false;
    }

    @Override
    public final boolean a (CoordinatorLayout coordinatorLayout,
            View child, View directTargetChild, View target, int axes) {
        // 2 is the vertical scroll axis
        return axes == 2 ||
                super.a(coordinatorLayout, child, directTargetChild, target, axes);
    }

    @Override
    public final void a (final CoordinatorLayout coordinatorLayout, final View child,
            final View target, final int dxConsumed, final int dyConsumed,
            final int dxUnconsumed, final int dyUnconsumed) {
        super.a(coordinatorLayout, child, target,
                dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);

        // The child must be a c_2, or the cast throws.
        c_2 fam = (c_2) child;

        if (dyConsumed > 0 && !fam.d.c()) {
            // m is set true before acting, so while it stays true further positive scrolls skip
            // this block.
            if (!fam.d.c() && !fam.m) {
                fam.m = true;

                if (fam.f) {
                    fam.b(true);
                    // The delay is i_3 × e milliseconds. For example, 3 × 50 gives 150ms.
                    fam.h.postDelayed(new c$1(fam), fam.i_3 * fam.e);
                } else {
                    fam.a(true);
                }
            }
        } else if (dyConsumed < 0 && fam.d.c()) {
            if (fam.d.c()) {
                if (fam.d.c()) {
                    fam.d.a(true);
                    fam.k.startAnimation(fam.l);
                    fam.k.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
