/*
 * Single-method callback fired through onEvent, taking and returning nothing.
 */
package mobi.quarador.music.standard.mainView;

public interface SimpleCallback {
   void onEvent();
}
