package mobi.quarador.music.standard.mainView;

import android.view.View;
import android.widget.ImageView;

import mobi.quarador.music.standard.util.analytics.AnalyticsEvents;

    public final class PlayPanelLayout$4 implements View.OnClickListener {
        final PlayPanelLayout layout;
        final ImageView notifyView;

        public PlayPanelLayout$4(PlayPanelLayout layout1, ImageView imageview) {
            layout = layout1;
            notifyView = imageview;
        }

        @Override
        public final void onClick(View v) {
            // Every click flushes stats and hides the notification icon (8 is View.GONE), whether
            // or not a listener is set.
            AnalyticsEvents.peekInstance();
            AnalyticsEvents.flushBasicStats();
            notifyView.setVisibility(8);
            if (layout.quaradorIconListener != null) {
                layout.quaradorIconListener.onTrigger();
            }
        }
    }
