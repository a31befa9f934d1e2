/*
 * Feeds the share popup's list from ShareHolder.targets: each row shows one target's icon and
 * label, and recycled rows are reused through a ShareViewHolder stored as the view tag.
 */
package mobi.quarador.music.standard.share2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import quarador.android.a083seankingston.R;

public final class ShareAdapter extends BaseAdapter {

	private Context context;
	final ShareHolder holder;

	public ShareAdapter(ShareHolder holder, Context context)
	{
		this.holder = holder;
		this.context = context;
	}

	@Override
	public int getCount()
	{

		return this.holder.targets.size();
	}

	@Override
	public Object getItem(int position)
	{

		return this.holder.targets.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Positions double as IDs, so they stay stable only while targets keeps its order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View rowView = convertView;
		ShareViewHolder viewHolder = null;

		// A fresh row is inflated and its views are cached in the tag, while a recycled row reuses
		// the cached holder, so both paths reach the binding below with views set.
		if (rowView == null)
		{
			LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.rowlayout, parent, false);

			viewHolder = new ShareViewHolder(this);

			viewHolder.label = (TextView) rowView.findViewById(R.id.label);
			viewHolder.icon = (ImageView) rowView.findViewById(R.id.icon);

			rowView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ShareViewHolder) rowView.getTag();
		}

		viewHolder.icon.setBackgroundDrawable(this.holder.targets.get(position).icon);
		android.view.ViewGroup.LayoutParams params = viewHolder.icon.getLayoutParams();
		// Icons are square at one seventh of screenWidth, using integer division: a 1080-pixel
		// width gives 154 by 154.
		params.height = this.holder.screenWidth / 7;
		params.width = this.holder.screenWidth / 7;
		viewHolder.icon.setLayoutParams(params);

		viewHolder.label.setText(this.holder.targets.get(position).label);
		viewHolder.label.setTextSize(12);

		return rowView;
	}

}
