package mobi.quarador.music.standard.mainView.adapter;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.util.ResponseCallback;
import mobi.quarador.music.standard.util.analytics.AnalyticsEvents;

/**
 * Sends one like for a notzz and, on success, updates the comment's heart count, stars and
 * top-three super stars.
 */
final class AddLikeTask extends AsyncTask {
    final CommentAdapter adapter;
    final SuperStarBean sourceUser;

    AddLikeTask(CommentAdapter adapter, SuperStarBean sourceUser) {
        this.adapter = adapter;
        this.sourceUser = sourceUser;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // params[0] is the notzz id as a string.
        String[] arg0 = (String[]) params;
        Map<String, String> param = new HashMap<>();
        // A one-element array lets the callback store its result.
        boolean[] bool2 = new boolean[1];
        param.put("notzz_id", arg0[0]);
        param.put("like_count", "1");
        this.adapter.settings.httpClient.likeNotification(param, new ResponseCallback() {
            @Override
            public final void onResult(String result) {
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

        // The result is read as soon as likeNotification returns. Success counts only if the
        // callback has already run by then and saw "response": true.
        return bool2[0];
    }

    @Override
    protected final void onPostExecute(Object result) {
        Boolean success = (Boolean) result;
        super.onPostExecute(success);

        if (success) {
            // Each like adds exactly one to the user's own star count and to the heart count.
            int highestStarCount = this.adapter.commentBean.ownStarCount + 1;
            int heartCount = this.adapter.commentBean.heartCount + 1;

            this.adapter.commentBean.ownStarCount = highestStarCount;
            this.adapter.commentBean.setHeartCount(heartCount);
            this.sourceUser.starCount = highestStarCount;
            this.adapter.notifyDataSetChanged();

            List<SuperStarBean> superStars = this.adapter.commentBean.superStars;
            // Only the first three super stars, or fewer if the list is shorter, are checked for
            // the current user.
            int superStarNum = 3;
            if (superStars.size() < 3) {
                superStarNum = superStars.size();
            }
            boolean exist = false;
            for (int i = 0; i < superStarNum; ++i) {
                SuperStarBean superStarBean = superStars.get(i);
                if (superStarBean.userId == SysApplication.userId) {
                    superStarBean.starCount = highestStarCount;
                    this.adapter.commentBean.sortSuperStars();
                    exist = true;
                    break;
                }
            }

            // An absent user is added when the list has fewer than three entries or the new count
            // beats the third. With counts 9, 5, 2 and a new count of 3, the user is added.
            if (!exist && (superStarNum < 3 || highestStarCount > superStars.get(2).starCount)) {
                superStars.add(sourceUser);
                this.adapter.commentBean.sortSuperStars();
            }

            if (NotzzFragment.galleryAdapter != null) {
                NotzzFragment.galleryAdapter.notifyDataSetChanged();
            }

            AnalyticsEvents opener = AnalyticsEvents.peekInstance();
            opener.writeData("sso_Status", "Success");
            opener = AnalyticsEvents.peekInstance();
            opener.writeData("sso_Total_of_heart", "0");
            AnalyticsEvents.peekInstance().sendSuperStarStats();
        }

        // Always cleared, even on failure, so AddLikeClickListener can send the next like.
        this.adapter.isLoading = false;
    }
}
