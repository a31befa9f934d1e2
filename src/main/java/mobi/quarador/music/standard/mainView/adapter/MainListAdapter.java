/*
 * Feeds a RecyclerView with a video list that has native ad rows mixed in at config-driven
 * positions. The constructor fixes the ad spacing and, after a refresh, rolls whether an extra ad
 * leads the list. buildItems then rebuilds the merged list on every count, type and bind call, and
 * it marks ads with placeholder items of type 1. Ad rows are filled from the next cached Facebook
 * native ad and share one AdChoicesView, while video rows load a YouTube thumbnail and open the
 * player when tapped.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;

import quarador.android.a083seankingston.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import mobi.quarador.music.aggregate.WebVideoItem;
import mobi.quarador.music.config.ConfigManager;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.LocalVideoFragment;
import mobi.quarador.music.standard.mainView.notzz.AdViewHolder;
import mobi.quarador.music.standard.util.DataUtils;
import mobi.quarador.music.standard.util.YouTubeViewActivity;
import mobi.quarador.music.standard.util.analytics.AnalyticsEvents;
import mobi.quarador.music.standard.util.network.ServerSettings;

/**
 * 视频、广告列表
 */

public final class MainListAdapter extends RecyclerView.Adapter {

	/**
	 * ImageLoader 图片加载器
	 */
	ImageLoader imageLoader = ImageLoader.getInstance();

	private final int adViewType = 1; //ad 的标识
	/**
	 * 图片加载配置
	 */
	com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
	/**
	 * app
	 */
	SysApplication app;
	/**
	 * Facebook native
	 */
	private AdChoicesView adChoicesView = null;
	/**
	 * context
	 */
	Context context;
	/**
	 * 视频列表
	 */
	private List<WebVideoItem> videos;
	/**
	 * 主色调
	 */
	private String mainColorHex;
	/**
	 * 副色调
	 */
	private String secondaryColorHex;

	/**
	 * 大部分参考 {@link MainListAdapter#getItemCount()}
	 */
	private int adInterval;
	/**
	 * 大部分参考 {@link MainListAdapter#getItemCount()}
	 */
	private int adPeriod;
	/**
	 * 大部分参考 {@link MainListAdapter#getItemCount()}
	 */
	private int adOffset;

	/**
	 * 首次打开时是否在列表顶部额外插入广告
	 */
	private boolean showAd;

	/**
	 * MainListAdapter 构造方法
	 *
	 * @param context context
	 * @param videos  视频列表
	 */
	public MainListAdapter(Context context, List<WebVideoItem> videos) {
		this.context = context;
		this.videos = videos;

		// Drops the alpha byte of the ARGB colour for use in the HTML font tag; for example,
		// 0xFF3366CC gives ff3366cc, then #3366cc.
		mainColorHex = String.format("#%s", Integer.toHexString(ContextCompat.getColor(context, R.color.main_color)).substring(2));
		secondaryColorHex = String.format("#%s", Integer.toHexString(ContextCompat.getColor(context, R.color.secondary_color)).substring(2));

		app = SysApplication.getInstance();

		com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
		builder.cacheInMemory(true);
		builder.cacheOnDisk(true);
		builder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT);
		builder.resetViewBeforeLoading(true);
		builder.considerExifParams(true);
		displayOptions = builder.bitmapConfig(Bitmap.Config.RGB_565).build();

