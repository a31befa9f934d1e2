/*
 * Holds feed advertising settings that Gson binds from the snake_case keys named in each
 * SerializedName.
 */
package mobi.quarador.music.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class AdsConfig {
    /**
     * The Integer fields are boxed, so a key missing from the JSON leaves null rather than 0, and
     * mergeContent can tell an absent value from a zero.
     */
    @Expose
    @SerializedName("ads_freq")
    public Integer adsFreq;

    @Expose
    @SerializedName("ads_start_position")
    public Integer adsStartPosition;

    @Expose
    @SerializedName("ads_key_android")
    public String adsKeyAndroid;

    @Expose
    @SerializedName("ads_from_time_start_position")
    public Integer adsFromTimeStartPosition;

    @Expose
    @SerializedName("ads_from_time")
    public Integer adsFromTime;

    /**
     * Superstar length
     */
    @Expose
    @SerializedName("superstar_length")
    public Integer superstarLength;

    @Expose
    @SerializedName("ads_1st_open")
    public Integer ads1stOpen;
}
