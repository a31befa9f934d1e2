/*
 * Drives the super star boost panel for one feed item at a time: it fills the first-fan, maximum
 * and add-one options from the item's star count and the stored heart balance, then turns a click
 * into a spend of ten hearts per star. A click goes through boost, which offers either a heart
 * purchase or a confirmation dialog, then redeemLike3, which first runs RedeemTask when unsynced
 * hearts leave too little, then addLiking2, whose SendBoostTask posts the stars and refreshes the
 * panel. getInstance hands out one shared instance holding the current views and item, the static
 * currentItem and feedType are read throughout, and the isRedeeming and isLiking flags drop repeat
 * requests while one is running.
 */
package mobi.quarador.music.standard.util;

import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import quarador.android.a083seankingston.R;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import mobi.quarador.music.standard.FeedType;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.util.analytics.AnalyticsEvents;
import mobi.quarador.music.standard.util.extendobject.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows and handles the super star boost options of an item.
 */
public final class BoostManager {


	/**
	 * The super star bean object
	 */
	static SuperStarBean currentItem;
	/**
	 * The feed type of the item
	 */
	static FeedType feedType;
	/**
	 * Application context, set by each constructor call and used for strings and toasts.
	 */
	static Context appContext;
	/**
	 * When true, initOption and SendBoostTask hide the first-fan option; setCurrentItem resets it
	 * to false.
	 */
	public static boolean boostDisabled;
	
	/**
	 * Created lazily on the first getInstance or getInstanceFor call.
	 */
	private static BoostManager instance;
	
	/**
	 * The panel and background currently on screen; resetOptionLayouts hides them when another
	 * item's panel is opened.
	 */
	private LinearLayout optionLayout;
	private LinearLayout optionBackgroundLayout;
	
	/**
	 * Option rows looked up inside the current panel by initOption, then shown or hidden by
	 * showFirstFanOption, showMaximumOption and SendBoostTask.
	 */
	LinearLayout firstFanLayout;
	LinearLayout maximumHeartsLayout;

	/**
	 * Star and heart labels of the two options; the heart label shows ten times the stars offered.
	 */
	private TextView firstFanStarsText;
	private TextView firstFanHeartsText;
	private TextView maximumStarsText;
	private TextView maximumHeartsText;
	
	/**
	 * Owner and star count of the item whose panel is open; SendBoostTask adds the boosted stars
	 * to itemStarCount so the first-fan gap can be recomputed.
	 */
	long itemUserId;
	long selfUserId;
	// current item StarCount
	int itemStarCount;
	// User name
	private String friendName;
	
	/**
	 * Told how many stars were just added after a boost succeeds.
	 */
	StarCountListener starCountListener;
	AppConfig appConfig;
	SharedPreferences prefs;
	/**
	 * isRedeeming is set while a heart sync or direct send is being started, isLiking while
	 * SendBoostTask runs; a request arriving meanwhile is dropped, not queued.
	 */
	boolean isRedeeming;
	boolean isLiking;
	/**
	 * The open confirmation dialog, kept so YesButtonClickListener can dismiss it.
	 */
	Dialog confirmDialog;
	long boostToUserId;
	
	/**
	 * Reads context, config and preferences from the application object, so that object must exist
	 * before the first instance is built.
	 */
	public BoostManager() {
		appContext = SysApplication.getInstance();
		appConfig = SysApplication.getInstance().dataManager;
		prefs = appConfig.preferences;
	}

	public static BoostManager getInstance() {
		if (instance == null) {
			instance = new BoostManager();
		}
		return instance;
	}

