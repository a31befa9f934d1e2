package mobi.quarador.music.standard;

import android.os.AsyncTask;

import java.util.Map;

import mobi.quarador.music.standard.util.ResponseCallback;
import mobi.quarador.music.standard.util.ServerApi;

/**
 * Posts a form to the backend off the main thread and hands the answer (null when none came) to
 * the callback on the main thread.
 */
final class CommentActivity$13 extends AsyncTask<Void, Void, String> {
    final String endpoint;
    final Map<String, String> params;
    final ResponseCallback callback;

    CommentActivity$13(String endpoint, Map<String, String> params, ResponseCallback callback) {
        this.endpoint = endpoint;
        this.params = params;
        this.callback = callback;
    }

    protected String doInBackground(Void... voids) {
        final String[] answer = new String[1];
        ServerApi.sendPostEncrypt(ServerApi.serverUrl + this.endpoint, this.params, new ResponseCallback() {
            public void onResult(String str) {
                answer[0] = str;
            }
        });
        return answer[0];
    }

    protected void onPostExecute(String answer) {
        this.callback.onResult(answer);
    }
}
