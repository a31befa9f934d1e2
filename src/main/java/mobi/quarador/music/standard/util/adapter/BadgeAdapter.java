/*
 * Adapts a list of BadgeInfo entries for an Android list view. replaceItems copies a new list into
 * the adapter's own ArrayList. getView inflates badge_panel rows, or reuses recycled ones through
 * the BadgeViewHolder kept as the view tag, then binds the name, the description and an icon
 * fetched by the project's ImageLoader. Text and icon sizes scale with the app width held in the
 * shared AppConfig.
 */
package mobi.quarador.music.standard.util.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import quarador.android.a083seankingston.R;

import java.util.ArrayList;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.AppConfig;
import mobi.quarador.music.standard.util.ImageLoader;
import mobi.quarador.music.standard.util.item.BadgeInfo;

public final class BadgeAdapter extends BaseAdapter {

	/**
	 * Owned by the adapter: replaceItems refills this list in place and does not keep the caller's
	 * list.
	 */
	ArrayList<BadgeInfo> items = new ArrayList<BadgeInfo>();
	
	Context context = null;
	
	private LayoutInflater inflater;
	
	private AppConfig appInfo;
	
	private ImageLoader loader;
	
	public BadgeAdapter(Context _context) {
		context = _context;
		
		// The application context must be a SysApplication or this cast throws ClassCastException;
		// appWidth from its dataManager drives all sizing in getView.
		appInfo = ((SysApplication)context.getApplicationContext()).dataManager;
		
		inflater = LayoutInflater.from(context);
		
		loader = new ImageLoader(context);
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

		final BadgeViewHolder holder;
		View view = convertView;
		
		if (view == null) {
			view = inflater.inflate(R.layout.badge_panel, parent, false);
			holder = new BadgeViewHolder();
			
			holder.row = (RelativeLayout)view.findViewById(R.id.RelativeLayout1);
			holder.icon = (ImageView)view.findViewById(R.id.badge_icon_imageView);
			holder.name = (TextView)view.findViewById(R.id.badge_name_textView);
			// Integer division gives the size in pixels: an appWidth of 1080 gives 43 px.
			holder.name.setTextSize(TypedValue.COMPLEX_UNIT_PX, appInfo.appWidth/25);
			holder.description = (TextView)view.findViewById(R.id.badge_description_textView);
			holder.description.setTextSize(TypedValue.COMPLEX_UNIT_PX, appInfo.appWidth/25);
			// The icon is a square one eighth of the width, for example 135 by 135 px at 1080.
			AppConfig.setLayoutSize(holder.icon, (int)(appInfo.appWidth*0.125), (int)(appInfo.appWidth*0.125));
			
			view.setTag(holder);
		}
		else {
			// A recycled view already carries its holder and sizing, so only per-row content is
			// rebound below.
			holder = (BadgeViewHolder)view.getTag();
		}
		
		// Alternate row background colours
		if (position%2==1) {
			// Both branches set a colour because a recycled view may still carry the other row's
			// background.
			holder.row.setBackgroundColor(Color.parseColor("#ececec"));
		}
		else {
			holder.row.setBackgroundColor(Color.parseColor("#ffffff"));
		}
		
		final BadgeInfo item = items.get(position);
		holder.name.setText(item.badgeName);
		holder.description.setText(item.badgeDescription);
		
		loader.displayImage(view, item.badgeImage, holder.icon, null, position);
		
		return view;
	}
	
	/**
	 * The list is cleared before copying, so an empty argument leaves the adapter empty, and
	 * passing the adapter's own items list also empties it. No notifyDataSetChanged call is made
	 * here, so the list on screen changes only when that is called elsewhere.
	 */
	public final void replaceItems(ArrayList<BadgeInfo> items2) {
		
		items.clear();
		
		for (int i=0; i<items2.size(); i++) {
			BadgeInfo item = items2.get(i);
			items.add(item);
		}
	}

}
