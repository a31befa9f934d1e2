/*
 * Click handler holding one PlaylistItem; onClick passes the adapter and that item to the search
 * adapter's static onItemClicked, so the item is fixed at construction.
 */
package mobi.quarador.music.aggregate.listview;

import android.view.View;

import mobi.quarador.music.aggregate.search.PlaylistItem;

final class PlaylistItemClickListener implements View.OnClickListener {
	final PlaylistSearchAdapter adapter;
	final PlaylistItem item;

	PlaylistItemClickListener(PlaylistSearchAdapter adapter, PlaylistItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		PlaylistSearchAdapter.onItemClicked(adapter, item);
	}
}
