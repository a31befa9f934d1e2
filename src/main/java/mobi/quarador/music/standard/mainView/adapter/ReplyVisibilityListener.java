/*
 * Callbacks for when a reply popup is shown or hidden.
 */
package mobi.quarador.music.standard.mainView.adapter;

interface ReplyVisibilityListener {
	public void onHide();

	public void onShow();
}
