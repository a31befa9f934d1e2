/*
 * Click handler that toggles one group's expansion: onClick calls the search adapter's static
 * toggleGroup with the list view and group position captured at construction.
 */
package mobi.quarador.music.aggregate.listview;

import android.view.View;
import android.widget.ExpandableListView;

final class GroupClickListener implements View.OnClickListener {
	final PlaylistSearchAdapter adapter;
	final ExpandableListView listView;
	final int groupPosition;

	GroupClickListener(PlaylistSearchAdapter adapter, ExpandableListView listView, int groupPosition) {
		this.adapter = adapter;
		this.listView = listView;
		this.groupPosition = groupPosition;
	}

	@Override
	public void onClick(View v) {
		PlaylistSearchAdapter.toggleGroup(listView, groupPosition);
	}
}
