/*
 * Declares one callback, onNetworkChecked, taking no arguments and returning nothing.
 */
package mobi.quarador.music.standard.application;

public interface NetworkStateListener {

	public void onNetworkChecked();

}
