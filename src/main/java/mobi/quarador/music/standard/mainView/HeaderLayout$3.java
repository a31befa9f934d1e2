package mobi.quarador.music.standard.mainView;

import android.view.View;

import mobi.quarador.music.standard.util.analytics.AnalyticsEvents;

    public final class HeaderLayout$3 implements View.OnClickListener {
        final HeaderLayout layout;

        public HeaderLayout$3(HeaderLayout layout1) {
            layout = layout1;
        }

        @Override
        public final void onClick(View v) {
            // The heart click is counted and flushed only when a listener handled it, and only
            // after onAction returns.
            if (layout.heartClickListener != null) {
                layout.heartClickListener.onAction();
                AnalyticsEvents.peekInstance();
                AnalyticsEvents.calcData("ClicksOnHeartLogo");
                AnalyticsEvents.peekInstance();
                AnalyticsEvents.flushFullStats();
            }
        }
    }
