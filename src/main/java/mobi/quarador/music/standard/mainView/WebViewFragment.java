/*
 * Places the single web view held by SocialMediaFragment inside this fragment's frame and listens
 * to that web view's touch callbacks. Each time a view is created, the web view is detached from
 * its current parent and added here, so its loaded page carries over. The listener saves a start
 * offset. On the closing callback it compares that offset with the current one and restores the
 * player bar. If the offsets differ, it calls the SocialMediaFragment handler for the current tab.
 * For Facebook it also turns ad auto-refresh off and saves that setting.
 */
package mobi.quarador.music.standard.mainView;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import quarador.android.a083seankingston.R;

import mobi.quarador.music.standard.ads.AutoRefreshControl;
import mobi.quarador.music.standard.util.extendobject.ChangeListener;
import mobi.quarador.music.standard.util.extendobject.ExtendedWebView;

/**
 * Hosts the single web view kept in SocialMediaFragment.socialWebView. The view is moved into this
 * fragment's container each time a view is created, not recreated.
 */
public final class WebViewFragment extends Fragment {

    /**
     * Frame from the inflated layout that receives the web view; the scroll listener reads this
     * frame's scroll offset, not the web view's.
     */
    FrameLayout container;
    /**
     * Start and end offsets are compared in onCancel; equal values mean no tab handler runs.
     */
    int scrollStartY;
    int scrollEndY;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.socialmedia_webview, container, false);

        ProgressBar pb = (ProgressBar) rootView.findViewById(R.id.webView_pb);
        this.container = (FrameLayout) rootView.findViewById(R.id.webView_container);

        ExtendedWebView extendedWebView = (ExtendedWebView) SocialMediaFragment.socialWebView;
        extendedWebView.setCallbacks(scrollListener);

        // A view can have only one parent, so the shared web view must first leave the previous
        // container or addView throws IllegalStateException.
        ViewGroup parent = (ViewGroup) SocialMediaFragment.socialWebView.getParent();
        if (parent != null) {
            parent.removeView(SocialMediaFragment.socialWebView);
        }
        this.container.addView(SocialMediaFragment.socialWebView);

        // WebView progress runs from 0 to 100; any value below 100 means the page is still
        // loading, so the bar is shown.
        if (SocialMediaFragment.socialWebView.getProgress() < 100) {
            pb.setVisibility(View.VISIBLE);
        }

        return rootView;
    }

    // Records the scroll position on touch down/up; a changed position refreshes the current tab.
    ChangeListener scrollListener = new ChangeListener() {

        @Override
        public final void onFinish() {
            scrollStartY = container.getScrollY();
        }

        @Override
        public final void onProgress(int delta) {

            scrollEndY = delta;
        }

        @Override
        public final void onCancel() {
            scrollEndY = container.getScrollY();

            // This runs before the equality check, so the player bar is restored even when the
            // touch did not scroll.
            SocialMediaFragment.containerBar.setVisibility(SocialMediaFragment.playerVisible ? View.VISIBLE : View.GONE);

            if (scrollStartY == scrollEndY) {
                return;
            }
            switch (SocialMediaFragment.currentTabType) {
                case Twitter:
                    SocialMediaFragment.onTwitterTab();
                    break;

                case Instagram:
                    SocialMediaFragment.onInstagramTab();
                    break;

                case Youtube:
                    SocialMediaFragment.onYoutubeTab();
                    break;

                case LocalWebView:
                    SocialMediaFragment.onLocalWebViewTab();
                    break;

                case FaceBook:
                    SocialMediaFragment.onFacebookTab();
                    // The flag defaults to true. Once adConfig exists, this writes false, so later
                    // Facebook refreshes skip the block. While adConfig is null the flag stays
                    // true and the attempt repeats next time.
                    if (SocialMediaFragment.preferences.getBoolean("isAutorefreshEnabled", true)) {
                        AutoRefreshControl adConfig = SocialMediaFragment.app.adConfig;
                        if (adConfig != null) {
                            adConfig.setEnabled(false);
                            SocialMediaFragment.prefsEditor.putBoolean("isAutorefreshEnabled", false)
                                    .commit();
                        }
                    }
                    break;
            }
        }
    };
}
