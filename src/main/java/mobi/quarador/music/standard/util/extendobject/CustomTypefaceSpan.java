/*
 * Applies one fixed typeface to a span both when the text is drawn and when it is measured, so
 * measured widths match the drawn glyphs; both paths go through apply.
 */
package mobi.quarador.music.standard.util.extendobject;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/** Draws the spanned text in the given typeface, keeping any bold or italic of the text. */
public final class CustomTypefaceSpan extends TypefaceSpan {
    private final Typeface typeface;

    public CustomTypefaceSpan(String family, Typeface typeface) {
        super(family);
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        apply(paint);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }

    private void apply(Paint paint) {
        Typeface old = paint.getTypeface();
        // Style bits the old typeface had and the new one lacks are faked: old BOLD_ITALIC (3)
        // over a BOLD face gives 3 & ~1 = 2, so only italic is faked, as a skew. A null old
        // typeface counts as plain.
        int fake = (old == null ? 0 : old.getStyle()) & ~typeface.getStyle();
        if ((fake & Typeface.BOLD) != 0) paint.setFakeBoldText(true);
        if ((fake & Typeface.ITALIC) != 0) paint.setTextSkewX(-0.25f);
        paint.setTypeface(typeface);
    }
}
