/*
 * Returns true only for a non-empty string that starts with the http or https form of
 * soundcloud.com or api.soundcloud.com; null gives false.
 */
package mobi.quarador.music.aggregate;

import android.text.TextUtils;

public final class SoundCloudUrlUtils {

    public static boolean isSoundCloudUrl(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("http://soundcloud.com") || url.startsWith("https://soundcloud.com") || url
                .startsWith("http://api.soundcloud.com") || url.startsWith("https://api.soundcloud.com"));
    }

}
