/*
 * Static helpers for resolving a caller's class name, widening a view's touch area and parsing
 * date-time text to epoch milliseconds. expandTouchArea hands its arguments to a TouchAreaExpander
 * posted on the view's parent, and parseTimeMillis shares one formatter across calls.
 */
package mobi.quarador.music.standard.util;

import android.text.TextUtils;
import android.view.View;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class CommonUtils {
    protected static final String TAG = CommonUtils.class.getSimpleName();

    private static boolean loggingEnabled = true;

    private CommonUtils() {
        // Restrict outside instantiation
    }

    public static void logCallerName() {
        if (loggingEnabled) {
            // the caller name is resolved but not written anywhere
            String callerName;
            Class<?> enclosingClass = new Object().getClass().getEnclosingClass();
            if (enclosingClass != null) {
                callerName = "" + enclosingClass.getSimpleName();
            } else {
                try {
                    callerName = "" + new CallerNameResolver().getCallerName();
                } catch (Exception e) {
                    callerName = "" + e.getStackTrace()[2].getClassName();
                }
            }
        }
    }

    public static void logWithTag(String tag) {
        if (loggingEnabled) {
            // the caller name is resolved but not written anywhere
            String prefix = TextUtils.isEmpty(tag) ? "" : (tag + ":");
            String callerName;
            Class<?> enclosingClass = new Object().getClass().getEnclosingClass();
            if (enclosingClass != null) {
                callerName = prefix + enclosingClass.getSimpleName();
            } else {
                try {
                    callerName = prefix + new CallerNameFallbackResolver().getCallerName();
                } catch (Exception e) {
                    callerName = prefix + e.getStackTrace()[2].getClassName();
                }
            }
        }
    }

    public static void expandTouchArea(final View touchAreaView, final int top, final int left, final int bottom, final int right) {
        // The view's parent must be a View; posting defers the work, so the hit rectangle is read
        // later instead of during this call.
        final View doubledBackView = (View) touchAreaView.getParent();
        doubledBackView.post(new TouchAreaExpander(touchAreaView, top, left, bottom, right, doubledBackView));
    }

    public static SimpleDateFormat std = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static long parseTimeMillis(String dateTime, String timeZoneID) {
        // The shared formatter's time zone is reset on every call so the text is read in the given
        // zone; an unknown zone ID falls back to GMT.
        std.setTimeZone(TimeZone.getTimeZone(timeZoneID));
        long ms = 0;
        try {
            // Text whose start does not match yyyy-MM-dd HH:mm:ss makes this method print the
            // stack trace and return 0.
            ms = std.parse(dateTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ms;
    }
}
