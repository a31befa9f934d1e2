/*
 * Single-method hook called through onUpdate, with no arguments or result.
 */
package mobi.quarador.music.standard.mainView;

public interface SimpleTrigger {
   void onUpdate();
}
