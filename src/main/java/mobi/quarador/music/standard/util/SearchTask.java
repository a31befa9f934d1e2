/*
 * In the background, collects the distinct domains of history entries whose URL contains the
 * query, ignoring case. On the UI thread it then replaces the adapter's suggestions with them.
 */
package mobi.quarador.music.standard.util;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mobi.quarador.music.standard.history.HistoryUrlEntry;
import mobi.quarador.music.standard.history.HistoryUrlManager;

/**
 * Looks the typed text up in the web history and hands the matching sites to the field's
 * suggestions.
 */
public final class SearchTask extends AsyncTask<String, Void, List<String>> {
    final SearchCallback callback;

    public SearchTask(SearchCallback callback) {
        this.callback = callback;
    }

    @Override
    protected List<String> doInBackground(String... params) {
        // Locale.US keeps lowercasing independent of the device locale; params[0] must be present.
        String query = params[0].toLowerCase(Locale.US);
        List<String> found = new ArrayList<>();
        for (HistoryUrlEntry entry : new ArrayList<>(HistoryUrlManager.getInstance().history)) {
            // A domain is added once, at its first match, so two matching URLs on one site give
            // one suggestion.
            if (entry.url.toLowerCase(Locale.US).contains(query) && !found.contains(entry.domain)) {
                found.add(entry.domain);
            }
        }
        return found;
    }

    @Override
    protected void onPostExecute(List<String> found) {
        callback.setSuggestions(found);
    }
}
