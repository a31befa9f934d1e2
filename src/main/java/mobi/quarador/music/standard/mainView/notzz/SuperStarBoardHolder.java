/*
 * Binds one row of a super-star leaderboard and lets the user spend hearts to add stars to that
 * row's user. The heart balance is kept as a string under "Hearts" in the default shared
 * preferences, and every star costs 10 hearts. A tap on the row toggles an inline popup (showRank,
 * setPopupVisible), and a tap on one of its three options works out a star count and calls
 * confirmBoost. confirmBoost checks the balance and shows a confirm or purchase dialog, then hands
 * off to boostAfterSync and boostOnServer. A successful server call updates the bean, the current
 * notzz top-three list, the adapter order, the stored balance and the popup figures. Selection
 * state is shared with the adapter (selected, header, selectedPosition, lastId) and with whichever
 * hosting activity the context is.
 */
package mobi.quarador.music.standard.mainView.notzz;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import quarador.android.a083seankingston.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.quarador.music.standard.SuperStarBoardActivity;
import mobi.quarador.music.standard.ScrollToPositionRunnable;
import mobi.quarador.music.standard.SuperStarSearchActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.NotzzBean;
import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.mainView.adapter.SuperStarAdapter;
import mobi.quarador.music.standard.mainView.adapter.SuperStarComparator;
import mobi.quarador.music.standard.util.AppConfig;
import mobi.quarador.music.standard.util.BoostSource;
import mobi.quarador.music.standard.util.CommonUtils;
import mobi.quarador.music.standard.util.IapManager;
import mobi.quarador.music.standard.util.PurchaseCallback;
import mobi.quarador.music.standard.util.ResponseCallback;
import mobi.quarador.music.standard.util.ServerApi;
import mobi.quarador.music.standard.util.analytics.AnalyticsEvents;
import mobi.quarador.music.standard.util.extendobject.ToastUtils;

/**
 * ViewHolder that handles its own clicks; each instance keeps its own busy flags, so repeated taps
 * on this row cannot start overlapping syncs or server boosts.
 */
