/*
 * Posts a like for one notzz on a background thread, then mirrors the change in local models and
 * views on the UI thread. The constructor used decides the mode. A non-null adapter means the
 * comment screen. Otherwise outer is the list, and the target is its currentNotzz and
 * currentHolder, which starNotzz sets before addLike3 starts the task. doInBackground returns
 * whatever its one-element array holds when likeNotification returns. onPostExecute ends by
 * clearing the caller's busy flag, isLoading or likeInProgress, whether or not the like succeeded.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.mainView.HeaderLayout;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.util.ResponseCallback;
import mobi.quarador.music.standard.util.extendobject.ToastUtils;
import mobi.quarador.music.standard.util.analytics.AnalyticsEvents;

/**
 * Sends a star like in the background. On success it updates currentNotzz, its holder, the top-fan
 * list and the heart balance.
 * From the comment screen it sends one like for a notzz and, on success, updates the comment's
 * heart count, stars and top-three super stars.
 */
final class AddLikeTask extends AsyncTask<String, Void, Boolean> {
    /**
     * List adapter that started the task in list mode; null in comment mode.
     */
    final NotzzListAdapter outer;
    /**
     * Star count of a list-mode like. It is parsed in doInBackground and reused in onPostExecute,
     * and each star costs ten hearts when needHearts is set.
     */
    private int star;
    /**
     * When true, ten hearts per star are taken from the saved balance after a successful like.
     */
    final boolean needHearts;
    /**
     * Redeem type passed by the caller. Types 0 and 3 use the sso analytics keys, 1 the ssno keys
     * and 2 the ssal keys. Any value above 0 also reopens the super-star popup when hearts were
     * spent.
     */
    final int redeemType;
    /**
     * Shown as a toast after a successful like, unless empty.
     */
    final String toastMessage;

    /**
     * List-mode constructor; nulling the comment fields makes both callbacks take the list branch.
     */
    AddLikeTask(NotzzListAdapter outer, boolean needHearts, int redeemType,
                String toastMessage) {
        this.outer = outer;
        this.needHearts = needHearts;
        this.redeemType = redeemType;
        this.toastMessage = toastMessage;
        this.adapter = null;
        this.sourceUser = null;
    }

    /**
     * Comment-screen adapter; whether it is non-null is the first check in doInBackground and
     * onPostExecute.
     */
    final CommentAdapter adapter;
    /**
     * The current user's super-star entry in comment mode; it is added to the top list when it
     * qualifies.
     */
    final SuperStarBean sourceUser;

    /**
     * Comment-mode constructor. outer stays null, so the list branch, which reads outer, is never
     * reached: both callbacks return from the comment branch first.
     */
    AddLikeTask(CommentAdapter adapter, SuperStarBean sourceUser) {
        this.adapter = adapter;
        this.sourceUser = sourceUser;
        this.outer = null;
        this.needHearts = false;
        this.redeemType = 0;
        this.toastMessage = null;
    }

    @Override
    protected final Boolean doInBackground(String[] params) {
        if (adapter != null) {
            String[] arg0 = params;
            Map<String, String> param = new HashMap<>();
            // One-element array so the anonymous callback can write a result that the method reads
            // once likeNotification returns.
            boolean[] bool2 = new boolean[1];
            param.put("notzz_id", arg0[0]);
            // Comment mode always likes by exactly one.
            param.put("like_count", "1");
            this.adapter.settings.settings.likeNotification(param, new ResponseCallback() {
                @Override
                public final void onResult(String result) {
                    // An empty reply or the word fail leaves the result false. Otherwise the reply
                    // must be JSON whose response field is true; a parse error is only logged.
                    if (!TextUtils.isEmpty(result) && !"fail".equalsIgnoreCase(result)) {
                        boolean bool = false;
                        try {
                            bool = new JSONObject(result).getBoolean("response");
                            if (bool) {
                                bool2[0] = true;
                            } else {
                                Log.e("CommentAdapter", "Fail: callBack = " + result);
                            }
                        } catch (JSONException e) {
                            Log.e("CommentAdapter", "JSONException: " + e);
                        }
                    }
                }
            });

            return bool2[0];
        }

        // Parsed before posting so onPostExecute can add the same number locally.
        star = Integer.parseInt(params[1]);

        Map<String, String> postDataMap = new HashMap<>();
        postDataMap.put("notzz_id", params[0]);
        postDataMap.put("like_count", params[1]);
        final boolean[] success = new boolean[1];
        // LikeResponseCallback gets the task and the same array, through which it reports the
        // list-mode result.
        outer.appData.settings.likeNotification(postDataMap, new LikeResponseCallback(this, success));
        return success[0];
    }

