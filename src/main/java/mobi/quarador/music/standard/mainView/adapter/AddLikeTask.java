package mobi.quarador.music.standard.mainView.adapter;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.mainView.HeaderLayout;
import mobi.quarador.music.standard.util.extendobject.ToastUtils;
import mobi.quarador.music.standard.util.analytics.AnalyticsEvents;

/**
 * Sends a star like in the background. On success it updates currentNotzz, its holder, the top-fan
 * list and the heart balance.
 */
final class AddLikeTask extends AsyncTask<String, Void, Boolean> {
    final NotzzListAdapter outer;
    private int star;
    final boolean needHearts;
    final int redeemType;
    final String toastMessage;

    AddLikeTask(NotzzListAdapter outer, boolean needHearts, int redeemType,
                String toastMessage) {
        this.outer = outer;
        this.needHearts = needHearts;
        this.redeemType = redeemType;
        this.toastMessage = toastMessage;
    }

    /**
     * params are {notzzId, star}, both as strings.
     */
    @Override
    protected final Boolean doInBackground(String[] params) {

        star = Integer.parseInt(params[1]);

        Map<String, String> postDataMap = new HashMap<>();
        postDataMap.put("notzz_id", params[0]);
        postDataMap.put("like_count", params[1]);
        final boolean[] success = new boolean[1];
        outer.appData.settings.likeNotification(postDataMap, new LikeResponseCallback(this, success));
        return success[0];
    }

    @Override
    protected final void onPostExecute(Boolean complete) {
        super.onPostExecute(complete);
        if (complete) {
            // type (the user's stars) and commentCount both grow by star.
            int newLikeCount = outer.currentNotzz.type + star;
            int newCommentCount = outer.currentNotzz.commentCount + star;

            outer.currentNotzz.type = newLikeCount;
            outer.currentNotzz.setCommentCount(newCommentCount);
            outer.currentHolder.setSelfScore(newLikeCount);
            outer.currentHolder.likeCount.setText(String.valueOf(newCommentCount));

            List<SuperStarBean> superStars = outer.currentNotzz.superStars;
            // Only the first three fans are searched for the user's own entry.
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
            // When the user is not in the top three, they are added if fewer than three fans exist
            // or the new count beats third place. Example: fans 20, 15 and 9 with a new count of
            // 10 add the user, then the list is resorted.
            if (!updatedSelfEntry && (topN < 3 || newLikeCount > superStars.get(2).starCount)) {
                superStars.add(new SuperStarBean(outer.currentNotzz.notzzId, SysApplication.userId,
                        PreferenceManager.getDefaultSharedPreferences(outer.context)
                                .getString("myIcon", "drawable://2130837699"),
                        newLikeCount));
                outer.currentNotzz.sortSuperStars();
                outer.currentHolder.bindSuperStars(superStars);
            }

            if (needHearts) {
                // The balance never goes below 0 and is stored as a double string: 50 - 10 becomes
                // "40.0".
                double hearts = Double.parseDouble(outer.prefs.getString("Hearts", "0")) -
                        star * 10;
                hearts = hearts < 0 ? 0 : hearts;
                SharedPreferences.Editor editor = outer.prefs.edit();
                editor.putString("Hearts", String.valueOf(hearts));
                editor.commit();

                if (outer.context instanceof MainActivity) {
                    ((MainActivity) outer.context).playSong(HeaderLayout.HEARTS);
                }

                // redeemType 1, 2 and 3 refresh the super-star popup with the new numbers.
                if (redeemType > 0) {
                    outer.showSuperStarPopup();
                }
            }

            if (!TextUtils.isEmpty(toastMessage)) {
                ToastUtils.makeCustomToast(outer.context, toastMessage, 0).show();
            }

            // Free stars (needHearts false) record 0 hearts spent.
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

        // Cleared on success and on failure so the next like can run; stats are sent either way.
        outer.likeInProgress = false;

        AnalyticsEvents.peekInstance().sendSuperStarStats();
    }
}
