/*
 * Empty callback type that DeleteCommentTask takes and holds.
 */
package mobi.quarador.music.standard.mainView.adapter;

public interface DeleteCallback {

}
