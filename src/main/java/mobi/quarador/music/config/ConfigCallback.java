/*
 * Reports a config download: onSuccess receives the response body text, and onFailure means no
 * body came back.
 */
package mobi.quarador.music.config;

public interface ConfigCallback {
	void onFailure();

	void onSuccess(String jsonAppConfig);
}
