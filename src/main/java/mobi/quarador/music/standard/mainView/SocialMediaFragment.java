/*
 * Hosts a tabbed social section with an exclusive local video page, web tabs for the social links
 * and a local browser tab that shows a table of saved pages. onCreate takes the links from stored
 * preferences, with string-resource fallbacks, and builds two configured WebViews with their
 * BrowserSession holders. onCreateView then puts the child fragment picked by currentTabId into
 * the container and wires the tab buttons. The two WebViewClients send store, Instagram and
 * Twitter app links to external activities, drive a progress bar and the shared pageReady flag,
 * and the local one records screenshot history entries. Most state is static and read by other
 * classes through static getters, so onCreate must run before onCreateView, whose navigators wrap
 * the sessions it creates.
 */
package mobi.quarador.music.standard.mainView;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import quarador.android.a083seankingston.R;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mobi.quarador.music.aggregate.ServerContentManager;
import mobi.quarador.music.aggregate.ServerLinkItem;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.BrowserSession;
import mobi.quarador.music.standard.history.HistoryUrlEntry;
import mobi.quarador.music.standard.history.HistoryUrlManager;
import mobi.quarador.music.standard.navigation.ButtonNavigator;
import mobi.quarador.music.standard.usage.PlaybackTracker;
import mobi.quarador.music.standard.usage.TaskType;
import mobi.quarador.music.standard.util.ShareTarget;
import mobi.quarador.music.standard.util.extendobject.ExtendedWebView;
import mobi.quarador.music.standard.util.network.AppBarCallback;
import mobi.quarador.music.standard.util.network.AppBarStateTracker;

/**
 * Because nearly every field is static, a second instance's onCreate overwrites the first one's
 * web views, sessions, links and flags; only the navigator, fragments, buttons and the social
 * history flag belong to each instance.
 */
public class SocialMediaFragment extends Fragment {
    static final String TAG = SocialMediaFragment.class.getSimpleName();

    /**
     * Read once when the class loads and passed as the "name" argument in newInstance.
     */
    private static final String socialMediaTabName = ShareTarget.SocialMedia.label;

    /**
     * Created in onCreate and destroyed and nulled in onDestroy; the social client reaches its
     * view through this field rather than only through the callback argument.
     */
    static WebView socialWebView, localWebView;

    /**
     * Assigned in onCreateView, so the getter returns null before the first view is built.
     */
    static LinearLayout containerBar;
    public static LinearLayout getContainerBar() {
        return containerBar;
    }

    static Activity activity;
    static SysApplication app;
    static View rootView;

    /**
     * Each session ties a WebView to its current url, chrome client, custom view container and
     * optional page-load callback; the navigators and the web clients both read them.
     */
    static BrowserSession localState, socialState;
    /**
     * Set in onCreate and never left empty there, since each empty stored value is replaced by its
     * resource link; onPageStarted and updateTabIcons compare urls against them.
     */
    static String facebookLink, twitterLink, instagramLink, youtubeLink;

    private FrameLayout localViewContainer;
    FrameLayout customViewContainer;
    /**
     * Created only in onCreateView for tab 2 (socialFragment) or tab 3 (localFragment); otherwise
     * they stay null.
     */
    WebViewFragment socialFragment;
    WebHistoryFragment localFragment;
    ButtonNavigator socialNavigator;
    static ButtonNavigator localNavigator;
    WebChromeClient.CustomViewCallback socialCustomViewCallback;

    static SharedPreferences preferences;
    static SharedPreferences.Editor prefsEditor;

    /**
     * Null until onCreateView finds them, which is why updateTabIcons checks exclusiveButton
     * before touching any of them.
     */
    private ImageButton exclusiveButton, facebookButton, twitterButton, instagramButton, youtubeButton, webButton; // tab buttons

    private LocalVideoFragment exclusiveFragment;

    /**
     * Consumed by the local client's onPageFinished, which clears the back history once and resets
     * it; clearPendingHistory drops it unused.
     */
    static boolean pendingLocalHistoryClear = false;
    /**
     * Per-instance flag set by goToDefaultPage and consumed by the social client's onPageFinished,
     * which belongs to this same instance.
     */
    boolean pendingSocialHistoryClear = false;

    /**
     * Tab ids as the switch in onCreateView maps them: 1 is the exclusive video page, 2 the social
     * web view and 3 the local browser; onCreate sets it to 1 before the view is built.
     */
    static int currentTabId = 2;

