/*
 * Button of the first-like intro popup: it opens the super-star prompt, or login when logged out,
 * then closes the intro.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.view.View;
import android.widget.PopupWindow;

final class PopupConfirmListener implements View.OnClickListener {
    final NotzzListAdapter outer;
    final PopupWindow popupWindow;

    PopupConfirmListener(NotzzListAdapter outer, PopupWindow popupWindow) {
        this.outer = outer;
        this.popupWindow = popupWindow;
    }

    @Override
    public final void onClick(View v) {
        outer.promptSuperStar();
        popupWindow.dismiss();
    }
}
