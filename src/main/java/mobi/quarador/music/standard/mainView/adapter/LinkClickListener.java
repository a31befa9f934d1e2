/*
 * Handles a tap on a card's deep link. It counts the tap, calls flushPendingAb, and starts
 * LinkResolveTask with the adapter, which implements the string callback whose onResult opens a
 * URL.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.util.Log;
import android.view.View;

import mobi.quarador.music.standard.util.link.LinkResolveTask;
import mobi.quarador.music.standard.util.analytics.AnalyticsEvents;

final class LinkClickListener implements View.OnClickListener {
    final NotzzListAdapter adapter;
    final String link;

    LinkClickListener(NotzzListAdapter adapter, String link) {
        this.adapter = adapter;
        this.link = link;
    }

    @Override
    public final void onClick(View view) {
        Log.v("NotzzListAdapter", "finalPath onClick: " + link);
        AnalyticsEvents.peekInstance().calcData("goTimes");
        AnalyticsEvents.peekInstance().flushPendingAb();
        new LinkResolveTask(adapter).execute(link);
    }
}