    /**
     * Created when the class loads, so it posts to the looper of that thread; it only delays the
     * history capture in the local client.
     */
    static Handler handler = new Handler();
    /**
     * Goes false when a load starts on a url containing one of the known links and true when any
     * page finishes in either view, so it reflects the most recent of the two events.
     */
    static boolean pageReady = true;

    static ShareTarget currentTabType = ShareTarget.LocalYoutube;

    /**
     * Written by the app-bar callback registered in onCreateView: true while expanded, false while
     * collapsed.
     */
    static boolean playerVisible = true;

    /**
     * Each flag is set by its mark method and cleared by reportPendingStats when it counts the
     * stat, so repeated marks between flushes count once.
     */
    static boolean reportR22Pending = false;
    static boolean reportR21Pending = false;
    static boolean reportR20Pending = false;
    static boolean reportR19Pending = false;
    /**
     * Set by markStatGPending and reset in onCreate.
     */
    static boolean pendingStatG = false;




    /**
     * Reset to localyoutubeTask in onCreate and returned by getTask.
     */
    static TaskType currentTask = TaskType.localyoutubeTask;
    PlaybackTracker playerController;


    /**
     * Reads MainActivity's static floating view, which must already be set; a view that is not
     * visible is left alone.
     */
    static void hideMiniPlayer() {
        if (MainActivity.floatingView.getVisibility() == View.VISIBLE) {
            MainActivity.floatingView.setVisibility(View.GONE);
        }
    }

    /**
     * These mark methods always return true after setting their flag.
     */
    static boolean markR22Pending() {
        reportR22Pending = true;
        return true;
    }

    static boolean markR21Pending() {
        reportR21Pending = true;
        return true;
    }

    static boolean markR20Pending() {
        reportR20Pending = true;
        return true;
    }

    static boolean markR19Pending() {
        reportR19Pending = true;
        return true;
    }

    static boolean markStatGPending() {
        pendingStatG = true;
        return true;
    }

