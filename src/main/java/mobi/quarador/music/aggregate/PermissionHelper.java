/*
 * Checks and requests runtime permissions. On a request's result it splits the permissions into
 * granted and denied, and tells a PlaylistChangeListener receiver about each list that is not
 * empty. Only when nothing was denied does it reflectively run the receiver's methods whose
 * PermissionRequest code matches.
 */
package mobi.quarador.music.aggregate;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission checks. A granted request runs the receiver's method annotated with its
 * request code; the receiver's PlaylistChangeListener callbacks hear what was granted or denied.
 */
public class PermissionHelper {
    private static final String TAG = PermissionHelper.class.getSimpleName();

    public static boolean hasPermissions(Context context, String... perms) {
        // Stops at the first permission that is not granted; with no permissions given it returns
        // true.
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Activity activity, int requestCode, String... perms) {
        ActivityCompat.requestPermissions(activity, perms, requestCode);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object receiver) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // grantResults is read at the same index as permissions, so it must be at least as long. A
        // cancelled request with empty arrays grants nothing, calls back nothing and runs nothing.
        for (int i = 0; i < permissions.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        if (receiver instanceof PlaylistChangeListener) {
            if (!granted.isEmpty()) ((PlaylistChangeListener) receiver).onPermissionsGranted(requestCode, granted);
            if (!denied.isEmpty()) ((PlaylistChangeListener) receiver).onPermissionsDenied(requestCode, denied);
        }
        if (denied.isEmpty() && !granted.isEmpty()) {
            // Walks from the receiver's class up through its superclasses, so inherited annotated
            // methods run too, each match in turn.
            for (Class<?> c = receiver.getClass(); c != null; c = c.getSuperclass()) {
                for (Method method : c.getDeclaredMethods()) {
                    PermissionRequest request = method.getAnnotation(PermissionRequest.class);
                    if (request != null && request.requestCode() == requestCode) {
                        try {
                            // setAccessible lets private methods run. Methods are invoked with no
                            // arguments, so one that takes parameters fails, and any failure is
                            // only logged.
                            method.setAccessible(true);
                            method.invoke(receiver);
                        } catch (Exception e) {
                            Log.e(TAG, "Exception: " + e);
                        }
                    }
                }
            }
        }
    }
}
