/*
 * Holds the video advertising settings; the numeric fields are boxed and stay null when their key
 * is missing from the JSON.
 */
package mobi.quarador.music.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class VideoConfig {
    @Expose
    @SerializedName("ex_ads_1st_open")
    public Integer exAds1stOpen;

    @Expose
    @SerializedName("ex_ads_freq")
    public Integer exAdsFreq;

    @Expose
    @SerializedName("ex_ads_start_position")
    public Integer exAdsStartPosition;

    @Expose
    @SerializedName("ex_ads_key_android")
    public String exAdsKeyAndroid;
}
