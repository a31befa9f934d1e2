/*
 * Holds one audio row's layout and four text views, found once by NotzzAudioListAdapter.getView
 * and kept as the row's tag for reuse.
 */
package mobi.quarador.music.standard;

import android.widget.LinearLayout;
import android.widget.TextView;

final class AudioItemViewHolder
{
	final NotzzAudioListAdapter adapter;
	LinearLayout layout;
	TextView nameView;
	TextView sizeView;
	TextView durationView;
	TextView albumView;

	AudioItemViewHolder(NotzzAudioListAdapter adapter)
	{
		this.adapter = adapter;
	}
}
