/*
 * Forwards the scroll progress and touch phases of a RecyclerView to one ProgressListener set
 * through setCallbacks. Scroll changes report the list's computed vertical offset through
 * onProgress. A touch down seen in onInterceptTouchEvent calls onFinish, and an up or cancel
 * reaching onTouchEvent calls onCancel. Without a listener, only the calls are skipped and touch
 * handling is unchanged.
 */
package mobi.quarador.music.standard.util.extendobject;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class RecyclerViewWithTitle extends RecyclerView {
    private ProgressListener callbacks;

    public RecyclerViewWithTitle(Context context) {
        super(context);
    }

    public RecyclerViewWithTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewWithTitle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (callbacks != null) {
            // Reports the list's vertical scroll offset, not the change. A RecyclerView scrolls
            // its rows, so t, its own offset, stays 0.
            callbacks.onProgress(computeVerticalScrollOffset());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (callbacks != null) {
                    callbacks.onCancel();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch(ev.getAction()){
            // ACTION_DOWN reaches this method before any child handles it, so onFinish runs at the
            // start of a gesture even for touches on a row.
            case MotionEvent.ACTION_DOWN:
                if (callbacks != null){
                    callbacks.onFinish();
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setCallbacks(ProgressListener callbacks) {
        this.callbacks = callbacks;
    }
}
