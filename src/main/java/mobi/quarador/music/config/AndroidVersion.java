/*
 * Holds the Android update settings, read from check_version.android. The version values are
 * strings, and the periods are boxed integers that stay null when absent.
 */
package mobi.quarador.music.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class AndroidVersion {
    /**
     * 必须尽快安装新版
     */
    @Expose
    @SerializedName("must")
    public String must;

    /**
     * 最新版
     */
    @Expose
    @SerializedName("newest")
    public String newest;

    /**
     * 可选安装新版最大周期
     */
    @Expose
    @SerializedName("optional_max_period")
    public Integer optionalMaxPeriod;

    /**
     * 必须安装新版最大周期
     */
    @Expose
    @SerializedName("must_max_period")
    public Integer mustMaxPeriod;
}
