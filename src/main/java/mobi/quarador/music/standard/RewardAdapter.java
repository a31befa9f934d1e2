/*
 * Lists rewards as rows of maps, taken either from a given list or built from the owning
 * RewardActivity's downloaded RewardItem objects. Each row shows a localized type name, info text,
 * an image loaded through ImageLoader, and a price or a free label. When purchase state is
 * present, the heart icon and price text switch between a bought and an unbought look. Sizes scale
 * with the shared screen dimensions in BaseActivity.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mobi.quarador.music.database.model.RewardItem;
import mobi.quarador.music.standard.util.ImageLoader;

final class RewardAdapter extends BaseAdapter
{
	private Context context;
	private ImageLoader imageLoader;
	List<Map<String, Object>> rows;

	final RewardActivity owner;
 
	RewardAdapter(final RewardActivity rewardActivity, final Context context, final List list)
	{
		owner = rewardActivity;
		this.context = context;
		imageLoader = new ImageLoader(rewardActivity, rewardActivity.databaseHelper);

		// With no list given, each downloaded RewardItem becomes a map with the keys getView
		// reads, and these maps carry no isBuy key.
		if (list == null)
		{
			rows = new ArrayList();
			Iterator iterator = rewardActivity.downloadedItems.iterator();

			do
			{
				if (!iterator.hasNext())
					break;

				RewardItem rewarditem = (RewardItem)iterator.next();
				Map<String, Object> map = new HashMap<>();
				map.put("item_heart", rewarditem.heart);
				map.put("reward_link", rewarditem.link);
				map.put("item_name", rewarditem.name);
				map.put("item_detail", rewarditem.detail);
				map.put("item_info", rewarditem.info);
				rows.add(map);
			} while (true);
		}
		else
			rows = Collections.synchronizedList(list);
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
		RewardViewHolder holder;
		int price;
		CharSequence s;

		if (view == null)
		{
			LayoutInflater li = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = li.inflate(R.layout.reward_listview_row, parent, false);
			holder = new RewardViewHolder(this);
			holder.layout = (LinearLayout) view.findViewById(R.id.reward_layout);
			ViewGroup.LayoutParams layoutParams = holder.layout.getLayoutParams();
			// Row height is 15 percent of the shared screen height, truncated, so 1920 pixels
			// gives 288.
			layoutParams.height = (int) (BaseActivity.screenHeight * 0.150);
			holder.layout.setLayoutParams(layoutParams);
			holder.image = (ImageView) view.findViewById(R.id.reward_left_image);
			holder.progressBar = (ProgressBar) view.findViewById(R.id.reward_progressBar1);
			holder.titleView = (TextView) view.findViewById(R.id.reward_top_text);
			// Unit 0 is pixels. The size is screenWidth / 25 in integer division, so a width of
			// 1080 pixels gives 43.
			holder.titleView.setTextSize(0, BaseActivity.screenWidth / 25);
			holder.infoView = (TextView) view.findViewById(R.id.reward_middle_text);
			holder.infoView.setTextSize(0, BaseActivity.screenWidth / 25);
			holder.heartImage = (ImageView) view.findViewById(R.id.reward_right_image);
			holder.priceView = (TextView) view.findViewById(R.id.reward_bottom_text);
			holder.priceView.setTextSize(0, BaseActivity.screenWidth / 25);
			view.setTag(holder);
		}
		else
			holder = (RewardViewHolder) view.getTag();

		// The 00 alpha makes both stripe colors fully transparent.
		if (position % 2 == 1)
			holder.layout.setBackgroundColor(Color.parseColor("#00ececec"));
		else
			holder.layout.setBackgroundColor(Color.parseColor("#00ffffff"));

		// item_heart is parsed as a double and truncated, so "12.9" gives 12, and a non-numeric
		// value throws.
		price = (int) Double.parseDouble(this.rows.get(position).get("item_heart").toString());
		String type = (String) ((Map<String, Object>) this.rows.get(position)).get("item_name").toString();

		// Known type names, matched ignoring case, are replaced by localized strings, with Sticker
		// and Articons sharing one; any other name is shown unchanged.
		if(type.equalsIgnoreCase("Ringtone")){
			type = owner.getResources().getString(R.string.reward_type_ringtone);
		}else if(type.equalsIgnoreCase("Wallpaper")){
			type = owner.getResources().getString(R.string.reward_type_wallpaper);
		}else if(type.equalsIgnoreCase("Unreleased content")){
			type = owner.getResources().getString(R.string.reward_type_unreleased_content);
		}else if(type.equalsIgnoreCase("Handwritten lyrics")){
			type = owner.getResources().getString(R.string.reward_type_handwritten_lyrics);
		}else if(type.equalsIgnoreCase("Shout out")){
			type = owner.getResources().getString(R.string.reward_type_shout_out);
		}else if(type.equalsIgnoreCase("VIP ticket")){
			type = owner.getResources().getString(R.string.reward_type_vip_ticket);
		}else if(type.equalsIgnoreCase("Music Video")){
			type = owner.getResources().getString(R.string.reward_type_music_video);
		}else if(type.equalsIgnoreCase("Sticker") || type.equalsIgnoreCase("Articons")){
			type = owner.getResources().getString(R.string.menu_articon);
		}

		holder.titleView.setText(type);
		holder.infoView.setText(this.rows.get(position).get("item_info").toString());
		imageLoader.displayImage(view, this.rows.get(position).get("reward_link").toString(), holder.image, holder.progressBar, position);

		// A price of 0 shows the free label instead of the number.
		if(price == 0)
			s = owner.getResources().getText(R.string.reward_free);
		else
			s = Integer.toString(price);

		holder.priceView.setText(s);

		// Purchase state applies only when the owner has items and the row has isBuy. A value of
		// "1" means bought and turns the price into an open label. Rows without isBuy keep
		// whatever heart image and price color the view already has.
		if ((owner.items != null) && (this.rows.get(position).get("isBuy") != null)) {
			if (this.rows.get(position).get("isBuy").equals("1")) {
				holder.heartImage.setImageResource(R.drawable.ico_heart_gray);
				holder.priceView.setText(owner.getResources().getText(R.string.rewards_btn_open));
				holder.priceView.setTextColor(owner.getResources().getColor(R.color.secondary_color));
			} else {
				holder.heartImage.setImageResource(R.drawable.ico_heart_gold);
				holder.priceView.setTextColor(this.owner.getResources().getColor(R.color.main_color));
			}
		}

		return view;		
	}
}