    /**
     * Static synchronized, so it locks the class object; the arguments carry tab position 2, the
     * normal and focused tab icons and the tab label.
     */
    public static synchronized SocialMediaFragment newInstance() {
        SocialMediaFragment fragment = new SocialMediaFragment();
        
        Bundle args = new Bundle();
        args.putInt("position", 2);
        args.putInt("tabNormal", R.drawable.notzz_tab_social_0);
        args.putInt("tabFocus", R.drawable.notzz_tab_social_1);
        args.putString("name", socialMediaTabName);
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A new fragment always starts on the exclusive tab and with no stats pending from an
        // earlier instance.
        currentTabId = 1;
        SocialMediaFragment.reportR22Pending = false;
        SocialMediaFragment.reportR21Pending = false;
        SocialMediaFragment.reportR20Pending = false;
        SocialMediaFragment.reportR19Pending = false;
        pendingStatG = false;

        // The activity, application and preferences go into static fields that the web clients and
        // other static methods use later; the editor is opened here once.
        SocialMediaFragment.activity = getActivity();
        SocialMediaFragment.app = SysApplication.getInstance();
        SocialMediaFragment.preferences = app.dataManager.preferences;
        SocialMediaFragment.prefsEditor = preferences.edit();

        // When the manager has no context, every field of linkUrl stays null and all four links
        // fall back to their resources below.
        ServerContentManager scManager = ServerContentManager.peekInstance();

        ServerLinkItem linkUrl = new ServerLinkItem();

        // The ServerLinkItem fields only serve as holders: keyId carries the Twitter link, title
        // Facebook, content Instagram and type YouTube, which the assignments below undo.
        if (scManager.context != null) {
            scManager.preferences = PreferenceManager.getDefaultSharedPreferences(scManager.context);
            linkUrl.keyId = scManager.preferences.getString(ServerContentManager.localTwitterDataPrefix, null);
            linkUrl.title = scManager.preferences.getString(ServerContentManager.localFacebookDataPrefix, null);
            linkUrl.content = scManager.preferences.getString(ServerContentManager.localInstagramDataPrefix, null);
            linkUrl.type = scManager.preferences.getString(ServerContentManager.localYoutubeSocialDataPrefix, null);
        }

        // stored links, falling back to the bundled ones when none are stored
        SocialMediaFragment.facebookLink = linkUrl.title;
        SocialMediaFragment.twitterLink = linkUrl.keyId;
        SocialMediaFragment.instagramLink = linkUrl.content;
        SocialMediaFragment.youtubeLink = linkUrl.type;

        // TextUtils.isEmpty is true for null and for "", so a stored empty string falls back too.
        if (TextUtils.isEmpty(facebookLink)) {
            facebookLink = activity.getResources().getString(R.string.facebook_link);
        }
        if (TextUtils.isEmpty(twitterLink)) {
            twitterLink = activity.getResources().getString(R.string.twitter_link);
        }
        if (TextUtils.isEmpty(instagramLink)) {
            instagramLink = activity.getResources().getString(R.string.instagram_link);
        }
        if (TextUtils.isEmpty(youtubeLink)) {
            youtubeLink = activity.getResources().getString(R.string.youtube_link);
        }

        // The social view opens on the Facebook link; the local view opens on the local_link
        // resource.
        SocialMediaFragment.socialState = new BrowserSession();
        SocialMediaFragment.socialState.url = SocialMediaFragment.facebookLink;

        SocialMediaFragment.localState = new BrowserSession();
        SocialMediaFragment.localState.url = activity.getString(R.string.local_link);

        playerController = app.playerModel;

        currentTask = TaskType.localyoutubeTask;

        // JavaScript, DOM storage and popups are on, and wide viewport plus overview mode make
        // pages fit the screen width with zoom available; the view stays hidden until
        // onPageFinished shows it.
        ExtendedWebView window1 = new ExtendedWebView(activity);
        window1.getSettings().setPluginState(WebSettings.PluginState.ON);
        window1.getSettings().setJavaScriptEnabled(true);
        window1.getSettings().setLoadsImagesAutomatically(true);
        window1.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        window1.getSettings().setUseWideViewPort(true);
        window1.getSettings().setLoadWithOverviewMode(true);
        window1.getSettings().setBuiltInZoomControls(true);
        window1.getSettings().setSupportZoom(true);
        window1.getSettings().setDomStorageEnabled(true);
        window1.setVisibility(View.GONE);
        window1.setFocusable(true);
        window1.setFocusableInTouchMode(true);

        // The chrome client gets this fragment and the view; the session keeps the client and the
        // container so other code can reach them.
        WebViewChromeClient wvChromeClient = new WebViewChromeClient(this, window1);
        socialState.customViewContainer = customViewContainer;
        socialState.chromeClient = wvChromeClient;
        window1.setWebChromeClient(wvChromeClient);

        // The client is set before loadUrl so the first load already goes through the url
        // overrides and the progress and visibility callbacks.
        window1.setWebViewClient(newWebViewClient());
        window1.loadUrl(socialState.url);
        socialWebView = window1;
        socialState.webView = socialWebView;

        // Same settings as the social view, but with FullScreenChromeClient and the local client,
        // which also records history.
        ExtendedWebView window2 = new ExtendedWebView(activity);
        window2.getSettings().setPluginState(WebSettings.PluginState.ON);
        window2.getSettings().setJavaScriptEnabled(true);
        window2.getSettings().setLoadsImagesAutomatically(true);
        window2.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        window2.getSettings().setUseWideViewPort(true);
        window2.getSettings().setLoadWithOverviewMode(true);
        window2.getSettings().setBuiltInZoomControls(true);
        window2.getSettings().setSupportZoom(true);
        window2.getSettings().setDomStorageEnabled(true);
        window2.setVisibility(View.GONE);
        window2.setFocusable(true);
        window2.setFocusableInTouchMode(true);

        FullScreenChromeClient wvConference = new FullScreenChromeClient(this, window2);
        localState.customViewContainer = localViewContainer;
        localState.chromeClient = wvConference;
        window2.setWebChromeClient(wvConference);

        window2.setWebViewClient(newLocalWebViewClient());

        window2.loadUrl(localState.url);
        localWebView = window2;
        localState.webView = localWebView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.webview_socialmedia, container, false);
        // The back, forward and home buttons come from the activity's layout, not this fragment's
        // view, so they must already exist there; bindButtons is static and gets the same three
        // buttons twice.
        socialNavigator = new ButtonNavigator(socialState);
        ImageButton btnBack  = (ImageButton) getActivity().findViewById(R.id.btnBrowserBack);
        ImageButton btnForward = (ImageButton) getActivity().findViewById(R.id.btnBrowserForward);
        ImageButton btnHome = (ImageButton) getActivity().findViewById(R.id.btnBrowserHome);
        ButtonNavigator.bindButtons(btnBack, btnForward, btnHome);

