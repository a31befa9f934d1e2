package mobi.quarador.music.standard.util.link;

import mobi.quarador.music.standard.util.listener.StringCallback;

/**
 * LinkResolverTask for a feed list, whose adapter takes the resolved address.
 */
public final class LinkResolveTask extends LinkResolverTask {

    public LinkResolveTask(final StringCallback callback) {
        super(new StringCallback() {
            @Override
            public void onResult(String result) {
                callback.onResult(result);
            }
        });
    }
}
