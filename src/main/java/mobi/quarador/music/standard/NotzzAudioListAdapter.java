/*
 * Binds each map in the upload activity's audio list to one row of a list view. getView inflates a
 * row only when no recycled view is offered and keeps its child views in an AudioItemViewHolder
 * tag, so later calls skip the lookups. getView then fills the row's texts from the map's string
 * values.
 */
package mobi.quarador.music.standard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import quarador.android.a083seankingston.R;

import java.util.Map;

/**
 * Lists the maps in uploadActivity.audioItems, read on every call, so rows and count always follow
 * that list as it stands when the list view asks.
 */
public final class NotzzAudioListAdapter extends BaseAdapter
{
	final NotzzUploadActivity uploadActivity;

	@Override
	public final Object getItem(int position)
	{
		return getItemMap(position);
	}

	/**
	 * Built from the constructor's context and used only to inflate new rows in getView.
	 */
	private LayoutInflater inflater;

	NotzzAudioListAdapter(NotzzUploadActivity activity, final Context context)
	{
		uploadActivity = activity;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public final int getCount()
	{
		return uploadActivity.audioItems.size();
	}

	private Map<String, String> getItemMap(int position)
	{
		return uploadActivity.audioItems.get(position);
	}

	@Override
	public final long getItemId(int position)
	{
		// The id is the row's position, so it changes for a row when items before it are added or
		// removed.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{

		AudioItemViewHolder holder;
		if (convertView == null)
		{
			// Inflated with attachToRoot false so the list view, not the inflater, adds the row to
			// the parent.
			convertView = inflater.inflate(R.layout.notzz_upload_audio_item, parent, false);
			holder = new AudioItemViewHolder(this);
			assert convertView != null;
			holder.layout = (LinearLayout) convertView.findViewById(R.id.notzz_upload_audio_layout);
			holder.nameView = (TextView)convertView.findViewById(R.id.notzz_audio_name);
			holder.sizeView = (TextView)convertView.findViewById(R.id.notzz_audio_size);
			holder.durationView = (TextView)convertView.findViewById(R.id.notzz_audio_duration);
			holder.albumView = (TextView)convertView.findViewById(R.id.notzz_audio_album);
			convertView.setTag(holder);
		}
		else
		{
			// A recycled row already carries the holder set as its tag when it was first inflated.
			holder = (AudioItemViewHolder) convertView.getTag();
		}

		// Odd positions get selector one and even positions selector two, so rows 0, 1, 2 use two,
		// one, two and the list is striped.
		holder.layout.setBackgroundResource(
			position % 2 == 1 ? R.drawable.notzz_upload_audio_list_selector_one :R.drawable.notzz_upload_audio_list_selector_two);

		Map<String, String> item = getItemMap(position);
		// Numbering is one-based because position + 1 is added as ints before the string join:
		// position 0 with displayName "Song" shows "1. Song".
		holder.nameView.setText(position + 1 + ". " + item.get("displayName"));
		holder.sizeView.setText(item.get("size"));
		holder.durationView.setText(item.get("songDuration"));
		// A key missing from the map joins as the text null, for example "null / Title".
		holder.albumView.setText(item.get("album") + " / " + item.get("title"));

		return convertView;
	}

}
