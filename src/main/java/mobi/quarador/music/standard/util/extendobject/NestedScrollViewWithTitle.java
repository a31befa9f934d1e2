/*
 * Forwards the scroll position and touch phases of a NestedScrollView to one ActionListener set
 * through setCallbacks. Each scroll change reports the new vertical offset through onProgress. A
 * touch down seen in onInterceptTouchEvent calls onFinish, and an up or cancel reaching
 * onTouchEvent calls onCancel. With no listener set, the view behaves as a plain NestedScrollView.
 */
package mobi.quarador.music.standard.util.extendobject;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NestedScrollViewWithTitle extends NestedScrollView {
    private static final String TAG = NestedScrollViewWithTitle.class.getSimpleName();
    private ActionListener callbacks;

    public NestedScrollViewWithTitle(Context context) {
        super(context);
    }

    public NestedScrollViewWithTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedScrollViewWithTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (callbacks != null) {
            // t is the new vertical offset, not the change, e.g. scrolling from 100 to 130 reports
            // 130.
            callbacks.onProgress(t);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Up or cancel arrive here only when the event is dispatched to this view itself rather
        // than to a child that handled the touch.
        if (callbacks != null){
            switch (ev.getAction()) {
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    callbacks.onCancel();
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A ViewGroup sees a gesture's ACTION_DOWN here before its children, so onFinish fires at
        // the start of a gesture even if a child then takes it.
        switch(ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                if (callbacks != null){
                    callbacks.onFinish();
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public int computeHorizontalScrollRange() {
        return super.computeHorizontalScrollRange();
    }

    public void setCallbacks (ActionListener callbacks) {
        this.callbacks = callbacks;
    }
}
