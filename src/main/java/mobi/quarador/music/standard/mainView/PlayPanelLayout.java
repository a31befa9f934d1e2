/*
 * Drives the playback panel: play/pause, next and previous taps each start MusicService with an
 * action intent, while analytics events are logged according to a static page state. setPage lets
 * other code simulate a play/pause tap after logging a page-specific event, and coordinates with
 * the play/pause handler through the static pageState and clickLocked fields so that the event is
 * not logged twice. The store button shows a count badge, and the alert and app-icon buttons
 * forward to callbacks the owner registers. Because setPage works through the static
 * playPauseButton, a panel must have been inflated first, and the call must run on the UI thread.
 */
package mobi.quarador.music.standard.mainView;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import quarador.android.a083seankingston.R;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.service.MusicService;
import mobi.quarador.music.standard.util.IntentActions;
import mobi.quarador.music.standard.util.analytics.AnalyticsEvents;

public class PlayPanelLayout extends LinearLayout {
    /**
     * Static, so each inflation replaces them with the newest panel's buttons; setPage clicks
     * through this shared reference.
     */
    public static ImageButton playPauseButton;
    public static ImageButton forwardButton;
    public static ImageButton previousButton;
    public Button storeButton;
    public Button alertButton;
    /**
     * Read by the three transport handlers to pick an event name; only MainPage logs in them, and
     * setPage and the forward and previous handlers put it back to MainPage.
     */
    static PageType pageState = PageType.MainPage;
    SimpleCallback alertingListener;
    SimpleAction quaradorIconListener;
    /**
     * Set by setPage so that the click it triggers skips the handler's own logging; the play/pause
     * handler clears it on every click.
     */
    static boolean clickLocked = false;

