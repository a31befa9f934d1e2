/*
 * Backs a list of purchasable items. Each row shows a VersionInfo product name and a button whose
 * tap asks the owning PurchaseActivityNew to start the purchase at that row's position. Row views
 * are recycled through a PurchaseViewHolder stored as the view tag.
 */
package mobi.quarador.music.standard;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import quarador.android.a083seankingston.R;

import java.util.List;

import mobi.quarador.music.standard.domain.VersionInfo;

final class PurchaseAdapter extends BaseAdapter
{
	private List<VersionInfo> items;

	private Context context;
	final PurchaseActivityNew activity;

	/**
	 * The list is kept as given and must hold only VersionInfo objects, because rows are cast on
	 * access.
	 */
	public PurchaseAdapter(final PurchaseActivityNew activity, final Context context, final List items)
	{
		this.activity = activity;
		this.context = context;
		this.items = items;
	}

	@Override
	public final int getCount()
	{
		return this.items.size();
	}

	@Override
	public final Object getItem(final int position)
	{
		return this.getPurchaseItem(position);
	}

	private VersionInfo getPurchaseItem(final int position)
	{
		return ((VersionInfo)this.items.get(position));
	}

	@Override
	public final long getItemId(final int position)
	{
		return position;
	}

	@Override
	public final View getView(final int position, View view, final ViewGroup parent)
	{
		PurchaseViewHolder holder;

		if (view == null)
		{
			LayoutInflater li = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = li.inflate(R.layout.purchase_listview_row, parent, false);
			ViewGroup.LayoutParams layoutParams;
			layoutParams = view.getLayoutParams();
			holder = new PurchaseViewHolder(this);
			// Row height is 10.6 percent of BaseActivity.screenHeight, truncated, so a height of
			// 1920 pixels gives 203.
			layoutParams.height = (int) (BaseActivity.screenHeight * 0.106);
			view.setLayoutParams(layoutParams);
			holder.titleView = (TextView) view.findViewById(R.id.purchase_text);
			holder.actionButton = (Button) view.findViewById(R.id.purchase_imagebtn);
			view.setTag(holder);
		}
		else
			holder = (PurchaseViewHolder) view.getTag();

		final VersionInfo item = getPurchaseItem(position);

		holder.titleView.setText(item.productName);

		String btnText;

		// The button shows label and displayVersion joined by a space when both are non-empty, and
		// the vendor text otherwise.
		if (!TextUtils.isEmpty(item.label) && !TextUtils.isEmpty(item.displayVersion))
			btnText = item.label + " " + item.displayVersion;
		else
			btnText = item.vendor;

		holder.actionButton.setText(btnText);
		// A new listener is set on every bind, so a recycled button starts the purchase for its
		// current position and not the one it was inflated for.
		holder.actionButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public final void onClick(View view)
			{
				activity.startPurchase(position);
			}
		});

		return view;
	}
}
