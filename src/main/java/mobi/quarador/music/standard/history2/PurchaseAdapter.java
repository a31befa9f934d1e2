/*
 * Binds purchase rows, each a parsed server map, into the reward row layout with a fixed heart
 * icon. getView inflates a row once and caches its widgets in a PurchaseViewHolder stored as the
 * view tag. Each bind then sets the stripe colour, the image size, a "wording : heart" title and
 * the local time of the row's rowversion.
 */
package mobi.quarador.music.standard.history2;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import quarador.android.a083seankingston.R;

import java.util.List;
import java.util.Map;

import mobi.quarador.music.standard.util.AppConfig;

final class PurchaseAdapter extends BaseAdapter {

    final HistoryFragment fragment;

    private Context context;
	private List<Map<String, Object>> items;

	/**
	 * The list is untyped; each element must be a map holding "wording", "heart" and "rowversion",
	 * whose toString values are shown.
	 */
	public PurchaseAdapter(HistoryFragment fragment, Context context, List items) {
        this.fragment = fragment;
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {

		return items.size();
	}

	@Override
	public Object getItem(int position) {

		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		PurchaseViewHolder viewHolder = null;
		
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.redeem_listview_row, parent, false);
			
			viewHolder = new PurchaseViewHolder(this);			
			viewHolder.layout 			= (LinearLayout) convertView.findViewById(R.id.redeem_layout);
			viewHolder.image 			= (ImageView)	 convertView.findViewById(R.id.redeem_image);
			// The icon and the hidden progress bar are set only at inflation, since no bind
			// changes them and recycled rows keep them.
			viewHolder.image.setBackgroundResource(R.drawable.hearts_icon);
			viewHolder.progressBar		= (ProgressBar)	 convertView.findViewById(R.id.redeem_progressBar1);
			viewHolder.progressBar.setVisibility(View.GONE);
			viewHolder.titleText		= (TextView)	 convertView.findViewById(R.id.redeem_text_tile);
			// Text size is a twenty-fifth of the screen width in pixels with integer division, so
			// a width of 1080 gives 43 px.
			viewHolder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, HistoryFragment.screenWidth/25);
			viewHolder.timeText			= (TextView)	 convertView.findViewById(R.id.redeem_text_time);
			viewHolder.timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, HistoryFragment.screenWidth/25);
			
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (PurchaseViewHolder) convertView.getTag();
		}
		
		// Odd positions get the ececec colour and even ones the ffffff colour, striping alternate
		// rows.
		if ((position % 2) == 1)
			viewHolder.layout.setBackgroundColor(Color.parseColor("#00ececec"));
		else
			viewHolder.layout.setBackgroundColor(Color.parseColor("#00ffffff"));

		// The image is a square a tenth of the screen width, so a width of 1080 gives 108 px.
		AppConfig.setLayoutSize( viewHolder.image, (int)(HistoryFragment.screenWidth*0.1), (int)(HistoryFragment.screenWidth*0.1));
		
		viewHolder.titleText.setText( items.get(position).get("wording").toString() + " : " + items.get(position).get("heart").toString() );
		String time = HistoryFragment.formatLocalTime( items.get(position).get("rowversion").toString() );
		viewHolder.timeText.setText(time);
		
		return convertView;
	}
}
