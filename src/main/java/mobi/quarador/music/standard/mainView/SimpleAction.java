/*
 * Single-method hook invoked through onTrigger, with no arguments or result.
 */
package mobi.quarador.music.standard.mainView;

public interface SimpleAction {
   void onTrigger();
}
