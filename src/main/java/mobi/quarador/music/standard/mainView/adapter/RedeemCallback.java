/*
 * Runs when the redeem confirmation is accepted and passes the star count, type and toast message
 * to checkHeartsAndRedeem, which sends the like.
 */
package mobi.quarador.music.standard.mainView.adapter;

final class RedeemCallback implements SimpleCallback {
    final NotzzListAdapter outer;
    final int star;
    final int redeemType;
    final String toastMessage;

    RedeemCallback(NotzzListAdapter outer, int star, int redeemType,
                   String toastMessage) {
        this.outer = outer;
        this.star = star;
        this.redeemType = redeemType;
        this.toastMessage = toastMessage;
    }

    @Override
    public final void onDone() {
        outer.checkHeartsAndRedeem(star, redeemType, toastMessage);
    }
}
