/*
 * Handles the asynchronous OkHttp reply to the subscription POST that
 * SysApplication.fetchSubscriptions enqueues. A successful status leads straight into
 * SysApplication.fetchUserProfile, passing on the account, preferences editor and listener this
 * object was built with. Transport failures and unsuccessful statuses are only logged, so the
 * listener is not called on those paths.
 */
package mobi.quarador.music.standard.application;

import android.content.SharedPreferences;
import android.util.Log;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

final class SubscriptionCallback implements Callback {
    final SysApplication application;
    final String url;
    final SharedPreferences.Editor editor;
    final NetworkStateListener callback;

    SubscriptionCallback(SysApplication application, String url, SharedPreferences.Editor editor,
            NetworkStateListener callback) {
        this.application = application;
        this.url = url;
        this.editor = editor;
        this.callback = callback;
    }

    @Override
    public final void onFailure(Request request, IOException e) {
        Log.e(SysApplication.TAG, "getSubs - onFailure: " + e);
        SysApplication.noOp();
    }

    @Override
    public final void onResponse(Response response) {
        try {
            // The body is never read here, so it is closed on every path before the status is
            // checked; a failure to close is logged and the status check still runs.
            response.body().close();
        } catch (Exception e) {
            Log.e(SysApplication.TAG, "getSubs - onResponse - close: " + e);
        }
        if (response.isSuccessful()) {
            try {
                SysApplication.fetchUserProfile(application, url, editor, callback);
            } catch (Exception e) {
                Log.e(SysApplication.TAG, "getSubs - onResponse - Exception: " + e);
            }
        } else {
            Log.e(SysApplication.TAG, "getSubs - onResponse not successful: " + response);
        }
    }
}
