/*
 * Shows redeemed items as list rows built from maps, with striped backgrounds and each row's name
 * and rowversion text. Inflated rows keep a RedeemViewHolder in their tag, so recycled views skip
 * the lookups.
 */
package mobi.quarador.music.standard;

import android.content.Context;
import android.graphics.Color;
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

final class RedeemAdapter extends BaseAdapter
{
	private Context context;
	private List<Map<String, Object>> rows;

	final RedeemActivity owner;

	public RedeemAdapter(final RedeemActivity redeemActivity, final Context context, final List list)
	{
		owner = redeemActivity;
		this.context = context;
		// The list is kept as given and must hold Map<String, Object> rows.
		rows = list;
	}

	@Override
	public final int getCount()
	{
		return rows.size();
	}

	@Override
	public final Object getItem(final int position)
	{
		return rows.get(position);
	}

	@Override
	public final long getItemId(final int position)
	{
		return position;
	}

	@Override
	public final View getView(final int position, View view, final ViewGroup parent)
	{
		RedeemViewHolder holder;

		if (view == null)
		{
			final LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = li.inflate(R.layout.redeem_listview_row, parent, false);
			holder = new RedeemViewHolder(this);
			holder.layout = (LinearLayout) view.findViewById(R.id.redeem_layout);
			holder.image = (ImageView) view.findViewById(R.id.redeem_image);
			holder.progressBar = (ProgressBar) view.findViewById(R.id.redeem_progressBar1);
			holder.titleView = (TextView) view.findViewById(R.id.redeem_text_tile);
			holder.timeView = (TextView) view.findViewById(R.id.redeem_text_time);
			view.setTag(holder);
		}
		else
			holder = (RedeemViewHolder) view.getTag();

		// Odd positions get light grey and even positions white. Both branches set a color because
		// a recycled view keeps its previous one.
		if (position % 2 == 1)
			holder.layout.setBackgroundColor(Color.parseColor("#ececec"));
		else
			holder.layout.setBackgroundColor(Color.parseColor("#ffffff"));

		// Each row map needs non-null item_name and rowversion values, because toString is called
		// on them directly.
		holder.titleView.setText((rows.get(position)).get("item_name").toString());
		holder.timeView.setText((rows.get(position)).get("rowversion").toString());

		return view;
	}

}
