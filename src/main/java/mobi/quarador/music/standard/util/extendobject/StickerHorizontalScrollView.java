/*
 * Forwards the horizontal scroll position and touch phases of a HorizontalScrollView to one
 * EventListener set through setCallbacks. Each scroll change reports the new left offset through
 * onProgress. A touch down seen in onInterceptTouchEvent calls onFinish. An up or cancel reaching
 * onTouchEvent calls onCancel, checked only when a listener exists.
 */
package mobi.quarador.music.standard.util.extendobject;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class StickerHorizontalScrollView extends HorizontalScrollView {
    private static final String TAG = StickerHorizontalScrollView.class.getSimpleName();
    private EventListener callbacks;

    public StickerHorizontalScrollView(Context context) {
        super(context);
    }

    public StickerHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickerHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (callbacks != null) {
            // l is the absolute left offset after the scroll, e.g. moving from 200 to 260 px
            // reports 260.
            callbacks.onProgress(l);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (callbacks != null){
            switch (ev.getAction()) {
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    callbacks.onCancel();
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // ACTION_DOWN reaches this method at the start of each gesture, before a child may take
        // it, so onFinish runs even for touches that land on a child.
        switch(ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                if (callbacks != null){
                    callbacks.onFinish();
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public int computeHorizontalScrollRange() {
        return super.computeHorizontalScrollRange();
    }

    public void setCallbacks (EventListener callbacks) {
        this.callbacks = callbacks;
    }
}
