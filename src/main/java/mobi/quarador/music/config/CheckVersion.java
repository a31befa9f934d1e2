/*
 * Wraps the Android version settings under the check_version key.
 */
package mobi.quarador.music.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class CheckVersion {
    /**
     * Android Version
     */
    @Expose
    @SerializedName("android")
    public AndroidVersion android;
}
