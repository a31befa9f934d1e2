/*
 * Shows a flat list of PackageSong items as an expandable list: one group per run of adjacent
 * songs from the same package, with an optional empty default group in front. setItems builds the
 * albumGroups map and the groupNames list together, and group and child lookups index into these
 * by position, so the map's insertion order is the order on screen. getGroupView and getChildView
 * bind rows and attach the nested listeners. These change song flags, set PlaylistManager's
 * composed flag and call notifyDataSetChanged. The context must be an Activity, and setItems must
 * run before any lookup.
 */
package mobi.quarador.music.aggregate.listview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import quarador.android.a083seankingston.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mobi.quarador.music.aggregate.ServerContentManager;
import mobi.quarador.music.aggregate.SoundCloudUrlUtils;
import mobi.quarador.music.aggregate.model.PackageSong;
import mobi.quarador.music.aggregate.model.PlaylistManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.PlayerStatus;
import mobi.quarador.music.standard.player.SpotifyManager;
import mobi.quarador.music.standard.share2.ShareHolder;
import mobi.quarador.music.standard.util.FavoriteManager;
import mobi.quarador.music.standard.util.analytics.AnalyticsEvents;
import mobi.quarador.music.standard.util.extendobject.ToastUtils;

public final class PlaylistAdapter extends BaseExpandableListAdapter {
	/**
	 * Set from outside; while true, group 0 shows the progress bar in place of the sync button.
	 */
	public boolean syncing;
	/**
	 * Used for inflation, resources and strings; setItems casts it to Activity, so it must be one.
	 */
	public Context context;
	/**
	 * Source list handed to setItems; DeleteConfirmListener removes a song from it and rebuilds
	 * every group from what remains.
	 */
	List<PackageSong> items;
	/**
	 * Working map for setItems only; it is set to null once its runs are copied into albumGroups.
	 */
	private Map<String, List<PackageSong>> groupedItems;
	/**
	 * Maps a group key to its songs; iteration order gives each group's position, since getChild
	 * and getChildrenCount look keys up by index.
	 */
	private Map<String, List<PackageSong>> albumGroups;
	private LayoutInflater inflater;
	/**
	 * Package name of the first song, or an empty string when the list is empty.
	 */
	private String ownerName;
	/**
	 * Copy of albumGroups' keys in the same order; getGroup and getGroupCount read this list while
	 * child lookups read the map, so setItems must refresh both together.
	 */
	private List<String> groupNames;
	private ShareHolder shareHolder;
	/**
	 * Key of the empty group added when no song title contains the artistName string; getGroupView
	 * titles it with that string and hides its expand indicator.
	 */
	private final String defaultAlbumKey = "no_album_default";

	/**
	 * Shared by the child icon loads: the bundled SoundCloud icon on an empty URI or failure, disk
	 * cache without memory cache, subsampled RGB_565 bitmaps.
	 */
	private DisplayImageOptions optsSundCloud;

	private ImageLoader imageLoader;

	/**
	 * Returning true lets the ExpandableListView deliver clicks on child rows.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Image options and the loader are set up first; context must be assigned before setItems,
	 * which uses it for the inflater, string lookups and ShareHolder.
	 */
	public PlaylistAdapter(Context context, List<PackageSong> items) {
		DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
		optionsBuilder.showImageForEmptyUri(R.drawable.sound_cloud_icon);
		optionsBuilder.showImageOnFail(R.drawable.sound_cloud_icon);
		optionsBuilder.cacheInMemory(false);
		optionsBuilder.cacheOnDisk(true);
		optionsBuilder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
		optionsBuilder.considerExifParams(true);
		optsSundCloud = optionsBuilder.bitmapConfig(Bitmap.Config.RGB_565).build();
		imageLoader = ImageLoader.getInstance();
		this.context = context;
		this.setItems(items);
	}

