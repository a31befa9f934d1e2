/*
 * Listens for package broadcasts. When the intent's data URI begins with the
 * "package:quarador.android" prefix, it re-initialises the shared PlaylistManager through
 * init(false).
 */
package mobi.quarador.music.standard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import mobi.quarador.music.aggregate.model.PlaylistManager;

final class PackageChangeReceiver extends BroadcastReceiver {
    final MainActivity activity;

    PackageChangeReceiver(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if(intent != null) {
            final String string = intent.getData().toString();
            // This is a prefix test, so it also matches any package name that continues past this
            // text.
            if(string.startsWith("package:quarador.android")) {
                PlaylistManager.peekInstance().init(false);
            }
        }
    }
}
