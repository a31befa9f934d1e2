/*
 * Calls the search adapter's static toggleAll with the adapter, then notifyDataSetChanged so the
 * list redraws with the result.
 */
package mobi.quarador.music.aggregate.listview;

import android.view.View;

final class GroupToggleListener implements View.OnClickListener {
	final PlaylistSearchAdapter adapter;

	GroupToggleListener(PlaylistSearchAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		PlaylistSearchAdapter.toggleAll(adapter);
		adapter.notifyDataSetChanged();
	}
}
