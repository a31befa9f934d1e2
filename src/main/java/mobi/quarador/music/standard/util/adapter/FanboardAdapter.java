/*
 * Shows a ranked list of fans built from the public items list. For each ItemInfo, type gives the
 * rank, name the nickname, count the score, url the avatar, description the social network and
 * title the profile id. Rows are recycled through FanViewHolder. Avatars load through the
 * Universal Image Loader singleton, with shared options and a FirstDisplayListener that fades each
 * URI in once. Tapping a row opens the fan's profile page in WebViewActivityNew.
 */
package mobi.quarador.music.standard.util.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import quarador.android.a083seankingston.R;

import java.util.ArrayList;

import mobi.quarador.music.standard.WebViewActivityNew;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.AppConfig;
import mobi.quarador.music.standard.util.item.ItemInfo;

public class FanboardAdapter extends BaseAdapter {

	protected static final String TAG = FanboardAdapter.class.getSimpleName();

	/**
	 * Public and read directly by getCount and getView, so changes to it show only after the
	 * adapter is notified.
	 */
	public ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();

	Context context = null;

	private LayoutInflater inflater;

	private AppConfig appInfo;

	/**
	 * One listener serves every row, and its record of shown URIs is static, so it spans all
	 * adapters.
	 */
	private com.nostra13.universalimageloader.core.listener.ImageLoadingListener listener = new FirstDisplayListener();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private com.nostra13.universalimageloader.core.DisplayImageOptions options;

	public FanboardAdapter(Context _context) {
		context = _context;

		// Built once and reused for every avatar: no memory cache, disk cache on, integer
		// sample-size downsampling, EXIF orientation applied, and RGB_565 bitmaps, which use two
		// bytes per pixel instead of four.
		com.nostra13.universalimageloader.core.DisplayImageOptions.Builder displayImageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
		displayImageOptions.displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer());
		displayImageOptions.cacheInMemory(false);
		displayImageOptions.cacheOnDisk(true);
		displayImageOptions.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT);
		displayImageOptions.considerExifParams(true);
		options = displayImageOptions.bitmapConfig(Bitmap.Config.RGB_565).build();

		// The application context must be a SysApplication or this cast throws; its appWidth sizes
		// the row views.
		appInfo = ((SysApplication) context.getApplicationContext()).dataManager;

		inflater = LayoutInflater.from(context);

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

		final FanViewHolder holder;
		View view = convertView;

		if (view == null) {
			view = inflater.inflate(R.layout.fanboard_panel, parent, false);
			holder = new FanViewHolder();

			holder.row = (LinearLayout) view.findViewById(R.id.fanboard_panel);
			holder.avatar = (ImageView) view.findViewById(R.id.fan_icon_imageView);
			holder.socialIcon = (ImageView) view.findViewById(R.id.social_icon_imageView);
			holder.nickname = (TextView) view.findViewById(R.id.fan_nickname_textView);
			holder.score = (TextView) view.findViewById(R.id.fan_score_textView);
			holder.trophy = (ImageView) view.findViewById(R.id.fan_trophy);
			// Integer division gives the text size in pixels, for example 43 px when appWidth is
			// 1080.
			holder.nickname.setTextSize(TypedValue.COMPLEX_UNIT_PX, appInfo.appWidth / 25);
			holder.score.setTextSize(TypedValue.COMPLEX_UNIT_PX, appInfo.appWidth / 25);
			// The avatar square is 16% of the width, truncated, so 1080 gives 172 by 172 px.
			AppConfig.setLayoutSize(holder.avatar, (int) (appInfo.appWidth * 0.160), (int) (appInfo.appWidth * 0.160));

			view.setTag(holder);
		} else {
			holder = (FanViewHolder) view.getTag();
		}

		final ItemInfo item = items.get(position);
		// Ranks 1 to 3 get bold main-colour text and the large trophy. Rank 0, negative ranks and
		// ranks of 4 or more get the plain secondary style.
		int rank = item.type;
		// The top three fans are highlighted
		if (0 < rank && rank <= 3) {
			// Both branches set the typeface, the colour and the trophy, because a recycled row
			// may still carry the other rank's look.
			holder.nickname.setTypeface(SysApplication.typeface, Typeface.BOLD);
			holder.score.setTypeface(SysApplication.typeface, Typeface.BOLD);
			holder.nickname.setTextColor(context.getResources().getColor(R.color.main_color));
			holder.score.setTextColor(context.getResources().getColor(R.color.main_color));
			holder.trophy.setImageResource(R.drawable.trophy_main);
		} else {
			holder.nickname.setTypeface(SysApplication.typeface, Typeface.NORMAL);
			holder.score.setTypeface(SysApplication.typeface, Typeface.NORMAL);
			holder.nickname.setTextColor(context.getResources().getColor(R.color.secondary_color));
			holder.score.setTextColor(context.getResources().getColor(R.color.secondary_color));
			holder.trophy.setImageResource(R.drawable.trophy_small);
		}
		// Rank 2 renders as "2. " followed by the name.
		holder.nickname.setText(rank + ". " + item.name);
		// Concatenating an empty string turns the count into its decimal text.
		holder.score.setText(item.count + "");

		imageLoader.displayImage(item.url, holder.avatar, options, listener);

		// description picks the social icon, ignoring case; any other value hides the icon, and a
		// null description throws here.
		if (item.description.equalsIgnoreCase("Facebook")) {
			holder.socialIcon.setImageResource(R.drawable.icon_fb);
			holder.socialIcon.setVisibility(View.VISIBLE);
		} else if (item.description.equalsIgnoreCase("GooglePlus")) {
			holder.socialIcon.setImageResource(R.drawable.icon_g_plus);
			holder.socialIcon.setVisibility(View.VISIBLE);
		} else {
			holder.socialIcon.setVisibility(View.GONE);
		}

		// Opens the fan's social profile page
		holder.row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each bind replaces the row's previous listener, so a recycled row acts on the
				// item it now shows; item is final so it can be captured here.
				String uid = item.title;
				String socialName = item.description;
				// A null, blank or "-1" title means there is no profile id, so the tap does
				// nothing.
				if (uid == null || uid.trim().length() <= 0 || uid.equals("-1")) {
					return;
				}
				// url stays empty for any network other than the two recognised here, and the
				// startsWith check then ends the tap; for a recognised network the id is placed
				// into that network's profile address.
				String url = "";
				if (socialName.equalsIgnoreCase("Facebook")) {
					url = "https://www.facebook.com/app_scoped_user_id/" + uid;
				} else if (socialName.equalsIgnoreCase("GooglePlus")) {
					url = "https://plus.google.com/" + uid + "/about";
				}
				if (!url.startsWith("http")) {
					return;
				}
				// The page address travels in the "url" extra for WebViewActivityNew to read.
				Intent intent = new Intent(context, WebViewActivityNew.class);
				intent.putExtra("url", url);
				context.startActivity(intent);
			}
		});

		return view;
	}

	/**
	 * Returning false for every position keeps the list from treating rows as selectable items, so
	 * taps reach only the row listener set in getView.
	 */
	@Override
	public boolean isEnabled(int position) {
		return false;
	}

}
