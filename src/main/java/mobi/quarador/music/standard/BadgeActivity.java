/*
 * Shows a list of badges, either all badges or only the user's own, as chosen by the "badge_type"
 * extra. Commands go through sendCommand to a Handler on the main thread. Commands 101 and 105
 * start ListBadgesTask or ListOwnBadgesTask on a fresh Timer thread, passing the stored
 * "userAccount" and the package name. Their callbacks swap the adapter's items and then queue 102,
 * which redraws the list. onCreate must set activity2 and adapter before it sends the first
 * command, because the callbacks and command 102 use both.
 */
package mobi.quarador.music.standard;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import quarador.android.a083seankingston.R;

import java.util.ArrayList;
import java.util.Timer;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.adapter.BadgeAdapter;
import mobi.quarador.music.standard.util.callback.ResultListCallback;
import mobi.quarador.music.standard.util.item.BadgeInfo;
import mobi.quarador.music.standard.util.ListBadgesTask;
import mobi.quarador.music.standard.util.ListOwnBadgesTask;

public class BadgeActivity extends BaseActivity {
    /**
     * Set in onCreate to this activity; the fetch callbacks reach sendCommand through it.
     */
    BadgeActivity activity2 = null;
    ListView badgeListView;

    /**
     * Created in onCreate before any command is sent, because command 102 and both callbacks read
     * it.
     */
    BadgeAdapter adapter = null;

    static final String TAG3 = BadgeActivity.class.getSimpleName();

    /**
     * 101 and 105 start a fetch whose callback replaces the adapter items on the UI thread and then
     * posts 102 to redraw the list.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message m) {
            // Any code other than 101, 102 and 105 is ignored.
            switch (m.what) {
                case 101: // list all badges
                    ResultListCallback badgeListCallback = new ResultListCallback() {
                        @Override
                        public void onResults(final ArrayList<BadgeInfo> badges) {
                            // The fetch calls back on the Timer's thread, so the list's rows are
                            // replaced on the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.replaceItems(badges);
                                    activity2.sendCommand(102);
                                }
                            });
                        }
                    };
                    // An account that was never stored reads as "", and that empty value is still
                    // passed to the task.
                    String userAccount = preferences.getString("userAccount", "");
                    new StringBuilder("BadgeActivity CMD_LIST_BADGE getPackageName()=").append(getPackageName());

                    ListBadgesTask listBadgesTask = new ListBadgesTask(userAccount, getPackageName(), badgeListCallback);
                    // A delay of 0 runs the task at once on the new Timer's own thread, which
                    // keeps the fetch off the UI thread; each command starts another Timer.
                    new Timer().schedule(listBadgesTask, 0);
                    break;

                case 102: // refresh the list
                    new StringBuilder("BadgeActivity CMD_UPDATE_BADGE useraccount=").append(preferences.getString("userAccount", ""));
                    new StringBuilder("BadgeActivity CMD_UPDATE_BADGE getPackageName()=").append(getPackageName());
                    adapter.notifyDataSetChanged();
                    break;

                case 105: // list the user's own badges
                    ResultListCallback ownBadgeListCallback = new ResultListCallback() {
                        @Override
                        public void onResults(final ArrayList<BadgeInfo> badges) {
                            // The fetch calls back on the Timer's thread, so the list's rows are
                            // replaced on the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.replaceItems(badges);
                                    activity2.sendCommand(102);
                                }
                            });
                        }
                    };
                    // Same account lookup as in 101; only the task class differs.
                    String ownAccount = preferences.getString("userAccount", "");
                    new StringBuilder("BadgeActivity CMD_LIST_OWN_BADGE getPackageName()=").append(getPackageName());

                    ListOwnBadgesTask listOwnBadgesTask = new ListOwnBadgesTask(ownAccount, getPackageName(), ownBadgeListCallback);
                    new Timer().schedule(listOwnBadgesTask, 0);
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.badge_main);

        // Must come before the sendCommand calls below, because the callbacks call
        // activity2.sendCommand(102).
        activity2 = BadgeActivity.this;
        setupHeader(true, "#10ececec", R.drawable.menu_back);

        badgeListView = (ListView) findViewById(R.id.badge_listView);
        badgeListView.setDivider(null);

        adapter = new BadgeAdapter(activity2);
        badgeListView.setAdapter(adapter);

        Bundle bundle = BadgeActivity.this.getIntent().getExtras();
        // A bundle without "badge_type" reads 0 and lists all badges; any value other than 0 or 1,
        // or no extras at all, leaves the list empty.
        if (bundle != null && bundle.getInt("badge_type") == 0) {
            sendCommand(101);
        } else if (bundle != null && bundle.getInt("badge_type") == 1) {
            sendCommand(105);
        }
    }

    @Override
    final void setupHeader(boolean isAddLeftEvent, String asset, int backButtonResId) {
        super.setupHeader(isAddLeftEvent, asset, backButtonResId);

        LinearLayout bgLinear = (LinearLayout) findViewById(R.id.main_cover_layout);
        // cover image scaled to the screen size
        Bitmap bm = SysApplication.decodeCoverBitmap(this, screenWidth, screenHeight);
        bgLinear.setBackgroundDrawable(new BitmapDrawable(bm));

        TextView tvTitle = (TextView) findViewById(R.id.backpress_pagename);
        tvTitle.setText(getResources().getText(R.string.menu_badges));
        // Title text is one twentieth of the screen width in pixels; a 1080 px wide screen gives
        // 54 px.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 20);
    }

    /**
     * Queues the command instead of running it, so it is handled later on the main thread, whose
     * looper the handler was bound to when the activity was built; this lets callers on other
     * threads use it.
     */
    public final void sendCommand(int cmd) {
        Message msg = new Message();
        msg.what = cmd;
        handler.sendMessage(msg);
    }
}
