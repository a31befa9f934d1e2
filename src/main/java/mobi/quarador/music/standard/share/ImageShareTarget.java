/*
 * Holds one activity that can receive a shared image, with its label and icon.
 */
package mobi.quarador.music.standard.share;

import android.graphics.drawable.Drawable;

public final class ImageShareTarget {
	public Drawable icon;
	public String packageName;
	public String activityName;
	public String label;
}