	/**
	 * Like getInstance, but also records the feed type, which later picks analytics keys and the
	 * purchase source; the value is static, so it changes for every caller.
	 */
	public static BoostManager getInstanceFor(FeedType type) {
		if (instance == null) {
			instance = new BoostManager();
		}
		feedType = type;
		return instance;
	}
	/**
	 * Send the current play list song object 
	 * @param bean
	 */
	public static void setCurrentItem(SuperStarBean bean) {
		// A new item always re-enables the first-fan option.
		currentItem = bean;
		BoostManager.boostDisabled = false;
	}
	/**
	 * Sets the current item and shows the boost options
	 * @param trackId 歌曲id
	 * @param itemStarCount 歌曲总星星数
	 * @param itemUserId user id of the item's owner
	 * @param friendName name of the item's owner
	 * @param starCountListener StarCountListener
	 * @param bean SuperStarBean
	 */
	public final void showOptionDetails(LinearLayout optionChildLayout,	
			LinearLayout optionBackgroundLayout, long trackId,
			int itemStarCount, long itemUserId, String friendName,
			StarCountListener starCountListener, SuperStarBean bean) {
		// Records bean as the comparison item before initOption reads currentItem.
		BoostManager.setCurrentItem(bean);
		initOption(optionChildLayout, optionBackgroundLayout, trackId, itemStarCount,
				itemUserId, friendName, starCountListener);
	}
	/**
	 * Shows the boost options for the given item
	 * @param layout
	 * @param layout1
	 * @param bean SuperStarBean
	 * @param starCountListener
	 */
	public final void showOption(final LinearLayout layout,
			final LinearLayout layout1, final SuperStarBean bean, StarCountListener starCountListener) {
		// Takes id, count, owner and name from the bean; currentItem is left as set earlier, so
		// the first-fan gap is measured against that item.
		initOption(layout, layout1, bean.notzzId, bean.starCount,
				bean.userId, bean.userName, starCountListener);
	}
	
	
	/**
	 * init super start option
	 * @param layout
	 * @param layout1
	 * @param trackId 歌曲id
	 * @param itemStarCount 歌曲总星星数
	 * @param itemUserId user id of the item's owner
	 * @param friendName name of the item's owner
	 * @param starCountListener StarCountListener
	 */
	private void initOption(LinearLayout layout, LinearLayout layout1,
			long trackId, int itemStarCount, long itemUserId, String friendName,
			StarCountListener starCountListener) {
		
		// Hides the previous panel first so only one item's options are visible.
		resetOptionLayouts(layout, layout1);
		
		// Without a positive owner id and star count the panel stays hidden and only a log line is
		// written.
		if (itemUserId > 0 && itemStarCount > 0) {
			firstFanLayout = (LinearLayout) layout
					.findViewById(R.id.first_fan_layout);
			maximumHeartsLayout = (LinearLayout) layout
					.findViewById(R.id.maximum_hearts_layout);
			LinearLayout addOneClickLayout = (LinearLayout) layout
					.findViewById(R.id.add_one_layout);
			firstFanStarsText = (TextView) layout.findViewById(R.id.first_fan_stars_text_view);
			firstFanHeartsText = (TextView) layout.findViewById(R.id.first_fan_hearts_text_view);
			maximumStarsText = (TextView) layout.findViewById(R.id.maximum_stars_text_view);
			maximumHeartsText = (TextView) layout.findViewById(R.id.maximum_hearts_text_view);
			this.friendName = friendName;

			this.itemUserId = itemUserId;
			this.itemStarCount = itemStarCount;
			
			this.starCountListener = starCountListener;
			
			// Example: a reference item at 40 stars and this item at 25 offers 16 stars, enough to
			// reach 41; if this item already has 40 or more, the count is zero or less and
			// showFirstFanOption hides the row.
			if (boostDisabled) {
				firstFanLayout.setVisibility(View.GONE);
			} else if (currentItem == null) {
				showFirstFanOption(trackId, 1);
			} else if (BoostManager.currentItem.userId == itemUserId) {
				firstFanLayout.setVisibility(View.GONE);
			} else {
				// stars needed to pass the current item
				showFirstFanOption(trackId, currentItem.starCount - itemStarCount + 1);
			}


			// Example: a stored "95.0" gives 95 / 10 = 9 stars; the stored value must parse as a
			// number or parseDouble throws.
			int maximumStar = (int) Double.parseDouble(prefs.getString("Hearts", "0")) / 10;

			if (maximumStar <= 0) {
				maximumHeartsLayout.setVisibility(View.GONE);
			} else {
				showMaximumOption(trackId, maximumStar);
			}
			// The add-one row always offers exactly one star, so it has no count label.
			addOneClickLayout.setOnClickListener(new OneStarClickListener(this, trackId));
			// The highlight is cleared again by resetOptionLayouts or hideOption.
			layout1.setBackgroundResource(R.color.color_super_star_bar_background);
			layout.setVisibility(View.VISIBLE);
		} else {
			Log.e("BoostManager", "initOption ==> itemUserId:"
					+ itemUserId + ", itemStarCount:" + itemStarCount);
		}
	}
	
