/*
 * Feeds an ExpandableListView with search results in groups whose titles come from a string array
 * resource: group 0 draws its rows from apps, group 1 from songs, and any later group has no rows.
 * getGroupView and getChildView build rows on demand. Clicks on rows, titles and the group select
 * button flip PlaylistItem.selected in those shared lists and call notifyDataSetChanged, so every
 * row is redrawn from the flags. Group 0's row count is collapsedChildCount, or a fixed 6 while
 * showAllResults is set, and in that mode its sixth row becomes a link that toggles the flag.
 * Icons load through the Universal Image Loader singleton or are scaled from the application's
 * drawable cache.
 */
package mobi.quarador.music.aggregate.listview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import quarador.android.a083seankingston.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.quarador.music.aggregate.model.PlaylistManager;
import mobi.quarador.music.aggregate.search.PlaylistItem;
import mobi.quarador.music.aggregate.search.ResultType;
import mobi.quarador.music.aggregate.search.SearchState;
import mobi.quarador.music.standard.application.SysApplication;

public final class PlaylistSearchAdapter extends BaseExpandableListAdapter {
	Context context;
	private String[] groupTitles;
	private LayoutInflater inflater;
	/**
	 * apps and songs are filled by callers, and getChild reads them by position, so each must hold
	 * at least as many items as getChildrenCount reports for its group.
	 */
	public List<PlaylistItem> apps = new ArrayList<PlaylistItem>();
	public List<PlaylistItem> songs = new ArrayList<PlaylistItem>();
	/**
	 * Number of rows group 0 reports while showAllResults is false, and so the number of entries
	 * getChild reads from apps.
	 */
	public int collapsedChildCount;
	/**
	 * When true, group 0 reports exactly 6 rows and the row at index 5 is drawn as a bold
	 * show-more link instead of an item.
	 */
	public boolean showAllResults;
	
	private DisplayImageOptions imageOptions;
	private ImageLoader imageLoader;
	/**
	 * Song icons already scaled to iconSize, keyed by the item's name, so each bitmap is scaled
	 * once per adapter and not on every bind.
	 */
	private Map<String, Drawable> scaledIconCache = new HashMap<String, Drawable>();
	
	/**
	 * Icon edge in pixels: 30dp converted with the display density, e.g. 60 px at density 2.0.
	 */
	private int iconSize;
	
