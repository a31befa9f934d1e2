/*
 * Holds a product's name, vendor, build id and version code. label and displayVersion are set
 * separately.
 */
package mobi.quarador.music.standard.domain;

public final class VersionInfo {
	public String label;
	public String productName;
	public String vendor;
	public String buildId;
	public int versionCode;
	public String displayVersion;

	public VersionInfo(String productName, String vendor, String buildId,
			int versionCode)
	{
		this.productName = productName;
		this.vendor = vendor;
		this.buildId = buildId;
		this.versionCode = versionCode;
	}

	/**
	 * Drops the first "NT" only, so "NT1.2" becomes "1.2". displayVersion must be non-null.
	 */
	public final void setDisplayVersion(String displayVersion) {
		this.displayVersion = displayVersion.replaceFirst("NT", "");
	}
}
