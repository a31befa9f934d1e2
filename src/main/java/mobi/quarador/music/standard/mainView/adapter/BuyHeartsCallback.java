/*
 * Runs when the user confirms the buy-hearts dialog, which redeemHearts shows when the balance is
 * below the cost. It logs the redeem as failed under the key group for its redeem type, sends the
 * stats, then requests hearts from the purchase manager. BoostCallback retries redeemHearts with
 * the same star and type once the purchase flow finishes.
 */
package mobi.quarador.music.standard.mainView.adapter;

import mobi.quarador.music.standard.util.BoostSource;
import mobi.quarador.music.standard.util.IapManager;
import mobi.quarador.music.standard.util.analytics.AnalyticsEvents;

final class BuyHeartsCallback implements SimpleCallback {
    final NotzzListAdapter outer;
    final int redeemType;
    final int star;
    /**
     * Hearts the redeem needs, ten per star, passed as the amount to request.
     */
    final int heartValue;

    BuyHeartsCallback(NotzzListAdapter outer, int redeemType, int star,
                      int heartValue) {
        this.outer = outer;
        this.redeemType = redeemType;
        this.star = star;
        this.heartValue = heartValue;
    }

    @Override
    public final void onDone() {
        switch (redeemType) {
            case 0:
            case 3:
                AnalyticsEvents.peekInstance().writeData("sso_Status", "Fail");
                break;
            case 1: //Top
                AnalyticsEvents.peekInstance().writeData("ssno_Status", "Fail");
                break;
            case 2: //All
                AnalyticsEvents.peekInstance().writeData("ssal_Status", "Fail");
                break;
        }

        AnalyticsEvents.peekInstance().sendSuperStarStats();
        BoostCallback callback = new BoostCallback(this);
        IapManager iapManager = IapManager.instance;
        // A ready manager takes the request directly; otherwise initInstance is given the same
        // source, amount and callback.
        if (iapManager != null && iapManager.iabReady) {
            iapManager.requestBoost(BoostSource.BOOST_FROM_NOTZZ_LIST, heartValue, callback);
        } else {
            IapManager.initInstance(BoostSource.BOOST_FROM_NOTZZ_LIST, heartValue, callback);
        }
    }
}
