/*
 * Root of the app config, with each top-level JSON key mapped to a nested settings class.
 * ConfigManager.mergeContent updates it and SaveConfigCallback writes it to config.txt.
 */
package mobi.quarador.music.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppConfig {
	@Expose
	@SerializedName("version")
	public Integer version;
	@Expose
	@SerializedName("feed")
	public AdsConfig feed;
	@Expose
	@SerializedName("video")
	public VideoConfig video;
	@Expose
	@SerializedName("check_version")
	public CheckVersion checkVersion;
	@Expose
	@SerializedName("comment_interval")
	public CommentInterval commentInterval;
	@Expose
	@SerializedName("heart")
	public HeartConfig heart;
	@Expose
	@SerializedName("misc")
	public MiscConfig misc;
}
