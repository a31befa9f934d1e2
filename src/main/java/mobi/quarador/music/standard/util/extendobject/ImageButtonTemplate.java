/*
 * Sizes an image button from screen-relative ratios in the viewTemplate styleable, taking its
 * height from the proportions of the image it shows. Outside edit mode the constructors call
 * loadAttributes, which stores the screen size, the margin ratios and a square side length. After
 * the normal measure, onMeasure uses those fields to fix the width, derive the height and set the
 * left and right margins. No typeface, text size or padding is set.
 */
package mobi.quarador.music.standard.util.extendobject;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;

import quarador.android.a083seankingston.R;

public class ImageButtonTemplate extends ImageButton {
    private static final String TAG = ImageButtonTemplate.class.getSimpleName();
    private int screenWidth, screenHeight;
    private int width, height;
    private float leftMarginRatio, rightMarginRatio;

    public ImageButtonTemplate(Context context) {
        super(context);
        if (!isInEditMode())
            loadAttributes(context, null);
    }

    public ImageButtonTemplate(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode())
            loadAttributes(context, attrs);
    }

    public ImageButtonTemplate(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode())
            loadAttributes(context, attrs);
    }

    /**
     * When exactly one of the width or height ratios is set, it gives a square side from that
     * screen dimension. Otherwise width and height stay 0, which turns off the resize in
     * onMeasure.
     */
    private void loadAttributes(Context context, AttributeSet attrs) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);

        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        // indices into the viewTemplate styleable
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.viewTemplate);

        leftMarginRatio = a.getFloat(4, 0.0f);
        rightMarginRatio = a.getFloat(5, 0.0f);

        float widthRatio = a.getFloat(0, 0.0f);
        float heightRatio =  a.getFloat(1, 0.0f);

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

        // Without an image, the measured size from super.onMeasure stands and the margins are left
        // untouched.
        final Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }

        // The layout params must be MarginLayoutParams or this cast throws.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();

        // The resize runs only when loadAttributes set a width, and the image must then be a
        // BitmapDrawable. For example, width 300 with a 100 by 50 bitmap measures 300 by 150.
        if (width > 0) {
            int originalWidth = width;

            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            double originalHeight = (double) bitmap.getHeight() / (double) bitmap.getWidth();

            int originalHeightInt = (int) (originalWidth * originalHeight);
            setMeasuredDimension(originalWidth, originalHeightInt);

            marginLayoutParams.width = originalWidth;
            marginLayoutParams.height = originalHeightInt;
        }

        // Margins are applied even when no width was set, each scaled by the screen width: 0.05 at
        // 1080 px gives 54 px. A ratio of 0 keeps the XML margin.
        if (leftMarginRatio > 0)
            marginLayoutParams.leftMargin = (int) (screenWidth * leftMarginRatio);
        if (rightMarginRatio > 0)
            marginLayoutParams.rightMargin = (int) (screenWidth * rightMarginRatio);
        setLayoutParams(marginLayoutParams);
    }
}