public final class SuperStarBoardHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * Boost type codes carried through confirmBoost to pick the dialog message and the analytics
     * keys: boostTop buys enough stars to pass the leader, boostAll spends a tenth of the balance
     * as stars, boostSingle adds one star.
     */
    private final int boostTop = 1;
    private final int boostAll = 2;
    private final int boostSingle = 3;
    public Context context;
    public TextView nickname;
    public SuperStarAdapter adapter;
    public TextView score;
    public ImageView icon;
    /**
     * Kept in a field so the yes button's listener can dismiss the dialog that showConfirmDialog
     * last built.
     */
    Dialog confirmDialog;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    public DisplayImageOptions imageOptions;
    SysApplication app;
    SharedPreferences prefs;
    /**
     * dataManager supplies appWidth for dialog sizing and settings for the server call in
     * boostOnServer.
     */
    AppConfig screen;
    ServerApi heartsHelper;
    TextView messageText;
    LinearLayout addOneLayout;
    LinearLayout firstFanLayout;
    TextView firstFanStars;
    TextView firstFanHearts;
    LinearLayout maxHeartsLayout;
    TextView maxHeartsText;
    TextView maxStarsText;
    /**
     * Set and cleared around boostAfterSync and boostOnServer; while one is true, further calls
     * from this holder return without doing anything or telling the user.
     */
    boolean syncInProgress;
    boolean boostInProgress;
    private LinearLayout itemLayout;
    private LinearLayout popupLayout;
    private ImageView starImage;

    public SuperStarBoardHolder(SuperStarAdapter adapter, View itemView) {
        super(itemView);

        // imageOptions is an instance field that starts null, so every new holder builds these
        // options. The default avatar shows while loading, for an empty URI and on failure; images
        // are cached on disk only and decoded in RGB_565 with integer subsampling.
        if (imageOptions == null) {
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.showImageForEmptyUri(R.drawable.default_avatar);
            builder.showImageOnLoading(R.drawable.default_avatar);
            builder.showImageOnFail(R.drawable.default_avatar);
            builder.cacheInMemory(false);
            builder.cacheOnDisk(true);
            builder.displayer(new SimpleBitmapDisplayer());
            builder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT);
            imageOptions = builder.bitmapConfig(Bitmap.Config.RGB_565).build();
        }

        this.adapter = adapter;
        context = itemView.getContext();
        // The cast requires the application object to be a SysApplication.
        app = (SysApplication) context.getApplicationContext();
        screen = app.dataManager;
        heartsHelper = screen.settings;

        prefs = PreferenceManager.getDefaultSharedPreferences(app);

        /** Layout */
        itemLayout = (LinearLayout) itemView.findViewById(R.id.item_layout);
        /** Views */
        icon = (ImageView) itemView.findViewById(R.id.icon_imageView);
        starImage = (ImageView) itemView.findViewById(R.id.star_image_view);
        nickname = (TextView) itemView.findViewById(R.id.nickname_textView);
        score = (TextView) itemView.findViewById(R.id.score_textView);
        /** Popup window */
        popupLayout = (LinearLayout) itemView.findViewById(R.id.popup_window_layout);
        messageText = (TextView) itemView.findViewById(R.id.message_text_view);
        addOneLayout = (LinearLayout) itemView.findViewById(R.id.add_one_layout);
        firstFanLayout = (LinearLayout) itemView.findViewById(R.id.first_fan_layout);
        firstFanStars = (TextView) itemView.findViewById(R.id.first_fan_stars_text_view);
        firstFanHearts = (TextView) itemView.findViewById(R.id.first_fan_hearts_text_view);
        maxHeartsLayout = (LinearLayout) itemView.findViewById(R.id.maximum_hearts_layout);
        maxHeartsText = (TextView) itemView.findViewById(R.id.maximum_hearts_text_view);
        maxStarsText = (TextView) itemView.findViewById(R.id.maximum_stars_text_view);

        // The popup background is the playlist group colour with alpha 242 of 255, so the
        // highlighted row beneath shows through faintly.
        popupLayout.setBackgroundDrawable(new ColorDrawable(
                android.support.v4.graphics.ColorUtils.setAlphaComponent(context.getResources().getColor(R.color.color_playlist_group_background), 242)));
        CommonUtils.expandTouchArea(starImage, 10, 20, 10, 20);

        // All seven clickable views route to onClick, which tells them apart by view id.
        icon.setOnClickListener(this);
        nickname.setOnClickListener(this);
        score.setOnClickListener(this);
        starImage.setOnClickListener(this);
        addOneLayout.setOnClickListener(this);
        firstFanLayout.setOnClickListener(this);
        maxHeartsLayout.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        // getAdapterPosition returns NO_POSITION while a layout is pending or the row is being
        // removed, so such taps are dropped rather than reading the wrong item.
        int position = getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        SuperStarBean superStar = adapter.getItem(position);
        // confirmBoost reads adapter.selected, so the clicked bean must be recorded here before
        // any boost path runs.
        adapter.selected = superStar;
        adapter.header = this;

        switch (v.getId()) {
            case R.id.icon_imageView:
            case R.id.nickname_textView:
            case R.id.score_textView:
            case R.id.star_image_view:
                // Opening the popup records the position so setPopupVisible can scroll to it.
                // Closing resets selectedPosition to -1, which refreshView treats as nothing
                // expanded.
                if (popupLayout.getVisibility() == View.GONE) {
                    adapter.selectedPosition = position;
                    showRank(position, superStar);
                    setPopupVisible(true);
                } else {
                    adapter.selectedPosition = -1;
                    setPopupVisible(false);
                }
                break;
            case R.id.add_one_layout:
                confirmBoost(1, boostSingle);
                break;
            case R.id.first_fan_layout:
                // Stars needed to overtake the leader. For example, a top of 120 and this user at
                // 95 gives 26. If the user already leads, the result is zero or less and one star
                // is asked for instead.
                int difference = (adapter.getTopValue() - superStar.starCount) + 1;
                confirmBoost(difference > 0 ? difference : 1, boostTop);
                break;
            case R.id.maximum_hearts_layout:
                // The balance is a decimal string, so it is parsed as a double and truncated. Ten
                // hearts buy one star, so 257 hearts gives 25 stars. Fewer than 10 hearts still
                // asks for 1 star, and confirmBoost then routes that to the purchase dialog.
                int userHearts = (int) Double.parseDouble(prefs.getString("Hearts", "0"));
                confirmBoost(userHearts / 10 > 0 ? userHearts / 10 : 1, boostAll);
                break;
            default:
                break;
        }
    }

    /**
     * Opening highlights the row, shows the popup and posts a scroll to adapter.selectedPosition
     * on the hosting activity's RecyclerView, so the scroll runs on a later main-thread pass. Only
     * the board and search activities get that scroll. Closing clears the highlight and hides the
     * popup.
     */
    public final void setPopupVisible(boolean visible) {
        if (visible) {
            itemLayout.setBackgroundResource(R.color.color_super_star_bar_background);
            popupLayout.setVisibility(View.VISIBLE);

            if (context instanceof SuperStarBoardActivity) {
                SuperStarBoardActivity boardActivity = (SuperStarBoardActivity) context;
                int selectedPosition = adapter.selectedPosition;
                if (boardActivity.adapter != null) {
                    boardActivity.recyclerView.post(
                            new ScrollToPositionRunnable(boardActivity, selectedPosition));
                }
            } else if (context instanceof SuperStarSearchActivity) {
                SuperStarSearchActivity searchActivity = (SuperStarSearchActivity) context;
                int selectedPosition = adapter.selectedPosition;
                if (searchActivity.adapter != null) {
                    searchActivity.recyclerView.post(
                            new ScrollToPositionRunnable(searchActivity, selectedPosition));
                }
            }
        } else {
            itemLayout.setBackgroundResource(0);
            popupLayout.setVisibility(View.GONE);
        }
    }

    /**
     * count is in stars and amount in hearts, at 10 hearts per star. An affordable boost gets a
     * type-specific confirm message. An unaffordable one gets a buy-hearts dialog whose purchase
     * callback re-enters this method with the same count and type. Nothing happens when no bean
     * has been selected.
     */
    public final void confirmBoost(final int count, final int type) {
        final SuperStarBean userToBoost = adapter.selected;
        if (userToBoost != null) {
            final int amount = count * 10;
            // compare values
            if (new BigDecimal(prefs.getString("Hearts", "0")).compareTo(
                    new BigDecimal(amount)) == 1 || new BigDecimal(
                    prefs.getString("Hearts", "0")).compareTo(new BigDecimal(amount)) == 0) {
                String userName = userToBoost.userName;
                String message = null;
                // Only the boostTop message is formatted with the heart amount; the others take
                // just the user name. An unknown type leaves message null, and showConfirmDialog
                // then keeps the layout's default text.
                switch (type) {
                    case boostTop:
                        message = String.format(context.getString(
                                R.string.super_star_boost_friend_top_message), amount, userName);
                        break;
                    case boostAll:
                        message = String.format(context.getString(
                                R.string.super_star_boost_friend_all_message), userName);
                        break;
                    case boostSingle:
                        message = String.format(context.getString(
                                R.string.super_star_boost_friend_message), userName);
                        break;
                    default:
                        break;
                }
                // One-star boosts of the current user's own row, or of the user most recently
                // confirmed on this adapter, skip the dialog. Confirming any boost stores that
                // user in adapter.lastId, so later single taps on them go straight through.
                if ((userToBoost.userId == SysApplication.userId
                        || userToBoost.userId == adapter.lastId) && type == boostSingle) {
                    boostAfterSync(count, userToBoost, type);
                } else {
                    showConfirmDialog(message, context.getString(R.string.yes),
                            new SimpleCallback() {
                        @Override
                        public final void onComplete() {
                            adapter.lastId = userToBoost.userId;
                            boostAfterSync(count, userToBoost, type);
                        }
                    });
                }
            } else {
                String message = context.getString(R.string.super_star_buy_hearts);
                // A null positive text keeps the layout's button label. Confirming logs a failure
                // status for the boost type, sends stats, then asks for a purchase of amount
                // hearts. It uses the existing IapManager when billing is ready, otherwise it
                // initialises one with the same request.
                showConfirmDialog(message, null, new SimpleCallback() {
                    @Override
                    public final void onComplete() {
                        BoostSource source;
                        switch (type) {
                            case boostTop:
                                AnalyticsEvents.getInstance();
                                AnalyticsEvents.writeData("sslno_Status", "Fail");
                                break;
                            case boostAll:
                                AnalyticsEvents.getInstance();
                                AnalyticsEvents.writeData("ssla_Status", "Fail");
                                break;
                            case boostSingle:
                                AnalyticsEvents.getInstance();
                                AnalyticsEvents.writeData("sslo_Status", "Fail");
                                break;
                            default:
                                break;
                        }
                        AnalyticsEvents.getInstance();
                        AnalyticsEvents.sendSuperStarStats();

                        // When the purchase flow finishes, the same count and type are checked
                        // again from the top, so the new balance must pass the affordability test
                        // before any boost happens.
                        PurchaseCallback callback = new PurchaseCallback() {
                            @Override
                            public final void onFinished() {
                                confirmBoost(count, type);
                            }
                        };
                        // Any context other than the board activity is reported as the search
                        // source.
                        if (context instanceof SuperStarBoardActivity) {
                            source = BoostSource.BOOST_FROM_SUPERSTAR_BOARD;
                        } else {
                            source = BoostSource.BOOST_FROM_SUPERSTAR_SEARCH;
                        }
                        IapManager iapManager = IapManager.instance;
                        if (iapManager != null && iapManager.iabReady) {
                            iapManager.requestBoost(source, amount, callback);
                        } else {
                            IapManager.initInstance(source, amount, callback);
                        }
                    }
                });
            }
        }
    }

    /**
     * Subtracts the amount that ServerApi.getAmount reads under "syncHearts" from the stored
     * balance and compares the rest with the cost. For example, 100 hearts with 80 under
     * syncHearts leaves 20, so a 3-star boost (30 hearts) waits for LikeCheckTask and goes ahead
     * only on its success.
     */
    private void boostAfterSync(final int count, final SuperStarBean userToBoost, final int type) {
        if (!syncInProgress) {
            syncInProgress = true;
            // Same default preferences as the prefs field, read afresh here.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
            double userHearts = Double.parseDouble(prefs.getString("Hearts", "0"))
                    - Double.parseDouble(ServerApi.getAmount(prefs, "syncHearts"));
            if (new BigDecimal(userHearts).compareTo(new BigDecimal(count * 10)) < 0) {
                // Not enough unsynced hearts for this boost, so run the check task first
                new LikeCheckTask(this, new LikeResultListener() {
                    @Override
                    public final void onSuccess() {
                        boostOnServer(userToBoost, count, type);
                        // The flag is cleared in both callbacks. On failure the boost is simply
                        // dropped, with no message shown.
                        syncInProgress = false;
                    }

                    @Override
                    public final void onFailure() {
                        syncInProgress = false;
                    }
        }).execute();
            } else {
                boostOnServer(userToBoost, count, type);
                // boostOnServer only starts an AsyncTask, so this flag clears right away;
                // boostInProgress is what guards the server call itself.
                syncInProgress = false;
            }
        }
    }

    /**
     * Parameters go to the task as strings: notzz id, star count, then target user id.
     * boostInProgress blocks a second call from this holder until onPostExecute resets it.
     */
    private void boostOnServer(final SuperStarBean userToBoost, int countToBoost, final int type) {
        if (!boostInProgress) {
            boostInProgress = true;
            new AsyncTask<String, Void, Boolean>() {
                private int likeCount;

                @Override
                protected final Boolean doInBackground(String... params) {
                    // Stored on the task so onPostExecute, on the UI thread, can apply the same
                    // star count.
                    likeCount = Integer.parseInt(params[1]);

                    Map<String, String> likeMap = new HashMap<String, String>();
                    likeMap.put("notzz_id", params[0]);
                    likeMap.put("like_count", params[1]);
                    likeMap.put("boost_to_id", params[2]);
                    // A one-element array lets the anonymous callback set the result;
                    // doInBackground returns whatever it holds when likeNotification returns.
                    final boolean[] responseValue = {false};
                    screen.settings.likeNotification(likeMap, new ResponseCallback() {
                        @Override
                        public final void onResult(String callBack) {
                            // An empty body or a literal "fail" (any case) leaves the result
                            // false. Otherwise the JSON must carry a boolean "response" that is
                            // true; a missing key throws JSONException, which is logged and also
                            // leaves it false.
                            if (!TextUtils.isEmpty(callBack) && !"fail".equalsIgnoreCase
                                    (callBack)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(callBack);
                                    // Check JSON for response
                                    if (jsonObject.getBoolean("response")) {
                                        responseValue[0] = true;
                                    } else {
                                        Log.e("SuperStarBoardHolder", "Fail: callBack = "
                                                + callBack);
                                    }
                                } catch (JSONException ex) {
                                    Log.e("SuperStarBoardHolder", "JSONException: " + ex);
                                }
                            }
                        }
                    });
                    return responseValue[0];
                }

                @Override
                protected final void onPostExecute(Boolean success) {
                    super.onPostExecute(success);

                    // Every update below runs only on success. The busy flag reset and the stats
                    // send at the end run either way.
                    if (success) {
                        NotzzBean notzz = NotzzFragment.currentNotzz;
                        // The bean's star count and the current notzz comment count both grow by
                        // likeCount. When the boosted user is the current user, notzz.type also
                        // takes the new star total.
                        int newStarCountValue = userToBoost.starCount + likeCount;
                        int newCommentCountValue = NotzzFragment.currentNotzz.commentCount
                                + likeCount;
                        /** Update star count */
                        userToBoost.starCount = newStarCountValue;
                        score.setText(String.valueOf(newStarCountValue));
                        if (userToBoost.userId == SysApplication.userId) {
                            notzz.type = newStarCountValue;
                        }
                        // Increase comment count by boost amount
                        notzz.setCommentCount(newCommentCountValue);

                        if (userToBoost.userId == SysApplication.userId) {
                            AnalyticsEvents.getInstance();
                            AnalyticsEvents.writeData("Boots_Others", "N");
                        } else {
                            AnalyticsEvents.getInstance();
                            AnalyticsEvents.writeData("Boots_Others", "Y");
                        }

                        /** Update top3 star list, check if need to add it */
                        List<SuperStarBean> starList = notzz.superStars;

                        // Looks for the user among at most the first three entries. If found, that
                        // entry's count is updated and the list re-sorted. Otherwise a new entry
                        // is added when there are fewer than three entries or the new count beats
                        // the third. For example, with counts 50, 40, 30, a new total of 35 is
                        // added and sorted in.
                        int top3SizeValue = starList.size();
                        top3SizeValue = top3SizeValue > 3 ? 3 : top3SizeValue;
                        boolean isExisting = false;
                        for (int i = 0; i < top3SizeValue; i++) {
                            SuperStarBean starBean = starList.get(i);
                            if (starBean.userId == userToBoost.userId) {
                                starBean.starCount = newStarCountValue;
                                notzz.sortSuperStars();
                                isExisting = true;
                                break;
                            }
                        }
                        if (!isExisting && (top3SizeValue < 3
                                || newStarCountValue > starList.get(2).starCount)) {
                            starList.add(new SuperStarBean(notzz.notzzId, userToBoost.userId,
                                    userToBoost.userIcon, newStarCountValue));
                            notzz.sortSuperStars();
                        }

                        /** Refresh the RecyclerView */
                        refreshView(userToBoost);

                        /** Update hearts */
                        int updateHearts = likeCount * 10;
                        // Deducts 10 hearts per star from the stored balance, clamped at zero, and
                        // writes it back as a double string such as "170.0". commit writes
                        // synchronously, so the counters refreshed below read the new balance.
                        double newHearts = Double.parseDouble(prefs.getString("Hearts", "0"))
                                - updateHearts;
                        newHearts = newHearts < 0 ? 0 : newHearts;
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("Hearts", String.valueOf(newHearts));
                        editor.commit();

                        /** Refresh the hearts counter of the hosting activity */
                        if (context instanceof SuperStarBoardActivity) {
                            SuperStarBoardActivity boardActivity =
                                    (SuperStarBoardActivity) context;
                            ((TextView) boardActivity.findViewById(R.id.hearts_counter))
                                    .setText(ServerApi.getHeartCount(boardActivity.preferences));
                        }
                        if (context instanceof SuperStarSearchActivity) {
                            SuperStarSearchActivity searchActivity =
                                    (SuperStarSearchActivity) context;
                            ((TextView) searchActivity.findViewById(R.id.hearts_counter))
                                    .setText(ServerApi.getHeartCount(searchActivity.preferences));
                            // The search activity is flagged for reload when the new count exceeds
                            // its lastStarCount or when it holds fewer than 20 top entries.
                            if (newStarCountValue > searchActivity.lastStarCount
                                    || searchActivity.topSize < 20) {
                                searchActivity.needReload = true;
                            }
                        }

                        // Refreshes the popup options for the new state. The first-fan option
                        // hides if this user now leads, otherwise it shows the new gap. The max
                        // option is rebuilt from the remaining balance, or hidden below 10 hearts.
                        if (userToBoost.userId == adapter.getTopId()) {
                            firstFanLayout.setVisibility(View.GONE);
                        } else {
                            showFirstFanCount(adapter.getTopValue() - userToBoost.starCount + 1);
                        }
                        int amountToMax = (int) Double.parseDouble(
                                prefs.getString("Hearts", "0")) / 10;
                        if (amountToMax <= 0) {
                            maxHeartsLayout.setVisibility(View.GONE);
                        } else {
                            showMaxHeartsCount(amountToMax);
                        }
                        ToastUtils.makeCustomToast(context, context.getString(
                                R.string.super_star_toast_completed_message),
                                Toast.LENGTH_SHORT).show();

                        // Records the hearts actually spent, likeCount times 10, under the boost
                        // type's analytics keys.
                        boostStats(type, likeCount * 10);
                    }
                    boostInProgress = false;
                    AnalyticsEvents.getInstance();
                    AnalyticsEvents.sendSuperStarStats();
                }
            }.execute(
                    String.valueOf(userToBoost.notzzId),
                    String.valueOf(countToBoost),
                    String.valueOf(userToBoost.userId));
        }
    }

    /**
     * The dialog is sized from the screen width. On a 1080 px width it is 745 by 481, the message
     * and button are 596 wide, the button is 74 high and its text is 43 px (integer 1080/25).
     * Outside touches do not cancel it, and the callback runs only from the yes button, after
     * dismissal.
     */
    private void showConfirmDialog(String message, String positiveText, final SimpleCallback callback) {
        final int width = screen.appWidth;
        confirmDialog = new Dialog(context);
        confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setContentView(R.layout.detail_custom_dialog_new);
        confirmDialog.getWindow().setBackgroundDrawableResource(R.drawable.detail_dialog_bg);

        /** Set dialog layout width and height */
        LinearLayout dialogLayout = (LinearLayout) confirmDialog.findViewById(R.id.dialog_layout);
        ViewGroup.LayoutParams dialogParams = dialogLayout.getLayoutParams();
        dialogParams.width = (int) (width * 0.69);
        dialogParams.height = (int) (width * 0.69 * 0.646);
        dialogLayout.setLayoutParams(dialogParams);

        TextView messageText = (TextView) confirmDialog.findViewById(R.id.detail_main_text);
        if (!TextUtils.isEmpty(message)) {
            messageText.setText(message);
            ViewGroup.LayoutParams messageParams = messageText.getLayoutParams();
            messageParams.width = (int) (width * 0.69 * 0.8);
            messageText.setLayoutParams(messageParams);
        }

        Button yesButton = (Button) confirmDialog.findViewById(R.id.detail_yes_button);
        AppConfig.setLayoutSize(yesButton, (int) (width * 0.69 * 0.8), (int)
                (width * 0.69 * 0.8 * 0.125));
        yesButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, width / 25);
        yesButton.setTypeface(SysApplication.typeface, Typeface.BOLD);
        if (!TextUtils.isEmpty(positiveText)) {
            yesButton.setText(positiveText);
        }

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                confirmDialog.dismiss();
                callback.onComplete();
            }
        });
        confirmDialog.show();
    }

    /**
     * Fills the popup message, then registers this row's popup and item layouts on the hosting
     * activity after hiding and clearing the previously registered pair. This keeps one expanded
     * row visible across the list. The board activity treats position 0 as the leader, while
     * search compares user ids with adapter.getTopId.
     */
    public final void showRank(int position, SuperStarBean superStar) {
        String artistName = context.getResources().getString(R.string.artistName);
        // One specific artist-name resource gets the generic message with no name slot; any other
        // name is formatted into the second message.
        if ("Bob Marley".equals(artistName)) {
            messageText.setText(context.getResources().getString(
                    R.string.super_star_popup_second_message_everyone));
        } else {
            messageText.setText(String.format(context.getResources().getString(
                    R.string.super_star_popup_second_message), artistName));
        }

        if (context instanceof SuperStarBoardActivity) {
            SuperStarBoardActivity boardActivity = (SuperStarBoardActivity) context;
            LinearLayout starLayout = popupLayout;
            LinearLayout emptyLayout = itemLayout;
            if (boardActivity.starLayout != null) {
                boardActivity.starLayout.setVisibility(View.GONE);
            }
            if (boardActivity.emptyLayout != null) {
                boardActivity.emptyLayout.setBackgroundResource(0x0);
            }
            boardActivity.starLayout = starLayout;
            boardActivity.emptyLayout = emptyLayout;

            if (position == 0) {
                firstFanLayout.setVisibility(View.GONE);
            } else {
                showFirstFanCount(adapter.getTopValue() - superStar.starCount + 1);
            }
        } else if (context instanceof SuperStarSearchActivity) {
            SuperStarSearchActivity searchActivity = (SuperStarSearchActivity) context;
            LinearLayout topLayout = popupLayout;
            LinearLayout listLayout = itemLayout;
            if (searchActivity.topLayout != null) {
                searchActivity.topLayout.setVisibility(View.GONE);
            }
            if (searchActivity.listLayout != null) {
                searchActivity.listLayout.setBackgroundResource(0x0);
            }
            searchActivity.topLayout = topLayout;
            searchActivity.listLayout = listLayout;

            if (superStar.userId == adapter.getTopId()) {
                firstFanLayout.setVisibility(View.GONE);
            } else {
                showFirstFanCount(adapter.getTopValue() - superStar.starCount + 1);
            }
        }
        // Stars affordable with the whole balance. For example, 257 hearts gives 25; under 10
        // hearts gives 0 and hides the option.
        int amountToMax = (int) Double.parseDouble(prefs.getString("Hearts", "0")) / 10;
        if (amountToMax <= 0) {
            maxHeartsLayout.setVisibility(View.GONE);
        } else {
            showMaxHeartsCount(amountToMax);
        }
    }

    /**
     * Records the boosted bean's index, re-sorts adapter.items with SuperStarComparator and finds
     * the index again. When it moved, rows 0 through the old index are notified; since a boost
     * only raises the count, moving from 5 to 2 notifies rows 0 to 5. A bean ending at index 0
     * also becomes adapter.topValue, and the gallery adapter is refreshed when present.
     */
    private void refreshView(SuperStarBean boosted) {
        int startIndex = adapter.items.indexOf(boosted);
        Collections.sort(adapter.items, new SuperStarComparator(adapter));
        int endIndex = adapter.items.indexOf(boosted);
        new StringBuilder("oldPosition = ").append(startIndex).append(", newPosition = ")
                .append(endIndex);
        /** Refresh star list */
        if (startIndex != endIndex) {
            adapter.notifyItemRangeChanged(0, startIndex + 1);
            if (adapter.selectedPosition >= 0) {
                // The expanded position follows the bean only while some popup is open
                // (selectedPosition not -1).
                adapter.selectedPosition = endIndex; // expand position changed
            }
        }
        if (endIndex == 0) {
            adapter.topValue = boosted.starCount;
        }
        // refresh the Gallery star images
        if (NotzzFragment.galleryAdapter != null) {
            NotzzFragment.galleryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the stars needed as text and their cost as 10 times that in hearts, with values of
     * zero or less shown as 1. Below 1000 the text is "+N"; above that it is thousands with one
     * truncated decimal, so 2350 gives "+2.3K" and 5000 gives "+5K".
     */
    private void showFirstFanCount(int difference) {
        difference = difference > 0 ? difference : 1;
        String numberText;
        if (difference < 1000) {
            numberText = "+" + difference;
        } else {
            int kValue = difference / 1000;
            int hValue = difference % 1000 / 100;
            if (hValue > 0) {
                numberText = "+" + kValue + "." + hValue + "K";
            } else {
                numberText = "+" + kValue + "K";
            }
        }
        firstFanStars.setText(numberText);
        firstFanHearts.setText(String.valueOf(difference * 10));
        firstFanLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Same formatting as showFirstFanCount, applied to the stars the whole balance can buy. For
     * example, 1234 shows "+1.2K" stars and 12340 hearts.
     */
    final void showMaxHeartsCount(int amountToMax) {
        amountToMax = amountToMax > 0 ? amountToMax : 1;
        String numberText;
        if (amountToMax < 1000) {
            numberText = "+" + amountToMax;
        } else {
            int kValue = amountToMax / 1000;
            int hValue = amountToMax % 1000 / 100;
            if (hValue > 0) {
                numberText = "+" + kValue + "." + hValue + "K";
            } else {
                numberText = "+" + kValue + "K";
            }
        }
        maxStarsText.setText(numberText);
        maxHeartsText.setText(String.valueOf(amountToMax * 10));
        maxHeartsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Writes a Success status and the hearts total under the key prefix for the boost type;
     * unknown types write nothing. onPostExecute then sends them with sendSuperStarStats.
     */
    private void boostStats(int type, int amount) {
        switch (type) {
            case boostTop:
                AnalyticsEvents.getInstance();
                AnalyticsEvents.writeData("sslno_Status", "Success");
                AnalyticsEvents.getInstance();
                AnalyticsEvents.writeData("sslno_Total_of_heart", String.valueOf(amount));
                break;
            case boostAll:
                AnalyticsEvents.getInstance();
                AnalyticsEvents.writeData("ssla_Status", "Success");
                AnalyticsEvents.getInstance();
                AnalyticsEvents.writeData("ssla_Total_of_heart", String.valueOf(amount));
                break;
            case boostSingle:
                AnalyticsEvents.getInstance();
                AnalyticsEvents.writeData("sslo_Status", "Success");
                AnalyticsEvents.getInstance();
                AnalyticsEvents.writeData("sslo_Total_of_heart", String.valueOf(amount));
                break;
            default:
                break;
        }
    }
}
