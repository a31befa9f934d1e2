/*
 * Plain holder that carries a ready-made header or footer view.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class HeaderFooterViewHolder extends RecyclerView.ViewHolder {

	public HeaderFooterViewHolder(View itemView) {
		super(itemView);
	}

}
