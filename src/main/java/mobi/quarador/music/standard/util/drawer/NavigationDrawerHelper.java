/*
 * Wires the host activity's navigation drawer. Every menu title is restyled with the app's asset
 * font, the hearts entry is hidden when SysApplication.isKindleFire() is true, and the login entry
 * is labelled by login state. Each tap may log an analytics event and build an Intent; a screen
 * that is already the host activity is not relaunched, so its Intent stays null. After the switch
 * the drawer closes and any non-null Intent is started, with logout first confirmed in a dialog.
 * The host must already contain drawer_layout and nvView, because the constructor looks them up
 * immediately.
 */
package mobi.quarador.music.standard.util.drawer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.design.widget.NavigationView.OnNavigationItemSelectedListener;
import android.support.v4.widget.DrawerLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import com.escapex.sdk.dev.EventTracker;
import com.uservoice.uservoicesdk.activity.ContactActivity;
import com.uservoice.uservoicesdk.Session;

import quarador.android.a083seankingston.R;

import java.util.HashMap;
import java.util.Map;

import mobi.quarador.music.aggregate.ServerContentManager;
import mobi.quarador.music.standard.ArticonActivity;
import mobi.quarador.music.standard.FanBoardActivity;
import mobi.quarador.music.standard.FanBoardLoginActivity;
import mobi.quarador.music.standard.HistoryActivity;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.NotificationAcitvity;
import mobi.quarador.music.standard.PurchaseActivityNew;
import mobi.quarador.music.standard.RewardActivity;
import mobi.quarador.music.standard.WebViewActivityNew;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.mainView.pager.MainTabsHost;
import mobi.quarador.music.standard.util.UpdateChecker;
import mobi.quarador.music.standard.util.analytics.AnalyticsEvents;
import mobi.quarador.music.standard.util.extendobject.CustomTypefaceSpan;

public final class NavigationDrawerHelper {
    /**
     * Host activity; supplies views, strings, assets and dialogs, and is the source of every
     * launched Intent.
     */
    Activity activity;
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;

