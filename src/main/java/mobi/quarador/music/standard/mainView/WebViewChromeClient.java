/*
 * Handles full-screen requests from a WebView by storing the frame and callback on the owning
 * SocialMediaFragment, keeping only the view and main layout in its own fields. Show hides the
 * main layout and puts the view in a black frame found three parents above the WebView. Hide
 * reverses that and notifies the stored callback.
 */
package mobi.quarador.music.standard.mainView;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import quarador.android.a083seankingston.R;

final class WebViewChromeClient extends WebChromeClient {
   final SocialMediaFragment owner;
   private RelativeLayout mainLayout;
   private View customView;
   private WebView webView;
   WebViewChromeClient(SocialMediaFragment owner, WebView webView) {
      this.owner = owner;
      this.webView = webView;
   }

   public final void onProgressChanged(WebView view, int newProgress) {}

   public final void onShowCustomView(View view, CustomViewCallback callback) {
      // A second show while a view is up is refused by reporting hidden to its own callback at
      // once.
      if(this.customView != null) {
         callback.onCustomViewHidden();
      } else {
         RelativeLayout parentView = (RelativeLayout)this.webView.getParent().getParent().getParent();
         RelativeLayout mainLayout = (RelativeLayout)parentView.findViewById(R.id.webView_main_layout);
         this.mainLayout = mainLayout;
         this.mainLayout.setVisibility(View.GONE);
         FrameLayout frameLayout = (FrameLayout)parentView.findViewById(R.id.webView_frameLayout);
         owner.customViewContainer = frameLayout;
         owner.customViewContainer.setBackgroundResource(android.R.color.black);
         owner.customViewContainer.addView(view);
         this.customView = view;
         owner.socialCustomViewCallback = callback;
         owner.customViewContainer.setVisibility(View.VISIBLE);
      }

   }

   public final void onHideCustomView() {
      if(this.customView != null) {
         this.customView.setVisibility(View.GONE);
         // Relies on the owner's container and callback still being the ones set by
         // onShowCustomView.
         owner.customViewContainer.removeView(this.customView);
         this.customView = null;
         owner.customViewContainer.setVisibility(View.GONE);
         owner.socialCustomViewCallback.onCustomViewHidden();
         this.mainLayout.setVisibility(View.VISIBLE);
      }

   }
}
