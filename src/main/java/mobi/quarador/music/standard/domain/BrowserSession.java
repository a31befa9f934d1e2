package mobi.quarador.music.standard.domain;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * One web tab: its web view, the address it shows and the views around it.
 */
public final class BrowserSession {
    public String url;
    public WebView webView;
    public WebChromeClient chromeClient;
    public FrameLayout customViewContainer;
    public View contentView;
    public PageLoadCallback pageLoadCallback;

    /**
     * Told when the tab's web view finishes a page.
     */
    public interface PageLoadCallback {
        void onPageLoaded();
    }
}
