/*
 * CoordinatorLayout asks layoutDependsOn which siblings matter and then calls
 * onDependentViewChanged whenever one of them moves. The offset last applied is kept in a field,
 * so repeated calls with the same snackbar position do no work. Hiding and showing on scroll go
 * through the menu's own methods and do not touch that offset.
 */
package mobi.quarador.music.standard.util.extendobject;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.util.AttributeSet;
import android.view.View;

import com.github.clans.fab.FloatingActionMenu;

import java.util.List;

/**
 * Keeps the child clear of snackbars and reacts to vertical nested scrolls. Only FloatingActionMenu
 * children are moved.
 */
public class FloatingActionMenuBehavior extends CoordinatorLayout.Behavior {

    /**
     * Offset last applied to the child, starting at 0. Each new offset is compared against it
     * before the animator is touched.
     */
    private float translationY;

    public FloatingActionMenuBehavior(Context _context, AttributeSet attrs) {
        super();
    }

    @Override
    public final boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof Snackbar.SnackbarLayout;
    }

    @Override
    public final boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        if (child instanceof FloatingActionMenu && dependency instanceof Snackbar.SnackbarLayout) {
            // This takes the lowest top-edge offset among the overlapping snackbars. For example,
            // a 144 px snackbar at translation 0 gives -144, which lifts the child by its full
            // height. With no overlap the child returns to 0.
            float translationY = 0.0F;

            List<View> dependencies = parent.getDependencies(child);
            int count = dependencies.size();
            for (int i = 0; i < count; ++i) {
                View view = dependencies.get(i);

                if (view instanceof Snackbar.SnackbarLayout && parent.doViewsOverlap(child, view)) {
                    translationY = Math.min(translationY, ViewCompat.getTranslationY(view) - view.getHeight());
                }
            }

            if (translationY != this.translationY) {
                // A running animation is cancelled first, so it cannot overwrite a position set
                // directly below. For example, going from 0 to -144 with a 144 px snackbar matches
                // the height exactly and animates, while the in-between positions of a sliding
                // snackbar are set directly.
                ViewCompat.animate(child).cancel();
                // A change equal to the dependency's full height is animated. Any other change is
                // set directly.
                if (Math.abs(translationY - this.translationY) == (float) dependency.getHeight()) {
                    ViewCompat.animate(child).translationY(translationY).setListener((ViewPropertyAnimatorListener) null);
                } else {
                    ViewCompat.setTranslationY(child, translationY);
                }
                this.translationY = translationY;
            }
        }
        // Returns false in every case, including when the child was moved.
        return false;
    }

    /**
     * Accepts only when axes is exactly the vertical value, so a combined value such as 3 is left
     * to the superclass.
     */
    @Override
    public final boolean onStartNestedScroll (CoordinatorLayout coordinatorLayout,
            View child, View directTargetChild, View target, int axes) {
        // 2 is the vertical scroll axis
        return axes == 2 ||
                super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes);
    }

    @Override
    public final void onNestedScroll (final CoordinatorLayout coordinatorLayout, final View child,
            final View target, final int dxConsumed, final int dyConsumed,
            final int dxUnconsumed, final int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target,
                dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);

        // The child must be a FloatingActionMenu, or the cast throws.
        FloatingActionMenu fam = (FloatingActionMenu) child;

        // A positive consumed dy hides the menu button and a negative one shows it, both animated;
        // zero does nothing. The hidden-state checks keep each scroll step from repeating the
        // call.
        if (dyConsumed > 0 && !fam.isMenuButtonHidden()) {
            fam.hideMenuButton(true);
        } else if (dyConsumed < 0 && fam.isMenuButtonHidden()) {
            fam.showMenuButton(true);
        }
    }
}
