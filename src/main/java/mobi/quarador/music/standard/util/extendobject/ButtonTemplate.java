/*
 * Sizes a button from screen-relative ratios in the viewTemplate styleable and sets its typeface
 * from a string resource plus the XML textStyle. Outside edit mode the constructors call
 * loadAttributes, which stores the screen size, the ratios and a square side length in fields.
 * onMeasure later reads those fields and scales the height by the background bitmap's proportions.
 * It then writes size, margins, text size and padding back onto the view, so nothing is resized in
 * the layout editor.
 */
package mobi.quarador.music.standard.util.extendobject;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import quarador.android.a083seankingston.R;

public class ButtonTemplate extends Button {


    private static final String TAG = ButtonTemplate.class.getSimpleName();
    private int screenWidth, screenHeight;
    private int width, height;
    private float leftMarginRatio, rightMarginRatio;
    private float textSizeRatio;
    private float paddingLeftRatio, paddingTopRatio, paddingRightRatio, paddingBottomRatio;

    public ButtonTemplate(Context context) {
        super(context);
        if (!isInEditMode())
            loadAttributes(context, null);
    }

    public ButtonTemplate(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode())
            loadAttributes(context, attrs);
    }

    public ButtonTemplate(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode())
            loadAttributes(context, attrs);
    }

    /**
     * Every ratio defaults to 0 when its attribute is absent. The width or height ratio is turned
     * into a square side in pixels here, so onMeasure needs no attribute access.
     */
    private void loadAttributes(Context context, AttributeSet attrs) {
        String textStyleValue = "http://schemas.android.com/apk/res/android";
        String textStyleName = "textStyle";
        int textStyle = 0;

        if (attrs != null) {
            String textStyleText = attrs.getAttributeValue(textStyleValue, textStyleName);
            // Integer.decode takes the raw attribute text, e.g. "0x1" gives 1. Text that is not a
            // number throws NumberFormatException out of the constructor.
            if (!TextUtils.isEmpty(textStyleText))
                textStyle = Integer.decode(textStyleText);
        }

        int fontTypeId = R.string.font_type;
        int fontStyle = textStyle;
        FontUtils.applyTypeface(this, context.getString(fontTypeId), fontStyle, context);

        // The full display size in pixels is the base for every ratio below, so the button scales
        // with the screen rather than with its parent.
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);

        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        // indices into the viewTemplate styleable
        TypedArray a = context.obtainStyledAttributes(attrs, quarador.android.a083seankingston.R.styleable.viewTemplate);

        textSizeRatio = a.getFloat(3, 0.0f);

        paddingLeftRatio = a.getFloat(8, 0.0f);
        paddingTopRatio = a.getFloat(6, 0.0f);
        paddingRightRatio = a.getFloat(9, 0.0f);
        paddingBottomRatio = a.getFloat(7, 0.0f);

        leftMarginRatio = a.getFloat(4, 0.0f);
        rightMarginRatio = a.getFloat(5, 0.0f);

        float widthRatio = a.getFloat(0, 0.0f);
        float heightRatio =  a.getFloat(1, 0.0f);

        // When exactly one ratio is set, that screen side times the ratio gives both width and
        // height. For example, widthRatio 0.2 on a 1080 px wide screen gives 216 by 216. When both
        // or neither are set, width and height keep 0.
        if (widthRatio != 0.0f && heightRatio ==0.0f) {
            width = (int) (screenWidth * widthRatio);
            height = (int) (screenWidth * widthRatio);
        } else if (widthRatio == 0.0f && heightRatio != 0.0f) {
            width = (int) (screenHeight * heightRatio);
            height = (int) (screenHeight * heightRatio);
        }

        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (isInEditMode()) {
            return;
        }

        // Without a background, the sizes from super.onMeasure stand and no margins, text size or
        // padding are applied.
        final Drawable backgroundDrawable = getBackground();
        if (backgroundDrawable == null) {
            return;
        }
        int originalWidth = width;

        // The background must be a BitmapDrawable or this cast throws. The bitmap's height over
        // its width sets the proportion: a 200 by 100 bitmap gives 0.5, so a 216 px width measures
        // 108 px high.
        Bitmap bitmap = ((BitmapDrawable) backgroundDrawable).getBitmap();
        double originalAspectRatio = (double) bitmap.getHeight() /  (double) bitmap.getWidth();

        int originalHeight = (int) (originalWidth * originalAspectRatio);
        setMeasuredDimension(originalWidth, originalHeight);

        // The parent's layout params must be MarginLayoutParams or this cast throws. A margin is
        // only overwritten when its ratio is above 0, so XML margins survive otherwise.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        marginLayoutParams.width = originalWidth;
        marginLayoutParams.height = originalHeight;
        if (leftMarginRatio > 0)
            marginLayoutParams.leftMargin = (int) (screenWidth * leftMarginRatio);
        if (rightMarginRatio > 0)
            marginLayoutParams.rightMargin = (int) (screenWidth * rightMarginRatio);
        setLayoutParams(marginLayoutParams);

        // Text size is in raw pixels, e.g. ratio 0.04 at 1080 px gives 43.2 px. Padding is applied
        // only together with a text size, and then all four sides are replaced and scaled by the
        // screen width, top and bottom included.
        if (textSizeRatio > 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth * textSizeRatio);

            if (paddingLeftRatio > 0 || paddingTopRatio > 0 || paddingRightRatio > 0 || paddingBottomRatio > 0) {
                setPadding((int) (screenWidth * paddingLeftRatio), (int) (screenWidth * paddingTopRatio),
                        (int) (screenWidth * paddingRightRatio), (int) (screenWidth * paddingBottomRatio));
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