	public PlaylistSearchAdapter(Context context) {
		// The loading, empty-URI and failure images are the same drawable. Images are cached on
		// disk only and decoded with in-sample scaling and RGB_565, which uses 2 bytes per pixel.
		DisplayImageOptions.Builder c = new DisplayImageOptions.Builder();
		c.showImageOnLoading(R.drawable.sound_cloud_icon);
		c.showImageForEmptyUri(R.drawable.sound_cloud_icon);
		c.showImageOnFail(R.drawable.sound_cloud_icon);
		c.cacheInMemory(false);
		c.cacheOnDisk(true);
		c.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
		c.considerExifParams(true);
		imageOptions = c.bitmapConfig(Bitmap.Config.RGB_565).build();
		imageLoader = ImageLoader.getInstance();
		
		this.context = context;
		inflater = LayoutInflater.from(context);
		// The group count equals this array's length, and positions 0 and 1 map to apps and songs
		// in getChild.
		groupTitles = this.context.getResources().getStringArray(R.array.playlist_search_group);
		iconSize = (int)TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 30,
				this.context.getResources().getDisplayMetrics());
	}
	
	@Override
	public boolean hasStableIds() {
		return true;
	}
	
	@Override
	public Object getGroup(int groupPosition) {
		return groupTitles[groupPosition];
	}
	
	@Override
	public int getGroupCount() {
		return groupTitles.length;
	}
	
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}
	
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, final ViewGroup parent) {
		//convertView is unused

		String title = groupTitles[groupPosition];
		// A new group row is inflated on every call, so the listeners and states set below always
		// start from a fresh view.
		View v = inflater.inflate(R.layout.playlist_search_group, null);

		TextView titleView = (TextView)v.findViewById(R.id.group_tv);
		titleView.setText(title);
		
		final ExpandableListView list = (ExpandableListView)parent;
		
		final ImageView expandIcon = (ImageView) v.findViewById(R.id.group_indicator_button);
		expandIcon.setBackgroundResource(isExpanded ? R.drawable.cover_playlist_close : R.drawable.cover_playlist_expand);
		expandIcon.setOnClickListener(new GroupIndicatorListener(this, list, groupPosition));
		
		titleView.setOnClickListener(new GroupClickListener(this, list, groupPosition));
		
		// The group button shows as selected once any one child is selected; the loop stops at the
		// first selected child, and an empty group leaves it unselected.
		boolean allChecked = false;
		
		int childCount = getChildrenCount(groupPosition);
		for (int i=0; i < childCount; ++i) {
			PlaylistItem item = (PlaylistItem) getChild(groupPosition, i);
			if (item.selected) {
				allChecked = true;
				break;
			}
		}
		
		ImageButton groupSelectButton = (ImageButton) v.findViewById(R.id.group_select);
		groupSelectButton.setSelected(allChecked);
		groupSelectButton.setBackgroundResource(allChecked ? R.drawable.cover_playlist_radiobutton_select : R.drawable.cover_playlist_radiobutton);
		groupSelectButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The button's state is flipped and then written to every child, so one tap sets
				// or clears all items in the group; notifyDataSetChanged redraws the child
				// markers.
				boolean allActivated = !((ImageButton)view).isSelected();
				view.setSelected(allActivated);
				view.setBackgroundResource(allActivated ? R.drawable.cover_playlist_radiobutton_select : R.drawable.cover_playlist_radiobutton);
				
				int childCount = getChildrenCount(groupPosition);
				for (int i=0; i < childCount; ++i) {
					((PlaylistItem) getChild(groupPosition, i)).selected = allActivated;
				}
				
				notifyDataSetChanged();
			}
		});
		
		// The first group has no group select
		if (groupPosition == 0) {
			groupSelectButton.setVisibility(View.INVISIBLE);
			// The expand arrow shows only when the group's backing list has items; groups past
			// index 1 never show it.
			expandIcon.setVisibility(apps.size() == 0 ? View.GONE : View.VISIBLE);
		} else if (groupPosition == 1) {
			groupSelectButton.setVisibility(View.VISIBLE);
			expandIcon.setVisibility(songs.size() == 0 ? View.GONE : View.VISIBLE);
		} else {
			expandIcon.setVisibility(View.GONE);
		}
		
		return v;
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		
		// Groups other than 0 and 1 return null; getChildrenCount gives them zero rows.
		Object child = null;
		
		switch (groupPosition) {
		case 0:
			child = apps.get(childPosition);
			break;
		case 1:
			child = songs.get(childPosition);
			break;
		}
		
		return child;
	}
	
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}
	
	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		PlaylistSearchViewHolder viewHolder;
		// Recycled rows keep their holder in the view tag. Any pending image load is cancelled and
		// the old icon cleared, so a slow download for the previous item cannot land on this row.
		if (convertView ==  null) {
			convertView = inflater.inflate(R.layout.playlist_search_child, parent, false);
			viewHolder = new PlaylistSearchViewHolder();
			viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.playlist_search_child_layout);
			viewHolder.selectIcon = (ImageView) convertView.findViewById(R.id.child_select);
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.child_icon);
			viewHolder.title = (TextView) convertView.findViewById(R.id.child_title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (PlaylistSearchViewHolder) convertView.getTag();
			imageLoader.cancelDisplayTask(viewHolder.icon);
			viewHolder.icon.setImageResource(0);
		}
		
		final PlaylistItem result = (PlaylistItem)getChild(groupPosition, childPosition);
		
		// The listener is set again on every bind because a recycled row may now show a different
		// item.
		viewHolder.layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onChildClick(result);
			}
		});
		
		// Group 0 rows use the add marker and all others the radio marker; both are chosen from
		// the item's selected flag.
		if (groupPosition == 0) { // apps
			viewHolder.selectIcon.setBackgroundResource(result.selected ? R.drawable.cover_playlist_add_select : R.drawable.cover_playlist_add);
		} else {
			viewHolder.selectIcon.setBackgroundResource(result.selected ? R.drawable.cover_playlist_radiobutton_select : R.drawable.cover_playlist_radiobutton);
		}
		
		String title = result.name;
		String artist = result.title;
		
		viewHolder.title.setTextColor(context.getResources().getColor(R.color.color_playlist_child_title_text));
		viewHolder.title.setTypeface(SysApplication.typeface, Typeface.NORMAL);
		// App results show their name field, and every other type shows its title field.
		if(result.type == ResultType.TYPE_EMU_APP) {
			viewHolder.title.setText(title);
		}else {
			viewHolder.title.setText(artist);
		}
		
		SysApplication app = (SysApplication) context.getApplicationContext();
		Map<String, Drawable> drawables = app.drawableCache;
		
		String icon = result.artworkUrl;
		
		switch (result.type) {
		
		case TYPE_EMU_APP:
			// An artwork URL equal to the literal text "null" skips loading, so this call sets no
			// image for the icon.
			if(!"null".equals(icon)) {
				imageLoader.displayImage(icon, viewHolder.icon, imageOptions);
			}
			break;
		case TYPE_EMU_SONG:
			// Song icons come from the application's drawable cache under the item's name, are
			// scaled to iconSize once and are then reused from scaledIconCache. The cached
			// drawable must be a BitmapDrawable for the cast.
			Drawable drawable = scaledIconCache.get(title);
			
			if (drawable == null) {
				drawable = drawables.get(title);
				Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
				bitmap = Bitmap.createScaledBitmap(bitmap, iconSize, iconSize, false);
				drawable = new BitmapDrawable(context.getResources(), bitmap);
				scaledIconCache.put(title, drawable);
			}
			
			viewHolder.icon.setImageDrawable(drawable);
			break;
			
		// SoundCloud icons go through loadIcon, which adds an IconLoadListener. The literal "null"
		// URL is replaced by a drawable URI.
		case TYPE_SOUNDCLOUD:
			// if no picture, use default
			if("null".equals(icon)) {
				loadIcon("drawable://2130837896", viewHolder.icon);
			}else {
				loadIcon(icon, viewHolder.icon);
			}
			break;
		case TYPE_MY_MUSIC:
			viewHolder.icon.setImageResource(R.drawable.mymusic_icon);
			break;
		}
		
		// Visibility, typeface and the title listener are restored here because a recycled row may
		// earlier have been turned into the show-more row below.
		viewHolder.selectIcon.setVisibility(View.VISIBLE);
		viewHolder.icon.setVisibility(View.VISIBLE);
		viewHolder.title.setTypeface(SysApplication.typeface, Typeface.NORMAL);
		viewHolder.title.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				onChildClick(result);
			}
		});
		
		// In show-all mode group 0 reports 6 rows, and index 5 becomes a bold show-more link
		// handled by GroupToggleListener. getChild still runs for that index above, so apps must
		// hold at least 6 entries in this mode.
		if (showAllResults && groupPosition == 0 && childPosition == 5) {
			viewHolder.selectIcon.setVisibility(View.INVISIBLE);
			viewHolder.icon.setVisibility(View.INVISIBLE);
			viewHolder.title.setText(R.string.show_more_results);
			viewHolder.title.setTypeface(SysApplication.typeface, Typeface.BOLD);
			
			viewHolder.title.setOnClickListener(new GroupToggleListener(this));
		}
		
		return convertView;
	}
	
	/**
	 * Static helpers for the listener classes: this one collapses an expanded group and expands a
	 * collapsed one.
	 */
	static void toggleGroup(ExpandableListView list, int groupPosition) {
		if (list.isGroupExpanded(groupPosition)) {
			list.collapseGroup(groupPosition);
		} else {
			list.expandGroup(groupPosition);
		}
	}

	/**
	 * Only flips the flag; the list shows the new row count after the adapter is next refreshed.
	 */
	static void toggleAll(PlaylistSearchAdapter adapter) {
		adapter.showAllResults = !adapter.showAllResults;
	}

	static void onItemClicked(PlaylistSearchAdapter adapter, PlaylistItem item) {
		adapter.onChildClick(item);
	}

	// Apps open their link; every other result toggles its selection
	private void onChildClick(PlaylistItem item) {
		if (item.type == ResultType.TYPE_EMU_APP) {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.appstoreUrl)));
		} else {
			item.selected = !item.selected;
			// A selection change also raises the shared flags on the PlaylistManager and
			// SearchState singletons before the list is redrawn.
			PlaylistManager.getInstance().composed = true;
			SearchState.instance.selectionChanged = true;
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getChildrenCount(int groupPosition) {
		switch (groupPosition) {
		case 0:
			// With collapsedChildCount 3 and showAllResults false, group 0 has three rows; with
			// showAllResults true it has 6 whatever collapsedChildCount is.
			return showAllResults ? 6 : collapsedChildCount;
		case 1:
			return songs.size();
		}
		return 0;
	}
	
	private void loadIcon(String path, ImageView icon) {
		// Used only for SoundCloud icons; attaches an IconLoadListener bound to this adapter.
		imageLoader.displayImage(path, icon, imageOptions, new IconLoadListener(this));
	}
}