    public PlayPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        playPauseButton = (ImageButton) findViewById(R.id.btnPlayPause);
        forwardButton = (ImageButton) findViewById(R.id.btnForward);
        previousButton = (ImageButton) findViewById(R.id.btnPrevious);
        storeButton = (Button) findViewById(R.id.btnStore);
        alertButton = (Button) findViewById(R.id.btnAlert);
        playPauseButton.setOnClickListener(new PlayPauseClickListener(this));
        forwardButton.setOnClickListener(new ForwardClickListener(this));
        previousButton.setOnClickListener(new PreviousClickListener(this));
        findViewById(R.id.btnQuarador).setOnClickListener(new QuaradorIconClickListener(this, (ImageView) findViewById(R.id.iconNoti)));
        alertButton.setOnClickListener(new AlertClickListener(this));
    }

    /**
     * A zero count shows the plain cover_store background with no text; any other value, negatives
     * included, shows cover_store_in with the number, so setBtnGPCheck(5) displays "5". The string
     * only carries that choice.
     */
    public void setBtnGPCheck(int count) {
        String str;
        if (count == 0) {
            str = "";
        } else {
            str = String.valueOf(count);
        }


        if (str.isEmpty()) {
            storeButton.setBackgroundResource(R.drawable.cover_store);
            storeButton.setText("");
        } else {
            storeButton.setBackgroundResource(R.drawable.cover_store_in);
            storeButton.setText(str);
        }
    }

    public void setBtnAlertingClickListener(SimpleCallback callback) {
        this.alertingListener = callback;
    }

    public void setBtnIconQuaradorOnClickListener(SimpleAction listener) {
        this.quaradorIconListener = listener;
    }

    /**
     * The foreground flag chooses between a pause and a play event name. For example, NotzzPage
     * while the app is in the background logs NotzzPlay, then the forced click sends
     * changePlayAction without logging Play. RadioPage only sets the lock, so no event is logged
     * for it.
     */
    public static void setPage(PageType type) {
        pageState = type;
        switch (pageState) {
            case MainPage: {
                if (SysApplication.getInstance().isInForeground) {
                    AnalyticsEvents.calcData("Pause");
                } else {
                    AnalyticsEvents.calcData("Play");
                }
                clickLocked = true;
                break;
            }
            case NotzzPage: {
                if (SysApplication.getInstance().isInForeground) {
                    AnalyticsEvents.calcData("NotzzPause");
                } else {
                    AnalyticsEvents.calcData("NotzzPlay");
                }
                clickLocked = true;
                break;
            }
            case RadioPage: {
                clickLocked = true;
                break;
            }
        }
        // Reset before clicking so the handler sees MainPage; the lock set above keeps it from
        // logging a second event.
        pageState = PageType.MainPage;
        // performClick calls the play/pause listener synchronously, so the service intent is sent
        // before setPage returns.
        playPauseButton.performClick();
    }

    public static final class PlayPauseClickListener implements View.OnClickListener {
        final PlayPanelLayout layout;

        public PlayPauseClickListener(PlayPanelLayout layout1) {
            layout = layout1;
        }

        @Override
        public final void onClick(View v) {
            // Skip logging when setPage already logged this click
            if (!PlayPanelLayout.clickLocked) {
                switch (PlayPanelLayout.pageState) {
                    case MainPage: {
                        if (SysApplication.getInstance().isInForeground) {
                            AnalyticsEvents.calcData("Pause");
                        } else {
                            AnalyticsEvents.calcData("Play");
                        }
                        break;
                    }
                }
            }

            // Cleared unconditionally so only the single click that setPage triggers goes
            // unlogged; the next real tap logs again.
            PlayPanelLayout.clickLocked = false;
            // startService delivers the action to MusicService, creating the service first if it
            // is not running.
            Intent intent = new Intent(layout.getContext(), MusicService.class);
            intent.setAction(IntentActions.changePlayAction);
            layout.getContext().startService(intent);
        }


    }

    public static final class ForwardClickListener implements View.OnClickListener {
        final PlayPanelLayout layout;

        public ForwardClickListener(PlayPanelLayout layout1) {
            layout = layout1;
        }

        @Override
        public final void onClick(View v) {
            switch (PlayPanelLayout.pageState) {
                case MainPage: {
                    AnalyticsEvents.calcData("Forward");
                    break;
                }
            }

            // Like setPage, this leaves the page state at MainPage once the event has been chosen.
            PlayPanelLayout.pageState = PageType.MainPage;
            Intent intent = new Intent(layout.getContext(), MusicService.class);
            intent.setAction(IntentActions.changeNextAction);
            layout.getContext().startService(intent);
        }


    }

    public static final class PreviousClickListener implements View.OnClickListener {
        final PlayPanelLayout layout;

        public PreviousClickListener(PlayPanelLayout layout1) {
            layout = layout1;
        }

        @Override
        public final void onClick(View v) {
            switch (PlayPanelLayout.pageState) {
                case MainPage: {
                    AnalyticsEvents.calcData("Previous");
                    break;
                }
            }

            PlayPanelLayout.pageState = PageType.MainPage;
            Intent intent = new Intent(layout.getContext(), MusicService.class);
            intent.setAction(IntentActions.changePreviousAction);
            layout.getContext().startService(intent);
        }


    }

    public static final class QuaradorIconClickListener implements View.OnClickListener {
        final PlayPanelLayout layout;
        final ImageView notifyView;

        public QuaradorIconClickListener(PlayPanelLayout layout1, ImageView imageview) {
            layout = layout1;
            notifyView = imageview;
        }

        @Override
        public final void onClick(View v) {
            // Every click flushes stats and hides the notification icon, whether
            // or not a listener is set.
            AnalyticsEvents.flushBasicStats();
            notifyView.setVisibility(View.GONE);
            if (layout.quaradorIconListener != null) {
                layout.quaradorIconListener.onTrigger();
            }
        }
    }

    public static final class AlertClickListener implements View.OnClickListener {
        final PlayPanelLayout layout;

        public AlertClickListener(PlayPanelLayout layout1) {
            layout = layout1;
        }

        @Override
        public final void onClick(View v) {
            // Core stats are flushed only when a callback is set, and only after it has run.
            if (layout.alertingListener != null) {
                layout.alertingListener.onEvent();
                AnalyticsEvents.flushCoreStats();
            }
        }
    }
}
