/*
 * Select handler holding one PlaylistItem; a tap hands the adapter and that item to the search
 * adapter's static onItemClicked, the same call the item click handler makes.
 */
package mobi.quarador.music.aggregate.listview;

import android.view.View;

import mobi.quarador.music.aggregate.search.PlaylistItem;

final class PlaylistItemSelectListener implements View.OnClickListener {
	final PlaylistSearchAdapter adapter;
	final PlaylistItem item;

	PlaylistItemSelectListener(PlaylistSearchAdapter adapter, PlaylistItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		PlaylistSearchAdapter.onItemClicked(adapter, item);
	}
}
