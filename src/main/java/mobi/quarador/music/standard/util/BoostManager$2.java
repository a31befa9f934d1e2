package mobi.quarador.music.standard.util;

final class BoostManager$2
implements ConfirmListener {
    final BoostManager manager;
    final long itemId;
    final int count;
    final BoostType type;

    BoostManager$2(BoostManager boostManager, long l, int n, BoostType boostType) {
        this.manager = boostManager;
        this.itemId = l;
        this.count = n;
        this.type = boostType;
    }

    /**
     * The target user must be set from itemUserId before redeemLike3 runs.
     */
    @Override
    public final void onConfirm() {
        this.manager.boostToUserId = this.manager.itemUserId;
        this.manager.redeemLike3(this.itemId, this.count, this.type);
    }
}
