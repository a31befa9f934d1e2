/*
 * Tells the caller on the main thread whether RedeemTask's heart sync succeeded.
 */
package mobi.quarador.music.standard.util;

public interface RedeemResultListener {

	void onSuccess();

	void onFailure();

}
