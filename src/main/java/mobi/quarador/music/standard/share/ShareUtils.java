/*
 * Builds lists and maps of apps from PackageManager queries. Two methods list the activities that
 * accept an ACTION_SEND intent of plain text or of any image type, each as a target with its
 * package, activity name, label and icon. Two others scan installed packages under the
 * quarador.android prefix, for icons or for a label. Every method is static and synchronized on
 * the class, so concurrent callers run one at a time.
 */
package mobi.quarador.music.standard.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ShareUtils {

	public static synchronized List<TextShareTarget> getTextShareTargets(
			Activity activity)

	{
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		PackageManager pm = activity.getPackageManager();
		// With flags 0, the list keeps PackageManager's order. An empty result gives an empty
		// list, not null.
		List<ResolveInfo> activityList = pm.queryIntentActivities(intent, 0);
		List<TextShareTarget> targetList = new ArrayList<TextShareTarget>();
		if (!activityList.isEmpty()) {
			for (ResolveInfo ri : activityList) {
				// Any package whose name contains this string anywhere is left out of the text
				// targets.
				if (ri.activityInfo.packageName.indexOf("com.facebook") != -1)
					continue;
				TextShareTarget std = new TextShareTarget();
				std.packageName = ri.activityInfo.packageName;
				std.icon = ri.loadIcon(activity.getPackageManager());
				std.label = ri.loadLabel(activity.getPackageManager())
						.toString();
				std.activityName = ri.activityInfo.name;
				targetList.add(std);
			}
		}

		return targetList;
	}

	public static synchronized List<ImageShareTarget> getImageShareTargets(
			Activity activity)
	{
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		PackageManager pm = activity.getPackageManager();
		List<ResolveInfo> activityList = pm.queryIntentActivities(intent, 0);
		List<ImageShareTarget> targetList = new ArrayList<ImageShareTarget>();
		if (!activityList.isEmpty()) {
			// Unlike the text query, image targets are not filtered.
			for (ResolveInfo ri : activityList) {
				ImageShareTarget std = new ImageShareTarget();
				std.packageName = ri.activityInfo.packageName;
				std.icon = ri.loadIcon(activity.getPackageManager());
				std.label = ri.loadLabel(activity.getPackageManager())
						.toString();
				std.activityName = ri.activityInfo.name;
				targetList.add(std);
			}
		}

		return targetList;
	}

	/**
	 * Maps each app label to a 30dp square icon, for installed packages whose name starts with
	 * quarador.android. When two apps share a label, the later one overwrites the earlier.
	 */
	public static synchronized Map<String, Drawable> getAppIcons(
			Context context)
	{
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> apps = pm
				.getInstalledPackages(0);
		Map<String, Drawable> aim = new HashMap<String, Drawable>();
		// 30dp is converted to pixels for the current screen: at density 2.0, desiredSize is 60.
		int desiredSize = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources()
						.getDisplayMetrics());
		for (PackageInfo pi : apps) {
			if (pi.packageName.startsWith("quarador.android")) {
				String label = pi.applicationInfo.loadLabel(pm).toString();
				Drawable icon = pi.applicationInfo.loadIcon(pm);
				Bitmap src;
				// A BitmapDrawable's own bitmap is reused. Any other drawable is first drawn onto
				// a new desiredSize square canvas.
				if (icon instanceof BitmapDrawable) {
					src = ((BitmapDrawable) icon).getBitmap();
				} else {
					src = Bitmap.createBitmap(desiredSize, desiredSize,
							Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas(src);
					icon.setBounds(0, 0, desiredSize, desiredSize);
					icon.draw(canvas);
				}
				// With filtering off, scaling picks the nearest pixels, so large icons shrink
				// without smoothing.
				Bitmap b = Bitmap.createScaledBitmap(src,
						desiredSize, desiredSize, false);
				aim.put(label, new BitmapDrawable(context.getResources(), b));
			}
		}
		return aim;
	}

	/**
	 * Every match is written under the single key "label", so the last matching package wins. No
	 * match gives an empty map. An empty packageMatch matches every package under the prefix.
	 */
	public static synchronized Map<String, String> getAppLabelForPackage(
			Context context, String packageMatch)
	{
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> apps = pm
				.getInstalledPackages(0);
		Map<String, String> aim = new HashMap<String, String>();
		for (PackageInfo pi : apps) {
			if (pi.packageName.startsWith("quarador.android")
					&& pi.packageName.contains(packageMatch)) {
				String label = pi.applicationInfo.loadLabel(pm).toString();
				aim.put("label", label);

			}
		}
		return aim;
	}
}
