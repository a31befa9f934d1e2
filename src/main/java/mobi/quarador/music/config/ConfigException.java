package mobi.quarador.music.config;

/**
 * Object:		ConfigException
 * Description:	ConfigException uses in case of error occur when processing app config
 */

public final class ConfigException extends Exception {
	/**
	 * A checked exception carrying only a message; no constructor takes a cause.
	 */
	public ConfigException(String message) {
		super(message);
	}
}