    @Override
    protected final void onPostExecute(Boolean complete) {
        super.onPostExecute(complete);
        if (adapter != null) {
            Boolean success = complete;

            if (success) {
                // The notzz's type field serves as the user's star count. It and the comment count
                // each rise by one, and sourceUser takes the new count. Example: type 4 and count
                // 10 become 5 and 11.
                int highestStarCount = this.adapter.commentBean.type + 1;
                int heartCount = this.adapter.commentBean.commentCount + 1;

                this.adapter.commentBean.type = highestStarCount;
                this.adapter.commentBean.setCommentCount(heartCount);
                this.sourceUser.starCount = highestStarCount;
                this.adapter.notifyDataSetChanged();

                List<SuperStarBean> superStars = this.adapter.commentBean.superStars;
                // All super stars are checked for the current user; the count is capped at three, or
                // fewer if the list is shorter.
                int superStarNum = 3;
                if (superStars.size() < 3) {
                    superStarNum = superStars.size();
                }
                boolean exist = false;
                for (int i = 0; i < superStars.size(); ++i) {
                    SuperStarBean superStarBean = superStars.get(i);
                    if (superStarBean.userId == SysApplication.userId) {
                        superStarBean.starCount = highestStarCount;
                        this.adapter.commentBean.sortSuperStars();
                        exist = true;
                        break;
                    }
                }

                // If the user was not found, the entry joins when fewer than three exist or when
                // the new count beats the third one. The short-circuit keeps get(2) from running
                // on shorter lists. Example: the third has 7 and the new count is 8, so the entry
                // is added and the sort moves it up.
                if (!exist && (superStarNum < 3 || highestStarCount > superStars.get(2).starCount)) {
                    superStars.add(sourceUser);
                    this.adapter.commentBean.sortSuperStars();
                }

                // The static gallery adapter is refreshed only when one is set.
                if (NotzzFragment.galleryAdapter != null) {
                    NotzzFragment.galleryAdapter.notifyDataSetChanged();
                }

                // Comment mode logs success with zero hearts spent, then sends the stats; nothing
                // is logged on failure.
                AnalyticsEvents opener = AnalyticsEvents.peekInstance();
                opener.writeData("sso_Status", "Success");
                opener = AnalyticsEvents.peekInstance();
                opener.writeData("sso_Total_of_heart", "0");
                AnalyticsEvents.peekInstance().sendSuperStarStats();
            }

            // Cleared in both outcomes so the comment screen can send another like.
            this.adapter.isLoading = false;
            return;
        }
        if (complete) {
            // Both counts rise by star. Example: star 3, type 2 and comment count 5 give 5 and 8;
            // the holder shows 5 as its score and 8 in its likeCount view.
            int newLikeCount = outer.currentNotzz.type + star;
            int newCommentCount = outer.currentNotzz.commentCount + star;

            outer.currentNotzz.type = newLikeCount;
            outer.currentNotzz.setCommentCount(newCommentCount);
            outer.currentHolder.setSelfScore(newLikeCount);
            outer.currentHolder.likeCount.setText(String.valueOf(newCommentCount));

            List<SuperStarBean> superStars = outer.currentNotzz.superStars;
            // Unlike comment mode, only the first three entries are searched for the current user.
            int topN = superStars.size();
            boolean updatedSelfEntry = false;
            if (topN > 3) {
                topN = 3;
            }
            for (int i = 0; i < topN; i++) {
                SuperStarBean bean = superStars.get(i);
                if (bean.userId == SysApplication.userId) {
                    bean.starCount = newLikeCount;
                    outer.currentNotzz.sortSuperStars();
                    outer.currentHolder.bindSuperStars(superStars);
                    updatedSelfEntry = true;
                    break;
                }
            }
            // Same admission rule as comment mode. The new entry uses the saved icon, or the
            // default icon string when none is saved, and the holder is rebound after sorting.
            if (!updatedSelfEntry && (topN < 3 || newLikeCount > superStars.get(2).starCount)) {
                superStars.add(new SuperStarBean(outer.currentNotzz.notzzId, SysApplication.userId,
                        PreferenceManager.getDefaultSharedPreferences(outer.context)
                                .getString("myIcon", "drawable://2130837699"),
                        newLikeCount));
                outer.currentNotzz.sortSuperStars();
                outer.currentHolder.bindSuperStars(superStars);
            }

            if (needHearts) {
                // Hearts are stored as text. Ten per star are taken and the result is floored at
                // zero. Example: 25 hearts and star 3 give -5, which is saved as 0.0.
                double hearts = Double.parseDouble(outer.prefs.getString("Hearts", "0")) -
                        star * 10;
                hearts = hearts < 0 ? 0 : hearts;
                SharedPreferences.Editor editor = outer.prefs.edit();
                editor.putString("Hearts", String.valueOf(hearts));
                editor.commit();

                if (outer.context instanceof MainActivity) {
                    ((MainActivity) outer.context).playSong(HeaderLayout.headerSubtitle);
                }

                // Any positive redeem type opens or refreshes the super-star popup, so its offers
                // use the new balance and counts.
                if (redeemType > 0) {
                    outer.showSuperStarPopup();
                }
            }

            if (!TextUtils.isEmpty(toastMessage)) {
                ToastUtils.makeCustomToast(outer.context, toastMessage, 0).show();
            }

            // Types 0 and 3 report hearts only when they were spent, types 1 and 2 always report
            // ten per star, and any other type writes no keys.
            switch (redeemType) {
                case 0:
                case 3:
                    AnalyticsEvents.peekInstance().writeData("sso_Status", "Success");
                    if (needHearts) {
                        AnalyticsEvents.peekInstance().writeData("sso_Total_of_heart", "" + (star * 10));
                    } else {
                        AnalyticsEvents.peekInstance().writeData("sso_Total_of_heart", "0");
                    }
                    break;
                case 1: //Top
                    AnalyticsEvents.peekInstance().writeData("ssno_Status", "Success");
                    AnalyticsEvents.peekInstance().writeData("ssno_Total_of_heart", "" + (star * 10));
                    break;
                case 2: //All
                    AnalyticsEvents.peekInstance().writeData("ssal_Status", "Success");
                    AnalyticsEvents.peekInstance().writeData("ssal_Total_of_heart", "" + (star * 10));
                    break;
            }
        }

        // Cleared whatever the outcome, so addLike3 will accept the next like.
        outer.likeInProgress = false;

        // In list mode the stats are sent after both success and failure.
        AnalyticsEvents.peekInstance().sendSuperStarStats();
    }
}
