/*
 * Extends SimpleCallback with separate completion and error notifications.
 */
package mobi.quarador.music.standard.mainView.adapter;

interface StatusCallback extends SimpleCallback {
	void onDone();

	void onError();
}
