/*
 * Once a heart purchase flow finishes, retries redeemHearts with the star count and redeem type
 * saved in its BuyHeartsCallback.
 */
package mobi.quarador.music.standard.mainView.adapter;

import mobi.quarador.music.standard.util.PurchaseCallback;

final class BoostCallback implements PurchaseCallback {
    final BuyHeartsCallback outer;

    BoostCallback(BuyHeartsCallback outer) {
        this.outer = outer;
    }

    @Override
    public final void onFinished() {
        outer.outer.redeemHearts(outer.star, outer.redeemType);
    }
}
