package mobi.quarador.music.standard.mainView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import quarador.android.a083seankingston.R;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.analytics.AnalyticsEvents;

public class PlayPanelLayout extends LinearLayout {
    public static ImageButton playPauseButton;
    public static ImageButton forwardButton;
    public static ImageButton previousButton;
    public Button storeButton;
    public Button alertButton;
    /**
     * This is static, so every panel shares it. The transport click handlers read it to choose
     * which event to log.
     */
    static PageType pageState = PageType.MainPage;
    SimpleCallback alertingListener;
    SimpleAction quaradorIconListener;
    /**
     * setPage sets this just before performClick so the play button handler skips its own logging.
     * The handler clears it on every click.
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
        playPauseButton.setOnClickListener(new PlayPanelLayout$1(this));
        forwardButton.setOnClickListener(new PlayPanelLayout$2(this));
        previousButton.setOnClickListener(new PlayPanelLayout$3(this));
        findViewById(R.id.btnQuarador).setOnClickListener(new PlayPanelLayout$4(this, (ImageView) findViewById(R.id.iconNoti)));
        alertButton.setOnClickListener(new PlayPanelLayout$5(this));
    }

    /**
     * A count of zero shows the plain store cover with no text. Any other count, negatives
     * included, is shown as text; for example, 3 shows "3" on cover_store_in.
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
     * Logs the play or pause event for the given page itself, then simulates a play button press.
     * RadioPage logs nothing here.
     */
    public static void setPage(PageType type) {
        pageState = type;
        switch (pageState) {
            case MainPage: {
                if (SysApplication.getInstance().isInForeground) {
                    AnalyticsEvents.peekInstance();
                    AnalyticsEvents.calcData("Pause");
                } else {
                    AnalyticsEvents.peekInstance();
                    AnalyticsEvents.calcData("Play");
                }
                clickLocked = true;
                break;
            }
            case NotzzPage: {
                if (SysApplication.getInstance().isInForeground) {
                    AnalyticsEvents.peekInstance();
                    AnalyticsEvents.calcData("NotzzPause");
                } else {
                    AnalyticsEvents.peekInstance();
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
        // Reset before the click, so the handler sees MainPage whatever page was passed in.
        pageState = PageType.MainPage;
        playPauseButton.performClick();
    }
}