		showAd = false;
		// The roll happens only for the first adapter built after a refresh, because the flag is
		// cleared below. prob works as a percentage: 30 sets showAd for draws 0 to 29.
		if (LocalVideoFragment.refreshed) {
			int prob = ConfigManager.config.video.exAds1stOpen;
			Random randomGenerator = new Random();
			int i = randomGenerator.nextInt(100);
			if (i < prob) {
				showAd = true;
			}
			LocalVideoFragment.refreshed = false;
			String logMessage = "CONFIG_FILE - ex_video_ads_1st_open - nextInt: " + i + ", prob: " + prob + ", showAd: " + showAd;

		}
		// Each period is adInterval videos followed by one ad, and adOffset turns the one-based
		// start position into a zero-based index within a period.
		adInterval = ConfigManager.config.video.exAdsFreq;
		adPeriod = adInterval + 1;
		adOffset = ConfigManager.config.video.exAdsStartPosition - 1;
	}

	/**
	 * 返回列表的大小
	 *
	 * @return 返回列表的大小
	 */
	@Override
	public int getItemCount() {
		// Each call builds a fresh merged list, so the count follows any change to videos or to
		// the analytics flag.
		buildItems();
		return buildItems().size();
	}

	/**
	 * 重写 {@link MainListAdapter#getItemViewType(int)}
	 * 判定类型是视频还是广告的样本
	 *
	 * @return 类型
	 */
	@Override
	public int getItemViewType(int position) {
		// Placeholder ads report 1, which matches adViewType, and every video row reports -1.
		return "1".equals(buildItems().get(position).type) ? 1 : -1;
	}

	/**
	 * 根据原本视频的列表加入广告标识，组成新的列表，并返回
	 *
	 * @return 标识广告的新列表
	 */
	private List<WebVideoItem> buildItems() {
		List<WebVideoItem> list = new ArrayList<>();
		// 原始列表的长度
		int l = videos.size();
		// Counts one ad per full interval, plus one for a trailing partial interval long enough to
		// reach the ad slot. adInterval must be nonzero, or this division throws
		// ArithmeticException.
		int totalAd = l / adInterval + (l % adInterval >= adOffset + 1 ? 1 : 0);
		// The extra leading ad is counted only when showAd is set and analytics is enabled.
		totalAd = showAd && AnalyticsEvents.peekInstance().enabled ? totalAd + 1 : totalAd;
		list.addAll(videos);

		int ll = l + totalAd;

		for (int i = 0; i < ll; i++) {
			// Each insert shifts the later items, so the tested indices are final positions.
			// Example: adInterval 5, start position 2 (adOffset 1, adPeriod 6) and 12 videos give
			// 3 ads, at 1, 7 and 13, in a list of 15. The leading-ad mode gives 4 ads, at 0, 2, 8
			// and 14.
			if (showAd && AnalyticsEvents.peekInstance().enabled ? (i == 0 || (i % adPeriod == adOffset + 1)) : (i % adPeriod == adOffset)) {
				WebVideoItem item = new WebVideoItem();
				item.type = "1";
				list.add(i, item);
			}
		}
		return list;
	}

	/**
	 * 载入item，这里分了两种类型，广告和视频，广告是封装在AdViewHolder里
	 *
	 * @param viewGroup viewGroup
	 * @param viewType  类型
	 * @return RecyclerView.ViewHolder
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		// Both row kinds use AdViewHolder: ad rows go through its bind factory with the ad layout,
		// and video rows use the plain constructor with the video layout.
		return viewType == adViewType ? AdViewHolder.bind(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ad_list_item, viewGroup, false)) : new AdViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.local_video_item, viewGroup, false));
	}

	/**
	 * 绑定
	 *
	 * @param viewHolder 控件的集合
	 * @param position   行数
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
		final AdViewHolder holder = (AdViewHolder) viewHolder;

		// 这一段主要为获取Facebook native 的对象。
		// 绑定成功后，把adChoicesView初始化好
		if (getItemViewType(position) == adViewType) {

			NativeAd ad = MainActivity.videoCache.getNextAd();
			if (ad != null) {
				// One AdChoicesView is created from the first ad and reused for every ad row. It
				// is detached from its previous row before being added, since a View can have only
				// one parent.
				if (adChoicesView == null) {
					adChoicesView = new AdChoicesView(context, ad, true);
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adChoicesView.getLayoutParams();
					layoutParams.addRule(11);
					adChoicesView.setLayoutParams(layoutParams);
				}
				if (adChoicesView.getParent() != null) {
					((ViewGroup) adChoicesView.getParent()).removeView(adChoicesView);
				}
				holder.adImageLayout.addView(adChoicesView);

				NativeAd.downloadAndDisplayImage(ad.getAdIcon(), holder.adIcon);
				// The bold main-colour line shows the ad's subtitle, and the secondary-colour line
				// shows its title.
				String adTitle = ad.getAdSubtitle();
				String adBody = ad.getAdTitle();

				holder.adTitle.setText(
						Html.fromHtml(
								String.format(
										"<b><font color='%s'>%s</font></b><br>" +
												"Sponsored<br>" +
												"<font color='%s'>%s</font></b><br>",
										mainColorHex,
										adTitle,
										secondaryColorHex,
										adBody
								)
						)
				);

				String callToAction = ad.getAdCallToAction();
				holder.adCallToAction.setText(callToAction);

				// Unregistering detaches the ad from any row it was bound to before, and then the
				// icon, title, button and media are registered as click targets.
				ad.unregisterView();

				List<View> clickableViews = new ArrayList<>();
				clickableViews.add(holder.adIcon);
				clickableViews.add(holder.adTitle);
				clickableViews.add(holder.adCallToAction);
				clickableViews.add(holder.adMedia);
				ad.registerViewForInteraction(holder.adUnit, clickableViews);

				if (ad.getAdCoverImage() != null) {
					int width = ad.getAdCoverImage().getWidth();
					int height = ad.getAdCoverImage().getHeight();
					DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
					int deviceWidth;
					// A known app width takes priority over the display width.
					if (app.dataManager.appWidth > 0) {
						deviceWidth = app.dataManager.appWidth;
					} else {
						deviceWidth = displayMetrics.widthPixels;
					}
					// The cover keeps the image's aspect ratio at full width, capped at a third of
					// the screen height. For example, a 1200x628 image at width 1080 gives 565,
					// under a cap of 640 on a 1920-pixel-high screen.
					int coverHeight = (int) (height * ((double) deviceWidth / width));
					coverHeight = Math.min(coverHeight, displayMetrics.heightPixels / 3);
					holder.adMedia.setLayoutParams(new RelativeLayout.LayoutParams(deviceWidth, coverHeight));
					holder.adMedia.setBackgroundColor(ContextCompat.getColor(context, R.color.color_notzz_main_page_footer_background));
					holder.adMedia.setNativeAd(ad);
					// The ad unit is made visible only when the media view is enabled.
					if (holder.adMedia.isEnabled()) {
						holder.adUnit.setVisibility(View.VISIBLE);
					}
				} else {
					// An ad without a cover image hides the whole ad unit, as does a missing
					// cached ad below.
					holder.adUnit.setVisibility(View.GONE);
				}
			} else {
				holder.adUnit.setVisibility(View.GONE);
			}
		} else {
			final WebVideoItem webVideoItem = (WebVideoItem) buildItems().get(position);

			Spanned s = Html.fromHtml(String.format("<b><font color='%s'>%s</font></b> &nbsp;<font color='%s'>%s</font>", mainColorHex, context.getString(R.string.notzz_name), secondaryColorHex, DataUtils.decodeUnicodeEscapes(webVideoItem.title)));
			holder.title.setText(s);
			String content = webVideoItem.content;
			holder.content.setText(content);
			final ImageView coverImage = holder.coverImage;
			final ImageView playButton = holder.playButton;
			final String videoId = webVideoItem.keyId;
			// The play button stays hidden until a thumbnail finishes loading.
			playButton.setVisibility(View.GONE);
			// The item's enabled flag picks the 0.jpg thumbnail over mqdefault.jpg.
			String url = ServerSettings.url("outside", "http://img.youtube.com/vi/" + videoId + (webVideoItem.enabled ? "/0.jpg" : "/mqdefault.jpg"));
			imageLoader.displayImage(
					url,
					coverImage,
					displayOptions,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							playButton.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							super.onLoadingFailed(imageUri, view, failReason);
							// Setting enabled makes later binds of this item request 0.jpg
							// directly. The retry has no failure handler, so a second failure
							// leaves the play button hidden.
							webVideoItem.enabled = true;
							String urlFallback = ServerSettings.url("outside", "http://img.youtube.com/vi/" + videoId + "/0.jpg");
							imageLoader.displayImage(
									urlFallback,
									coverImage,
									displayOptions,
									new SimpleImageLoadingListener() {
										@Override
										public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
											playButton.setVisibility(View.VISIBLE);
										}
									}
							);
						}
					});
			coverImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Before launching the player, the click sets the app flags and records a
					// stat. If the app is in the foreground, it also marks a pending stop and
					// reports the app as leaving the foreground.
					app.isFirstRun = true;
					SysApplication.putStat("R23", 1);
					if (app.isInForeground) {
						app.pendingStop = true;
						app.onAppStateChanged(false);
					}
					Intent i2 = new Intent(context, YouTubeViewActivity.class);
					i2.putExtra("videoId", webVideoItem.keyId);
					context.startActivity(i2);
				}
			});
		}
	}
}