	/**
	 * Hides the previous panel and clears its background, then adopts the new pair; passing the
	 * same pair hides it, and initOption then shows it again.
	 */
	public final void resetOptionLayouts(LinearLayout layout, LinearLayout layout1) {
		
		if (optionLayout != null) {
			optionLayout.setVisibility(View.GONE);
		}
		
		if (optionBackgroundLayout != null) {
			optionBackgroundLayout.setBackgroundResource(0);
		}
		
		optionLayout = layout;
		optionBackgroundLayout = layout1;
	}
	
	
	/**
	 * Boosts the item by the given number of stars
	 * @param trackId
	 * @param starCount
	 * @param boostType
	 */
	public final void boost(final long trackId, final int starCount,
			final BoostType boostType) {
		// Each star costs ten hearts; a 16-star first-fan boost needs 160.
		final int hearts = starCount * 10;
		// not enough hearts
			if (new BigDecimal(prefs.getString("Hearts", "0")).compareTo(
					new BigDecimal(hearts)) != 1
					&& new BigDecimal(prefs.getString("Hearts", "0")).compareTo(
							new BigDecimal(hearts)) != 0) {
		
			// The check above is true only when the balance compares below hearts, because
			// BigDecimal.compareTo returns -1, 0 or 1. The purchase dialog then offers exactly the
			// hearts this boost needs, e.g. 160, and the method returns without boosting.
			showConfirmDialog(appContext.getString(R.string.super_star_buy_hearts), null, new BuyHeartsConfirmListener(this, boostType,
							trackId, starCount, hearts));
			return;
		}
		String tempBoostMessage = null;
		
		// Message for the dialog; only TO_1_FAN also shows the heart cost.
		switch (boostType) {
		case ONE_STAR:
			tempBoostMessage = String.format(appContext.getString(R.string.super_star_boost_friend_message), friendName);;
			break;
		case TO_1_FAN:
			tempBoostMessage = String.format(appContext.getString(R.string.super_star_boost_friend_top_message), hearts, friendName);
			break;
		case MAX_STAR:
			tempBoostMessage = String.format(appContext.getString(R.string.super_star_boost_friend_all_message), friendName);
			break;
		}
		
		// a single star on one's own item needs no confirmation
		if ((itemUserId == SysApplication.userId || itemUserId == selfUserId)
				&& boostType == BoostType.ONE_STAR) {
			redeemLike3(trackId, starCount, boostType);
		} else {
			// Every other case, including any boost of another user's item, waits for the user to
			// press the dialog's button.
			showConfirmDialog(tempBoostMessage, appContext.getString(R.string.yes),
					new BoostConfirmListener(this, trackId, starCount, boostType));
		}
	}
	/**
	 * Syncs the hearts if needed, then adds the stars
	 * @param trackId
	 * @param starCount
	 * @param likeType
	 */
	final void redeemLike3(final long trackId, final int starCount,
			final BoostType likeType) {
		new StringBuilder("redeemLike(").append(trackId).append(", ").append(starCount)
				.append(", ").append(likeType).append(") isRedeeming:")
				.append(isRedeeming);
		// A redeem already under way makes this call return with nothing sent.
		if (isRedeeming) {
			return;
		}
		isRedeeming = true;
		// Usable hearts are the stored balance minus the amount still marked for sync. Example:
		// 100 stored and 60 unsynced leave 40, too few for 5 stars (50), so RedeemTask runs first
		// and RedeemBoostListener sends the stars only on success.
		double currentUsable = Double.parseDouble(prefs
				.getString("Hearts", "0"))
				- Double.parseDouble(ServerApi.getAmount(prefs, "syncHearts"));
		BigDecimal currentUsableBig = new BigDecimal(currentUsable);
		if (currentUsableBig.compareTo(new BigDecimal(starCount * 10)) < 0) {
			new RedeemTask(this, new RedeemBoostListener(this, trackId, starCount, likeType)).execute();
		} else {
			addLiking2(trackId, starCount, likeType);
			// On the direct path the flag clears right after SendBoostTask starts; isLiking then
			// guards the send.
			isRedeeming = false;
		}
	}

