/*
 * Holds one web session per navigator and routes the shared back, forward and home buttons to the
 * navigator kept in the static current, set by the last constructor or navigate call. bindButtons
 * should follow the first navigator's creation, since each click reads current.
 */
package mobi.quarador.music.standard.navigation;

import android.view.View;
import android.widget.ImageButton;

import mobi.quarador.music.standard.domain.BrowserSession;

/**
 * Drives a web tab's session: loads its address, and the browser back and forward buttons act on
 * the navigator made last.
 */
public final class ButtonNavigator {
    static ButtonNavigator current;
    final BrowserSession session;

    public ButtonNavigator(BrowserSession session) {
        this.session = session;
        current = this;
    }

    public static void bindButtons(ImageButton back, ImageButton forward, ImageButton home) {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (current.session.webView.canGoBack()) {
                    current.session.webView.goBack();
                }
            }
        });
        forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (current.session.webView.canGoForward()) {
                    current.session.webView.goForward();
                }
            }
        });
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                current.navigate();
            }
        });
    }

    public void navigate() {
        // Setting current here retargets the shared buttons to this session when the user returns
        // to its tab.
        current = this;
        session.webView.loadUrl(session.url);
    }

    public void reset() {
        // Only stops a load in progress; the loaded page and its history stay.
        session.webView.stopLoading();
    }
}
