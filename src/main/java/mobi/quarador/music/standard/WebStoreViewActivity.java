/*
 * Shows the page named by the "url" extra in a JavaScript-enabled WebView, with a progress bar
 * until loading finishes. onCreate wires the clients and reads the URL, and onResume loads it. A
 * load error shows a dialog whose button finishes the activity. The back key steps through WebView
 * history before finishing.
 */
package mobi.quarador.music.standard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import quarador.android.a083seankingston.R;

public class WebStoreViewActivity extends Activity {

    WebView webView;
    ProgressBar progressBar;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_store_view_main);

        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {});
        webView.setWebViewClient(new WebViewClient() {

            // Fires for each finished page, so the progress bar is hidden after the first load and
            // not shown again on later navigation.
            public void onPageFinished(WebView view, String url) {
                webView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                // Skips the dialog while the activity is closing, so no dialog is attached to a
                // window that is going away.
                if (!isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(WebStoreViewActivity.this);
                    builder.setMessage(getString(R.string.webstore_received_error));
                    builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                    builder.create();
                    builder.show();
                }
            }
        });
        progressBar = (ProgressBar) findViewById(R.id.webstore_progressbar);
        progressBar.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        // May be null when the extra is missing; it is only used by loadUrl in onResume.
        url = intent.getStringExtra("url");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate reloads the starting URL on every resume, which
        // drops any navigation made inside the page.
        webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on key-down goes back in history or finishes, and returning true stops default
        // handling, so onBackPressed is not reached through this key.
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
