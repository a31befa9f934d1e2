/*
 * Handles a tab tap on the social media screen. It reports pending stats and restarts the player
 * controller's task for this tab. Then, for page type 2 or 3, it shows the matching child fragment
 * and navigates it to this listener's URL. Fragments are swapped only when the tab changes, and
 * each one is created once and reused from the owner.
 */
package mobi.quarador.music.standard.mainView;

import android.view.View;

import quarador.android.a083seankingston.R;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.usage.TaskType;

final class WebViewTabClickListener implements View.OnClickListener {
   final SocialMediaFragment owner;
   private boolean reloadFlag;
   private int pageType;
   private String url;
   private TaskType tab;

   public WebViewTabClickListener(SocialMediaFragment owner, int pageType, String url, boolean reloadFlag, TaskType mainTabType) {
      this.owner = owner;
      this.reloadFlag = reloadFlag;
      this.pageType = pageType;
      this.url = url;
      this.tab = mainTabType;
   }

   public final void onClick(View v) {
      SocialMediaFragment.reportPendingStats();
      SocialMediaFragment.currentTask = tab;
      SocialMediaFragment.clearPendingHistory();
      // Stopping before starting leaves one task running, now tagged with this tab.
      owner.playerController.stopTask();
      owner.playerController.startTask(tab);

      switch(this.pageType) {
      case 2:
         // Tapping the active tab skips the fragment replace but still sets its URL and navigates.
         boolean differentTab = SocialMediaFragment.currentTabId != pageType;
         if(differentTab) {
            SocialMediaFragment.currentTabId = 2;
            if(owner.socialFragment == null) {
               owner.socialFragment = new WebViewFragment();
            }
            // commitAllowingStateLoss lets the swap go through after state was saved, and skipping
            // the back stack means Back does not undo the tab change.
            owner.getFragmentManager().beginTransaction().replace(R.id.webView_fragment_container, owner.socialFragment).disallowAddToBackStack().commitAllowingStateLoss();
         }
         SocialMediaFragment.socialState.url = this.url;
         owner.updateTabIcons(SocialMediaFragment.socialState.url);
         MainActivity.getInstance().currentPage = SocialMediaFragment.socialState;
         owner.pendingSocialHistoryClear = true;
         owner.socialNavigator.navigate();
         break;
      case 3:
         differentTab = SocialMediaFragment.currentTabId != pageType;
         if(differentTab) {
            SocialMediaFragment.currentTabId = 3;
            if(owner.localFragment == null) {
               owner.localFragment = new WebHistoryFragment();
            }
            owner.getFragmentManager().beginTransaction().replace(R.id.webView_fragment_container, owner.localFragment).disallowAddToBackStack().commitAllowingStateLoss();
         }
         SocialMediaFragment.localState.url = this.url;
         owner.updateTabIcons(SocialMediaFragment.localState.url);
         MainActivity.getInstance().currentPage = SocialMediaFragment.localState;
         SocialMediaFragment.pendingLocalHistoryClear = true;
         SocialMediaFragment.localNavigator.navigate();
         break;
      }

   }
}
