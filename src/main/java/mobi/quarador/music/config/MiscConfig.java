/*
 * Holds miscellaneous settings. enableLocationPermission is a primitive int, so a missing key
 * leaves it 0 rather than null.
 */
package mobi.quarador.music.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class MiscConfig {
	@Expose
	@SerializedName("spotify_client_id")
	public String spotifyClientId;

	@Expose
	@SerializedName("enable_location_permission")
	public int enableLocationPermission;
}
