package mobi.quarador.music.standard.mainView;

import android.content.Intent;
import android.view.View;

import mobi.quarador.music.standard.service.MusicService;
import mobi.quarador.music.standard.util.IntentActions;
import mobi.quarador.music.standard.util.analytics.AnalyticsEvents;

    public final class PlayPanelLayout$2 implements View.OnClickListener {
        final PlayPanelLayout layout;

        public PlayPanelLayout$2(PlayPanelLayout layout1) {
            layout = layout1;
        }

        @Override
        public final void onClick(View v) {
            // Only MainPage clicks are logged as Forward. Other page states send the command with
            // no event.
            switch (PlayPanelLayout.pageState) {
                case MainPage: {
                    AnalyticsEvents.peekInstance();
                    AnalyticsEvents.calcData("Forward");
                    break;
                }
            }

            // Reset so that the next click is logged even if a different page was set before.
            PlayPanelLayout.pageState = PageType.MainPage;
            Intent intent = new Intent(layout.getContext(), MusicService.class);
            intent.setAction(IntentActions.changeNextAction);
            layout.getContext().startService(intent);
        }


    }
