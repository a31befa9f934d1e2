/*
 * Runnable that grows a view's hit rectangle outward by pixel margins and installs it as the
 * parent's TouchDelegate, so touches in the wider area reach the view.
 */
package mobi.quarador.music.standard.util;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

final class TouchAreaExpander implements Runnable {
    final View touchAreaView;
    final int top;
    final int left;
    final int bottom;
    final int right;
    final View doubledBackView;
    TouchAreaExpander(View touchAreaView, int top, int left, int bottom, int right, View doubledBackView) {
        this.touchAreaView = touchAreaView;
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
        this.doubledBackView = doubledBackView;
    }

    @Override public void run() {
        Rect bounds = new Rect();
        touchAreaView.getHitRect(bounds);
        // A hit rect with top 100 and a top margin of 20 ends at 80; a parent holds one delegate,
        // so this replaces any earlier one.
        bounds.top -= top;
        bounds.left -= left;
        bounds.bottom += bottom;
        bounds.right += right;
        doubledBackView.setTouchDelegate(new TouchDelegate(bounds, touchAreaView));
    }
}
