/*
 * Holds one activity that can receive shared text, with its label and icon.
 */
package mobi.quarador.music.standard.share;

import android.graphics.drawable.Drawable;

public final class TextShareTarget {
	public Drawable icon;
	public String packageName;
	public String activityName;
	public String label;
}