    /**
     * Loads the typeface from assets on every call and spans it over the whole title, replacing
     * the item's title with the styled copy.
     */
    private void applyFontToItem(MenuItem menuItem) {
        Typeface tf = Typeface.createFromAsset(activity.getAssets(), activity.getString(R.string.font_type));
        SpannableString newTitle = new SpannableString(menuItem.getTitle());
        // Set the custom typeface
        newTitle.setSpan(new CustomTypefaceSpan("", tf), 0, newTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        menuItem.setTitle(newTitle);
    }

    public NavigationDrawerHelper(Activity ac) {
        this.activity = ac;

        // Both views are looked up at once; if the host layout lacks either id, findViewById
        // returns null and the getMenu call below throws.
        drawerLayout = (DrawerLayout) ac.findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) ac.findViewById(R.id.nvView);

        // Styles top-level items and the items of their direct submenus; deeper nesting is not
        // visited.
        Menu m = navigationView.getMenu();
        for (int i = 0, size = m.size(); i < size; i++) {
            MenuItem mi = m.getItem(i);

            //for aapplying a font to subMenu ...
            SubMenu subMenu = mi.getSubMenu();
            if (subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {
                    MenuItem subMenuItem = subMenu.getItem(j);
                    applyFontToItem(subMenuItem);
                }
            }

            applyFontToItem(mi);
        }

        // The hearts entry is hidden, not removed, so on other devices its case below stays
        // reachable.
        if (SysApplication.isKindleFire()) {
            (m.findItem(R.id.nav_hearts)).setVisible(false);
        }

        // Sets the initial login title; SysApplication.isLogin is read only when updateLoginItem
        // runs, so the title does not follow later login changes by itself.
        updateLoginItem();

        navigationView.setNavigationItemSelectedListener(
            new OnNavigationItemSelectedListener() {
                @Override
                public final boolean onNavigationItemSelected(MenuItem item) {
                    // Stays null when no screen should start, e.g. the target is already the host
                    // or the network and account check fails.
                    Intent intent = null;

                    switch (item.getItemId()) {
                        case R.id.nav_rewards: {
                            // Logged on every tap, even when RewardActivity is already the host
                            // and nothing starts.
                            AnalyticsEvents.getInstance().calcData("MenuRewards");
                            if (!(activity instanceof RewardActivity)) {
                                intent = new Intent(activity, RewardActivity.class);
                            }
                            break;
                        }
                        case R.id.nav_artists: {
                            // Flushes basic stats first, then logs whether a new-version badge was
                            // pending; markVersionSeen clears it, so the next tap logs
                            // Artists_withoutN.
                            AnalyticsEvents.getInstance().flushBasicStats();
                            if (UpdateChecker.peekInstance().hasNewVersion()) {
                                AnalyticsEvents.getInstance().calcData("Artists_withN");
                                UpdateChecker.peekInstance().markVersionSeen();
                            } else {
                                AnalyticsEvents.getInstance().calcData("Artists_withoutN");
                            }
                            // Inside MainActivity the pager switches in place to the Notzz tab and
                            // its cross view, and a position of -1 means no such tab, so nothing
                            // happens. Elsewhere MainActivity is launched with extras asking for
                            // the same tab and view.
                            if (activity instanceof MainActivity) {
                                if (MainActivity.notzzPosition != -1) {
                                    MainTabsHost.pager.setCurrentItem(MainActivity.notzzPosition);
                                    ((NotzzFragment) MainTabsHost.fragments.get(MainActivity.notzzPosition)).switchToCrossView();
                                }
                            } else {
                                intent = new Intent(activity, MainActivity.class);
                                intent.putExtra("toPager", "Notzz");
                                intent.putExtra("notzzSwitch", "Cross");
                            }
                            break;
                        }
                        case R.id.nav_playlist: {
                            // Opens the playlist drawer directly inside MainActivity; otherwise
                            // MainActivity is launched with menuToMain set to -1.
                            if (activity instanceof MainActivity) {
                                MainActivity.slidingDrawer.open();
                            } else {
                                intent = new Intent(activity, MainActivity.class);
                                intent.putExtra("menuToMain", -1);
                            }
                            // Logs whether the new-playlist flag was set and clears it, then logs
                            // Playlist_UpLeft in both cases.
                            if (ServerContentManager.peekInstance().preferences.getBoolean(ServerContentManager.newPlaylistNotificationKey, false)) {
                                AnalyticsEvents.getInstance().calcData("Playlist_withN");
                                ServerContentManager.peekInstance().setNewPlaylistNotification(false);
                            } else {
                                AnalyticsEvents.getInstance().calcData("Playlist_withoutN");
                            }
                            AnalyticsEvents.getInstance().calcData("Playlist_UpLeft");
                            break;
                        }
                        case R.id.nav_server_hint: {
                            // Returns before the common tail, so the drawer stays open and the
                            // item's checkable state is left unchanged.
                            return true;
                        }
                        case R.id.nav_www: {
                            AnalyticsEvents.getInstance().calcData("escapexwebsite");
                            String url = activity.getString(R.string.ourwebsite);
                            if (!(activity instanceof WebViewActivityNew)) {
                                intent = new Intent(activity, WebViewActivityNew.class);
                                intent.putExtra("url", url);
                            }
                            break;
                        }
                        case R.id.nav_articons: {
                            // The event, the AI stat and the ComeFromChannel value are recorded
                            // only when a new ArticonActivity will actually start.
                            if (!(activity instanceof ArticonActivity)) {
                                AnalyticsEvents.getInstance().calcData("Articon");
                                intent = new Intent(activity, ArticonActivity.class);
                                SysApplication.incrementAiStat("1");
                                AnalyticsEvents.getInstance().writeData("ComeFromChannel", "MenuArticon");
                            }
                            break;
                        }
                        case R.id.nav_hearts: {
                            AnalyticsEvents.getInstance().calcData("Hearts");
                            if (!(activity instanceof PurchaseActivityNew)) {
                                intent = new Intent(activity, PurchaseActivityNew.class);
                            }
                            break;
                        }
                        case R.id.nav_fanboard: {
                            AnalyticsEvents.getInstance().calcData("FanBoard");
                            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(SysApplication.getInstance().getApplicationContext());
                            String userAccount = preferences.getString("userAccount", "");
                            // Needs both network availability and a stored userAccount; if either
                            // is missing, the no_internet message is shown. Logged-in users go to
                            // FanBoardActivity, others to FanBoardLoginActivity.
                            if (SysApplication.getInstance().isNetworkAvailable && !TextUtils.isEmpty(userAccount)) {
                                if (SysApplication.isLogin) {
                                    if (!(activity instanceof FanBoardActivity)) {
                                        intent = new Intent(activity, FanBoardActivity.class);
                                    }
                                } else {
                                    if (!(activity instanceof FanBoardLoginActivity)) {
                                        intent = new Intent(activity, FanBoardLoginActivity.class);
                                    }
                                }
                            } else {
                                showMessage(activity.getString(R.string.no_internet));
                            }
                            break;
                        }
                        case R.id.nav_feedback: {
                            //"Feedback": "User pushed on Feedback"
                            AnalyticsEvents.getInstance().calcData("Feedback");
                            // Builds a feedback session tagged with device and app identity and
                            // opens the SDK's contact screen itself, bypassing the shared Intent
                            // path below.
                            SysApplication app = SysApplication.getInstance();
                            com.uservoice.uservoicesdk.Config config = new com.uservoice.uservoicesdk.Config("feedback.example");

                            // Custom Identities (Optional).
                            Map<String, String> tags = new HashMap<>();
                            tags.put("User ID", app.getAppDeviceId());
                            tags.put("Device model name", EventTracker.deviceModel);
                            tags.put("OS version", Build.VERSION.RELEASE);
                            tags.put("App name", EventTracker.appName);
                            tags.put("App version", EventTracker.appVersion);

                            config.customFields = tags;
                            Context context = activity;
                            // reset the session before configuring it
                            Session.instance = null;
                            Session uvSdk = Session.getInstance();
                            // init runs after this config is assigned, with the key and secret
                            // read from that same config object.
                            uvSdk.config = config;
                            uvSdk.init(context, config.key, config.secret);
                            String uvConfig;
                            uvConfig = uvSdk.getUserId(context);
                            config.identifyUser(uvConfig, "config", "config");
                            // The site is saved to the private uv_site preferences with commit,
                            // which writes synchronously before the contact screen starts.
                            SharedPreferences.Editor editor = context.getSharedPreferences("uv_site", Context.MODE_PRIVATE).edit();
                            editor.putString("site", uvSdk.config.site);
                            editor.commit();
                            com.uservoice.uservoicesdk.babayaga.Babayaga.init(context);
                            context = activity;
                            context.startActivity(new Intent(context, ContactActivity.class));
                            break;
                        }
                        case R.id.nav_purchases: {
                            AnalyticsEvents.getInstance().calcData("Purchases");
                            if (!(activity instanceof HistoryActivity)) {
                                intent = new Intent(activity, HistoryActivity.class);
                            }
                            break;
                        }
                        case R.id.nav_login: {
                            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(SysApplication.getInstance().getApplicationContext());
                            String userAccount = preferences.getString("userAccount", "");
                            // Same network and account check as the fan board; for a logged-in
                            // user the intent is marked as a logout, which triggers the
                            // confirmation dialog below.
                            if (SysApplication.getInstance().isNetworkAvailable && !TextUtils.isEmpty(userAccount)) {
                                if (!(activity instanceof FanBoardLoginActivity)) {
                                    intent = new Intent(activity, FanBoardLoginActivity.class);
                                    intent.putExtra("nav_login", "nav_login");
                                    if (SysApplication.isLogin) {
                                        intent.putExtra("loginEvent", "logout");
                                    }
                                }
                            } else {
                                showMessage(activity.getString(R.string.no_internet));
                            }
                            break;
                        }
                        case R.id.nav_notifications: {
                            AnalyticsEvents.getInstance().calcData("Menu_Notifications");
                            if (!(activity instanceof NotificationAcitvity)) {
                                intent = new Intent(activity, NotificationAcitvity.class);
                            }
                            break;
                        }
                        // Unlisted ids leave the intent null, so the tap only reaches the common
                        // tail below.
                        default: {
                            break;
                        }
                    }

                    // Runs for every handled item except the server hint, so a tapped entry is not
                    // left shown as checked.
                    item.setCheckable(false);

                    // The drawer closes before any screen or dialog opens, and also when nothing
                    // is launched.
                    drawerLayout.closeDrawers();

                    if (intent != null) {
                        final String message = activity.getString(R.string.are_you_sure_you_want_to_logout);
                        // Only the intent built by nav_login for a logged-in user carries both
                        // extras; OK starts it and Cancel does nothing.
                        if ("nav_login".equals(intent.getStringExtra("nav_login")) && "logout".equals(intent.getStringExtra("loginEvent"))) {
                            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                            alertDialog.setMessage(message);
                            // Copied into a final local so the OK listener can capture it.
                            final Intent finalIntent = intent;
                            alertDialog.setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    activity.startActivity(finalIntent);
                                }
                            });
                            alertDialog.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            alertDialog.create().show();
                        } else {
                            activity.startActivity(intent);
                        }
                    }
                    return true;
                }
            }
        );
    }

    /**
     * Reads SysApplication.isLogin at call time and reapplies the asset font, since a plain new
     * title would drop the styling the constructor applied.
     */
    public final void updateLoginItem() {
        MenuItem menuItem = navigationView.getMenu().findItem(R.id.nav_login);

        String newTitle;
        if (SysApplication.isLogin) {
            newTitle = activity.getString(R.string.menu_logout);
        } else {
            newTitle = activity.getString(R.string.menu_login);
        }

        Typeface tf = Typeface.createFromAsset(activity.getAssets(), activity.getString(R.string.font_type));
        SpannableString newt = new SpannableString(newTitle);
        // Set the custom typeface
        newt.setSpan(new CustomTypefaceSpan("", tf), 0, newt.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        menuItem.setTitle(newt);
    }

    /**
     * Single-button alert; the null OK listener just lets the dialog dismiss.
     */
    final void showMessage(String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setMessage(message);
        alertDialog.setNeutralButton(android.R.string.ok, null);
        alertDialog.create().show();
    }
}
