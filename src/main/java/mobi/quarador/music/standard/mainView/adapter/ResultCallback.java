/*
 * Reports a finished request's outcome as either success or failure.
 */
package mobi.quarador.music.standard.mainView.adapter;

public interface ResultCallback {
	void onSuccess();
	void onFailure();
}
