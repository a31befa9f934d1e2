package mobi.quarador.music.standard.util;

import mobi.quarador.music.standard.util.analytics.AnalyticsEvents;

/**
 * Runs after confirming a purchase for a boost that could not be paid from held hearts.
 */
final class BoostManager$3
implements ConfirmListener {
    final BoostManager manager;
    final BoostType type;
    final long itemId;
    final int count;
    final int purchaseCount;

    BoostManager$3(BoostManager boostManager, BoostType boostType, long l, int n, int n2) {
        this.manager = boostManager;
        this.type = boostType;
        this.itemId = l;
        this.count = n;
        this.purchaseCount = n2;
    }

    /**
     * Logs "Failed" for the type and origin pair. ACTION and NOTZZ_ACTION share keys, and other
     * origins log nothing.
     */
    @Override
    public final void onConfirm() {
        switch (this.type) {
            default: {
                break;
            }
            case ONE_STAR: {
                switch (BoostManager.feedType) {
                    default: {
                        break;
                    }
                    case COMMENT: {
                        AnalyticsEvents.peekInstance().writeData("Super_Star_One_Comment", "Failed");
                        break;
                    }
                    case REPLY: {
                        AnalyticsEvents.peekInstance().writeData("Super_Star_One_Reply", "Failed");
                        break;
                    }
                    case NOTZZ_ACTION: 
                    case ACTION: {
                        AnalyticsEvents.peekInstance().writeData("Super_Star_One_Activity", "Failed");
                    }
                }
                break;
            }
            case TO_1_FAN: {
                switch (BoostManager.feedType) {
                    default: {
                        break;
                    }
                    case COMMENT: {
                        AnalyticsEvents.peekInstance().writeData("Super_Star_No1_Comment", "Failed");
                        break;
                    }
                    case REPLY: {
                        AnalyticsEvents.peekInstance().writeData("Super_Star_No1_Reply", "Failed");
                        break;
                    }
                    case NOTZZ_ACTION: 
                    case ACTION: {
                        AnalyticsEvents.peekInstance().writeData("Super_Star_No1_Activity", "Failed");
                    }
                }
                break;
            }
            case MAX_STAR: {
                switch (BoostManager.feedType) {
                    default: {
                        break;
                    }
                    case COMMENT: {
                        AnalyticsEvents.peekInstance().writeData("Super_Star_All_Comment", "Failed");
                        break;
                    }
                    case REPLY: {
                        AnalyticsEvents.peekInstance().writeData("Super_Star_All_Reply", "Failed");
                        break;
                    }
                    case NOTZZ_ACTION: 
                    case ACTION: {
                        AnalyticsEvents.peekInstance().writeData("Super_Star_All_Activity", "Failed");
                    }
                }
            }
        }
        AnalyticsEvents.peekInstance().sendSuperStarStats();
        // After a purchase, the boost is retried with the same item, count and type.
        PurchaseCallback callback = new PurchaseCallback(){

            @Override
            public final void onFinished() {
                manager.boost(itemId, count, type);
            }
        };
        BoostSource boostSource;
        // Unlisted origins fall back to BoostSource.BOOST.
        switch (BoostManager.feedType) {
            case ACTION: 
            case NOTZZ_ACTION: {
                boostSource = BoostSource.BOOST_FROM_ACTION;
                break;
            }
            case REPLY: {
                boostSource = BoostSource.BOOST_FROM_REPLY;
                break;
            }
            case COMMENT: {
                boostSource = BoostSource.BOOST_FROM_COMMENT;
                break;
            }
            default: {
                boostSource = BoostSource.BOOST;
            }
        }
        // Asks the ready IapManager directly, otherwise hands the same arguments to initInstance2.
        IapManager iapManager = IapManager.instance;
        if (iapManager != null && iapManager.iabReady) {
            iapManager.requestBoost(boostSource, this.purchaseCount, callback);
            return;
        }
        IapManager.initInstance(boostSource, this.purchaseCount, callback);
    }
}
