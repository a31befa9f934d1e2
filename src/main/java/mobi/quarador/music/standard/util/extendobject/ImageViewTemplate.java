/*
 * Sizes an image view from screen-relative ratios in the viewTemplate styleable. The view gets
 * either a fixed height or the image's proportions within a width and a maximum height. Outside
 * edit mode the constructors run loadAttributes, which stores the screen size, the fixed-height
 * ratio and a width and height; the two setters can replace that width and height before the next
 * measure. onMeasure then reads those fields, the drawable's bitmap and the layout params to pick
 * one of three sizing paths. It writes the result to both the measured dimension and the layout
 * params.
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
import android.widget.ImageView;

import quarador.android.a083seankingston.R;

public class ImageViewTemplate extends ImageView {

    private static final String TAG = ImageButtonTemplate.class.getSimpleName();

    private int screenWidth, screenHeight;
    private int width, height;
    /**
     * Read from index 2. Inside loadAttributes a local heightRatio read from index 1 hides this
     * field, while onMeasure sees only this field.
     */
    private float heightRatio;

    /**
     * Takes a pixel width that replaces the one from the attributes. A value of 0 or less turns
     * off the resize in onMeasure.
     */
    public void setImageViewWidth(int width) {
        this.width = width;
    }

    public void setImageViewHeight(int height) {
        this.height = height;
    }

    public ImageViewTemplate(Context context) {
        super(context);
        if (!isInEditMode())
            loadAttributes(context, null);
    }

    public ImageViewTemplate(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode())
            loadAttributes(context, attrs);
    }

    public ImageViewTemplate(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode())
            loadAttributes(context, attrs);
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);

        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        // indices into the viewTemplate styleable
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.viewTemplate);

        // fixed height as a ratio of the screen width
        this.heightRatio =  a.getFloat(2, 0.0f);

        float widthRatio = a.getFloat(0, 0.0f);
        float heightRatio =  a.getFloat(1, 0.0f);

        // One ratio alone gives a square from that screen side. Both ratios give the width from
        // the screen width and the height from the screen height: 0.5 and 0.25 on 1080 by 1920
        // give 540 by 480, and onMeasure treats the 480 as a maximum height. Neither leaves both
        // at 0.
        if (widthRatio != 0.0f && heightRatio ==0.0f) {
            width = (int) (screenWidth * widthRatio);
            height = (int) (screenWidth * widthRatio);
        } else if (widthRatio == 0.0f && heightRatio != 0.0f) {
            width = (int) (screenHeight * heightRatio);
            height = (int) (screenHeight * heightRatio);
        } else if (widthRatio != 0.0f && heightRatio != 0.0f) {
            width = (int) (screenWidth * widthRatio);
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
       // Without a drawable, nothing beyond super.onMeasure is applied.
       final Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }

       // Plain LayoutParams are enough here, since no margins are set.
       ViewGroup.LayoutParams marginLayoutParams = getLayoutParams();

        if (width > 0) {
        int originalWidth = width;

            // The drawable must be a BitmapDrawable or this cast throws. Despite its name,
            // originalHeight holds the bitmap's height over its width.
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            double originalHeight = (double) bitmap.getHeight() / (double) bitmap.getWidth();

            marginLayoutParams.width = originalWidth;

            // A fixed-height ratio wins over the image proportions, e.g. 0.5 on a 1080 px wide
            // screen gives a 540 px height whatever the image.
            if (heightRatio > 0) {
                setMeasuredDimension(originalWidth, (int) (screenWidth * heightRatio));
                marginLayoutParams.height = (int) (screenWidth * heightRatio);
            } else if (width > 0 && height > 0){
                // keep the aspect ratio but do not exceed the maximum height
                if ((int) (originalWidth * originalHeight) > height) {
                    // Here the proportional height passes the limit. For example, width 540, limit
                    // 480 and a 300 by 400 bitmap (ratio 1.333) give 720, so the height becomes
                    // 480 and the width 480 / 1.333 = 360.
                    marginLayoutParams.height = height;
                    marginLayoutParams.width = (int) (height / originalHeight);
                    setMeasuredDimension( (int) (height / originalHeight), height);
                } else {
                    // Fits: a 400 by 300 bitmap at width 540 gives 405, which is under 480, so the
                    // width stays.
                    int originalHeightInt = (int) (originalWidth * originalHeight);
                    marginLayoutParams.height = originalHeightInt;

                    setMeasuredDimension(originalWidth, originalHeightInt);
                }
            }
            else {
                // With no height limit, the height simply follows the bitmap's proportions.
                int originalHeightInt = (int) (originalWidth * originalHeight);
                marginLayoutParams.height = originalHeightInt;

                setMeasuredDimension(originalWidth, originalHeightInt);
            }

        }

        setLayoutParams(marginLayoutParams);
    }
}
