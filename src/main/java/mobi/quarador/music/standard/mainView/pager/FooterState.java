/*
 * Lists the four display states a FooterView can switch between.
 */
package mobi.quarador.music.standard.mainView.pager;

public enum FooterState {
    Normal, TheEnd, Loading, NetWorkError
}
