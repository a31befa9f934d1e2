/*
 * Turns an app bar's vertical scroll offset into expanded and collapsed notices and passes them to
 * an AppBarCallback. All calls share one static layout reference. setAppBarLayout stores it,
 * addCallback attaches a new stateful listener to it, and removeCallback detaches a listener from
 * whatever layout is stored at that moment. Each listener keeps its own last state, so a callback
 * fires only when the bar enters an end position, not on every offset report.
 */
package mobi.quarador.music.standard.util.network;

import android.support.design.widget.AppBarLayout;

public class AppBarStateTracker {

    private static AppBarLayout appBarLayout;
    static final String tag = AppBarStateTracker.class.getSimpleName();

    public static void setAppBarLayout(AppBarLayout layout) {
        appBarLayout = layout;
    }

    /**
     * setAppBarLayout must be called first, since the listener attaches to the layout held at this
     * moment. Each call builds a new listener, so every call adds one more; it is returned for
     * removeCallback.
     */
    public static AppBarLayout.OnOffsetChangedListener addCallback(final AppBarCallback outerCallback) {
        AppBarLayout appBarLayout1 = appBarLayout;
        AppBarLayout.OnOffsetChangedListener callback = new AppBarLayout.OnOffsetChangedListener() {
            // Starts as null, so the first report at either end always fires that end's callback.
            private AppBarState currentState;

            @Override
            public final void onOffsetChanged(AppBarLayout layout, int verticalOffset) {
                // Zero means fully open, and the offset grows negative as the bar scrolls away.
                // With a scroll range of 200, an offset of -200 or lower counts as collapsed and
                // -80 counts as idle.
                if (verticalOffset == 0) {
                    if (currentState != AppBarState.EXPANDED) {
                        String tag1 = tag;
                        if (outerCallback != null) {
                            outerCallback.onExpanded();
                        }
                    }
                    currentState = AppBarState.EXPANDED;
                } else if (Math.abs(verticalOffset) >= layout.getTotalScrollRange()) {
                    if (currentState != AppBarState.COLLAPSED) {
                        String tag1 = tag;
                        if (outerCallback != null) {
                            outerCallback.onCollapsed();
                        }
                    }
                    currentState = AppBarState.COLLAPSED;
                } else {
                    // The middle range notifies nobody but still records IDLE, so leaving an end
                    // and coming back fires that end's callback again.
                    if (currentState != AppBarState.IDLE) {
                        String tag1 = tag;
                    }
                    currentState = AppBarState.IDLE;
                }
            }
        };
        // registers the listener in the layout's listener list, once
        appBarLayout1.addOnOffsetChangedListener(callback);
        return callback;
    }

    public static void removeCallback(AppBarLayout.OnOffsetChangedListener callback) {
        // Detaches from the layout stored now, which must be the one the listener was added to.
        appBarLayout.removeOnOffsetChangedListener(callback);
    }

}
