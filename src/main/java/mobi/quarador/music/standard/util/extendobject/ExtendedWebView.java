/*
 * Hands scroll and touch phases of a nested-scrolling web view to one listener set through
 * setCallbacks; with no listener set it acts as the base view.
 */
package mobi.quarador.music.standard.util.extendobject;

import android.content.Context;
import android.view.MotionEvent;

import mobi.quarador.music.standard.util.NestedScrollWebView;

/**
 * The social tabs' web view: reports touch down (onFinish), the scroll offset (onProgress) and
 * touch up or cancel (onCancel) to an optional ChangeListener.
 */
public class ExtendedWebView extends NestedScrollWebView {
    /**
     * Null until setCallbacks is called; each callback site checks it, and passing null detaches
     * the listener.
     */
    private ChangeListener callbacks;

    public ExtendedWebView(Context context) {
        super(context);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The base view handles the scroll first; t, the new vertical offset, goes to the listener
        // unchanged.
        super.onScrollChanged(l, t, oldl, oldt);
        if (callbacks != null) {
            callbacks.onProgress(t);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (callbacks != null) {
            // getActionMasked drops the pointer index, so a second finger going down or up falls
            // to default and fires nothing.
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    callbacks.onFinish();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    callbacks.onCancel();
                    break;
                default:
                    break;
            }
        }
        // The listener only observes: the event still reaches the base view, whose return value
        // decides whether the touch is consumed.
        return super.onTouchEvent(ev);
    }

    public void setCallbacks(ChangeListener callbacks) {
        this.callbacks = callbacks;
    }
}
