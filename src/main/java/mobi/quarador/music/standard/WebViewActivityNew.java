/*
 * Shows the "url" extra in a WebView with JavaScript and DOM storage enabled, under the standard
 * header, with a title chosen from the URL. Links to the Google and Facebook sign-in hosts and to
 * the app's own site stay in the WebView, and any other link is handed to an external app through
 * ACTION_VIEW. Unless the URL is the artist search page, a home button reloads the starting URL.
 * Back steps through WebView history, except when there is none or on Facebook redirect pages,
 * where default handling applies.
 */
package mobi.quarador.music.standard;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import quarador.android.a083seankingston.R;

import mobi.quarador.music.standard.application.SysApplication;

public class WebViewActivityNew extends BaseActivity {
    static final String TAG = WebViewActivityNew.class.getSimpleName();
    WebView webView;
    ProgressBar progressBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getLayoutInflater().inflate(R.layout.webview_main_new, this.contentFrame);

        Intent intent = getIntent();
        // Precondition: the extra must be present, since the home-button check and setupHeader
        // call contains on it before the emptiness check below.
        final String stringExtra = intent.getStringExtra("url");

        // Calls the override below, which also reads the url extra to pick the title.
        setupHeader(false, "#10ececec", R.drawable.menu_back);

        if (!stringExtra.contains(getString(R.string.search_quaraDor))) {
            ImageButton home = (ImageButton) findViewById(R.id.btnBrowserHome);
            findViewById(R.id.btnShare);

            home.setVisibility(View.VISIBLE);

            home.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    // The guard is needed because webView and progressBar are assigned only when
                    // the URL is non-empty.
                    if (webView != null && progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                        webView.loadUrl(stringExtra);
                    }
                }
            });
        }

        // webView and progressBar are assigned only in this branch; with an empty URL they stay
        // null.
        if (!TextUtils.isEmpty(stringExtra)) {
            progressBar = (ProgressBar) findViewById(R.id.webView_pb);
            webView = (WebView) findViewById(R.id.webView);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            // Hidden until onPageFinished shows it, so the progress bar covers the first load.
            webView.setVisibility(View.GONE);
            webView.setWebChromeClient(new WebChromeClient() {

                public void onProgressChanged(final WebView web, final int p) {
                }
            });

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Login and own-site pages stay in the WebView, everything else opens externally
                    if (url.startsWith("https://accounts.google.com") || url.startsWith("https://plus.google.com") || url.startsWith("https://www.facebook.com") || url.startsWith("https://m.facebook.com") || url.startsWith(activity.getString(R.string.ourwebsite))) {
                        webView.loadUrl(url);
                    } else {
                        // FLAG_ACTIVITY_NO_HISTORY keeps the external activity off the back stack
                        // once the user leaves it.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // With no app able to open the link, it is only logged and the tap
                            // does nothing.
                            Log.e(TAG, "shouldOverrideUrlLoading - ActivityNotFoundException: " + e);
                        }
                    }
                    // Returning true stops the WebView from loading the link itself; in-app links
                    // were loaded explicitly above.
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    webView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }

                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }
            });
            webView.loadUrl(stringExtra);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    new StringBuilder("onKeyDown ==> canGoBack() = ").append(webView.canGoBack()).append("\n getUrl() = ").append(webView.getUrl());
                    // Falls through to default back handling when there is no history, or when the
                    // current page is an m.facebook.com URL ending in "?_rdr#_=_" or "&_rdr";
                    // otherwise it goes back one page and consumes the key.
                    if (!webView.canGoBack() || (webView.getUrl().endsWith("?_rdr#_=_") && webView.getUrl().startsWith("https://m.facebook.com/")) || (webView.getUrl().endsWith("&_rdr") && webView.getUrl().startsWith("https://m.facebook.com/"))) {
                        break;
                    } else {
                        webView.goBack();
                        return true;
                    }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    final void setupHeader(final boolean normal, final String color, final int menuBackIcon) {
        super.setupHeader(normal, color, menuBackIcon);
        RelativeLayout coverLayout = (RelativeLayout) findViewById(R.id.main_cover_layout);
        Bitmap coverBitmap = SysApplication.decodeCoverBitmap(this, this.screenWidth, this.screenHeight);
        coverLayout.setBackgroundDrawable(new BitmapDrawable(coverBitmap));

        Intent intent = getIntent();
        String stringExtra = intent.getStringExtra("url");
        TextView titleView = (TextView) findViewById(R.id.backpress_pagename);
        if (stringExtra.contains(getString(R.string.search_quaraDor))) {
            titleView.setText(getResources().getText(R.string.menu_artists));
        } else if (stringExtra.contains(getString(R.string.ourwebsite))) {
            titleView.setText(getResources().getText(R.string.menu_www));
        } else if (stringExtra.startsWith("https://accounts.google.com") || stringExtra.startsWith("https://plus.google.com") || stringExtra.startsWith("https://www.facebook.com") || stringExtra.startsWith("https://m.facebook.com")) {
            titleView.setText(getResources().getText(R.string.menu_fanboard));
        }
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.screenWidth / 20);
    }
}