	/**
	 * Rebuilds all groups. Songs of one package that are not adjacent form separate runs. Each run
	 * is keyed by the title of its last song, so two runs ending in the same title share a key and
	 * the later list is appended to the earlier one. On an empty list, ownerName is "" and at most the
	 * default group remains.
	 */
	public void setItems(final List<PackageSong> items) {
		this.items = items;
		ownerName = items.size() > 0 ? items.get(0).packageName : "";

		inflater = LayoutInflater.from(context);
		// The linked map's insertion order decides the group order on screen.
		this.groupedItems = Collections.synchronizedMap(new LinkedHashMap<String, List<PackageSong>>());

		List<PackageSong> itemsPerPackage = new ArrayList<PackageSong>();
		String oldPackageName = "";
		String songTitle = "";

		boolean containsArtist = false;

		for (PackageSong song : items) {
			String newPackageName = song.packageName;

			// Seeds the package name from the first song so no empty run is flushed before it; a
			// song with an empty package name also lets the next song's package continue the same
			// run.
			if (TextUtils.isEmpty(oldPackageName)) {
				oldPackageName = newPackageName;
			}
			// A package change closes the run. Example: packages p, p, q, p with titles a, b, c, d
			// give runs [a, b] under key b, [c] under c and [d] under d; had the last title been
			// b, putGroup would append it to the first group.
			if (!newPackageName.equals(oldPackageName)) {
				putGroup(groupedItems, songTitle, itemsPerPackage);
				itemsPerPackage = new ArrayList<PackageSong>();
				oldPackageName = newPackageName;
			}
			itemsPerPackage.add(song);
			// Keeps the latest title, which becomes the key when the run is flushed.
			songTitle = song.title;

			// One match anywhere in the list is enough to leave out the default group.
			if (song.title.contains(context.getString(R.string.artistName))) {
				containsArtist = true;
			}
		}

		// The loop only flushes on a package change, so the last run is stored here; the guard
		// keeps an empty list from adding an empty group under the empty key.
		if (!items.isEmpty()) {
			putGroup(groupedItems, songTitle, itemsPerPackage); // put the final group
		}

		albumGroups = Collections.synchronizedMap(new LinkedHashMap<String, List<PackageSong>>());
		// Only added when no title matched; when present it stays at position 0 whatever putAll
		// adds after it.
		if (!containsArtist) {
			albumGroups.put(defaultAlbumKey, new ArrayList<PackageSong>());
		}

		// prepend the default album group (ArtistName)
		albumGroups.putAll(groupedItems);
		// From here on only albumGroups holds the groups.
		groupedItems = null;

		groupNames = new ArrayList<String>();
		// Must be refreshed together with albumGroups, since getGroupCount reads this list.
		groupNames.addAll(albumGroups.keySet());

		// A new ShareHolder is made on every rebuild; the cast throws unless the context is an
		// Activity.
		this.shareHolder = new ShareHolder(this.context, (Activity) this.context);
	}

	/**
	 * Finds the key by copying the key set to an array and indexing it, so groupPosition must be
	 * below the group count. Returns null when there are no groups or the group is empty, as the
	 * default group is; getChildrenCount reports 0 there, so the list never asks for such a child.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		if (albumGroups.isEmpty()) {
			return null;
		}

		String key = (String) albumGroups.keySet().toArray()[groupPosition];
		List<PackageSong> children = albumGroups.get(key);
		return children.isEmpty() ? null : children.get(childPosition);
	}

	/**
	 * The id is only the position inside the group, so children of different groups share ids.
	 */
	@Override
	public long getChildId(int i, int j) {
		return j;
	}

