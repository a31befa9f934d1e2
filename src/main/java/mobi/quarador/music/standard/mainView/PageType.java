/*
 * Names the pages the main view can show, with None for none.
 */
package mobi.quarador.music.standard.mainView;

public enum PageType {
   None,
   MainPage,
   NotzzPage,
   RadioPage;
}