        localNavigator = new ButtonNavigator(SocialMediaFragment.localState);
        ButtonNavigator.bindButtons(btnBack, btnForward, btnHome);

        containerBar = (LinearLayout) contentView.findViewById(R.id.webView_containerbar_layout);

        // A new callback is registered each time the view is built, and each one writes the shared
        // playerVisible flag.
        AppBarStateTracker.addCallback(new AppBarCallback() {
            @Override
            public void onExpanded() {
                playerVisible = true;
            }

            @Override
            public void onCollapsed() {
                playerVisible = false;
            }
        });

        // The buttons must be found before the switch below, because updateTabIcons does nothing
        // while exclusiveButton is null.
        exclusiveButton = (ImageButton) contentView.findViewById(R.id.btnExclusive);
        facebookButton = (ImageButton) contentView.findViewById(R.id.btnFaceBook);
        twitterButton = (ImageButton) contentView.findViewById(R.id.btnTwitter);
        instagramButton = (ImageButton) contentView.findViewById(R.id.btnInstagram);
        youtubeButton = (ImageButton) contentView.findViewById(R.id.btnYoutube);
        webButton = (ImageButton) contentView.findViewById(R.id.btnWeb);

        // Uses the activity's support fragment manager to put the chosen child into this layout's
        // container; commitAllowingStateLoss commits even after state is saved, at the cost of
        // losing the change if the activity is restored.
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        switch (currentTabId) {
            case 1:
                updateTabIcons("exclusive_page");
                exclusiveFragment = new LocalVideoFragment();
                ft.replace(R.id.webView_fragment_container, exclusiveFragment).disallowAddToBackStack();
                break;
            case 2:
                updateTabIcons(socialState.url);
                socialFragment = new WebViewFragment();
                ft.replace(R.id.webView_fragment_container, socialFragment).disallowAddToBackStack();
                break;
            case 3:
                updateTabIcons(localState.url);
                localFragment = new WebHistoryFragment();
                ft.replace(R.id.webView_fragment_container, localFragment).disallowAddToBackStack();
                break;
            default:
                break;
        }

        ft.commitAllowingStateLoss();

        // Each social tab has both an icon button and a surrounding layout with identical
        // listeners, so tapping either switches tabs; Facebook, Twitter, Instagram and YouTube use
        // tab 2 (the social view) and the browser tab uses tab 3.
        final View leftView = contentView.findViewById(R.id.btnLeftView);
        final LinearLayout facebookBtnLayout = (LinearLayout) contentView.findViewById(R.id.facebookBtnLayout);
        final LinearLayout twitterBtnLayout = (LinearLayout) contentView.findViewById(R.id.twitterBtnLayout);
        final LinearLayout instagramBtnLayout = (LinearLayout) contentView.findViewById(R.id.instagramBtnLayout);
        final LinearLayout youtubeBtnLayout = (LinearLayout) contentView.findViewById(R.id.youtubeBtnLayout);
        final LinearLayout webBtnLayout = (LinearLayout) contentView.findViewById(R.id.webBtnLayout);

        facebookBtnLayout.setOnClickListener(new WebViewTabClickListener(this, 2, facebookLink, true, TaskType.facebookTask));
        twitterBtnLayout.setOnClickListener(new WebViewTabClickListener(this, 2, twitterLink, true, TaskType.twitterTask));
        instagramBtnLayout.setOnClickListener(new WebViewTabClickListener(this, 2, instagramLink, true, TaskType.instagramTask));
        youtubeBtnLayout.setOnClickListener(new WebViewTabClickListener(this, 2, youtubeLink, false, TaskType.youtubeTask));
        webBtnLayout.setOnClickListener(new WebViewTabClickListener(this, 3, activity.getString(R.string.local_link), true, TaskType.localTask));

