package mobi.quarador.music.standard.util;

/**
 * Redeem result handler for one boost.
 */
final class BoostManager$4
implements RedeemResultListener {
    final BoostManager manager;
    final long itemId;
    final int count;
    final BoostType type;

    BoostManager$4(BoostManager boostManager, long l, int n, BoostType boostType) {
        this.manager = boostManager;
        this.itemId = l;
        this.count = n;
        this.type = boostType;
    }

    /**
     * isRedeeming is cleared on success and failure alike, so a later redeem can start.
     */
    @Override
    public final void onSuccess() {
        this.manager.addLiking2(this.itemId, this.count, this.type);
        this.manager.isRedeeming = false;
    }

    @Override
    public final void onFailure() {
        this.manager.isRedeeming = false;
    }
}
