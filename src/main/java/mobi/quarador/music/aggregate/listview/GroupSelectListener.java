/*
 * Click handler for a search-result group's select button. onClick flips the button's selected
 * state and copies the new state to the selected field of every child PlaylistItem in that group.
 * It then sets PlaylistManager's composed flag and asks the adapter to redraw.
 */
package mobi.quarador.music.aggregate.listview;

import android.view.View;
import android.widget.ImageButton;

import mobi.quarador.music.aggregate.model.PlaylistManager;
import mobi.quarador.music.aggregate.search.PlaylistItem;

final class GroupSelectListener implements View.OnClickListener {
	final PlaylistSearchAdapter adapter;
	final ImageButton button;
	final int groupPosition;

	GroupSelectListener(PlaylistSearchAdapter adapter, ImageButton button, int groupPosition) {
		this.adapter = adapter;
		this.button = button;
		this.groupPosition = groupPosition;
	}

	@Override
	public void onClick(View v) {
		button.setSelected(!button.isSelected());

		boolean state = button.isSelected();
		int length = adapter.getChildrenCount(groupPosition);
		for (int i = 0; i < length; i++) {
			PlaylistItem item = (PlaylistItem) adapter.getChild(groupPosition, i);
			item.selected = state;
		}

		PlaylistManager.peekInstance().composed = true;
		adapter.notifyDataSetChanged();
	}
}
