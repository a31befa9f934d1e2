package mobi.quarador.music.aggregate;

import java.util.List;

/**
 * Callbacks receive the request code and the permissions granted or denied.
 */
public interface PlaylistChangeListener extends android.support.v4.app.ActivityCompat.OnRequestPermissionsResultCallback {
    void onPermissionsGranted(int start, List<String> urls);
    void onPermissionsDenied(int position, List<String> urls);
}