        // The left view and the exclusive button act alike: they restart the playback tracker on
        // localyoutubeTask and then return to the default page.
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playerController.stopTask();
                playerController.startTask(TaskType.localyoutubeTask);
                goToDefaultPage();
            }
        });

        exclusiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playerController.stopTask();
                playerController.startTask(TaskType.localyoutubeTask);
                goToDefaultPage();
            }
        });

        facebookButton.setOnClickListener(new WebViewTabClickListener(this, 2, facebookLink, true, TaskType.facebookTask));
        twitterButton.setOnClickListener(new WebViewTabClickListener(this, 2, twitterLink, true, TaskType.twitterTask));
        instagramButton.setOnClickListener(new WebViewTabClickListener(this, 2, instagramLink, true, TaskType.instagramTask));
        youtubeButton.setOnClickListener(new WebViewTabClickListener(this, 2, youtubeLink, false, TaskType.youtubeTask));
        webButton.setOnClickListener(new WebViewTabClickListener(this, 3, activity.getString(R.string.local_link), true, TaskType.localTask));

        return contentView;
    }

    /**
     * Client for the social view; the first three branches catch links that should leave the
     * WebView.
     */
    private WebViewClient newWebViewClient() {
        return new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                String strLog = TAG;

                Pattern p;
                Matcher m;

                // A store link opens in an external activity flagged NO_HISTORY so it is not kept
                // on the back stack; a missing handler is only logged, and the branch falls
                // through to the final return true, so the WebView never loads it.
                if (url.contains("play.google.com") || url.startsWith("market://")) {
                    Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    localIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    try {
                        activity.startActivity(localIntent);
                    } catch (ActivityNotFoundException e) {
                        Log.e(TAG, "shouldOverrideUrlLoading - ActivityNotFoundException: " + e);
                    }
                } else if (url.startsWith("intent://instagram.com/")) {
                    p = Pattern.compile("^intent://instagram.com/_u/(\\w+)/#Intent;package=com.instagram.android;scheme=https;end$");
                    m = p.matcher(url.trim());

                    if (m.find()) {

                        String userPage = m.group(1);

                        String strLog2 = TAG;

                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://instagram.com/_u/" + userPage));
                        i.setPackage("com.instagram.android");

                        try {
                            startActivity(i);
                        } catch (ActivityNotFoundException e) {
                            String strLog3 = TAG;
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://instagram.com/" + userPage)));
                        }
                        return true;
                    }
                    return false;
                } else if (url.startsWith("twitter://user")) {
                    p = Pattern.compile("^twitter://user\\?screen_name=(\\w+)$");
                    m = p.matcher(url.trim());

                    if (m.find()) {

                        String userPage = m.group(1);

                        String strLog2 = TAG;

                        // First tried in the Twitter app only; the catch sends the same url
                        // without a package so any handler can take it.
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/intent/user?screen_name=" + userPage));
                        i.setPackage("com.twitter.android");

                        try {
                            startActivity(i);
                        } catch (ActivityNotFoundException e) {
                            String strLog3 = TAG;
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/intent/user?screen_name=" + userPage)));
                        }

                        return true;
                    }
                    return false;
                } else {
                    return false;
                }

                // Reached only from the store branch, since every other branch returns on its own.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                String strLog = TAG;

                socialWebView.setVisibility(View.GONE);

                // Contains is a substring test, so a page under a tab link (for example a path
                // below the Facebook link) also marks the page as not ready.
                if (url.contains(facebookLink) || url.contains(twitterLink) || url.contains(instagramLink) || url.contains(youtubeLink) || url.contains(activity.getString(R.string.local_link))) {
                    pageReady = false;
                }

                ProgressBar webViewProgressBar = null;

                if (view.getParent() != null) {
                    RelativeLayout rLayout = (RelativeLayout) view.getParent().getParent();
                    if (rLayout != null) {
                        webViewProgressBar = (ProgressBar) rLayout.findViewById(R.id.webView_pb);
                    }
                }

                if (webViewProgressBar != null
                        ) {
                    webViewProgressBar.setVisibility(View.VISIBLE);
                }
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                socialWebView.setVisibility(View.VISIBLE);
                String strLog = TAG;
                if (pendingSocialHistoryClear) {
                    view.clearHistory();
                    pendingSocialHistoryClear = false;
                }

                pageReady = true;

                super.onPageFinished(view, url);


                ProgressBar webViewProgressBar = null;

                RelativeLayout rLayout = null;
                if (view.getParent() != null) {
                    rLayout = (RelativeLayout) view.getParent().getParent();
                }

                if (rLayout != null) {
                    webViewProgressBar = (ProgressBar) rLayout.findViewById(R.id.webView_pb);
                }

                if (webViewProgressBar != null) {
                    webViewProgressBar.setVisibility(View.GONE);
                }

                view.setVisibility(View.VISIBLE);

                // The session's callback, when set, is notified last, after the progress bar is
                // hidden and the view is shown.
                if (socialState.pageLoadCallback != null) {
                    socialState.pageLoadCallback.onPageLoaded();
                }

            }
        };
    }

    /**
     * Client for the local view; the override rules match the social client, but loading does not
     * hide the view and finished pages feed the history list.
     */
    private WebViewClient newLocalWebViewClient() {
        return new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String strLog = TAG;

                Pattern p;
                Matcher m;

                if (url.contains("play.google.com") || url.startsWith("market://")) {

                    Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    localIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    try {
                        activity.startActivity(localIntent);
                    } catch (ActivityNotFoundException e) {
                        Log.e(TAG, "shouldOverrideUrlLoading - ActivityNotFoundException: " + e);
                    }

                } else if (url.startsWith("intent://instagram.com/")) {
                    p = Pattern.compile("^intent://instagram.com/_u/(\\w+)/#Intent;package=com.instagram.android;scheme=https;end$");
                    m = p.matcher(url.trim());

                    if (m.find()) {

                        String userPage = m.group(1);

                        String strLog2 = TAG;

                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://instagram.com/_u/" + userPage));
                        i.setPackage("com.instagram.android");

                        try {
                            startActivity(i);
                        } catch (ActivityNotFoundException e) {
                            String strLog3 = TAG;
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://instagram.com/" + userPage)));
                        }

                        return true;
                    }
                    return false;
                } else if (url.startsWith("twitter://user")) {
                    p = Pattern.compile("^twitter://user\\?screen_name=(\\w+)$");
                    m = p.matcher(url.trim());

                    if (m.find()) {

                        String userPage = m.group(1);

                        String strLog2 = TAG;

                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/intent/user?screen_name=" + userPage));
                        i.setPackage("com.twitter.android");

                        try {
                            startActivity(i);
                        } catch (ActivityNotFoundException e) {
                            String strLog3 = TAG;
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/intent/user?screen_name=" + userPage)));
                        }

                        return true;
                    }
                    return false;
                } else {
                    return false;
                }

                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                String strLog = TAG;

                // Same readiness rule as the social client: only urls containing a known link
                // clear pageReady.
                if (url.contains(facebookLink) || url.contains(twitterLink) || url.contains(instagramLink) || url.contains(youtubeLink)
                        || url.contains(activity.getString(R.string.local_link))) {
                    pageReady = false;
                }

                ProgressBar webViewProgressBar = null;

                if (view.getParent() != null) {
                    RelativeLayout rLayout = (RelativeLayout) view.getParent().getParent();
                    if (rLayout != null) {
                        webViewProgressBar = (ProgressBar) rLayout.findViewById(R.id.webView_pb);
                    }
                }

                if (webViewProgressBar != null
                        ) {
                    webViewProgressBar.setVisibility(View.VISIBLE);
                }
            }


            @Override
            public void onPageFinished(final WebView view, final String url) {

                String strLog = TAG;

                // Wipes the back history once after a pending local clear, so the page just loaded
                // becomes the first entry.
                if (pendingLocalHistoryClear) {
                    view.clearHistory();
                    pendingLocalHistoryClear = false;
                }

                // Ready is set before the tab-specific handling, so isPageReady is true even when
                // the history table replaces the page.
                pageReady = true;

                super.onPageFinished(view, url);

                String strLog2 = TAG;
                new StringBuilder("onPageFinished getHeight==").append(view.getHeight()).append(" , getWidth==")
                        .append(view.getWidth());

                ProgressBar webViewProgressBar = null;

                RelativeLayout rLayout = null;
                if (view.getParent() != null) {
                    rLayout = (RelativeLayout) view.getParent().getParent();
                }

                if (rLayout != null) {
                    webViewProgressBar = (ProgressBar) rLayout.findViewById(R.id.webView_pb);
                }

                if (webViewProgressBar != null) {
                    webViewProgressBar.setVisibility(View.GONE);
                }
                // the local start page shows the browsing history table instead of the page when there is history
                if (isLocalTabSelected() && url.equals(activity.getString(R.string.local_link))
                        && rLayout != null) {

                    ((LinearLayout) rootView.findViewById(R.id.webView_header_layout)).setVisibility(View.VISIBLE);

                    TableLayout tableLayout = (TableLayout) rootView.findViewById(R.id.webView_table_layout);

                    // Only an empty, non-null list keeps the page visible; a null list takes the
                    // table branch like a non-empty one.
                    List<HistoryUrlEntry> history = HistoryUrlManager
                            .peekInstance().history;
                    if (history != null && history.size() == 0) {
                        view.setVisibility(View.VISIBLE);
                        tableLayout.setVisibility(View.GONE);
                    } else {
                        view.setVisibility(View.GONE);
                        tableLayout.setVisibility(View.VISIBLE);

                        // Fills the table from the saved entries, handing over the local session.
                        HistoryUrlManager.peekInstance().populateTable(tableLayout, localState);
                    }

                } else {

                    // Any other page, or the local link on another tab, is shown and reported to
                    // the local session's callback.
                    view.setVisibility(View.VISIBLE);

                    if (localState.pageLoadCallback != null) {
                        localState.pageLoadCallback.onPageLoaded();
                    }

                    // History is captured only while the local tab is selected, and never for a
                    // url equal to the facebook_link resource.
                    if (isLocalTabSelected() && !url.equals(getString(R.string.facebook_link))) {

                        // Runs one second later on the static handler; view and url are final so
                        // the runnable can use them then.
                        handler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                HistoryUrlManager manager = HistoryUrlManager.peekInstance();
                                // startsWith("http") also accepts https; other schemes are never
                                // recorded, and an entry without a screenshot is dropped.
                                if (url.startsWith("http")) {
                                    HistoryUrlEntry entry = new HistoryUrlEntry(view, url);
                                    if (entry.hasShot) {
                                        // replace an existing entry for the same page
                                        int size = manager.history.size();
                                        // A url already in the list is replaced in place, keeping
                                        // its position and deleting the old screenshot, and the
                                        // return skips the cap and the append.
                                        for (int i = 0; i < size; i++) {
                                            HistoryUrlEntry existing = manager.history.get(i);
                                            if (entry.url.equals(existing.url)) {
                                                existing.deleteShot();
                                                manager.history.set(i, entry);
                                                manager.defaultsLoaded = true;
                                                return;
                                            }
                                        }
                                        // drop the oldest entry once the history is full
                                        if (manager.history.size() > 6) {
                                            HistoryUrlEntry oldest = manager.history.get(0);
                                            oldest.deleteShot();
                                            manager.history.remove(oldest);
                                        }
                                        manager.history.add(entry);
                                        manager.defaultsLoaded = true;
                                    }
                                }
                            }
                        }, 1000);
                    }
                }
            }

            // Reads the static currentTabId when called, so the delayed runnable is not involved
            // but each page finish sees the tab selected at that moment.
            private boolean isLocalTabSelected() {
                return currentTabId == 3;
            }
        };
    }

    /**
     * Pausing flushes the pending stats, so tab activity is counted when the user leaves this
     * screen.
     */
    @Override
    public void onPause() {
        super.onPause();

        reportPendingStats();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Both web views are destroyed and their static fields nulled, and rootView is cleared; the
     * sessions still point at the destroyed views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (socialWebView != null) {
            socialWebView.destroy();
            socialWebView = null;
        }
        if (localWebView != null) {
            localWebView.destroy();
            localWebView = null;
        }

        rootView = null;
    }

    public static BrowserSession getSocialState() {
        return socialState;
    }
    public static BrowserSession getLocalState() {
        return localState;
    }


    /**
     * Resets all six icons to their normal image and then highlights the first match in order
     * (exclusive, Facebook, Twitter, Instagram, YouTube, local), setting currentTabType; a link
     * matching none leaves every icon normal and currentTabType unchanged.
     */
    final void updateTabIcons(String link) {
        if (exclusiveButton != null){
            exclusiveButton.setImageResource(R.drawable.notzz_tab_social_video_0);
            facebookButton.setImageResource(R.drawable.notzz_tab_social_fb_0);
            twitterButton.setImageResource(R.drawable.notzz_tab_social_tw_0);
            instagramButton.setImageResource(R.drawable.notzz_tab_social_ig_0);
            youtubeButton.setImageResource(R.drawable.notzz_tab_social_yt_0);
            webButton.setImageResource(R.drawable.notzz_tab_social_browser_0);

            // Matching uses equals, so a url that only starts with a tab link, such as a page
            // under it, highlights nothing.
            if ("exclusive_page".equals(link)) {
                currentTabType = ShareTarget.Exclusive;
                exclusiveButton.setImageResource(R.drawable.notzz_tab_social_video_1);
            } else if (facebookLink.equals(link)) {
                currentTabType = ShareTarget.FaceBook;
                facebookButton.setImageResource(R.drawable.notzz_tab_social_fb_1);
            } else if (twitterLink.equals(link)) {
                currentTabType = ShareTarget.Twitter;
                twitterButton.setImageResource(R.drawable.notzz_tab_social_tw_1);
            } else if (instagramLink.equals(link)) {
                currentTabType = ShareTarget.Instagram;
                instagramButton.setImageResource(R.drawable.notzz_tab_social_ig_1);
            } else if (youtubeLink.equals(link)) {
                currentTabType = ShareTarget.Youtube;
                youtubeButton.setImageResource(R.drawable.notzz_tab_social_yt_1);
            } else if (activity.getString(R.string.local_link).equals(link)) {
                currentTabType = ShareTarget.LocalWebView;
                webButton.setImageResource(R.drawable.notzz_tab_social_browser_1);
            }
        }

    }

    /**
     * A scroll in a web tab: the floating button makes room and the tab's stat is marked.
     */
    static void onFacebookTab() {
        hideMiniPlayer();
        markR19Pending();
    }

    /**
     * Each of these hooks pairs hiding the mini player with its own flag: Twitter marks R20,
     * Instagram R21, YouTube R22 and the local browser pendingStatG.
     */
    static void onTwitterTab() {
        hideMiniPlayer();
        markR20Pending();
    }

    static void onInstagramTab() {
        hideMiniPlayer();
        markR21Pending();
    }

    static void onYoutubeTab() {
        hideMiniPlayer();
        markR22Pending();
    }

    static void onLocalWebViewTab() {
        hideMiniPlayer();
        markStatGPending();
    }

    /**
     * Drops a history wipe still pending from an earlier local tab click.
     */
    static void clearPendingHistory() {
        pendingLocalHistoryClear = false;
    }

    /**
     * Lets other code wait until the current known-tab load has finished before acting on the
     * page.
     */
    public static boolean isPageReady() {
        return pageReady;
    }


    public static TaskType getTask() {
        return currentTask;
    }



    /**
     * Each flag is cleared before its stat is incremented, so marking R19 twice and then pausing
     * adds one to R19; only the four R flags are flushed here.
     */
    public static void reportPendingStats() {
        if (reportR22Pending) {
            reportR22Pending = false;
            SysApplication.incrementStat("R22");
        }

        if (reportR21Pending) {
            reportR21Pending = false;
            SysApplication.incrementStat("R21");
        }

        if (reportR20Pending) {
            reportR20Pending = false;
            SysApplication.incrementStat("R20");
        }

        if (reportR19Pending) {
            reportR19Pending = false;
            SysApplication.incrementStat("R19");
        }
    }

    public static int getCurrentTabId() {
        return currentTabId;
    }

    /**
     * Switches to tab 1 only when it is not already selected, then always highlights the exclusive
     * icon, queues a social history wipe, resets the social navigator and resumes the social view.
     */
    public final void goToDefaultPage() {
        try {
            // Setting currentTabId first makes later local page finishes treat the local tab as
            // not selected, which stops history capture.
            if (1 != currentTabId) {
                currentTabId = 1;
                if (socialFragment == null) {
                    exclusiveFragment = new LocalVideoFragment();
                }

                // Uses this fragment's own fragment manager, unlike onCreateView, which uses the
                // activity's support manager.
                FragmentTransaction ft = this.getFragmentManager().beginTransaction();
                ft.replace(R.id.webView_fragment_container, exclusiveFragment).disallowAddToBackStack().commitAllowingStateLoss();
            }

            updateTabIcons("exclusive_page");

            SocialMediaFragment.this.pendingSocialHistoryClear = true;

            if (socialNavigator != null) {
                socialNavigator.reset();
            }
            // Any exception here, including a null socialWebView after onDestroy, is caught and
            // logged, so the steps after the failing one are skipped.
            socialWebView.onResume();
        } catch (Exception e) {
            Log.e(TAG, "goToDefaultPage Exception = " + e);
        }
    }
}