	/**
	 * Binds one song row through a ChildViewHolder kept in the view tag; each branch sets every
	 * property it touches (background, listener, color, visibility) on both sides, because a
	 * recycled row keeps the last song's state.
	 */
	@Override
	public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView,
		ViewGroup parent) {

		ChildViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.playlist_child, parent, false);
			holder = new ChildViewHolder();
			holder.selectButton = (ImageView) convertView.findViewById(R.id.child_select);
			holder.selectLayout = (RelativeLayout) convertView.findViewById(R.id.child_select_layout);
			holder.icon = (ImageView) convertView.findViewById(R.id.child_icon);
			holder.title = (TextView) convertView.findViewById(R.id.child_title);
			holder.likeButton = (ImageView) convertView.findViewById(R.id.child_like);

			holder.counter = (TextView) convertView.findViewById(R.id.child_counter);
			holder.heartScore = (LinearLayout) convertView.findViewById(R.id.child_heart_score);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
			// Clears the image left by the previous song so it does not show while a new icon
			// loads.
			holder.icon.setImageResource(0);
		}

		final PackageSong packageSong = (PackageSong) getChild(groupPosition, childPosition);

		boolean isSelected = packageSong.isSelected;
		// Modified songs get the playing cover and a bold title in the playing color, and their
		// selection control takes no clicks.
		if (packageSong.modified) {
			holder.selectButton.setBackgroundResource(R.drawable.cover_playlist_playing);
			holder.selectLayout.setOnClickListener(null);
			// Must follow setOnClickListener, which makes the view clickable again even with a
			// null listener.
			holder.selectLayout.setClickable(false);
			holder.title.setTextColor(context.getResources().getColor(R.color.color_playlist_child_title_playing_text));
			holder.title.setTypeface(SysApplication.typeface, Typeface.BOLD);
		} else {
			holder.selectButton.setBackgroundResource(isSelected ? R.drawable.cover_playlist_radiobutton_select
				: R.drawable.cover_playlist_radiobutton);
			// The listener captures this bind's song, so a recycled row toggles the song it now
			// shows.
			holder.selectLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					packageSong.isSelected = !packageSong.isSelected;
					PlaylistManager.peekInstance().composed = true;
					notifyDataSetChanged();
				}
			});

			holder.title.setTextColor(context.getResources().getColor(R.color.color_playlist_child_title_text));
			holder.title.setTypeface(SysApplication.typeface, Typeface.NORMAL);
			// Spotify rows (content type 3, which isSpotify below also tests) get the
			// color_fanboard_trophy_small title color unless a player exists and reports a login.
			if ("3".equals(packageSong.contentType)) {
				boolean isSpotifyLogin = false;
				SpotifyManager spotifyManager = SpotifyManager.peekInstance();
				if (spotifyManager.player != null) {
					isSpotifyLogin = spotifyManager.player.isLoggedIn();
				}

				if (!isSpotifyLogin) {
					holder.title.setTextColor(context.getResources().getColor(R.color.color_fanboard_trophy_small));
				}
			}
		}

		// Rebuilt on each bind for the same reason as the selection listener: the song must be the
		// one shown now.
		holder.heartScore.setOnClickListener(new HeartScoreClickListener(this, packageSong));

		// Text is split on two spaces. Example: "Song  Artist" gives part1 "Song" and part2
		// "Artist", shown on two lines at 11sp; text without a double space stays on one line at
		// 18sp. Segments after the second are not shown.
		String[] textSplit = packageSong.song.split("  ");
		String part1 = "";
		String part2 = "";
		int length = textSplit.length;
		if (length > 0) {
			part1 = textSplit[0];

			if (length > 1) {
				part2 = textSplit[1];
			}
		}

		if (length > 1) {
			holder.title.setSingleLine(false);
			holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		} else {
			holder.title.setSingleLine(true);
			holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		}

		// The parts are joined with <br> and parsed as HTML, so markup in the song text is
		// interpreted rather than shown as typed.
		String text2Display = part1 + (TextUtils.isEmpty(part2) ? "" : "<br>" + part2);
		holder.title.setText(Html.fromHtml(text2Display));

		boolean isMyMusic = "MyMusic".equals(packageSong.packageName);
		boolean isLocal = packageSong.isLocal;
		boolean isSoundCloud = SoundCloudUrlUtils.isSoundCloudUrl(packageSong.songUri);
		boolean isVideo = "2".equals(packageSong.contentType);
		boolean isSpotify = "3".equals(packageSong.contentType);

		// The like icon follows isSelected, the same flag that the selection control and
		// HeartScoreClickListener flip.
		if (packageSong.isSelected) {
			holder.likeButton.setBackgroundResource(R.drawable.cover_playlist_fav_add);
		} else {
			holder.likeButton.setBackgroundResource(R.drawable.cover_playlist_fav);
		}

		holder.counter.setText(String.valueOf(packageSong.sortIndex));

		// The like button and counter show only for songs that are none of My Music, local,
		// SoundCloud, video or Spotify.
		boolean isLocalOrVid = isMyMusic || isLocal || isSoundCloud || isVideo || isSpotify;
		holder.likeButton.setVisibility(isLocalOrVid ? View.GONE : View.VISIBLE);
		holder.counter.setVisibility(isLocalOrVid ? View.GONE : View.VISIBLE);

		// Only one icon branch runs. SoundCloud rows load the artwork URI kept in the artist field
		// through loadImage, which adds the badge; a null or literal "null" value falls back to a
		// bundled drawable.
		if (isSoundCloud) {
			String imageUri = packageSong.artist;
			if (imageUri == null || "null".equals(imageUri)) {
				imageUri = "drawable://2130837896";
			}

			loadImage(imageUri, holder.icon);
			holder.icon.setVisibility(View.VISIBLE);
		} else if (isVideo) {
			// Video and Spotify rows show fixed bundled drawables through the same loader and
			// options, without the badge.
			imageLoader.displayImage("drawable://2130837796", holder.icon, optsSundCloud);

			holder.icon.setVisibility(View.VISIBLE);
		} else if (isSpotify) {
			imageLoader.displayImage("drawable://2130837899", holder.icon, optsSundCloud);

			holder.icon.setVisibility(View.VISIBLE);
		} else {
			// All other rows hide the icon.
			holder.icon.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Only SoundCloud artwork takes this path, so only it gets the badge overlay from
	 * SoundCloudBadgeListener after loading.
	 */
	private void loadImage(String imageUri, ImageView imageView) {
		imageLoader.displayImage(imageUri, imageView, optsSundCloud, new SoundCloudBadgeListener(this));
	}

	@Override
	public int getChildrenCount(int i) {
		// Same positional key lookup as getChild; returns 0 when there are no groups and 0 for the
		// empty default group.
		return albumGroups.isEmpty() ? 0 : albumGroups.get(albumGroups.keySet().toArray()[i]).size();
	}

	@Override
	public Object getGroup(int i) {
		// Positions come from groupNames, which setItems fills in the same order as albumGroups.
		return groupNames.get(i);
	}

	@Override
	public int getGroupCount() {
		return groupNames.size();
	}

	@Override
	public long getGroupId(int i) {
		return i;
	}

	/**
	 * Inflates a fresh group row on every call without using convertView, so every listener is
	 * built anew with the current position; only group 0 can show the sync controls.
	 */
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		final String groupName = groupNames.get(groupPosition);
		// Keys starting with Type_ show as My Music, which the image branch below replaces with
		// the playlist_mymusic string and icon.
		String currentGroupName = groupName.startsWith("Type_") ? "My Music" : groupName;
		LinearLayout itemLayout = (LinearLayout) inflater.inflate(R.layout.playlist_group, null);

		final TextView group_title = (TextView) itemLayout.findViewById(R.id.group_tv);
		group_title.setText(defaultAlbumKey.equals(currentGroupName) ? context.getString(R.string.artistName) : currentGroupName);
		// Manual sync is checked only for group 0, since no other group shows sync controls.
		boolean isManualSync = groupPosition == 0 ? ServerContentManager.peekInstance().isManualSync() : false;

		ProgressBar pb = (ProgressBar) itemLayout.findViewById(R.id.playlist_pb);
		// The progress bar and the sync button are never shown together on group 0, and both stay
		// hidden on other groups. Example: group 0 with syncing false and no manual sync shows
		// only the sync button; set either flag and only the progress bar shows.
		pb.setVisibility((groupPosition == 0 && (syncing || isManualSync)) ? View.VISIBLE : View.GONE);

		ImageView sync = (ImageView) itemLayout.findViewById(R.id.playlist_sync);
		sync.getDrawable().setColorFilter(context.getResources().getColor(R.color.main_color), PorterDuff.Mode.MULTIPLY);

		int visibility = (groupPosition == 0 && !syncing && !isManualSync) ? View.VISIBLE : View.GONE;
		sync.setVisibility(visibility);

		// Attached on every row, though the button is visible only on group 0.
		sync.setOnClickListener(new SyncButtonListener(this));

		ImageView groupImage = (ImageView) itemLayout.findViewById(R.id.group_image);
		// Group images come from an app-wide cache keyed by display name; the default group uses
		// the entry under the artistName string. With no cache or no entry the image is left
		// unset.
		Map<String, Drawable> drawableCache = ((SysApplication) context.getApplicationContext()).drawableCache;
		if ("My Music".equals(currentGroupName)) {
			group_title.setText(R.string.playlist_mymusic);
			groupImage.setBackgroundResource(R.drawable.mymusic_icon);
		} else if (drawableCache != null) {
			if (drawableCache.get(currentGroupName) != null) {
				groupImage.setImageDrawable(drawableCache.get(currentGroupName));
			} else if (defaultAlbumKey.equals(currentGroupName)) {
				groupImage.setImageDrawable(drawableCache.get(context.getString(R.string.artistName)));
			}
		}

		// The list using this adapter must be an ExpandablePlaylist, since this cast fails
		// otherwise.
		final ExpandablePlaylist expandableListView = (ExpandablePlaylist) parent;

		final ImageView indicator = (ImageView) itemLayout.findViewById(R.id.group_indicator_button);
		LinearLayout indicatorLayout = (LinearLayout) itemLayout.findViewById(R.id.group_indicator_button_layout);
		// The default group has no expand control; other groups toggle expansion from both the
		// indicator and the layout around it.
		if (defaultAlbumKey.equals(currentGroupName)) {
			indicatorLayout.setVisibility(View.GONE);
		} else {
			indicatorLayout.setVisibility(View.VISIBLE);

			indicatorLayout.setOnClickListener(new IndicatorLayoutListener(this, expandableListView, groupPosition));
			indicator.setBackgroundResource(isExpanded ? R.drawable.cover_playlist_close : R.drawable.cover_playlist_expand);

			indicator.setOnClickListener(new IndicatorButtonListener(this, expandableListView, groupPosition));
		}

		final ImageButton group_select = (ImageButton) itemLayout.findViewById(R.id.group_select);
		final LinearLayout group_select_layout = (LinearLayout) itemLayout.findViewById(R.id.group_select_layout);
		// The group control reads as selected when at least one song is selected; the loop stops
		// at the first. Example: songs unselected, selected, unselected make it selected.
		boolean isSelected = false;

		int childrenCount = getChildrenCount(groupPosition);
		for (int i = 0; i < childrenCount; i++) {
			PackageSong song = (PackageSong) getChild(groupPosition, i);
			if (song.isSelected) {
				isSelected = true;
				break;
			}
		}

		group_select.setSelected(isSelected);
		group_select.setBackgroundResource(isSelected ? R.drawable.cover_playlist_radiobutton_select
			: R.drawable.cover_playlist_radiobutton);

		// The button and its layout both run toggleGroupSelection, which flips the button first,
		// so a group shown as selected because one song is selected deselects every song on the
		// next click.
		group_select.setOnClickListener(new GroupSelectButtonListener(this, group_select, groupPosition));

		group_select_layout.setOnClickListener(new GroupSelectLayoutListener(this, group_select, groupPosition));

		// The title also toggles expansion, including for the default group that has no indicator.
		group_title.setOnClickListener(new GroupTitleClickListener(this, expandableListView, groupPosition));
		return itemLayout;
	}

	/**
	 * A repeated key appends to the list already stored, so that earlier group grows and keeps its
	 * position.
	 */
	private static void putGroup(Map<String, List<PackageSong>> groups, String key, List<PackageSong> songs) {
		List<PackageSong> existing = groups.get(key);
		if (existing == null) {
			groups.put(key, songs);
		} else {
			existing.addAll(songs);
		}
	}

	/**
	 * Collapses an expanded group and expands a collapsed one; both indicator listeners use it.
	 */
	static void toggleGroup(ExpandablePlaylist playlist, int groupPosition) {
		if (playlist.isGroupExpanded(groupPosition)) {
			playlist.collapseGroup(groupPosition);
		} else {
			playlist.expandGroup(groupPosition);
		}
	}

	// Flips the group's selection and applies it to every song in the group.
	void toggleGroupSelection(ImageButton button, int groupPosition) {
		button.setSelected(!button.isSelected());

		boolean state = button.isSelected();
		// An empty group gives a count of 0, so the null that getChild returns for it is never
		// cast.
		int length = getChildrenCount(groupPosition);
		for (int i = 0; i < length; i++) {
			((PackageSong) getChild(groupPosition, i)).isSelected = state;
		}
		// As with every song edit in this adapter, sets the composed flag before redrawing.
		PlaylistManager.peekInstance().composed = true;
		notifyDataSetChanged();
	}

	/**
	 * Shows the sync confirmation built from playlist_sync_dialog and tints its icon with
	 * main_color; the dialog is passed to SyncNowListener so it can dismiss it.
	 */
	void showSyncDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View dialogView = LayoutInflater.from(context).inflate(R.layout.playlist_sync_dialog, null);
		builder.setView(dialogView);
		((ImageView) dialogView.findViewById(R.id.sync_icon)).getDrawable()
			.setColorFilter(context.getResources().getColor(R.color.main_color), PorterDuff.Mode.MULTIPLY);
		final AlertDialog dialog = builder.create();
		dialog.show();
		((LinearLayout) dialogView.findViewById(R.id.sync_now_region)).setOnClickListener(new SyncNowListener(this, dialog));
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	/**
	 * Flips selection for a whole group from the group's radio button; the button and position are
	 * fixed when getGroupView builds it.
	 */
	static final class GroupSelectButtonListener
		implements android.view.View.OnClickListener
	{

		final PlaylistAdapter adapter;
		final ImageButton button;
		final int position;

		 GroupSelectButtonListener(PlaylistAdapter playlistadapter, ImageButton imagebutton, int i)
		{
			super();
			adapter = playlistadapter;
			button = imagebutton;
			position = i;
		}

		@Override
		public final void onClick(View view)
		{
			adapter.toggleGroupSelection(button, position);
		}
	}

	static final class GroupSelectLayoutListener
		implements android.view.View.OnClickListener
	{

		final PlaylistAdapter adapter;
		final ImageButton button;
		final int position;

		 GroupSelectLayoutListener(PlaylistAdapter playlistadapter, ImageButton imagebutton, int i)
		{
			super();
			adapter = playlistadapter;
			button = imagebutton;
			position = i;
		}

		@Override
		public final void onClick(View view)
		{
			// Same action as GroupSelectButtonListener. Position is fixed when the listener is built.
			adapter.toggleGroupSelection(button, position);
		}
	}

	/**
	 * Expands or collapses its group when the title is tapped, with the same logic as toggleGroup
	 * written inline.
	 */
	static final class GroupTitleClickListener
		implements android.view.View.OnClickListener
	{

		final PlaylistAdapter adapter;
		final ExpandablePlaylist playlist;
		final int groupPosition;

		 GroupTitleClickListener(PlaylistAdapter playlistadapter, ExpandablePlaylist expandableplaylist, int i)
		{
			super();
			adapter = playlistadapter;
			playlist = expandableplaylist;
			groupPosition = i;
		}

		@Override
		public final void onClick(View view)
		{
			if(playlist.isGroupExpanded(groupPosition))
			{
				playlist.collapseGroup(groupPosition);
				return;
			} else
			{
				playlist.expandGroup(groupPosition);
				return;
			}
		}
	}

	/**
	 * Run from a confirm dialog. It removes the song from items and then calls setItems to rebuild
	 * the groups and names, since albumGroups holds its own lists apart from items. Only after
	 * that do the redraw and the current-index update see the new layout.
	 */
	public static final class DeleteConfirmListener
		implements android.content.DialogInterface.OnClickListener
	{

		final PlaylistAdapter adapter;
		final PackageSong song;

		public DeleteConfirmListener(PlaylistAdapter playlistadapter, PackageSong packagesong)
		{
			super();
			adapter = playlistadapter;
			song = packagesong;
		}

		@Override
		public final void onClick(DialogInterface dialoginterface, int i)
		{
			// List.remove drops only the first element equal to the song.
			adapter.items.remove(song);
			adapter.setItems(adapter.items);
			PlaylistManager.peekInstance().composed = true;
			adapter.notifyDataSetChanged();
			PlaylistManager.peekInstance().updateCurrentIndex();
		}
	}

	/**
	 * Flips isLocal, which getChildView uses to hide the like button and counter.
	 */
	static final class LocalToggleListener
		implements android.view.View.OnClickListener
	{

		final PlaylistAdapter adapter;
		final PackageSong song;

		 LocalToggleListener(PlaylistAdapter playlistadapter, PackageSong packagesong)
		{
			super();
			adapter = playlistadapter;
			song = packagesong;
		}

		@Override
		public final void onClick(View view)
		{
			song.isLocal = !song.isLocal;
			PlaylistManager.peekInstance().composed = true;
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * On a heart tap, flips isSelected; when the song has a favorite entry, sets that entry's
	 * state to 1 if now selected and 0 if not.
	 */
	static final class HeartScoreClickListener
		implements android.view.View.OnClickListener
	{

		final PlaylistAdapter adapter;
		final PackageSong song;

		 HeartScoreClickListener(PlaylistAdapter playlistadapter, PackageSong packagesong)
		{
			super();
			adapter = playlistadapter;
			song = packagesong;
		}

		@Override
		public final void onClick(View view)
		{
			song.isSelected = !song.isSelected;
			// The lookup is skipped when there are no favorites.
			if(!FavoriteManager.favorites.isEmpty())
			{
				PlayerStatus status = FavoriteManager.findFavorite(song);
				if(status != null) {
					if(song.isSelected)
						status.state = 1;
					else
						status.state = 0;
				}
			}
			PlaylistManager.peekInstance().composed = true;
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Layers the drawable now in the view with the soundcloud_48 badge, inset 150 pixels from the
	 * top and left so the badge sits toward the bottom-right.
	 */
	static final class SoundCloudBadgeListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener
	{

		final PlaylistAdapter adapter;

		 SoundCloudBadgeListener(PlaylistAdapter playlistadapter)
		{
			super();
			adapter = playlistadapter;
		}

		@Override
		public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap)
		{
			Drawable adrawable[] = new Drawable[2];
			adrawable[0] = ((ImageView)view).getDrawable();
			adrawable[1] = adapter.context.getResources().getDrawable(R.drawable.soundcloud_48);
			LayerDrawable layerdrawable = new LayerDrawable(adrawable);
			layerdrawable.setLayerInset(1, 150, 150, 0, 0);
			((ImageView)view).setImageDrawable(layerdrawable);
		}
	}

	/**
	 * Confirms a manual sync. The dialog is dismissed first; when offline only a no_internet toast
	 * shows. When online the list is refreshed and manual sync is flagged, so getGroupView shows
	 * the progress bar on group 0. Downloaded song and lyric files of the current package are
	 * deleted, then a server fetch starts. Both paths record the sync_now analytics event.
	 */
	static final class SyncNowListener
		implements android.view.View.OnClickListener
	{

		final PlaylistAdapter adapter;
		final AlertDialog dialog;

		 SyncNowListener(PlaylistAdapter playlistadapter, AlertDialog alertdialog)
		{
			super();
			adapter = playlistadapter;
			dialog = alertdialog;
		}

		@Override
		public final void onClick(View view)
		{
			dialog.dismiss();
			ServerContentManager servercontentmanager = ServerContentManager.peekInstance();
			if(!SysApplication.getInstance().isNetworkConnected())
			{
				ToastUtils.makeCustomToast(servercontentmanager.context, servercontentmanager.context.getString(R.string.no_internet), 1).show();
			} else
			{
				ServerContentManager.refreshListView();
				servercontentmanager.setManualSync(true);
				// Delete the downloaded song and lyric files of the current package
				PlaylistManager playlistmanager = PlaylistManager.peekInstance();
				for(PackageSong packagesong : playlistmanager.playlist)
				{
					// Only songs of the playlist's current package lose their files; empty paths
					// are skipped.
					if(playlistmanager.packageName.equals(packagesong.packageName))
					{
						String filePath = packagesong.filePath;
						if(!TextUtils.isEmpty(filePath))
						{
							boolean deleted = new File(filePath).delete();
							(new StringBuilder("removePackageRealSongs - song - deleted: ")).append(deleted).append(", filePath: ").append(filePath);
						}
						String lyricPath = packagesong.lyricPath;
						if(!TextUtils.isEmpty(lyricPath))
						{
							boolean deleted = new File(lyricPath).delete();
							(new StringBuilder("removePackageRealSongs - lyric - deleted: ")).append(deleted).append(", lyricPath: ").append(lyricPath);
						}
					}
				}
				servercontentmanager.fetchServerContent();
			}
			AnalyticsEvents.getInstance().calcDataValue("sync_now", "1");
			AnalyticsEvents.getInstance().sendPlaylistSync();
		}
	}

	/**
	 * Attached to the sync button of every group row; opens the sync dialog.
	 */
	static final class SyncButtonListener
		implements android.view.View.OnClickListener
	{

		final PlaylistAdapter adapter;

		 SyncButtonListener(PlaylistAdapter playlistadapter)
		{
			super();
			adapter = playlistadapter;
		}

		@Override
		public final void onClick(View view)
		{
			// Calls showSyncDialog on the adapter, with no row data captured.
			adapter.showSyncDialog();
		}
	}

	/**
	 * Attached to the indicator layout of each non-default group.
	 */
	static final class IndicatorLayoutListener
		implements android.view.View.OnClickListener
	{

		final PlaylistAdapter adapter;
		final ExpandablePlaylist playlist;
		final int groupPosition;

		 IndicatorLayoutListener(PlaylistAdapter playlistadapter, ExpandablePlaylist expandableplaylist, int i)
		{
			super();
			adapter = playlistadapter;
			playlist = expandableplaylist;
			groupPosition = i;
		}

		@Override
		public final void onClick(View view)
		{
			// Passes the captured playlist and group position to toggleGroup. The adapter itself is
			// not passed.
			PlaylistAdapter.toggleGroup(playlist, groupPosition);
		}
	}

	/**
	 * Attached to the indicator image itself, so a tap on either the image or its layout toggles
	 * the group.
	 */
	static final class IndicatorButtonListener
		implements android.view.View.OnClickListener
	{

		final PlaylistAdapter adapter;
		final ExpandablePlaylist playlist;
		final int groupPosition;

		 IndicatorButtonListener(PlaylistAdapter playlistadapter, ExpandablePlaylist expandableplaylist, int i)
		{
			super();
			adapter = playlistadapter;
			playlist = expandableplaylist;
			groupPosition = i;
		}

		@Override
		public final void onClick(View view)
		{
			// Same as IndicatorLayoutListener: toggleGroup with the playlist and group position captured
			// when the listener was built.
			PlaylistAdapter.toggleGroup(playlist, groupPosition);
		}
	}
}