	/**
	 * Adds the stars to the item
	 *   
	 * @param trackId
	 * @param starCount
	 * @param likeType
	 */
	final void addLiking2(final long trackId, final int starCount, BoostType likeType) {
		new StringBuilder("addLiking(").append(trackId).append(", ")
				.append(starCount).append(", ").append(likeType).append(") addLiking:")
				.append(isLiking);
		// A send that is already running makes this one return.
		if (isLiking) {
			return;
		}
		isLiking = true;
		final BoostType boostType = likeType;
		// The order matters: SendBoostTask reads item id, star count and receiving user id by
		// position.
		new SendBoostTask(this, boostType).execute(new String[]{String.valueOf(trackId), String.valueOf(starCount),
				String.valueOf(itemUserId)});
	}

	/**
	 * Static, so it acts on whatever layouts are passed in and leaves the stored optionLayout
	 * fields unchanged.
	 */
	public static void hideOption(LinearLayout layout, LinearLayout layout1) {
		layout1.setBackgroundResource(0);
		layout.setVisibility(View.GONE);
	}

	/**
	 * Only a positive star count shows the row; the click listener is replaced each time so it
	 * carries the latest count.
	 */
	final void showFirstFanOption(final long trackId, final int topStar) {
		if (topStar > 0) {
			firstFanStarsText.setText(formatStarCount(topStar));
			firstFanHeartsText.setText(String.valueOf(topStar * 10));
			firstFanLayout.setVisibility(View.VISIBLE);
		
			firstFanLayout.setOnClickListener(new FirstFanClickListener(this, topStar, trackId));
		} else {
			firstFanLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Same as showFirstFanOption for the maximum row, whose count is the whole affordable balance
	 * in stars.
	 */
	final void showMaximumOption(final long trackId, final int topStar) {
		if (topStar > 0) {
			maximumStarsText.setText(formatStarCount(topStar));
			maximumHeartsText.setText(String.valueOf(topStar * 10));
			maximumHeartsLayout.setVisibility(View.VISIBLE);
			maximumHeartsLayout.setOnClickListener(new MaximumStarsClickListener(this, topStar, trackId));
		} else {
			maximumHeartsLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Examples: 0 or 1 gives "+1", 999 gives "+999", 1500 gives "+1.5K" (1 thousand, 500 / 100 =
	 * 5), and 2050 gives "+2K" because 50 / 100 is zero; the decimal is truncated, not rounded.
	 */
	private static String formatStarCount(int count) {
		if (count <= 1) {
			return "+1";
		}

		if (count < 1000) {
			return "+" + count;
		}

		int div = count / 1000;
		int mod = count % 1000;

		if (mod / 100 > 0) {
			return "+" + div + "." + mod / 100 + "K";
		}

		return "+" + div + "K";
	}
	/**
	 * Shows a confirmation dialog
	 * @param msg Dialog text
	 * @param leftText button text
	 * @param confirmListener
	 */
	private void showConfirmDialog(String msg, String leftText,
			final ConfirmListener confirmListener) {
		// Sizes follow the configured app width; with 1080 the dialog is 745 by 481, the message
		// is 596 wide, and the button is 596 by 74 with 43 px text from integer division.
		int startWidth;
		startWidth = appConfig.appWidth;
		// Built on the current activity because an Android dialog needs an activity window; the
		// field is overwritten on each call.
		confirmDialog = new Dialog(SysApplication.getInstance().currentActivity);
		confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.setContentView(R.layout.detail_custom_dialog_new);
		
		confirmDialog.getWindow().setBackgroundDrawableResource(R.drawable.detail_dialog_bg);
		LinearLayout layout = (LinearLayout) confirmDialog.findViewById(R.id.dialog_layout);
		ViewGroup.LayoutParams dialogLayoutParams = layout.getLayoutParams();
		dialogLayoutParams.width = (int) (startWidth * 0.69);
		dialogLayoutParams.height = (int) (startWidth * 0.69 * 0.646);
		layout.setLayoutParams(dialogLayoutParams);
		TextView msgTextView = (TextView) confirmDialog.findViewById(R.id.detail_main_text);
		// An empty message leaves the layout's own text and width unchanged.
		if (!TextUtils.isEmpty(msg)) {
			msgTextView.setText(msg);
			ViewGroup.LayoutParams msgTextViewLayoutParams = msgTextView.getLayoutParams();
			msgTextViewLayoutParams.width = (int) (startWidth * 0.69 * 0.8);
			msgTextView.setLayoutParams(msgTextViewLayoutParams);
		}
		
		Button yesButton = (Button) confirmDialog.findViewById(R.id.detail_yes_button);
		// sized relative to the screen width
		AppConfig.setLayoutSize(yesButton, (int) (startWidth * 0.69 * 0.8), (int) (startWidth * 0.69 * 0.8 * 0.125));
		yesButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, startWidth / 25);
		yesButton.setTypeface(SysApplication.typeface,Typeface.BOLD);
		// A null or empty leftText keeps the button's layout text, as the buy-hearts dialog does.
		if (!TextUtils.isEmpty(leftText)) {
			yesButton.setText(leftText);
		}
		yesButton.setOnClickListener(new YesButtonClickListener(this, confirmListener));
		confirmDialog.show();
	}

	/**
	 * Add-one row: always a one-star ONE_STAR boost of the given item.
	 */
	static final class OneStarClickListener
	implements View.OnClickListener {
		final BoostManager manager;
		final long itemId;

		OneStarClickListener(BoostManager boostManager, long l) {
			this.manager = boostManager;
			this.itemId = l;
		}

		@Override
		public final void onClick(View view) {
			this.manager.boost(this.itemId, 1, BoostType.ONE_STAR);
		}
	}

	/**
	 * Runs after the user confirms a boost: records the receiving user, then starts the
	 * redeem-then-send path.
	 */
	static final class BoostConfirmListener
	implements ConfirmListener {
		final BoostManager manager;
		final long itemId;
		final int count;
		final BoostType type;

		BoostConfirmListener(BoostManager boostManager, long l, int n, BoostType boostType) {
			this.manager = boostManager;
			this.itemId = l;
			this.count = n;
			this.type = boostType;
		}

		@Override
		public final void onConfirm() {
			this.manager.boostToUserId = this.manager.itemUserId;
			this.manager.redeemLike3(this.itemId, this.count, this.type);
		}
	}

	/**
	 * Runs when the user accepts buying hearts: writes a "Failed" analytics entry for the boost
	 * type and feed, and sends the stats. It then starts a purchase of purchaseCount hearts whose
	 * callback calls boost again with the same arguments, so the balance check runs anew.
	 */
	static final class BuyHeartsConfirmListener
	implements ConfirmListener {
		final BoostManager manager;
		final BoostType type;
		final long itemId;
		final int count;
		final int purchaseCount;

		BuyHeartsConfirmListener(BoostManager boostManager, BoostType boostType, long l, int n, int n2) {
			this.manager = boostManager;
			this.type = boostType;
			this.itemId = l;
			this.count = n;
			this.purchaseCount = n2;
		}

		@Override
		public final void onConfirm() {
			switch (this.type) {
				default: {
					break;
				}
				case ONE_STAR: {
					// Within each boost type, ACTION and NOTZZ_ACTION share one key, and other
					// feed types write nothing; the last case ends the switch, so it needs no
					// break.
					switch (BoostManager.feedType) {
						default: {
							break;
						}
						case COMMENT: {
							AnalyticsEvents.peekInstance().writeData("Super_Star_One_Comment", "Failed");
							break;
						}
						case REPLY: {
							AnalyticsEvents.peekInstance().writeData("Super_Star_One_Reply", "Failed");
							break;
						}
						case NOTZZ_ACTION: 
						case ACTION: {
							AnalyticsEvents.peekInstance().writeData("Super_Star_One_Activity", "Failed");
						}
					}
					break;
				}
				case TO_1_FAN: {
					switch (BoostManager.feedType) {
						default: {
							break;
						}
						case COMMENT: {
							AnalyticsEvents.peekInstance().writeData("Super_Star_No1_Comment", "Failed");
							break;
						}
						case REPLY: {
							AnalyticsEvents.peekInstance().writeData("Super_Star_No1_Reply", "Failed");
							break;
						}
						case NOTZZ_ACTION: 
						case ACTION: {
							AnalyticsEvents.peekInstance().writeData("Super_Star_No1_Activity", "Failed");
						}
					}
					break;
				}
				case MAX_STAR: {
					switch (BoostManager.feedType) {
						default: {
							break;
						}
						case COMMENT: {
							AnalyticsEvents.peekInstance().writeData("Super_Star_All_Comment", "Failed");
							break;
						}
						case REPLY: {
							AnalyticsEvents.peekInstance().writeData("Super_Star_All_Reply", "Failed");
							break;
						}
						case NOTZZ_ACTION: 
						case ACTION: {
							AnalyticsEvents.peekInstance().writeData("Super_Star_All_Activity", "Failed");
						}
					}
				}
			}
			AnalyticsEvents.peekInstance().sendSuperStarStats();
			PurchaseCallback callback = new PurchaseCallback(){

				@Override
				public final void onFinished() {
					manager.boost(itemId, count, type);
				}
			};
			// The feed type also picks the purchase source; anything other than an action, reply
			// or comment uses the plain BOOST source.
			BoostSource boostSource;
			switch (BoostManager.feedType) {
				case ACTION: 
				case NOTZZ_ACTION: {
					boostSource = BoostSource.BOOST_FROM_ACTION;
					break;
				}
				case REPLY: {
					boostSource = BoostSource.BOOST_FROM_REPLY;
					break;
				}
				case COMMENT: {
					boostSource = BoostSource.BOOST_FROM_COMMENT;
					break;
				}
				default: {
					boostSource = BoostSource.BOOST;
				}
			}
			// Uses a ready billing instance directly; otherwise initInstance is handed the same
			// request.
			IapManager iapManager = IapManager.instance;
			if (iapManager != null && iapManager.iabReady) {
				iapManager.requestBoost(boostSource, this.purchaseCount, callback);
				return;
			}
			IapManager.initInstance(boostSource, this.purchaseCount, callback);
		}
	}

	/**
	 * Continues a boost once RedeemTask reports: success sends the stars before clearing
	 * isRedeeming, while failure only clears it, so nothing is sent.
	 */
	static final class RedeemBoostListener
	implements RedeemResultListener {
		final BoostManager manager;
		final long itemId;
		final int count;
		final BoostType type;

		RedeemBoostListener(BoostManager boostManager, long l, int n, BoostType boostType) {
			this.manager = boostManager;
			this.itemId = l;
			this.count = n;
			this.type = boostType;
		}

		@Override
		public final void onSuccess() {
			this.manager.addLiking2(this.itemId, this.count, this.type);
			this.manager.isRedeeming = false;
		}

		@Override
		public final void onFailure() {
			this.manager.isRedeeming = false;
		}
	}

	/**
	 * Raw AsyncTask, so parameters arrive as Object[] holding the three strings from addLiking2,
	 * and the result returns as a Boolean inside Object.
	 */
	static final class SendBoostTask
	extends AsyncTask {
		String errorMessage;
		private long itemId;
		private int likeCount;
		final BoostManager manager;
		final BoostType type;

		SendBoostTask(BoostManager boostManager, BoostType boostType) {
			this.manager = boostManager;
			this.type = boostType;
		}

		@Override
		protected final Object doInBackground(Object[] params) {
			String[] args = (String[]) params;
			String notzzId = args[0];
			String likeCountText = args[1];
			String boostToId = args[2];
			// Item id and count are kept for onPostExecute, which runs on the main thread.
			this.itemId = Integer.parseInt(notzzId);
			this.likeCount = Integer.parseInt(likeCountText);
			Map<String, String> map = new HashMap<String, String>();
			map.put("notzz_id", notzzId);
			map.put("like_count", likeCountText);
			map.put("boost_to_id", boostToId);
			// The one-element array lets the anonymous callback set the value returned below; it
			// stays false unless the callback marks success.
			final boolean[] results = new boolean[1];
			this.manager.appConfig.settings.likeNotification(map, new ResponseCallback(){

				@Override
				public final void onResult(String response) {
					// An empty or "fail" response sets errorMessage to "fail", and JSON whose
					// "response" is true is success; otherwise error_msg, or "JSONException" when
					// parsing fails, is kept for the log.
					if (!TextUtils.isEmpty(response) && !"fail".equalsIgnoreCase(response)) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							if (jsonObject.getBoolean("response")) {
								results[0] = true;
								return;
							}
							errorMessage = jsonObject.getString("error_msg");
							return;
						}
						catch (JSONException e) {
							errorMessage = "JSONException";
							Log.e("BoostManager", "JSONException: " + e);
							return;
						}
					}
					errorMessage = "fail";
				}
			});
			return results[0];
		}

		@Override
		protected final void onPostExecute(Object object) {
			Boolean success = (Boolean) object;
			super.onPostExecute(success);
			if (success.booleanValue()) {
				// Local state changes before the UI: the item count grows by the stars sent, and
				// the stored balance drops by ten per star, floored at zero; 100 hearts minus 16
				// stars leaves 0.0, and 200 leaves 40.0.
				this.manager.itemStarCount = this.manager.itemStarCount + this.likeCount;
				int count = this.likeCount;
				SharedPreferences sharedPreferences = this.manager.appConfig.preferences;
				double hearts = Double.parseDouble(sharedPreferences.getString("Hearts", "0")) - (double)(10 * count);
				double remainingHearts = hearts < 0.0 ? 0.0 : hearts;
				sharedPreferences.edit().putString("Hearts", String.valueOf(remainingHearts)).commit();
				// Re-checks the first-fan gap with the new count; with a reference of 40 and the
				// item now at 41, the row hides.
				if (!BoostManager.boostDisabled && BoostManager.currentItem != null && BoostManager.currentItem.userId != this.manager.itemUserId && this.manager.itemStarCount <= BoostManager.currentItem.starCount) {
					this.manager.showFirstFanOption(this.itemId, BoostManager.currentItem.starCount - this.manager.itemStarCount + 1);
				} else {
					this.manager.firstFanLayout.setVisibility(View.GONE);
				}
				// The cast applies before the division, so "15.0" gives 15 / 10 = 1 star affordable.
				// Zero hides the option.
				int maxBoost = (int)Double.parseDouble(this.manager.prefs.getString("Hearts", "0")) / 10;
				if (maxBoost <= 0) {
					this.manager.maximumHeartsLayout.setVisibility(View.GONE);
				} else {
					this.manager.showMaximumOption(this.itemId, maxBoost);
				}
				// The listener gets the number of stars added, not the new total.
				this.manager.starCountListener.onStarCountChanged(this.likeCount);
				ToastUtils.makeCustomToast(BoostManager.appContext, BoostManager.appContext.getString(R.string.super_star_toast_completed_message), 0).show();
				// "Boots_Others" is "N" when the boosted item belongs to the signed-in user and
				// "Y" otherwise.
				if (this.manager.itemUserId == SysApplication.userId) {
					AnalyticsEvents.peekInstance().writeData("Boots_Others", "N");
				} else {
					AnalyticsEvents.peekInstance().writeData("Boots_Others", "Y");
				}
				switch (this.type) {
					default: {
						break;
					}
					case ONE_STAR: {
						switch (BoostManager.feedType) {
							default: {
								break;
							}
							case COMMENT: {
								AnalyticsEvents.peekInstance().writeData("Super_Star_One_Comment", "Success");
								AnalyticsEvents.peekInstance().writeData("Total_of_heart", String.valueOf(10 * this.likeCount));
								break;
							}
							case REPLY: {
								AnalyticsEvents.peekInstance().writeData("Super_Star_One_Reply", "Success");
								AnalyticsEvents.peekInstance().writeData("Total_of_heart", String.valueOf(10 * this.likeCount));
								break;
							}
							case NOTZZ_ACTION: 
							case ACTION: {
								AnalyticsEvents.peekInstance().writeData("Super_Star_One_Activity", "Success");
								AnalyticsEvents.peekInstance().writeData("Total_of_heart", String.valueOf(10 * this.likeCount));
							}
						}
						break;
					}
					case TO_1_FAN: {
						switch (BoostManager.feedType) {
							default: {
								break;
							}
							case COMMENT: {
								AnalyticsEvents.peekInstance().writeData("Super_Star_No1_Comment", "Success");
								AnalyticsEvents.peekInstance().writeData("Total_of_heart", String.valueOf(10 * this.likeCount));
								break;
							}
							case REPLY: {
								AnalyticsEvents.peekInstance().writeData("Super_Star_No1_Reply", "Success");
								AnalyticsEvents.peekInstance().writeData("Total_of_heart", String.valueOf(10 * this.likeCount));
								break;
							}
							case NOTZZ_ACTION: 
							case ACTION: {
								AnalyticsEvents.peekInstance().writeData("Super_Star_No1_Activity", "Success");
								AnalyticsEvents.peekInstance().writeData("Total_of_heart", String.valueOf(10 * this.likeCount));
							}
						}
						break;
					}
					case MAX_STAR: {
						switch (BoostManager.feedType) {
							default: {
								break;
							}
							case COMMENT: {
								AnalyticsEvents.peekInstance().writeData("Super_Star_All_Comment", "Success");
								AnalyticsEvents.peekInstance().writeData("Total_of_heart", String.valueOf(10 * this.likeCount));
								break;
							}
							case REPLY: {
								AnalyticsEvents.peekInstance().writeData("Super_Star_All_Reply", "Success");
								AnalyticsEvents.peekInstance().writeData("Total_of_heart", String.valueOf(10 * this.likeCount));
								break;
							}
							case NOTZZ_ACTION: 
							case ACTION: {
								AnalyticsEvents.peekInstance().writeData("Super_Star_All_Activity", "Success");
								AnalyticsEvents.peekInstance().writeData("Total_of_heart", String.valueOf(10 * this.likeCount));
							}
						}
					}
				}
				AnalyticsEvents.peekInstance().sendSuperStarStats();
			} else {
				Log.e("BoostManager", "errorMessage:" + this.errorMessage);
			}
			// Cleared on success and failure alike so another boost can start.
			this.manager.isLiking = false;
		}

	}

	/**
	 * First-fan row: boosts by the gap computed when the row was last shown.
	 */
	static final class FirstFanClickListener
	implements View.OnClickListener {
		final BoostManager manager;
		final int count;
		final long itemId;

		FirstFanClickListener(BoostManager boostManager, int n, long l) {
			this.manager = boostManager;
			this.count = n;
			this.itemId = l;
		}

		@Override
		public final void onClick(View view) {
			this.manager.boost(this.itemId, this.count, BoostType.TO_1_FAN);
		}
	}

	/**
	 * Maximum row: boosts by every star the balance allowed when the row was shown.
	 */
	static final class MaximumStarsClickListener
	implements View.OnClickListener {
		final BoostManager manager;
		final int count;
		final long itemId;

		MaximumStarsClickListener(BoostManager boostManager, int n, long l) {
			this.manager = boostManager;
			this.count = n;
			this.itemId = l;
		}

		@Override
		public final void onClick(View view) {
			this.manager.boost(this.itemId, this.count, BoostType.MAX_STAR);
		}
	}

	/**
	 * Dismisses the stored dialog first, then runs the confirm action; a dialog opened by that
	 * action replaces confirmDialog.
	 */
	static final class YesButtonClickListener
	implements View.OnClickListener {
		final BoostManager manager;
		final ConfirmListener listener;

		YesButtonClickListener(BoostManager boostManager, ConfirmListener confirmListener) {
			this.manager = boostManager;
			this.listener = confirmListener;
		}

		@Override
		public final void onClick(View view) {
			this.manager.confirmDialog.dismiss();
			this.listener.onConfirm();
		}
	}
}
