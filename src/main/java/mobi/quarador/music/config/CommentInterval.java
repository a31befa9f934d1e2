/*
 * Groups the comment-posting limits and cooldowns, all as boxed integers that stay null when their
 * key is absent.
 */
package mobi.quarador.music.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class CommentInterval {
    /**
     * 同内容冷却时间
     */
    @Expose
    @SerializedName("same_content_time")
    public Integer sameContentTime;

    /**
     * 累计发送内容的条数
     */
    @Expose
    @SerializedName("content_limit")
    public Integer contentLimit;

    /**
     * 累计发送内容的条数从开始计时到现在的时间
     */
    @Expose
    @SerializedName("content_limit_cooling_time")
    public Integer contentLimitCoolingTime;

    /**
     * 冷却时间
     */
    @Expose
    @SerializedName("cool_down_time")
    public Integer coolDownTime;
}
