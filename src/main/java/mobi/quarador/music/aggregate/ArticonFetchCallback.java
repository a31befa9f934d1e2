package mobi.quarador.music.aggregate;

import android.os.Handler;
import android.util.Log;

import com.g.a.ah;
import com.g.a.i;

import java.io.IOException;

import mobi.quarador.music.standard.application.SysApplication;

/**
 * Receives the articon list over HTTP and posts successful bodies to the main looper for
 * ArticonResponseTask.
 */
public final class ArticonFetchCallback implements i {
    final ServerContentManager outer;
    Handler handler;

    public ArticonFetchCallback(final ServerContentManager outer) {
        this.outer = outer;
        handler = new Handler(outer.context.getMainLooper());
    }
    /**
     * Network failure is logged and not retried.
     */
    @Override
    public final void a(IOException e) {
        Log.e("ServerContent", "fetchServerContentForArticon - onFailure: " + e);
        SysApplication.getInstance();
        SysApplication.noOp();
    }
    /**
     * Responses that are not successful are dropped without logging.
     */
    @Override
    public final void a(ah response) {
        if (response.a()) {
            try {
                String responseBody = response.g.d();
                handler.post(new ArticonResponseTask(this, responseBody));
            } catch (Exception e) {
                Log.e("ServerContent", "onResponse2 - Exception: " + e);
            }
        }
    }
}
