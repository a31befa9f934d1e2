package mobi.quarador.music.standard.mainView;

import android.view.View;

import mobi.quarador.music.standard.util.analytics.AnalyticsEvents;

    public final class PlayPanelLayout$5 implements View.OnClickListener {
        final PlayPanelLayout layout;

        public PlayPanelLayout$5(PlayPanelLayout layout1) {
            layout = layout1;
        }

        @Override
        public final void onClick(View v) {
            // Core stats are flushed only when a listener is set, and only after it has run.
            if (layout.alertingListener != null) {
                layout.alertingListener.onEvent();
                AnalyticsEvents.peekInstance();
                AnalyticsEvents.flushCoreStats();
            }
        }
    }
