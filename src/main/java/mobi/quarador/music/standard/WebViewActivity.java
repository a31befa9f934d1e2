/*
 * Shows the "url" extra in a WebView placed in the drawer layout's content frame. On every resume
 * it reloads that URL and copies the shared header title into this screen's title view. The back
 * key steps through WebView history before finishing.
 */
package mobi.quarador.music.standard;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import quarador.android.a083seankingston.R;

import mobi.quarador.music.standard.mainView.HeaderLayout;

public class WebViewActivity extends DrawerBaseActivity {
    private WebView webView;
    private String url;
    /**
     * Static, so it is shared by all instances; the latest onCreate replaces the view that other
     * code sees.
     */
    public static TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.webview_main_new, contentFrame);
        webView = (WebView) findViewById(R.id.webView);
        titleView = (TextView) findViewById(R.id.backpress_pagename);

        Intent intent = getIntent();
        url = intent.getStringExtra("url");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so returning to the screen reloads the starting URL and drops
        // in-page navigation.
        webView.loadUrl(url);

        // HeaderLayout.headerTitle must already be set when this runs.
        titleView.setText(HeaderLayout.headerTitle.getText());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handled on key-down and consumed, so default back handling never runs for this key.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
