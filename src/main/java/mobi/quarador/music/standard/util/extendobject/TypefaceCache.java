/*
 * Memoizes typefaces by asset path in a static, synchronized Hashtable, so repeated lookups of one
 * path reuse the same Typeface.
 */
package mobi.quarador.music.standard.util.extendobject;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.util.Hashtable;

public final class TypefaceCache {
	private static Hashtable<String, Typeface> cache = new Hashtable();

	public static Typeface loadTypeface(String path,
			Context context) {
		Typeface typeface = (Typeface) cache.get(path);
		if (typeface == null) {
			try {
				AssetManager assetManager = context.getAssets();
				typeface = Typeface
						.createFromAsset(assetManager, path);
				cache.put(path, typeface);
			} catch (Exception e) {
				typeface = null;
			}
		}

		return typeface;
	}
}
