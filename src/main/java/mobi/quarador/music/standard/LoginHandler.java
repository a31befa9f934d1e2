/*
 * Main-thread Handler for the login screen. It holds the activity only weakly and ignores messages
 * once that activity is gone. Code 100 shows the bundled message as a toast. Codes 200 and 300
 * build a LoginRequestTask from the message bundle, for the "facebook" and "googlePlus" types, and
 * run it on a new thread. On a result, the callback saves the login flags, then either finishes
 * the screen or opens the next one chosen from the launching intent's extras. On an error, it
 * sends code 100 back through the activity.
 */
package mobi.quarador.music.standard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.mainView.pager.MainTabsHost;
import mobi.quarador.music.standard.util.analytics.AnalyticsEvents;
import mobi.quarador.music.standard.util.callback.StringCallback;
import mobi.quarador.music.standard.util.extendobject.ToastUtils;
import mobi.quarador.music.standard.util.LoginRequestTask;

final class LoginHandler extends Handler {
    /**
     * A weak reference lets the activity be collected while messages are still queued.
     */
    private final WeakReference<FanBoardLoginActivity> activityRef;

    public LoginHandler(FanBoardLoginActivity activity) {
        this.activityRef = new WeakReference(activity);
    }

    public final void handleMessage(Message msg) {
        final FanBoardLoginActivity activity = (FanBoardLoginActivity) this.activityRef.get();
        // Every case, the toast included, is skipped once the activity has been collected.
        if (activity != null) {
            String message;
            Toast makeCustomToast;
            Bundle bundle;
            switch (msg.what) {
                case 100:
                    message = msg.getData().getString("message");
                    makeCustomToast = ToastUtils.makeCustomToast(activity, message, 1);
                    makeCustomToast.show();
                    return;
                case 200:
                    // Callback for the "facebook" login; the 300 case builds the same callback for
                    // "googlePlus".
                    StringCallback stringCallback = new StringCallback() {
                        public final void onResult(String message) {
                            // Case-sensitive: only the exact string "ARTIST" sets isArtist, and
                            // any other result logs the user in as a non-artist.
                            boolean hasNotzzAccount = message.equals("ARTIST");
                            activity.preferencesEditor.putBoolean("isLogin", true);
                            activity.preferencesEditor.putBoolean("isArtist", hasNotzzAccount);
                            // The flags are committed before any navigation, so the next screen
                            // already reads isLogin as true.
                            activity.preferencesEditor.commit();
                            SysApplication.isLogin = true;
                            // Static flags that other screens read: the app is now logged in and
                            // the notzz list needs a refresh.
                            NotzzFragment.pendingRefresh = true;
                            // The fab image is reset only while the main tabs have a feed fab.
                            if (MainTabsHost.feedFab != null) {
                                MainActivity.getInstance().resetFabImage2(hasNotzzAccount);
                            }
                            boolean fromPager = false;
                            Intent intent = activity.getIntent();
                            // An "action" extra of "finish" just closes the login screen and
                            // returns to the caller, skipping the routing below.
                            if (intent != null && intent.hasExtra("action") && "finish".equalsIgnoreCase(intent.getExtras().getString("action"))) {
                                activity.finish();
                                return;
                            }
                            Intent fanBoardIntent;
                            // From the notzz pager the default target is CommentActivity. It
                            // switches to CommentReplyActivity only when a "comment" extra is
                            // present and nextPage is "commentReply". With a comment but no
                            // nextPage, CommentActivity opens and the comment is not forwarded.
                            if (intent != null && intent.hasExtra("fromActivity") && "notzzPager".equalsIgnoreCase(intent.getExtras().getString("fromActivity"))) {
                                fanBoardIntent = new Intent(activity, CommentActivity.class);
                                if (intent.hasExtra("comment")) {
                                    if (intent.hasExtra("nextPage") && "commentReply".equalsIgnoreCase(intent.getExtras().getString("nextPage"))) {
                                        fanBoardIntent = new Intent(activity, CommentReplyActivity.class);
                                        fromPager = true;
                                    }
                                }
                                // isPopupKeyboard is copied to either comment screen when present,
                                // defaulting to false.
                                if (activity.getIntent().hasExtra("isPopupKeyboard")) {
                                    fanBoardIntent.putExtra("isPopupKeyboard", activity.getIntent().getExtras().getBoolean("isPopupKeyboard", false));
                                }
                                // The comment bundle goes only to CommentReplyActivity.
                                if (fromPager) {
                                    fanBoardIntent.putExtra("comment", intent.getExtras().getBundle("comment"));
                                }
                            } else if (intent != null && intent.hasExtra("nextPage") && "NotzzActionActivity".equalsIgnoreCase(intent.getExtras().getString("nextPage"))) {
                                fanBoardIntent = new Intent(activity, NotzzActionActivity.class);
                            } else if (intent != null && intent.hasExtra("nextPage") && "SuperStarBoardActivity".equalsIgnoreCase(intent.getExtras().getString("nextPage"))) {
                                // notzzId is forwarded as a long, and 0 is sent when the launching
                                // intent has none.
                                fanBoardIntent = new Intent(activity, SuperStarBoardActivity.class);
                                fanBoardIntent.putExtra("notzzId", intent.getLongExtra("notzzId", 0));
                            } else {
                                // With no matching extras, a login always lands on
                                // FanBoardActivity.
                                fanBoardIntent = new Intent(activity, FanBoardActivity.class);
                            }
                            activity.startActivity(fanBoardIntent);
                            // Finishing after starting the next screen takes the login screen off
                            // the back stack.
                            activity.finish();
                        }

                        public final void onError(String message) {
                            Bundle bundle = new Bundle();
                            bundle.putString("message", message);
                            // Errors come back as code 100 with the text under "message", which
                            // case 100 shows as a toast.
                            activity.sendMessage(100, bundle);
                        }
                    };
                    bundle = msg.getData();
                    String account = bundle.getString("account");
                    String packageName = bundle.getString("packageName");
                    // Missing nickName, facebookId and facebookMail become empty strings, and
                    // userIcon is always empty for this login type.
                    String nickName = bundle.containsKey("nickName") ? bundle.getString("nickName") : "";
                    String userIcon = "";
                    String facebookId = bundle.containsKey("facebookId") ? bundle.getString("facebookId") : "";
                    String email = bundle.containsKey("facebookMail") ? bundle.getString("facebookMail") : "";
                    new StringBuilder("FB: login our server data = ").append(bundle.toString());
                    // The request starts at once, on its own thread rather than this one.
                    new Thread(new LoginRequestTask("facebook", account, packageName, facebookId, nickName, userIcon, email, stringCallback)).start();
                    // Analytics are recorded as soon as the request starts, before its result is
                    // known.
                    AnalyticsEvents.getInstance().writeData("LogInAccount", email);
                    AnalyticsEvents.getInstance().writeData("LogInType", "FB");
                    return;
                case 300:
                    // Same result handling and routing as the 200 case, for the "googlePlus"
                    // login.
                    StringCallback stringCallback2 = new StringCallback() {
                        public final void onResult(String message) {
                            boolean hasNotzzAccount = message.equals("ARTIST");
                            activity.preferencesEditor.putBoolean("isLogin", true);
                            activity.preferencesEditor.putBoolean("isArtist", hasNotzzAccount);
                            activity.preferencesEditor.commit();
                            SysApplication.isLogin = true;
                            NotzzFragment.pendingRefresh = true;
                            if (MainTabsHost.feedFab != null) {
                                MainActivity.getInstance().resetFabImage2(hasNotzzAccount);
                            }
                            boolean fromPager = false;
                            Intent intent = activity.getIntent();
                            if (intent != null && intent.hasExtra("action") && "finish".equalsIgnoreCase(intent.getExtras().getString("action"))) {
                                activity.finish();
                                return;
                            }
                            Intent fanBoardIntent;
                            if (intent != null && intent.hasExtra("fromActivity") && "notzzPager".equalsIgnoreCase(intent.getExtras().getString("fromActivity"))) {
                                fanBoardIntent = new Intent(activity, CommentActivity.class);
                                if (intent.hasExtra("comment")) {
                                    if (intent.hasExtra("nextPage") && "commentReply".equalsIgnoreCase(intent.getExtras().getString("nextPage"))) {
                                        fanBoardIntent = new Intent(activity, CommentReplyActivity.class);
                                        fromPager = true;
                                    }
                                }
                                if (activity.getIntent().hasExtra("isPopupKeyboard")) {
                                    fanBoardIntent.putExtra("isPopupKeyboard", activity.getIntent().getExtras().getBoolean("isPopupKeyboard", false));
                                }
                                if (fromPager) {
                                    fanBoardIntent.putExtra("comment", intent.getExtras().getBundle("comment"));
                                }
                            } else if (intent != null && intent.hasExtra("nextPage") && "NotzzActionActivity".equalsIgnoreCase(intent.getExtras().getString("nextPage"))) {
                                fanBoardIntent = new Intent(activity, NotzzActionActivity.class);
                            } else if (intent != null && intent.hasExtra("nextPage") && "SuperStarBoardActivity".equalsIgnoreCase(intent.getExtras().getString("nextPage"))) {
                                fanBoardIntent = new Intent(activity, SuperStarBoardActivity.class);
                                fanBoardIntent.putExtra("notzzId", intent.getLongExtra("notzzId", 0));
                            } else {
                                fanBoardIntent = new Intent(activity, FanBoardActivity.class);
                            }
                            activity.startActivity(fanBoardIntent);
                            activity.finish();
                        }

                        public final void onError(String message) {
                            Bundle bundle3 = new Bundle();
                            bundle3.putString("message", message);
                            activity.sendMessage(100, bundle3);
                        }
                    };
                    bundle = msg.getData();
                    String googleId = bundle.getString("account");
                    String packageName2 = bundle.getString("packageName");
                    // Unlike case 200, these keys are read without defaults, so a missing key
                    // gives null from Bundle.getString.
                    String nickName2 = bundle.getString("nickName");
                    String id = bundle.getString("googlePlusId");
                    String icon = bundle.getString("userIcon");
                    String mail = bundle.getString("email");
                    new StringBuilder("Google: login our server data = ").append(bundle.toString());
                    // The bundle's "account" value is sent as the account argument, and
                    // "googlePlusId" as the id.
                    new Thread(new LoginRequestTask("googlePlus", googleId, packageName2, id, nickName2, icon, mail, stringCallback2)).start();
                    AnalyticsEvents.getInstance().writeData("LogInType", "Google+");
                    AnalyticsEvents.getInstance().writeData("LogInAccount", mail);
                    return;
                // Unknown codes are ignored.
                default:
                    return;
            }
        }
    }
}
