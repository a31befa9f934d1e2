/*
 * Runs one server keyword search off the UI thread. doInBackground expects a String array holding
 * account, package name and keyword in that order. It posts them as a form map to
 * ServerSearcher.serverUrl through NetworkRequest.sendPostEncrypt. onPostExecute hands the reply
 * string to the listener on the UI thread. serverUrl is static and set by the ServerSearcher
 * constructor, so a ServerSearcher must exist before the task runs.
 */
package mobi.quarador.music.aggregate.search;

import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

import mobi.quarador.music.standard.util.network.NetworkRequest;

public final class QueryTask extends AsyncTask {

    private ResultListener listener;
    final ServerSearcher owner;

    public QueryTask(ServerSearcher serversearcher, ResultListener resultlistener)
    {
        super();
        owner = serversearcher;
        listener = resultlistener;
    }

    @Override
    protected final Object doInBackground(Object[] objs)
    {
        // The argument must be a String[] with at least three elements, or the cast or the
        // indexing throws.
        String params[] = (String[])objs;
        String account = params[0];
        String packageName = params[1];
        String keyword = params[2];
        Map<String, String> hashmap = new HashMap<>();
        hashmap.put("account", account);
        hashmap.put("packagename", packageName);
        hashmap.put("keyword", keyword);
        (new StringBuilder("queryServer - account: ")).append(account).append(", packageName: ").append(packageName).append(", keyword: ").append(keyword);
        return NetworkRequest.sendPostEncrypt(ServerSearcher.serverUrl, hashmap);
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        String s = (String)obj;
        // With no listener the reply is dropped. If the task was cancelled, AsyncTask calls
        // onCancelled instead of this method, so no result is delivered.
        if(listener != null)
            listener.onResult(s);
    }
}
