package mobi.quarador.music.standard.mainView;

import android.content.Intent;
import android.view.View;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.service.MusicService;
import mobi.quarador.music.standard.util.IntentActions;
import mobi.quarador.music.standard.util.analytics.AnalyticsEvents;

    /**
     * Play/pause handler. On MainPage it logs Play or Pause based on foreground state, then asks
     * MusicService to toggle playback.
     */
    public final class PlayPanelLayout$1 implements View.OnClickListener {
        final PlayPanelLayout layout;

        public PlayPanelLayout$1(PlayPanelLayout layout1) {
            layout = layout1;
        }

        @Override
        public final void onClick(View v) {
            // Skip logging when setPage already logged this click
            if (!PlayPanelLayout.clickLocked) {
                switch (PlayPanelLayout.pageState) {
                    case MainPage: {
                        if (SysApplication.getInstance().isInForeground) {
                            AnalyticsEvents.peekInstance();
                            AnalyticsEvents.calcData("Pause");
                        } else {
                            AnalyticsEvents.peekInstance();
                            AnalyticsEvents.calcData("Play");
                        }
                        break;
                    }
                }
            }

            // Cleared on every click, so only the single click triggered by setPage skips logging.
            PlayPanelLayout.clickLocked = false;
            Intent intent = new Intent(layout.getContext(), MusicService.class);
            intent.setAction(IntentActions.changePlayAction);
            layout.getContext().startService(intent);
        }


    }
