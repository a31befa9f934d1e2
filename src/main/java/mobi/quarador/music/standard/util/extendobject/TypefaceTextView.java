/*
 * A text view whose typeface comes from a string resource plus the XML textStyle. Its text size
 * and padding are scaled from the screen width by ratios in the viewTemplate styleable. All of
 * this runs once in the constructors, outside edit mode, through loadAttributes. Nothing is
 * recomputed on measure, so a later setTextSize or setPadding call replaces the scaled values.
 */
package mobi.quarador.music.standard.util.extendobject;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.TextView;

import quarador.android.a083seankingston.R;

public class TypefaceTextView extends TextView {

    private int screenWidth;
    private float textSizeRatio;
    private float paddingLeftRatio, paddingTopRatio, paddingRightRatio, paddingBottomRatio;

    public TypefaceTextView(Context context) {
        super(context);
        if (!isInEditMode())
            loadAttributes(context, null);
    }

    public TypefaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode())
            loadAttributes(context, attrs);
    }

    public TypefaceTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode())
            loadAttributes(context, attrs);
    }

    private void loadAttributes(Context context, AttributeSet attrs) {

        String textStyleValue = "http://schemas.android.com/apk/res/android";
        String textStyleName = "textStyle";
        int textStyle = 0;

        if (attrs != null) {
            String textStyleText = attrs.getAttributeValue(textStyleValue, textStyleName);
            // Integer.decode takes the raw text, e.g. "0x1" gives 1. Non-numeric text throws
            // NumberFormatException out of the constructor.
            if (!TextUtils.isEmpty(textStyleText))
                textStyle = Integer.decode(textStyleText);
        }

        int fontTypeId = R.string.font_type;
        FontUtils.applyTypeface(this, context.getString(fontTypeId), textStyle, context);

        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);

        screenWidth = metrics.widthPixels;

        // indices into the viewTemplate styleable
        TypedArray a = context.obtainStyledAttributes(attrs, quarador.android.a083seankingston.R.styleable.viewTemplate);

        // Text size and padding both depend on this ratio, e.g. 0.05 at 1080 px gives 54 px text.
        // With 0, the XML text size and padding stay and the padding ratios are not read.
        textSizeRatio = a.getFloat(3, 0.0f);

        if (textSizeRatio > 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth * textSizeRatio);

            paddingLeftRatio = a.getFloat(8, 0.0f);
            paddingTopRatio = a.getFloat(6, 0.0f);
            paddingRightRatio = a.getFloat(9, 0.0f);
            paddingBottomRatio = a.getFloat(7, 0.0f);

            // If any ratio is above 0, all four sides are replaced, so a side with ratio 0 gets 0
            // padding. For example, left 0.02 alone at 1080 px gives 21 px on the left and 0 on
            // the other sides.
            if (paddingLeftRatio > 0 || paddingTopRatio > 0 || paddingRightRatio > 0 || paddingBottomRatio > 0) {
                setPadding((int) (screenWidth * paddingLeftRatio), (int) (screenWidth * paddingTopRatio),
                        (int) (screenWidth * paddingRightRatio), (int) (screenWidth * paddingBottomRatio));
            }
        }

        a.recycle();
    }
}
