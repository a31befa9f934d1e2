/*
 * Handles the result of the LikeTask that checkHeartsAndRedeem starts when the local balance minus
 * synced hearts is below the cost. On success it sends the paid like through addLike3. Both
 * outcomes clear redeemInProgress so a new redeem can start.
 */
package mobi.quarador.music.standard.mainView.adapter;

final class LikeRetryListener implements LikeCallback {
    final NotzzListAdapter outer;
    final int star;
    final int redeemType;
    final String toastMessage;

    LikeRetryListener(NotzzListAdapter outer, int star, int redeemType,
                      String toastMessage) {
        this.outer = outer;
        this.star = star;
        this.redeemType = redeemType;
        this.toastMessage = toastMessage;
    }

    @Override
    public final void onSuccess() {
        outer.addLike3(true, star, redeemType, toastMessage);
        outer.redeemInProgress = false;
    }

    @Override
    public final void onFailure() {
        outer.redeemInProgress = false;
    }
}
