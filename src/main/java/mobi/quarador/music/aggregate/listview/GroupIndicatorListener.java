/*
 * Click handler for a group's expansion indicator: onClick passes the list view and the group
 * position fixed at construction to the search adapter's static toggleGroup.
 */
package mobi.quarador.music.aggregate.listview;

import android.view.View;
import android.widget.ExpandableListView;

final class GroupIndicatorListener implements View.OnClickListener {
	final PlaylistSearchAdapter adapter;
	final ExpandableListView listView;
	final int groupPosition;

	GroupIndicatorListener(PlaylistSearchAdapter adapter, ExpandableListView listView, int groupPosition) {
		this.adapter = adapter;
		this.listView = listView;
		this.groupPosition = groupPosition;
	}

	@Override
	public void onClick(View v) {
		PlaylistSearchAdapter.toggleGroup(listView, groupPosition);
	}
}
