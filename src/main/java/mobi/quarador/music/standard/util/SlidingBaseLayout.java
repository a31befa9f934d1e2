package mobi.quarador.music.standard.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A panel whose first child stays in view as its handle; open shows the other children, close
 * hides them, and each tells its listener. A click on a view it listens to toggles it.
 */
public class SlidingBaseLayout extends LinearLayout implements View.OnClickListener {
    public boolean isOpen;
    OnClearListener openListener;
    OnDismissListener closeListener;

    public SlidingBaseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        showContent(false);
    }

    public void setOnOpenListener(OnClearListener listener) {
        this.openListener = listener;
    }

    public void setOnCloseListener(OnDismissListener listener) {
        this.closeListener = listener;
    }

    public void open() {
        showContent(true);
        if (openListener != null) {
            openListener.onClear();
        }
    }

    public void close() {
        showContent(false);
        if (closeListener != null) {
            closeListener.onDismiss();
        }
    }

    @Override
    public void onClick(View v) {
        toggle();
    }

    public void toggle() {
        if (isOpen) {
            close();
        } else {
            open();
        }
    }

    private void showContent(boolean shown) {
        isOpen = shown;
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(shown ? VISIBLE : GONE);
        }
    }
}
