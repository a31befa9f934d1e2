/*
 * Swaps a WebView's page into full-screen custom-view mode and back. Show hides the main layout
 * and puts the page's view into a black frame found three parents above the WebView. Hide reverses
 * that using the view, frame, layout and callback that show stored, and does nothing unless show
 * ran first.
 */
package mobi.quarador.music.standard.mainView;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import quarador.android.a083seankingston.R;

final class FullScreenChromeClient extends WebChromeClient {
   private View customView;
   private FrameLayout fullscreenContainer;
   private CustomViewCallback customViewCallback;
   final SocialMediaFragment owner;
   private WebView webView;
   private RelativeLayout mainLayout;
   FullScreenChromeClient(SocialMediaFragment owner, WebView webView) {
      this.owner = owner;
      this.webView = webView;
   }

   public final void onProgressChanged(WebView view, int newProgress) {}

   public final void onShowCustomView(View view, CustomViewCallback callback) {
      // Only one custom view at a time: a second request is declined by reporting hidden to its
      // own callback right away.
      if(this.customView != null) {
         callback.onCustomViewHidden();
      } else {
         // Assumes the WebView sits exactly three levels below a RelativeLayout that holds both
         // target views; any other nesting breaks this cast.
         RelativeLayout parentView = (RelativeLayout)this.webView.getParent().getParent().getParent();
         RelativeLayout mainLayout = (RelativeLayout)parentView.findViewById(R.id.webView_main_layout);
         this.mainLayout = mainLayout;
         this.mainLayout.setVisibility(View.GONE);
         FrameLayout frameLayout = (FrameLayout)parentView.findViewById(R.id.webView_frameLayout);
         this.fullscreenContainer = frameLayout;
         this.fullscreenContainer.setBackgroundResource(android.R.color.black);
         this.fullscreenContainer.addView(view);
         this.customView = view;
         this.customViewCallback = callback;
         this.fullscreenContainer.setVisibility(View.VISIBLE);
      }

   }

   public final void onHideCustomView() {
      if(this.customView != null) {
         this.customView.setVisibility(View.GONE);
         this.fullscreenContainer.removeView(this.customView);
         this.customView = null;
         this.fullscreenContainer.setVisibility(View.GONE);
         this.customViewCallback.onCustomViewHidden();
         this.mainLayout.setVisibility(View.VISIBLE);
      }

   }
}
