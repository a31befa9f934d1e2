/*
 * Applies a typeface loaded from an app asset to a TextView. The asset path comes from the
 * CustomFont styleable attributes and the style from the view's android:textStyle. applyCustomFont
 * gathers both values and passes them to applyTypeface, which loads the font through TypefaceCache
 * and sets it on the view.
 */
package mobi.quarador.music.standard.util.extendobject;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import quarador.android.a083seankingston.R;

public final class FontUtils
{

	public static void applyCustomFont(TextView textView, Context context, AttributeSet attrs)
	{
		TypedArray customFonts = context.obtainStyledAttributes(attrs,
				R.styleable.CustomFont);
		String textStyle = null;
		String s;
		if ((attrs != null) && (!TextUtils.isEmpty(s = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "textStyle"))))
            textStyle = s;

        Integer textStyleInt = 0;
        // Integer.decode accepts decimal or 0x-prefixed hex, so a raw value "0x1" yields 1;
        // without the attribute the style stays 0.
        if (!TextUtils.isEmpty(textStyle))
            textStyleInt = Integer.decode(textStyle);

		applyTypeface(textView, customFonts.getString(0), textStyleInt, context);
		customFonts.recycle();
	}

    public static void applyTypeface(TextView textView, String s, int textStyle, Context context)
    {
		 // Nothing changes when the path or view is null, or when the cache could not create the
		 // typeface.
		 if ((s != null) && (textView != null)) {
			Typeface typeface = TypefaceCache.loadTypeface(s, context);
			if (typeface != null)
				 textView.setTypeface(typeface, textStyle);
		}
	}
}
