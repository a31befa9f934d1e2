/*
 * Builds Toasts whose view is inflated from the custom_toast layout and placed at the bottom,
 * offset 100 pixels up. The resource-id variant looks up the text and delegates with a long
 * duration.
 */
package mobi.quarador.music.standard.util.extendobject;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import quarador.android.a083seankingston.R;

public final class ToastUtils {
	public static Toast makeCustomToast(Context context, CharSequence text,
			int duration) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent; the layout must contain a TextView with id text, or the cast or
		// setText below fails.
		View toastView = inflater.inflate(R.layout.custom_toast, null);

		TextView textView = (TextView) toastView.findViewById(R.id.text);
		textView.setText(text);

		Toast toast = new Toast(context);
		toast.setGravity(Gravity.BOTTOM, 0, 100);
		toast.setDuration(duration);
		toast.setView(toastView);

		return toast;
	}

	public static Toast makeCustomToastFromResId(Context context, int resId) {
		Resources res = context.getResources();

		CharSequence text = res.getText(resId);
		int duration = Toast.LENGTH_LONG;

		return makeCustomToast(context, text, duration);
	}
}
