package mobi.quarador.music.standard.util;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import quarador.android.a083seankingston.R;

import java.util.HashMap;
import java.util.Map;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.analytics.AnalyticsEvents;
import mobi.quarador.music.standard.util.extendobject.ToastUtils;

/**
 * Sends one boost to the server, then updates the hearts balance, the fan options and the stats.
 */
final class BoostManager$5
extends AsyncTask {
    String errorMessage;
    private long itemId;
    private int likeCount;
    final BoostManager manager;
    final BoostType type;

    BoostManager$5(BoostManager boostManager, BoostType boostType) {
        this.manager = boostManager;
        this.type = boostType;
    }

    /**
     * args must be notzz id, like count and boost-to id, as strings. Non-numeric ids or counts
     * make parseInt throw.
     */
    @Override
    protected final Object doInBackground(Object[] params) {
        String[] args = (String[]) params;
        String notzzId = args[0];
        String likeCountText = args[1];
        String boostToId = args[2];
        this.itemId = Integer.parseInt(notzzId);
        this.likeCount = Integer.parseInt(likeCountText);
        Map<String, String> map = new HashMap<String, String>();
        map.put("notzz_id", notzzId);
        map.put("like_count", likeCountText);
        map.put("boost_to_id", boostToId);
        // A one-element array lets the callback set the result that is returned.
        final boolean[] results = new boolean[1];
        this.manager.appConfig.settings.likeNotification(map, new ResponseCallback(){

            @Override
            public final void onResult(String response) {
                // Success needs a non-empty reply other than "fail" and a JSON "response" of true.
                // Otherwise errorMessage holds error_msg, "JSONException" or "fail".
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
            // Each star costs 10 hearts. With "35" stored and 2 stars, 15 remain. A result below
            // zero is stored as 0.
            this.manager.itemStarCount = this.manager.itemStarCount + this.likeCount;
            int count = this.likeCount;
            SharedPreferences sharedPreferences = this.manager.appConfig.preferences;
            double hearts = Double.parseDouble(sharedPreferences.getString("Hearts", "0")) - (double)(10 * count);
            double remainingHearts = hearts < 0.0 ? 0.0 : hearts;
            sharedPreferences.edit().putString("Hearts", String.valueOf(remainingHearts)).commit();
            // Offers enough stars to pass the top fan when that fan is someone else and is not
            // already passed. Top 12 against item 9 offers 4.
            if (!BoostManager.boostDisabled && BoostManager.currentItem != null && BoostManager.currentItem.userId != this.manager.itemUserId && this.manager.itemStarCount <= BoostManager.currentItem.starCount) {
                this.manager.showFirstFanOption(this.itemId, BoostManager.currentItem.starCount - this.manager.itemStarCount + 1);
            } else {
                this.manager.firstFanLayout.setVisibility(8);
            }
            // The cast applies before the division, so "15.0" gives 15 / 10 = 1 star affordable.
            // Zero hides the option (8 is View.GONE).
            int maxBoost = (int)Double.parseDouble(this.manager.prefs.getString("Hearts", "0")) / 10;
            if (maxBoost <= 0) {
                this.manager.maximumHeartsLayout.setVisibility(8);
            } else {
                this.manager.showMaximumOption(this.itemId, maxBoost);
            }
            this.manager.starCountListener.onStarCountChanged(this.likeCount);
            ToastUtils.makeCustomToast(BoostManager.appContext, BoostManager.appContext.getString(R.string.super_star_toast_completed_message), 0).show();
            // "N" marks a boost of one's own item, "Y" someone else's.
            if (this.manager.itemUserId == SysApplication.userId) {
                AnalyticsEvents.peekInstance().writeData("Boots_Others", "N");
            } else {
                AnalyticsEvents.peekInstance().writeData("Boots_Others", "Y");
            }
            // Logs "Success" per type and origin, plus hearts spent: 3 stars gives "30".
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
        // isLiking is cleared on both success and failure.
        this.manager.isLiking = false;
    }

}
