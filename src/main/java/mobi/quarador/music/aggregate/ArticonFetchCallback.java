/*
 * Receives the OkHttp result of the articon listing request. A successful body is read to a string
 * on the callback thread, then handed to an ArticonResponseTask posted to the main thread, which
 * parses it. Failed requests are only logged, and unsuccessful responses have their body closed
 * without being read.
 */
package mobi.quarador.music.aggregate;

import android.os.Handler;
import android.util.Log;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import mobi.quarador.music.standard.application.SysApplication;

public final class ArticonFetchCallback implements Callback {
    final ServerContentManager outer;
    Handler handler;

    public ArticonFetchCallback(final ServerContentManager outer) {
        this.outer = outer;
        // Bound to the context's main looper, so every posted ArticonResponseTask runs on the UI
        // thread.
        handler = new Handler(outer.context.getMainLooper());
    }
    @Override
    public final void onFailure(Request request, IOException e) {
        Log.e("ServerContent", "fetchServerContentForArticon - onFailure: " + e);
        SysApplication.getInstance();
        SysApplication.noOp();
    }
    @Override
    public final void onResponse(Response response) {
        if (response.isSuccessful()) {
            try {
                // The body is read here, off the main thread, so that only the finished string
                // crosses to the handler.
                String responseBody = response.body().string();
                handler.post(new ArticonResponseTask(this, responseBody));
            } catch (Exception e) {
                Log.e("ServerContent", "onResponse2 - Exception: " + e);
            }
        } else {
            try {
                // Closing the unread body releases the response's connection resources.
                response.body().close();
            } catch (Exception e) {
                Log.e("ServerContent", "onResponse2 - Exception: " + e);
            }
        }
    }
}
