/*
 * A NestedScrollView with the three standard view constructors, plus setters that store a record
 * index and a ShareItemMarker listener. Its onScrollChanged override defers entirely to
 * NestedScrollView.
 */
package mobi.quarador.music.standard.util;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

public class ScrollViewExt extends NestedScrollView
{
    private ShareItemMarker scrollViewListener = null;
    private int recordIndex;

    public ScrollViewExt(Context context)
    {
        super(context);
    }

    public ScrollViewExt(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ScrollViewExt(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }


    public void setRecordIndex(int recordIndex)
    {
        this.recordIndex = recordIndex;
    }

    public void setScrollViewListener(ShareItemMarker scrollViewListener)
    {
        this.scrollViewListener = scrollViewListener;
    }

    /**
     * The parameters follow View.onScrollChanged: new x, new y, old x, old y.
     */
    @Override
    protected void onScrollChanged(int i, int scrollY, int i2, int oldY)
    {
        super.onScrollChanged(i, scrollY, i2, oldY);
    }
}
