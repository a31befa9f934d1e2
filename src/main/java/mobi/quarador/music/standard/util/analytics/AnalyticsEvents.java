/*
 * Turns analytics values held in the shared SysApplication.extraValues map into named events and
 * sends them through the tracker classes. The static writers writeData, calcData, calcDataValue
 * and writeDeepLink store strings in extraValues. Each send method reads its keys through a
 * tracker's readText or getValueOrZero, fills a fresh JSONObject on that tracker's singleton, and
 * calls its static sendEvent only when the read value passes a gate. After sending it writes blank
 * or zero back under the same keys, so the next call does not report the same value again. The
 * flush methods only run other trackers' send, track or sendDuration in a fixed order.
 */
package mobi.quarador.music.standard.util.analytics;

import android.text.TextUtils;
import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.analytics.events.ActionInActivityTracker;
import mobi.quarador.music.standard.util.analytics.events.ActivityEvent;
import mobi.quarador.music.standard.util.analytics.events.ActivitySwipeTracker;
import mobi.quarador.music.standard.util.analytics.events.AddedStreamingSongsTracker;
import mobi.quarador.music.standard.util.analytics.events.SeeMoreTopFanTracker;
import mobi.quarador.music.standard.util.analytics.events.FeedGoTracker;
import mobi.quarador.music.standard.util.analytics.events.FeedHomeRefreshTracker;
import mobi.quarador.music.standard.util.analytics.events.FeedHomeSwipeTracker;
import mobi.quarador.music.standard.util.analytics.events.DefaultTracker;
import mobi.quarador.music.standard.util.analytics.events.IapTracker;
import mobi.quarador.music.standard.util.analytics.events.InAppBackgroundTracker;
import mobi.quarador.music.standard.util.analytics.events.InAppForegroundTracker;
import mobi.quarador.music.standard.util.analytics.events.AuxTracker;
import mobi.quarador.music.standard.util.analytics.events.MainPlayerDurationTracker;
import mobi.quarador.music.standard.util.analytics.events.MentionedInFeedCommentTracker;
import mobi.quarador.music.standard.util.analytics.events.MentionedInFeedReplyTracker;
import mobi.quarador.music.standard.util.analytics.events.MenuEvent;
import mobi.quarador.music.standard.util.analytics.events.MenuButtonEvent;
import mobi.quarador.music.standard.util.analytics.events.PendingEvent;
import mobi.quarador.music.standard.util.analytics.events.NotificationEvent;
import mobi.quarador.music.standard.util.analytics.events.IdleEvent;
import mobi.quarador.music.standard.util.analytics.events.CrossAppEvent;
import mobi.quarador.music.standard.util.analytics.events.GalleryEvent;
import mobi.quarador.music.standard.util.analytics.events.HomeEvent;
import mobi.quarador.music.standard.util.analytics.events.ContactsPermissionEvent;
import mobi.quarador.music.standard.util.analytics.events.MediaPermissionEvent;
import mobi.quarador.music.standard.util.analytics.events.PtsEvent;
import mobi.quarador.music.standard.util.analytics.events.PlaylistMusicTimeEvent;
import mobi.quarador.music.standard.util.analytics.events.OtherEvent;
import mobi.quarador.music.standard.util.analytics.events.ExtraEvent;
import mobi.quarador.music.standard.util.analytics.events.RadioBackgroundEvent;
import mobi.quarador.music.standard.util.analytics.events.BackupEvent;
import mobi.quarador.music.standard.util.analytics.events.FallbackEvent;
import mobi.quarador.music.standard.util.analytics.events.RedeemRewardTracker;
import mobi.quarador.music.standard.util.analytics.events.IapRevenueTracker;
import mobi.quarador.music.standard.util.analytics.events.SpotifyDurationTracker;
import mobi.quarador.music.standard.util.analytics.events.SuperStarAllTracker;
import mobi.quarador.music.standard.util.analytics.events.SuperStarListAllTracker;
import mobi.quarador.music.standard.util.analytics.events.SuperStarListNo1Tracker;
import mobi.quarador.music.standard.util.analytics.events.SuperStarListOneTracker;
import mobi.quarador.music.standard.util.analytics.events.SuperStarNo1Tracker;
import mobi.quarador.music.standard.util.analytics.events.SuperStarOneTracker;
import mobi.quarador.music.standard.util.analytics.events.SuperStarSearchTracker;
import mobi.quarador.music.standard.util.analytics.events.SuperStarAllActivityTracker;
import mobi.quarador.music.standard.util.analytics.events.SuperStarAllCommentTracker;
import mobi.quarador.music.standard.util.analytics.events.SuperStarAllReplyTracker;
import mobi.quarador.music.standard.util.analytics.events.SuperStarNo1ActivityTracker;
import mobi.quarador.music.standard.util.analytics.events.SuperStarNo1CommentTracker;
import mobi.quarador.music.standard.util.analytics.events.SuperStarNo1ReplyTracker;
import mobi.quarador.music.standard.util.analytics.events.SuperStarOneActivityTracker;
import mobi.quarador.music.standard.util.analytics.events.SuperStarOneComment;
import mobi.quarador.music.standard.util.analytics.events.SuperStarOneReplyTracker;
import mobi.quarador.music.standard.util.analytics.events.SwipeRightLeftTracker;
import mobi.quarador.music.standard.util.analytics.events.WidgetActivationTracker;
import mobi.quarador.music.standard.util.analytics.events.ArticonComeFromTracker;
import mobi.quarador.music.standard.util.analytics.events.ArticonShareTracker;
import mobi.quarador.music.standard.util.analytics.events.ArticonSwitchTracker;
import mobi.quarador.music.standard.util.analytics.events.ArtistPhotoPageTracker;
import mobi.quarador.music.standard.util.analytics.events.PlayMusicOnStart;
import mobi.quarador.music.standard.util.analytics.events.CarouselActivityReport;
import mobi.quarador.music.standard.util.analytics.events.CarouselBrowserReport;
import mobi.quarador.music.standard.util.analytics.events.CarouselExclusiveVideoReport;
import mobi.quarador.music.standard.util.analytics.events.CarouselFbReport;
import mobi.quarador.music.standard.util.analytics.events.CarouselIgReport;
import mobi.quarador.music.standard.util.analytics.events.CarouselNotzzReport;
import mobi.quarador.music.standard.util.analytics.events.CarouselTwitterReport;
import mobi.quarador.music.standard.util.analytics.events.CarouselYoutubeReport;
import mobi.quarador.music.standard.util.analytics.events.NotzzPagePlayerClicksReport;
import mobi.quarador.music.standard.util.analytics.events.HeartLogoClicksReport;
import mobi.quarador.music.standard.util.analytics.events.RewardsPageClicksReport;
import mobi.quarador.music.standard.util.analytics.events.PlayerClicksReport;
import mobi.quarador.music.standard.util.analytics.events.StatsFlushV;
import mobi.quarador.music.standard.util.analytics.events.CoolDownReport;
import mobi.quarador.music.standard.util.analytics.events.ReportHolder;
import mobi.quarador.music.standard.util.analytics.events.ExclusiveVideoRefreshReport;
import mobi.quarador.music.standard.util.analytics.events.ExclusiveVideoSwipeReport;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The methods here are all static and keep no state of their own beyond the lazy singleton. Every
 * event's data lives in SysApplication.extraValues and in the per-event tracker singletons.
 */
public class AnalyticsEvents {
    private static final String TAG;

    /**
     * Created on first use by getInstance and never cleared in this class.
     */
    private static AnalyticsEvents instance;
    public boolean enabled;

    static {
        TAG = AnalyticsEvents.class.getSimpleName();
    }

    /**
     * Returns the singleton without creating it, so it yields null until getInstance has run once.
     */
    public static AnalyticsEvents peekInstance() {
        return instance;
    }

    /**
     * Lazy creation with a double check. The outer test skips the lock once the instance exists,
     * and the inner test stops a second thread that waited on the lock from building another
     * instance.
     */
    public static AnalyticsEvents getInstance() {
        if (instance == null) {
            synchronized (AnalyticsEvents.class) {
                if (instance == null) {
                    instance = new AnalyticsEvents();
                }
            }
        }
        return instance;
    }

    /**
     * Sends a Comment_Reply event with Post_Id, User_Id and Account_Type, read from the stored
     * values, on the shared StatsFlushV instance.
     */
    public static void sendCommentReply() {
        StatsFlushV statsFlush = StatsFlushV.getInstance();
        try {
            // The singleton's properties are replaced rather than cleared, so keys from an earlier
            // event on this tracker cannot leak into this one.
            statsFlush.data.properties = new JSONObject();
            statsFlush.data.eventName = "Comment_Reply";
            String postId = StatsFlushV.readText("Post_Id");
            String userId = StatsFlushV.readText("User_Id");
            String accountType = StatsFlushV.readText("Account_Type");
            if (StatsFlushV.isNotEmpty(userId) && StatsFlushV.isNotEmpty(accountType) && StatsFlushV.isNotEmpty("Post_Id")) {
                statsFlush.data.properties.put("Post_Id", postId);
                statsFlush.data.properties.put("User_Id", userId);
                statsFlush.data.properties.put("Account_Type", accountType);
                StatsFlushV.sendEvent(statsFlush.data.eventName, statsFlush.data.properties);
                new StringBuilder("needs.eventProperties = ").append(statsFlush.data.properties);
                // The three keys are blanked only after a send; when the gate fails they keep
                // their values and are tried again on the next call.
                SysApplication.extraValues.put("Post_Id", "");
                SysApplication.extraValues.put("User_Id", "");
                SysApplication.extraValues.put("Account_Type", "");
            }
        } catch (JSONException | NullPointerException e) {
            StringBuilder sb = new StringBuilder();
            sb.append("send = ");
            sb.append(e);
            Log.e("Comment_Reply", sb.toString());
        }

    }

    /**
     * Builds one Feed_upload event from whichever of the photo, articon and mp3 values have text,
     * and adds each property only when its own value is non-empty.
     */
    public static void sendFeedUpload() {
        DefaultTracker defaultTracker = DefaultTracker.getInstance();
        try {
            defaultTracker.data.properties = new JSONObject();
            defaultTracker.data.eventName = "Feed_upload";
            String photo = DefaultTracker.readText("Feed_Photo");
            String articon = DefaultTracker.readText("Feed_Articon");
            String mp3 = DefaultTracker.readText("Feed_Mp3");
            if (DefaultTracker.isNotEmpty(photo)) {
                defaultTracker.data.properties.put("Feed_Photo", photo);
            }
            if (DefaultTracker.isNotEmpty(articon)) {
                defaultTracker.data.properties.put("Feed_Articon", articon);
            }
            if (DefaultTracker.isNotEmpty(mp3)) {
                defaultTracker.data.properties.put("Feed_Mp3", mp3);
            }
            // Sends only when at least one of the three had text. For example, photo "1" with the
            // others empty sends {Feed_Photo: "1"} alone.
            if (DefaultTracker.isNotEmpty(photo) || DefaultTracker.isNotEmpty(articon) || DefaultTracker.isNotEmpty(mp3)) {
                DefaultTracker.sendEvent(defaultTracker.data.eventName, defaultTracker.data.properties);
                new StringBuilder("needs.eventProperties = ").append(defaultTracker.data.properties);
                // All three keys are blanked after a send, including ones that were already empty,
                // so the next upload starts from nothing.
                SysApplication.extraValues.put("Feed_Photo", "");
                SysApplication.extraValues.put("Feed_Articon", "");
                SysApplication.extraValues.put("Feed_Mp3", "");
            }
        } catch (JSONException | NullPointerException e) {
            StringBuilder sb = new StringBuilder();
            sb.append("send = ");
            sb.append(e);
            Log.e("Feed_upload", sb.toString());
        }

    }

    /**
     * Reports the sync_now count as a Playlist_sync event, then flushes the exclusive-video swipe
     * duration and the feed home swipe tracker whether or not the event was sent.
     */
    public static void sendPlaylistSync() {
        OtherEvent otherEvent = OtherEvent.getInstance();
        try {
            otherEvent.payload.properties = new JSONObject();
            otherEvent.payload.eventName = "Playlist_sync";
            // The stored key and the sent property name are the same here, unlike the
            // substring-trimmed keys used elsewhere.
            otherEvent.payload.propertyKey = "sync_now";
            otherEvent.payload.propertyValue = OtherEvent.getValueOrZero("sync_now");
            if (OtherEvent.isNotZero(otherEvent.payload.propertyValue)) {
                otherEvent.payload.properties.put(otherEvent.payload.propertyKey, otherEvent.payload.propertyValue);
                OtherEvent.sendEvent(otherEvent.payload.eventName, otherEvent.payload.properties);
                new StringBuilder("needs.eventProperties = ").append(otherEvent.payload.properties);
                // The counter is written back as "0", not blank, so later calcData calls can parse
                // and increment it again.
                SysApplication.extraValues.put("sync_now", "0");
            }
        } catch (JSONException | NullPointerException e) {
            StringBuilder sb = new StringBuilder();
            sb.append("send = ");
            sb.append(e);
            Log.e("Playlist_sync", sb.toString());
        }

        // These run outside the try, so they still run when building the sync event failed, and
        // their own exceptions propagate.
        ExclusiveVideoSwipeReport.getInstance().sendDuration();
        FeedHomeSwipeTracker.getInstance().sendEvent();
    }

    /**
     * Sends a DeepLink event carrying whichever of the five deep link targets has a value.
     * writeDeepLink keeps at most one of them filled, so the event normally carries a single
     * property.
     */
    public static void sendDeepLink() {
        ReportHolder reportHolder = ReportHolder.getInstance();
        try {
            reportHolder.tracker.properties = new JSONObject();
            reportHolder.tracker.eventName = "DeepLink";
            String playlist = ReportHolder.readText("open_playlist&songid");
            String reward = ReportHolder.readText("open_reward&rewardid");
            String notzz = ReportHolder.readText("open_notzz&notzzid");
            String articon = ReportHolder.readText("open_articon&articonid");
            String video = ReportHolder.readText("open_video&youtubeid");
            // Each stored key is used unchanged as the property name, so the sent name keeps the
            // ampersand form, for example "open_reward&rewardid".
            if (ReportHolder.isNotEmpty(playlist)) {
                reportHolder.tracker.properties.put("open_playlist&songid", playlist);
            }
            if (ReportHolder.isNotEmpty(reward)) {
                reportHolder.tracker.properties.put("open_reward&rewardid", reward);
            }
            if (ReportHolder.isNotEmpty(notzz)) {
                reportHolder.tracker.properties.put("open_notzz&notzzid", notzz);
            }
            if (ReportHolder.isNotEmpty(articon)) {
                reportHolder.tracker.properties.put("open_articon&articonid", articon);
            }
            if (ReportHolder.isNotEmpty(video)) {
                reportHolder.tracker.properties.put("open_video&youtubeid", video);
            }
            // Unlike most senders here, the deep link keys are not cleared after sending, so the
            // same target is sent again on each call until writeDeepLink overwrites it.
            if (ReportHolder.isNotEmpty(playlist) || ReportHolder.isNotEmpty(reward) || ReportHolder.isNotEmpty(notzz)
                    || ReportHolder.isNotEmpty(articon) || ReportHolder.isNotEmpty(video)) {
                ReportHolder.sendEvent(reportHolder.tracker.eventName, reportHolder.tracker.properties);
                new StringBuilder("needs.eventProperties = ").append(reportHolder.tracker.properties);
            }
        } catch (JSONException | NullPointerException e) {
            StringBuilder sb = new StringBuilder();
            sb.append("send = ");
            sb.append(e);
            Log.e("DeepLink", sb.toString());
        }

        // Runs four tracker flushes after the deep link event, outside the try, so a failure in
        // one stops the ones after it.
        ExclusiveVideoSwipeReport.getInstance().sendDuration();
        FeedHomeSwipeTracker.getInstance().sendEvent();
        FeedHomeRefreshTracker.getInstance().sendEvent();
        FeedGoTracker.getInstance().sendEvent();
    }

    /**
     * Flushes only the FeedGoTracker; it is also the last step of sendDeepLink.
     */
    public static void flushPendingAb() {
        FeedGoTracker.getInstance().sendEvent();
    }

    /**
     * Reports the stored radioTimes count as a Radio event, then resets the count to "0".
     */
    public static void sendRadio() {
        ExtraEvent extraEvent = ExtraEvent.getInstance();
        // These four assignments sit outside the try, so an exception while reading the value
        // reaches the caller instead of being logged.
        extraEvent.payload.properties = new JSONObject();
        extraEvent.payload.eventName = "Radio";
        // Cutting the first five characters turns the stored key "radioTimes" into the property
        // name "Times".
        extraEvent.payload.propertyKey = "radioTimes".substring(5);
        extraEvent.payload.propertyValue = ExtraEvent.getValueOrZero("radioTimes");
        try {
            if (ExtraEvent.isNotZero(extraEvent.payload.propertyValue)) {
                extraEvent.payload.properties.put(extraEvent.payload.propertyKey, extraEvent.payload.propertyValue);
                ExtraEvent.sendEvent(extraEvent.payload.eventName, extraEvent.payload.properties);
                new StringBuilder("needs.eventProperties = ").append(extraEvent.payload.properties);
                // Resetting to "0" lets calcData count again from zero: the next increment stores
                // "1".
                SysApplication.extraValues.put("radioTimes", "0");
            }
        } catch (JSONException | NullPointerException e) {
            StringBuilder sb = new StringBuilder();
            sb.append("send = ");
            sb.append(e);
            Log.e("Radio", sb.toString());
        }

    }

    /**
     * Sends WidgetActivation with the chat app name and an impression number of "1" on the calls
     * where the ArticonShare preference reads "false". It then flushes two swipe and refresh
     * trackers.
     */
    public static void sendWidgetActivation() {
        WidgetActivationTracker widgetActivation = WidgetActivationTracker.getInstance();
        try {
            widgetActivation.eventParams.properties = new JSONObject();
            widgetActivation.eventParams.eventName = "WidgetActivation";
            String chatAppName = WidgetActivationTracker.readText("ChatAppName");
            // A missing ArticonShare preference counts as "false" because that is the default
            // given to getString, so a fresh install takes the sending branch.
            boolean eventFired = SysApplication.getInstance().dataManager.preferences.getString("ArticonShare", "false").equals("false");
            if (eventFired) {
                // With the flag "false" but no chat app name stored, nothing is sent and nothing
                // is cleared.
                if (WidgetActivationTracker.isNotEmpty(chatAppName)) {
                    widgetActivation.eventParams.properties.put("ChatAppName", chatAppName);
                    // ImpressionNumber is always sent as the literal "1", whatever is stored under
                    // that key; the stored value is then set to "0".
                    widgetActivation.eventParams.properties.put("ImpressionNumber", "1");
                    WidgetActivationTracker.sendEvent(widgetActivation.eventParams.eventName, widgetActivation.eventParams.properties);
                    new StringBuilder("needs.eventProperties = ").append(widgetActivation.eventParams.properties);
                    SysApplication.extraValues.put("ChatAppName", "");
                    SysApplication.extraValues.put("ImpressionNumber", "0");
                }
            } else {
                // Any other flag value sends nothing this time but writes "false" back, so the
                // next call reaches the sending branch. For example, "true" makes one call skip
                // and the following call send.
                SysApplication.getInstance().dataManager.preferences.edit().putString("ArticonShare", "false").apply();
            }
        } catch (JSONException | NullPointerException e) {
            StringBuilder sb = new StringBuilder();
            sb.append("send = ");
            sb.append(e);
            Log.e("WidgetActivation", sb.toString());
        }

        // These two flushes run after the try on every call, whichever branch was taken.
        ExclusiveVideoSwipeReport.getInstance().sendDuration();
        FeedHomeRefreshTracker.getInstance().sendEvent();
    }

    /**
     * Flushes only the added streaming songs tracker; the other flush groups start with or include
     * this same call.
     */
    public static void flushDailyStats() {
        AddedStreamingSongsTracker.getInstance().track();
    }

    /**
     * Flushes the gallery, cross-app and home events, then the Notzz and YouTube carousel
     * durations and the player and feed trackers. The carousel activity duration comes last.
     */
    public static void flushCoreStats() {
        GalleryEvent.getInstance().send();
        CrossAppEvent.getInstance().send();
        HomeEvent.getInstance().send();

        // Only two of the carousel reports are flushed in this group; the Facebook, Twitter,
        // Instagram, browser and exclusive-video carousels are left for the larger flushes.
        CarouselNotzzReport.getInstance().sendDuration();
        CarouselYoutubeReport.getInstance().sendDuration();
        MainPlayerDurationTracker.getInstance().sendEvent();
        ExclusiveVideoSwipeReport.getInstance().sendDuration();
        FeedHomeSwipeTracker.getInstance().sendEvent();
        FeedHomeRefreshTracker.getInstance().sendEvent();

        // The carousel activity duration is the final step, as it is in every flush group that
        // includes it.
        CarouselActivityReport.getInstance().sendDuration();
    }

    /**
     * The broadest plain flush. It runs rewards, menus, articon trackers, every carousel duration,
     * both in-app foreground and background trackers, the player durations and the feed trackers.
     * sendRadioForeground repeats most of it in a slightly different order and adds more trackers.
     */
    public static void flushFullStats() {
        RedeemRewardTracker.getInstance().track();
        AddedStreamingSongsTracker.getInstance().track();
        RewardsPageClicksReport.getInstance().sendDuration();
        PlaylistMusicTimeEvent.getInstance().send();
        GalleryEvent.getInstance().send();
        CrossAppEvent.getInstance().send();
        HomeEvent.getInstance().send();
        MenuEvent.getInstance().send();
        ArtistPhotoPageTracker.getInstance().track();
        ArticonShareTracker.getInstance().track();
        ArticonSwitchTracker.getInstance().track();
        MenuButtonEvent.getInstance().send();
        SwipeRightLeftTracker.getInstance().track();
        HeartLogoClicksReport.getInstance().sendDuration();

        // Every carousel duration report is flushed here, in the same order as in
        // sendRadioForeground and sendPlaylistMusicTime.
        CarouselNotzzReport.getInstance().sendDuration();
        CarouselFbReport.getInstance().sendDuration();
        CarouselTwitterReport.getInstance().sendDuration();
        CarouselIgReport.getInstance().sendDuration();
        CarouselBrowserReport.getInstance().sendDuration();
        CarouselExclusiveVideoReport.getInstance().sendDuration();
        CarouselYoutubeReport.getInstance().sendDuration();

        // The foreground tracker is flushed before the background one here; flushPlaybackStats
        // uses the reverse order.
        ArticonComeFromTracker.getInstance().track();
        InAppForegroundTracker.getInstance().sendEvent();
        InAppBackgroundTracker.getInstance().sendEvent();
        NotzzPagePlayerClicksReport.getInstance().sendDuration();
        MainPlayerDurationTracker.getInstance().sendEvent();
        ExclusiveVideoSwipeReport.getInstance().sendDuration();
        FeedHomeSwipeTracker.getInstance().sendEvent();
        FeedHomeRefreshTracker.getInstance().sendEvent();

        CarouselActivityReport.getInstance().sendDuration();
    }

    /**
     * Flushes added streaming songs, sends a MusicShare event when a share target is stored, then
     * flushes the carousel, player and feed durations.
     */
    public static void flushMixedStats() {
        AddedStreamingSongsTracker.getInstance().track();
        PendingEvent pendingEvent = PendingEvent.getInstance();
        try {
            pendingEvent.payload.properties = new JSONObject();
            pendingEvent.payload.eventName = "MusicShare";
            // Only ShareTo gates the event; SongName is read and sent as it is, even when it is
            // empty.
            String shareTo = PendingEvent.readText("ShareTo");
            if (PendingEvent.isNotEmpty(shareTo)) {
                pendingEvent.payload.properties.put("SongName", PendingEvent.readText("SongName"));
                pendingEvent.payload.properties.put("ShareTo", shareTo);
                PendingEvent.sendEvent(pendingEvent.payload.eventName, pendingEvent.payload.properties);
                new StringBuilder("needs.eventProperties = ").append(pendingEvent.payload.properties);
                // Both share keys are blanked after a send, so one share is reported once.
                SysApplication.extraValues.put("SongName", "");
                SysApplication.extraValues.put("ShareTo", "");
            }
        } catch (JSONException | NullPointerException e) {
            StringBuilder sb = new StringBuilder();
            sb.append("send = ");
            sb.append(e);
            Log.e("MusicShare", sb.toString());
        }

        // These flushes run after the MusicShare try on every call, so a failed share event does
        // not skip them.
        CarouselNotzzReport.getInstance().sendDuration();
        CarouselYoutubeReport.getInstance().sendDuration();
        NotzzPagePlayerClicksReport.getInstance().sendDuration();
        ExclusiveVideoSwipeReport.getInstance().sendDuration();
        FeedHomeSwipeTracker.getInstance().sendEvent();
        FeedHomeRefreshTracker.getInstance().sendEvent();

        CarouselActivityReport.getInstance().sendDuration();
    }

    /**
     * A mid-sized flush that includes the rewards page, gallery, cross-app, home and artist and
     * articon trackers. It leaves out the menu, swipe and heart trackers of the full flush.
     */
    public static void flushSocialStats() {
        AddedStreamingSongsTracker.getInstance().track();
        RewardsPageClicksReport.getInstance().sendDuration();
        GalleryEvent.getInstance().send();
        CrossAppEvent.getInstance().send();
        HomeEvent.getInstance().send();
        ArtistPhotoPageTracker.getInstance().track();
        ArticonComeFromTracker.getInstance().track();
        ArticonShareTracker.getInstance().track();

        CarouselNotzzReport.getInstance().sendDuration();
        CarouselYoutubeReport.getInstance().sendDuration();
        NotzzPagePlayerClicksReport.getInstance().sendDuration();
        ExclusiveVideoSwipeReport.getInstance().sendDuration();
        FeedHomeSwipeTracker.getInstance().sendEvent();
        FeedHomeRefreshTracker.getInstance().sendEvent();

        CarouselActivityReport.getInstance().sendDuration();
    }

    /**
     * The smallest combined flush: added streaming songs followed by the exclusive-video and feed
     * swipe and refresh trackers.
     */
    public static void flushBasicStats() {
        AddedStreamingSongsTracker.getInstance().track();
        ExclusiveVideoSwipeReport.getInstance().sendDuration();
        FeedHomeSwipeTracker.getInstance().sendEvent();
        FeedHomeRefreshTracker.getInstance().sendEvent();
    }

    /**
     * Runs the full set of flushes including PlayerClicksReport, then sends a Radio_Foreground
     * duration event, then flushes the exclusive-video refresh, Spotify, activity swipe and
     * activity trackers.
     */
    public static void sendRadioForeground() {
        PlaylistMusicTimeEvent.getInstance().send();
        RedeemRewardTracker.getInstance().track();
        AddedStreamingSongsTracker.getInstance().track();
        RewardsPageClicksReport.getInstance().sendDuration();
        GalleryEvent.getInstance().send();
        CrossAppEvent.getInstance().send();
        HomeEvent.getInstance().send();
        MenuEvent.getInstance().send();
        ArtistPhotoPageTracker.getInstance().track();
        ArticonShareTracker.getInstance().track();
        ArticonSwitchTracker.getInstance().track();
        MenuButtonEvent.getInstance().send();
        SwipeRightLeftTracker.getInstance().track();
        HeartLogoClicksReport.getInstance().sendDuration();

        CarouselNotzzReport.getInstance().sendDuration();
        CarouselFbReport.getInstance().sendDuration();
        CarouselTwitterReport.getInstance().sendDuration();
        CarouselIgReport.getInstance().sendDuration();
        CarouselBrowserReport.getInstance().sendDuration();
        CarouselExclusiveVideoReport.getInstance().sendDuration();
        CarouselYoutubeReport.getInstance().sendDuration();

        ArticonComeFromTracker.getInstance().track();
        InAppForegroundTracker.getInstance().sendEvent();
        InAppBackgroundTracker.getInstance().sendEvent();
        NotzzPagePlayerClicksReport.getInstance().sendDuration();
        PlayerClicksReport.getInstance().sendDuration();
        MainPlayerDurationTracker.getInstance().sendEvent();
        ExclusiveVideoSwipeReport.getInstance().sendDuration();
        FeedHomeSwipeTracker.getInstance().sendEvent();
        FeedHomeRefreshTracker.getInstance().sendEvent();
        // The radio foreground event is built between the two groups of flushes, so a failure in
        // any earlier flush call stops the method before this event is sent.
        BackupEvent backupEvent = BackupEvent.getInstance();
        try {
            backupEvent.payload.properties = new JSONObject();
            backupEvent.payload.eventName = "Radio_Foreground";
            // Dropping the first two characters turns the stored key "rfRadio_Duration" into the
            // property name "Radio_Duration".
            backupEvent.payload.propertyKey = "rfRadio_Duration".substring(2);
            backupEvent.payload.propertyValue = BackupEvent.getValueOrZero("rfRadio_Duration");
            if (BackupEvent.isNotZero(backupEvent.payload.propertyValue)) {
                backupEvent.payload.properties.put(backupEvent.payload.propertyKey, backupEvent.payload.propertyValue);
                BackupEvent.sendEvent(backupEvent.payload.eventName, backupEvent.payload.properties);
                new StringBuilder("needs.eventProperties = ").append(backupEvent.payload.properties);
                // The stored duration is reset to "0" after sending, so each duration is reported
                // once.
                SysApplication.extraValues.put("rfRadio_Duration", "0");
            }
        } catch (JSONException | NullPointerException e) {
            StringBuilder sb = new StringBuilder();
            sb.append("send = ");
            sb.append(e);
            Log.e("Radio_Foreground", sb.toString());
        }

        // These trackers run only in this method and in sendPlaylistMusicTime among the flushes
        // here, after the radio event try finishes.
        ExclusiveVideoRefreshReport.getInstance().sendDuration();
        SpotifyDurationTracker.getInstance().track();
        ActivitySwipeTracker.getInstance().track();

        CarouselActivityReport.getInstance().sendDuration();
        ActivityEvent.getInstance().send();
    }

    /**
     * A playback-focused flush that leaves out the gallery event and the carousel and feed
     * trackers, and adds the radio background event and the Spotify tracker.
     */
    public static void flushPlaybackStats() {
        PlaylistMusicTimeEvent.getInstance().send();
        AddedStreamingSongsTracker.getInstance().track();
        RewardsPageClicksReport.getInstance().sendDuration();
        CrossAppEvent.getInstance().send();
        HomeEvent.getInstance().send();
        MenuEvent.getInstance().send();
        ArtistPhotoPageTracker.getInstance().track();
        ArticonSwitchTracker.getInstance().track();
        ArticonShareTracker.getInstance().track();

        // Background is flushed before foreground here, the reverse of the order used by
        // flushFullStats and sendRadioForeground.
        InAppBackgroundTracker.getInstance().sendEvent();
        InAppForegroundTracker.getInstance().sendEvent();
        RadioBackgroundEvent.getInstance().send();
        SpotifyDurationTracker.getInstance().track();
    }

    /**
     * Sends a background PlaylistMusicTime event built from five playlist counters, then runs the
     * full flush set. It then sends Play_music_on_start, SettingSwitch, Super_star_search and
     * See_More_Top_Fan, and ends with the activity trackers.
     */
    public static void sendPlaylistMusicTime() {
        PlaylistMusicTimeEvent playlistMusicTime = PlaylistMusicTimeEvent.getInstance();
        try {
            playlistMusicTime.payload.properties = new JSONObject();
            playlistMusicTime.payload.eventName = "PlaylistMusicTime";
            // The mode is set to "B" before the counters are read and is cleared only after a
            // send; when no counter is non-zero, the mode stays "B".
            playlistMusicTime.mode = "B";
            playlistMusicTime.payload.properties.put("ListeningStatus", "Background");
            // Each counter is first put in the JSON so the gate and the zero-pruning below can
            // read it back from one place.
            playlistMusicTime.payload.properties.put("MyMusic", PlaylistMusicTimeEvent.getValueOrZero("MY_MUSIC_B"));
            playlistMusicTime.payload.properties.put("RewardSongs", PlaylistMusicTimeEvent.getValueOrZero("REWARD MUSIC_B"));
            playlistMusicTime.payload.properties.put("EmbeddedStreamingSongs", PlaylistMusicTimeEvent.getValueOrZero("SC_STREAM_B"));
            playlistMusicTime.payload.properties.put("SoundCloudAdded", PlaylistMusicTimeEvent.getValueOrZero("SC_STREAM_ADD_B"));
            playlistMusicTime.payload.properties.put("EmbeddedSongs", PlaylistMusicTimeEvent.getValueOrZero("EMBEDDED_SONG_B"));
            // The event goes out when at least one of the five counters is non-zero; with all five
            // at "0" nothing is sent and nothing is reset.
            if (PlaylistMusicTimeEvent.isNotZero(playlistMusicTime.payload.properties.getString("MyMusic")) ||
                    PlaylistMusicTimeEvent.isNotZero(playlistMusicTime.payload.properties.getString("RewardSongs")) ||
                    PlaylistMusicTimeEvent.isNotZero(playlistMusicTime.payload.properties.getString("EmbeddedStreamingSongs")) ||
                    PlaylistMusicTimeEvent.isNotZero(playlistMusicTime.payload.properties.getString("SoundCloudAdded")) ||
                    PlaylistMusicTimeEvent.isNotZero(playlistMusicTime.payload.properties.getString("EmbeddedSongs"))) {
                // Counters that are exactly "0" are removed before sending, so only the sources
                // that played appear. For example, MyMusic "12" and the rest "0" send only MyMusic
                // plus AddingHearts.
                if ("0".equals(playlistMusicTime.payload.properties.getString("MyMusic"))) {
                    playlistMusicTime.payload.properties.remove("MyMusic");
                }
                if ("0".equals(playlistMusicTime.payload.properties.getString("RewardSongs"))) {
                    playlistMusicTime.payload.properties.remove("RewardSongs");
                }
                if ("0".equals(playlistMusicTime.payload.properties.getString("EmbeddedStreamingSongs"))) {
                    playlistMusicTime.payload.properties.remove("EmbeddedStreamingSongs");
                }
                if ("0".equals(playlistMusicTime.payload.properties.get("SoundCloudAdded"))) {
                    playlistMusicTime.payload.properties.remove("SoundCloudAdded");
                }
                if ("0".equals(playlistMusicTime.payload.properties.get("EmbeddedSongs"))) {
                    playlistMusicTime.payload.properties.remove("EmbeddedSongs");
                }
                // A hearts value of "0" is sent as "0.00", so the property is always present on a
                // sent event.
                String addingHearts = PlaylistMusicTimeEvent.formatValue("AddingHearts_playlistmusictime");
                if ("0".equals(addingHearts)) {
                    addingHearts = "0.00";
                }
                // The first twelve characters of "AddingHearts_playlistmusictime" give the
                // property name "AddingHearts".
                playlistMusicTime.payload.properties.put("AddingHearts_playlistmusictime".substring(0, 12), addingHearts);
                PlaylistMusicTimeEvent.sendEvent(playlistMusicTime.payload.eventName, playlistMusicTime.payload.properties);
                new StringBuilder("needs.eventProperties = ").append(playlistMusicTime.payload.properties);
                // reset runs only after a successful send, so counters that were not sent keep
                // accumulating for the next call.
                playlistMusicTime.reset();
                playlistMusicTime.mode = "";
            }
        } catch (JSONException | NullPointerException e) {
            StringBuilder sb = new StringBuilder();
            sb.append("send = ");
            sb.append(e);
            Log.e("PlaylistMusicTime", sb.toString());
        }
        // These flushes run on every call, whether or not the PlaylistMusicTime event was sent.
        RedeemRewardTracker.getInstance().track();
        AddedStreamingSongsTracker.getInstance().track();
        RewardsPageClicksReport.getInstance().sendDuration();
        GalleryEvent.getInstance().send();
        CrossAppEvent.getInstance().send();
        HomeEvent.getInstance().send();
        MenuEvent.getInstance().send();
        ArtistPhotoPageTracker.getInstance().track();
        ArticonShareTracker.getInstance().track();
        ArticonSwitchTracker.getInstance().track();
        MenuButtonEvent.getInstance().send();
        SwipeRightLeftTracker.getInstance().track();
        HeartLogoClicksReport.getInstance().sendDuration();


        CarouselNotzzReport.getInstance().sendDuration();
        CarouselFbReport.getInstance().sendDuration();
        CarouselTwitterReport.getInstance().sendDuration();
        CarouselIgReport.getInstance().sendDuration();
        CarouselBrowserReport.getInstance().sendDuration();
        CarouselExclusiveVideoReport.getInstance().sendDuration();
        CarouselYoutubeReport.getInstance().sendDuration();

        ArticonComeFromTracker.getInstance().track();
        InAppBackgroundTracker.getInstance().sendEvent();
        NotzzPagePlayerClicksReport.getInstance().sendDuration();
        PlayerClicksReport.getInstance().sendDuration();
        MainPlayerDurationTracker.getInstance().sendEvent();
        ExclusiveVideoSwipeReport.getInstance().sendDuration();
        FeedHomeSwipeTracker.getInstance().sendEvent();
        FeedHomeRefreshTracker.getInstance().sendEvent();
        // Play_music_on_start has no gate: it is sent each time the method gets this far.
        PlayMusicOnStart play_music_on_start = PlayMusicOnStart.getInstance();
        try {
            play_music_on_start.data.properties = new JSONObject();
            play_music_on_start.data.eventName = "Play_music_on_start";
            // When the switch_play_on_start preference was never written, the getBoolean default
            // of true gives "ON".
            String switchStatus = SysApplication.getInstance().dataManager.preferences.getBoolean("switch_play_on_start", true) ? "ON" : "OFF";
            // A stored apm_Status value, when non-empty, takes priority over the preference
            // switch. The key is not cleared, so the same value is sent again on later calls.
            play_music_on_start.data.propertyValue = PlayMusicOnStart.isNotEmpty(PlayMusicOnStart.readText("apm_Status")) ? PlayMusicOnStart.readText("apm_Status") : switchStatus;
            // Removing the "apm_" prefix gives the property name "Status".
            play_music_on_start.data.properties.put("apm_Status".substring(4), play_music_on_start.data.propertyValue);
            PlayMusicOnStart.sendEvent(play_music_on_start.data.eventName, play_music_on_start.data.properties);
            new StringBuilder("needs.eventProperties = ").append(play_music_on_start.data.properties);
        } catch (JSONException | NullPointerException e) {
            StringBuilder sb = new StringBuilder();
            sb.append("send = ");
            sb.append(e);
            Log.e("Play_music_on_start", sb.toString());
        }

        // Sends SettingSwitch with the notification switch state and the fixed Menu_Page value.
        IdleEvent idleEvent = IdleEvent.getInstance();
        try {
            idleEvent.payload.properties = new JSONObject();
            idleEvent.payload.eventName = "SettingSwitch";
            String status;
            // The switch_all_notification preference defaults to true, giving "True" when it was
            // never written.
            if (SysApplication.getInstance().dataManager.preferences.getBoolean("switch_all_notification", true)) {
                status = "True";
            } else {
                status = "False";
            }
            // A non-empty stored Status replaces the preference-derived value; the key is not
            // cleared here, so it keeps overriding on later calls.
            if (IdleEvent.isNotEmpty(IdleEvent.readText("Status"))) {
                status = IdleEvent.readText("Status");
            }
            if (!TextUtils.isEmpty(status)) {
                idleEvent.payload.properties.put("Status", status);
                idleEvent.payload.properties.put("Menu_Page", "Menu_Page");
                IdleEvent.sendEvent(idleEvent.payload.eventName, idleEvent.payload.properties);
                new StringBuilder("needs.eventProperties = ").append(idleEvent.payload.properties);
            }
        } catch (JSONException | NullPointerException e) {
            StringBuilder sb = new StringBuilder();
            sb.append("send = ");
            sb.append(e);
            Log.e("SettingSwitch", sb.toString());
        }

        // Sends the Super_star_search count. The setup of the tracker runs outside the try, so
        // failures while reading the count propagate to the caller.
        SuperStarSearchTracker superStarSearch = SuperStarSearchTracker.getInstance();
        superStarSearch.eventParams.properties = new JSONObject();
        superStarSearch.eventParams.eventName = "Super_star_search";
        superStarSearch.eventParams.propertyValue = SuperStarSearchTracker.getValueOrZero("sss_Times");
        try {
            if (SuperStarSearchTracker.isNotZero(superStarSearch.eventParams.propertyValue)) {
                // Removing "sss_" from the stored key gives the property name "Times". The count
                // is then reset to "0".
                superStarSearch.eventParams.properties.put("sss_Times".substring(4), superStarSearch.eventParams.propertyValue);
                SuperStarSearchTracker.sendEvent(superStarSearch.eventParams.eventName, superStarSearch.eventParams.properties);
                new StringBuilder("needs.eventProperties = ").append(superStarSearch.eventParams.properties);
                SysApplication.extraValues.put("sss_Times", "0");
            }
        } catch (JSONException | NullPointerException e) {
            StringBuilder sb = new StringBuilder();
            sb.append("send = ");
            sb.append(e);
            Log.e("Super_star_search", sb.toString());
        }

        ExclusiveVideoRefreshReport.getInstance().sendDuration();
        RadioBackgroundEvent.getInstance().send();
        SpotifyDurationTracker.getInstance().track();

        // Sends the See_More_Top_Fan count under the generic key "Count" and resets it to "0". Any
        // exception here, not only JSON and null-pointer ones, is caught and logged.
        SeeMoreTopFanTracker seeMoreTopFanTracker = SeeMoreTopFanTracker.getInstance();
        try {
            seeMoreTopFanTracker.data.properties = new JSONObject();
            seeMoreTopFanTracker.data.eventName = "See_More_Top_Fan";
            seeMoreTopFanTracker.data.propertyKey = "Count";
            seeMoreTopFanTracker.data.propertyValue = SeeMoreTopFanTracker.getValueOrZero("Count");

            if (SeeMoreTopFanTracker.isNotZero(seeMoreTopFanTracker.data.propertyValue)) {
                seeMoreTopFanTracker.data.properties.put(seeMoreTopFanTracker.data.propertyKey, seeMoreTopFanTracker.data.propertyValue);
                SeeMoreTopFanTracker.sendEvent(seeMoreTopFanTracker.data.eventName, seeMoreTopFanTracker.data.properties);
                new StringBuilder("needs.eventProperties = ").append(seeMoreTopFanTracker.data.properties);
                SysApplication.extraValues.put("Count", "0");
            }
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            sb.append("send = ");
            sb.append(e);
            Log.e("See_More_Top_Fan", sb.toString());
        }
        // These last activity trackers run after every other event in this method, so an exception
        // that escapes any earlier step skips them.
        ActivitySwipeTracker.getInstance().track();

        CarouselActivityReport.getInstance().sendDuration();
        ActivityEvent.getInstance().send();
    }

    /**
     * Flushes only the redeem reward tracker, which the larger flushes also run.
     */
    public static void flushRadioStats() {
        RedeemRewardTracker.getInstance().track();
    }

    /**
     * Flushes the gallery, cross-app and home events, the Notzz player clicks, the exclusive-video
     * and feed trackers, and the activity swipe tracker.
     */
    public static void flushShareStats() {
        GalleryEvent.getInstance().send();
        CrossAppEvent.getInstance().send();
        HomeEvent.getInstance().send();
        NotzzPagePlayerClicksReport.getInstance().sendDuration();
        ExclusiveVideoSwipeReport.getInstance().sendDuration();
        FeedHomeSwipeTracker.getInstance().sendEvent();
        FeedHomeRefreshTracker.getInstance().sendEvent();
        ActivitySwipeTracker.getInstance().track();
    }

    /**
     * Sends an IAP event with the stored purchase value, Gmail account and a digits-only hearts
     * count, then runs IapRevenueTracker.track on every call.
     */
    public static void sendIap() {
        IapTracker iap = IapTracker.getInstance();
        try {
            iap.data.properties = new JSONObject();
            iap.data.eventName = "IAP";
            String iapValue = IapTracker.getValueOrZero("IAPValue");
            String gmailAccount = IapTracker.readText("Gmail account");
            String addingHearts = IapTracker.getValueOrZero("AddingHearts_iap");
            // keep only the leading digits of the hearts value
            if (IapTracker.isNotZero(addingHearts)) {
                // Commas are removed before scanning. For example, "1,250 hearts" becomes "1250
                // hearts" and then "1250"; a value that starts with a non-digit, such as "+5",
                // becomes "".
                addingHearts = addingHearts.replace(",", "");
                int end = 0;
                while (end < addingHearts.length() && Character.isDigit(addingHearts.charAt(end))) {
                    end++;
                }
                addingHearts = addingHearts.substring(0, end);
            }
            // Only the purchase value gates the event; the account and hearts values are sent even
            // when they are empty.
            if (IapTracker.isNotZero(iapValue)) {
                iap.data.properties.put("IAPValue", iapValue);
                iap.data.properties.put("Gmail account", gmailAccount);
                // The first twelve characters of "AddingHearts_iap" give the sent property name
                // "AddingHearts".
                iap.data.properties.put("AddingHearts_iap".substring(0, 12), addingHearts);
                IapTracker.sendEvent(iap.data.eventName, iap.data.properties);
                new StringBuilder("needs.eventProperties = ").append(iap.data.properties);
                // The purchase value resets to "0.00", the hearts value to "0" and the account to
                // "", so each purchase is reported once.
                SysApplication.extraValues.put("IAPValue", "0.00");
                SysApplication.extraValues.put("Gmail account", "");
                SysApplication.extraValues.put("AddingHearts_iap", "0");
            }
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            sb.append("send = ");
            sb.append(e);
            Log.e("IAP", sb.toString());
        }
        IapRevenueTracker.getInstance();
        // Runs after the try whether or not an IAP event went out.
        IapRevenueTracker.track();
    }

    /**
     * Flushes only the articon share tracker.
     */
    public static void flushMixedStatsV() {
        ArticonShareTracker.getInstance().track();
    }

    /**
     * Flushes the articon share, switch and come-from trackers, in that order.
     */
    public static void flushSuperStarStats() {
        ArticonShareTracker.getInstance().track();
        ArticonSwitchTracker.getInstance().track();
        ArticonComeFromTracker.getInstance().track();
    }

    /**
     * Sends up to twelve super star events one after another, each from its own stored status and
     * heart total, and clears each event's keys after it is sent. Several events share the
     * Boots_Others, Total_of_heart and WHAT_KIND_OF keys, so a block that sends and clears one of
     * them leaves "0" or "" for the blocks after it in the same call.
     */
    public static void sendSuperStarStats() {
        SuperStarAllTracker superStarAll = SuperStarAllTracker.getInstance();
        try {
            superStarAll.eventParams.properties = new JSONObject();
            superStarAll.eventParams.eventName = "Super_star_All";
            String status = SuperStarAllTracker.readText("ssal_Status");
            String totalHearts = SuperStarAllTracker.getValueOrZero("ssal_Total_of_heart");
            // Only "Success" and "Fail" lead to a send; any other non-empty status sends nothing
            // but is still cleared below.
            if (SuperStarAllTracker.isNotEmpty(status)) {
                if ("Success".equals(status)) {
                    // Removing "ssal_" gives the property names "Status" and "Total_of_heart"; the
                    // heart total is attached only on success.
                    superStarAll.eventParams.properties.put("ssal_Status".substring(5), status);
                    superStarAll.eventParams.properties.put("ssal_Total_of_heart".substring(5), totalHearts);
                    SuperStarAllTracker.sendEvent(superStarAll.eventParams.eventName, superStarAll.eventParams.properties);
                } else if ("Fail".equals(status)) {
                    superStarAll.eventParams.properties.put("ssal_Status".substring(5), status);
                    SuperStarAllTracker.sendEvent(superStarAll.eventParams.eventName, superStarAll.eventParams.properties);
                }
                new StringBuilder("needs.eventProperties = ").append(superStarAll.eventParams.properties);
                // The status and total are cleared whenever a status was present, including the
                // unsent case of an unknown status.
                SysApplication.extraValues.put("ssal_Status", "");
                SysApplication.extraValues.put("ssal_Total_of_heart", "0");
            }
        } catch (JSONException | NullPointerException e) {
            StringBuilder sb = new StringBuilder();
            sb.append("send = ");
            sb.append(e);
            Log.e("Super_star_All", sb.toString());
        }

        // Unlike the previous block, this event is sent for any non-empty status, with only Status
        // and Boots_Others when the status is neither "Success" nor "Fail". Its setup runs outside
        // the try, so read failures propagate.
        SuperStarListAllTracker superStarListAll = SuperStarListAllTracker.getInstance();
        superStarListAll.eventParams.properties = new JSONObject();
        superStarListAll.eventParams.eventName = "Super_star_List_All";
        String status2 = SuperStarListAllTracker.readText("ssla_Status");
        String totalHearts2 = SuperStarListAllTracker.getValueOrZero("ssla_Total_of_heart");
        // Boots_Others is shared with the List_No1 and List_one events below; once this event
        // sends, it blanks the key before they read it.
        String others = SuperStarListAllTracker.readText("Boots_Others");
        try {
            if (SuperStarListAllTracker.isNotEmpty(status2)) {
                if ("Success".equals(status2)) {
                    superStarListAll.eventParams.properties.put("ssla_Status".substring(5), status2);
                    superStarListAll.eventParams.properties.put("ssla_Total_of_heart".substring(5), totalHearts2);
                } else if ("Fail".equals(status2)) {
                    superStarListAll.eventParams.properties.put("ssla_Status".substring(5), status2);
                }
                // Boots_Others is added only when it has text.
                if (SuperStarListAllTracker.isNotEmpty(others)) {
                    superStarListAll.eventParams.properties.put("Boots_Others", others);
                }
                SuperStarListAllTracker.sendEvent(superStarListAll.eventParams.eventName, superStarListAll.eventParams.properties);
                new StringBuilder("needs.eventProperties = ").append(superStarListAll.eventParams.properties);
                SysApplication.extraValues.put("ssla_Status", "");
                SysApplication.extraValues.put("ssla_Total_of_heart", "0");
                // Blanking Boots_Others here means the two list events that follow in this call
                // read "".
                SysApplication.extraValues.put("Boots_Others", "");
            }
        } catch (JSONException | NullPointerException e) {
            StringBuilder sb = new StringBuilder();
            sb.append("send = ");
            sb.append(e);
            Log.e("Super_star_List_All", sb.toString());
        }

        // Same rules as Super_star_List_All, under the sslno_ keys; a six-character cut turns
        // "sslno_Status" into "Status".
        SuperStarListNo1Tracker superStarListNo1 = SuperStarListNo1Tracker.getInstance();
        superStarListNo1.eventParams.properties = new JSONObject();
        superStarListNo1.eventParams.eventName = "Super_star_List_No1";
        String status3 = SuperStarListNo1Tracker.readText("sslno_Status");
        String totalHearts3 = SuperStarListNo1Tracker.getValueOrZero("sslno_Total_of_heart");
        String others3 = SuperStarListNo1Tracker.readText("Boots_Others");
        try {
            if (SuperStarListNo1Tracker.isNotEmpty(status3)) {
                if ("Success".equals(status3)) {
                    // The prefix "sslno_" is six characters long, one more than the other list
                    // prefixes, so substring(6) is needed to reach "Status".
                    superStarListNo1.eventParams.properties.put("sslno_Status".substring(6), status3);
                    superStarListNo1.eventParams.properties.put("sslno_Total_of_heart".substring(6), totalHearts3);
                } else if ("Fail".equals(status3)) {
                    superStarListNo1.eventParams.properties.put("sslno_Status".substring(6), status3);
                }
                if (SuperStarListNo1Tracker.isNotEmpty(others3)) {
                    superStarListNo1.eventParams.properties.put("Boots_Others", others3);
                }
                SuperStarListNo1Tracker.sendEvent(superStarListNo1.eventParams.eventName, superStarListNo1.eventParams.properties);
                new StringBuilder("needs.eventProperties = ").append(superStarListNo1.eventParams.properties);
                SysApplication.extraValues.put("sslno_Status", "");
                SysApplication.extraValues.put("sslno_Total_of_heart", "0");
                SysApplication.extraValues.put("Boots_Others", "");
            }
        } catch (JSONException | NullPointerException e) {
            StringBuilder sb = new StringBuilder();
            sb.append("send = ");
            sb.append(e);
            Log.e("Super_star_List_No1", sb.toString());
        }

        // Same rules again under the sslo_ keys, where substring(5) turns "sslo_Total_of_heart"
        // into "Total_of_heart".
        SuperStarListOneTracker superStarListOne = SuperStarListOneTracker.getInstance();
        superStarListOne.eventParams.properties = new JSONObject();
        superStarListOne.eventParams.eventName = "Super_star_List_one";
        String status4 = SuperStarListOneTracker.readText("sslo_Status");
        String totalHearts4 = SuperStarListOneTracker.getValueOrZero("sslo_Total_of_heart");
        String others4 = SuperStarListOneTracker.readText("Boots_Others");
        try {
            if (SuperStarListOneTracker.isNotEmpty(status4)) {
                if ("Success".equals(status4)) {
                    superStarListOne.eventParams.properties.put("sslo_Status".substring(5), status4);
                    superStarListOne.eventParams.properties.put("sslo_Total_of_heart".substring(5), totalHearts4);
                } else if ("Fail".equals(status4)) {
                    superStarListOne.eventParams.properties.put("sslo_Status".substring(5), status4);
                }
                if (SuperStarListOneTracker.isNotEmpty(others4)) {
                    superStarListOne.eventParams.properties.put("Boots_Others", others4);
                }
                SuperStarListOneTracker.sendEvent(superStarListOne.eventParams.eventName, superStarListOne.eventParams.properties);
                new StringBuilder("needs.eventProperties = ").append(superStarListOne.eventParams.properties);
                SysApplication.extraValues.put("sslo_Status", "");
                SysApplication.extraValues.put("sslo_Total_of_heart", "0");
                SysApplication.extraValues.put("Boots_Others", "");
            }
        } catch (JSONException | NullPointerException e) {
            StringBuilder sb = new StringBuilder();
            sb.append("send = ");
            sb.append(e);
            Log.e("Super_star_List_one", sb.toString());
        }

        // Like Super_star_All, this event is sent only for "Success" or "Fail", but its keys are
        // cleared for any non-empty status.
        SuperStarNo1Tracker superStarNo1 = SuperStarNo1Tracker.getInstance();
        superStarNo1.eventParams.properties = new JSONObject();
        superStarNo1.eventParams.eventName = "Super_star_No1";
        String status5 = SuperStarNo1Tracker.readText("ssno_Status");
        String totalHearts5 = SuperStarNo1Tracker.getValueOrZero("ssno_Total_of_heart");
        try {
            if (SuperStarNo1Tracker.isNotEmpty(status5)) {
                if ("Success".equals(status5)) {
                    superStarNo1.eventParams.properties.put("ssno_Status".substring(5), status5);
                    superStarNo1.eventParams.properties.put("ssno_Total_of_heart".substring(5), totalHearts5);
                    SuperStarNo1Tracker.sendEvent(superStarNo1.eventParams.eventName, superStarNo1.eventParams.properties);
                } else if ("Fail".equals(status5)) {
                    superStarNo1.eventParams.properties.put("ssno_Status".substring(5), status5);
                    SuperStarNo1Tracker.sendEvent(superStarNo1.eventParams.eventName, superStarNo1.eventParams.properties);
                }
                new StringBuilder("needs.eventProperties = ").append(superStarNo1.eventParams.properties);
                SysApplication.extraValues.put("ssno_Status", "");
                SysApplication.extraValues.put("ssno_Total_of_heart", "0");
            }
        } catch (JSONException | NullPointerException e) {
            StringBuilder sb = new StringBuilder();
            sb.append("send = ");
            sb.append(e);
            Log.e("Super_star_No1", sb.toString());
        }

        // Sends Super_Star_One with a two-way status and places the heart total under either
        // Boots_Up_1 or Comment_Star. The total is also sent again as Total_Of_Heart.
        SuperStarOneTracker superStarOne = SuperStarOneTracker.getInstance();
        superStarOne.eventParams.properties = new JSONObject();
        superStarOne.eventParams.eventName = "Super_Star_One";
        String status6 = SuperStarOneTracker.readText("sso_Status");
        String totalHearts6 = SuperStarOneTracker.getValueOrZero("sso_Total_of_heart");
        String boots1 = SuperStarOneTracker.readText("sso_Boots_Up_1");
        // The Comment_Star value is read but not used; only its key name matters, and that key is
        // cleared after a send.
        SuperStarOneTracker.readText("sso_Comment_Star");
        String bootsKey = "sso_Boots_Up_1".substring(4);
        String commentKey = "sso_Comment_Star".substring(4);
        try {
            if (SuperStarOneTracker.isNotEmpty(status6)) {
                // Any non-empty status other than "Success" is reported as "Fail", unlike the list
                // events, which pass the stored text through.
                if ("Success".equals(status6)) {
                    superStarOne.eventParams.properties.put("sso_Status".substring(4), "Success");
                } else {
                    superStarOne.eventParams.properties.put("sso_Status".substring(4), "Fail");
                }
                // A non-empty Boots_Up_1 value puts the total under "Boots_Up_1"; otherwise it
                // goes under "Comment_Star". For example, total "30" with Boots_Up_1 empty sends
                // Comment_Star "30" and Total_Of_Heart "30".
                if (SuperStarOneTracker.isNotEmpty(boots1)) {
                    superStarOne.eventParams.properties.put(bootsKey, totalHearts6);
                } else {
                    superStarOne.eventParams.properties.put(commentKey, totalHearts6);
                }
                // The sent name Total_Of_Heart differs in case from the Total_of_heart used by the
                // other super star events.
                superStarOne.eventParams.properties.put("Total_Of_Heart", totalHearts6);
                SuperStarOneTracker.sendEvent(superStarOne.eventParams.eventName, superStarOne.eventParams.properties);
                new StringBuilder("needs.eventProperties = ").append(superStarOne.eventParams.properties);
                SysApplication.extraValues.put("sso_Status", "");
                SysApplication.extraValues.put("sso_Total_of_heart", "0");
                SysApplication.extraValues.put("sso_Boots_Up_1", "");
                SysApplication.extraValues.put("sso_Comment_Star", "");
            }
        } catch (JSONException | NullPointerException e) {
            StringBuilder sb = new StringBuilder();
            sb.append("send = ");
            sb.append(e);
            Log.e("Super_Star_One", sb.toString());
        }

        // The first of six events that all read the shared Total_of_heart key. Each one that sends
        // writes "0" back, so later ones in this call find "0".
        SuperStarAllActivityTracker superStarAllActivity = SuperStarAllActivityTracker.getInstance();
        try {
            superStarAllActivity.eventParams.properties = new JSONObject();
            superStarAllActivity.eventParams.eventName = "Super_Star_All_Activity";
            superStarAllActivity.eventParams.propertyKey = "Super_Star_All_Activity";
            String status = SuperStarAllActivityTracker.readText(superStarAllActivity.eventParams.propertyKey);
            String totalHearts = SuperStarAllActivityTracker.getValueOrZero("Total_of_heart");
            String kind = SuperStarAllActivityTracker.readText("WHAT_KIND_OF");
            if (SuperStarAllActivityTracker.isNotEmpty(status)) {
                if (status.equals("Success")) {
                    // A null kind makes this String switch throw a NullPointerException, which the
                    // catch below logs. A kind matching none of the three cases leaves
                    // propertyValue unchanged from any earlier call on this singleton.
                    switch (kind) {
                        case "Boost_Mentioned":
                            superStarAllActivity.eventParams.propertyValue = "Boosted";
                            break;
                        case "Activity_Mentioned":
                            superStarAllActivity.eventParams.propertyValue = "Mentioned";
                            break;
                        case "Activity_Reply":
                            superStarAllActivity.eventParams.propertyValue = "Replied";
                            break;
                    }
                    // On success the Status is the mapped word, for example "Activity_Reply"
                    // becomes "Replied", together with the stored heart total.
                    superStarAllActivity.eventParams.properties.put("Status", superStarAllActivity.eventParams.propertyValue);
                    superStarAllActivity.eventParams.properties.put("Total_of_heart", totalHearts);
                } else {
                    superStarAllActivity.eventParams.properties.put("Status", status);
                    // Any non-success status is passed through with a heart total of "0".
                    superStarAllActivity.eventParams.properties.put("Total_of_heart", "0");
                }
                SuperStarAllActivityTracker.sendEvent(superStarAllActivity.eventParams.eventName, superStarAllActivity.eventParams.properties);
                new StringBuilder("needs.eventProperties = ").append(superStarAllActivity.eventParams.properties);
                // WHAT_KIND_OF is cleared here too, so the No1 and One activity events later in
                // this call see "".
                SysApplication.extraValues.put("Super_Star_All_Activity", "");
                SysApplication.extraValues.put("Total_of_heart", "0");
                SysApplication.extraValues.put("WHAT_KIND_OF", "");
            }
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            sb.append("send = ");
            sb.append(e);
            Log.e("Super_Star_All_Activity", sb.toString());
        }

        // A comment event that is sent for any non-empty status. The stored status is repeated
        // under the event's own name as the property key.
        SuperStarAllCommentTracker superStarAllComment = SuperStarAllCommentTracker.getInstance();
        try {
            superStarAllComment.eventParams.properties = new JSONObject();
            superStarAllComment.eventParams.eventName = "Super_Star_All_Comment";
            superStarAllComment.eventParams.propertyKey = "Super_Star_All_Comment";
            String status = SuperStarAllCommentTracker.readText(superStarAllComment.eventParams.propertyKey);
            String totalHearts = SuperStarAllCommentTracker.getValueOrZero("Total_of_heart");
            if (SuperStarAllCommentTracker.isNotEmpty(status)) {
                // The heart total is kept only for "Success" with a non-zero total; every other
                // case sends "0".
                if (status.equals("Success") && SuperStarAllCommentTracker.isNotZero(totalHearts)) {
                    superStarAllComment.eventParams.properties.put("Total_of_heart", totalHearts);
                } else {
                    superStarAllComment.eventParams.properties.put("Total_of_heart", "0");
                }
                // The stored status becomes a property named after the event, for example
                // {"Super_Star_All_Comment": "Fail", "Total_of_heart": "0"}.
                superStarAllComment.eventParams.properties.put(superStarAllComment.eventParams.propertyKey, status);
                SuperStarAllCommentTracker.sendEvent(superStarAllComment.eventParams.eventName, superStarAllComment.eventParams.properties);
                new StringBuilder("needs.eventProperties = ").append(superStarAllComment.eventParams.properties);
                SysApplication.extraValues.put("Super_Star_All_Comment", "");
                // Resetting the shared total here leaves "0" for the reply and later events in
                // this call.
                SysApplication.extraValues.put("Total_of_heart", "0");
            }
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            sb.append("send = ");
            sb.append(e);
            Log.e("Super_Star_All_Comment", sb.toString());
        }

        // Same rules as the All comment event, keyed by Super_Star_All_Reply.
        SuperStarAllReplyTracker superStarAllReply = SuperStarAllReplyTracker.getInstance();
        try {
            superStarAllReply.eventParams.properties = new JSONObject();
            superStarAllReply.eventParams.eventName = "Super_Star_All_Reply";
            superStarAllReply.eventParams.propertyKey = "Super_Star_All_Reply";
            String status = SuperStarAllReplyTracker.readText(superStarAllReply.eventParams.propertyKey);
            String totalHearts = SuperStarAllReplyTracker.getValueOrZero("Total_of_heart");
            if (SuperStarAllReplyTracker.isNotEmpty(status)) {
                if (status.equals("Success") && SuperStarAllReplyTracker.isNotZero(totalHearts)) {
                    superStarAllReply.eventParams.properties.put("Total_of_heart", totalHearts);
                } else {
                    superStarAllReply.eventParams.properties.put("Total_of_heart", "0");
                }
                superStarAllReply.eventParams.properties.put(superStarAllReply.eventParams.propertyKey, status);
                SuperStarAllReplyTracker.sendEvent(superStarAllReply.eventParams.eventName, superStarAllReply.eventParams.properties);
                new StringBuilder("needs.eventProperties = ").append(superStarAllReply.eventParams.properties);
                SysApplication.extraValues.put("Super_Star_All_Reply", "");
                SysApplication.extraValues.put("Total_of_heart", "0");
            }
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            sb.append("send = ");
            sb.append(e);
            Log.e("Super_Star_All_Reply", sb.toString());
        }

        // Same mapping as the All activity event, for the No1 variant. It reads the shared
        // WHAT_KIND_OF and Total_of_heart keys, which an earlier activity block in this call may
        // already have cleared.
        SuperStarNo1ActivityTracker superStarNo1Activity = SuperStarNo1ActivityTracker.getInstance();
        try {
            superStarNo1Activity.eventParams.properties = new JSONObject();
            superStarNo1Activity.eventParams.eventName = "Super_Star_No1_Activity";
            superStarNo1Activity.eventParams.propertyKey = "Super_Star_No1_Activity";
            String status = SuperStarNo1ActivityTracker.readText(superStarNo1Activity.eventParams.propertyKey);
            String totalHearts = SuperStarNo1ActivityTracker.getValueOrZero("Total_of_heart");
            String kind = SuperStarNo1ActivityTracker.readText("WHAT_KIND_OF");
            if (SuperStarNo1ActivityTracker.isNotEmpty(status)) {
                if (status.equals("Success")) {
                    switch (kind) {
                        case "Boost_Mentioned":
                            superStarNo1Activity.eventParams.propertyValue = "Boosted";
                            break;
                        case "Activity_Mentioned":
                            superStarNo1Activity.eventParams.propertyValue = "Mentioned";
                            break;
                        case "Activity_Reply":
                            superStarNo1Activity.eventParams.propertyValue = "Replied";
                            break;
                    }
                    superStarNo1Activity.eventParams.properties.put("Status", superStarNo1Activity.eventParams.propertyValue);
                    superStarNo1Activity.eventParams.properties.put("Total_of_heart", totalHearts);
                } else {
                    superStarNo1Activity.eventParams.properties.put("Status", status);
                    superStarNo1Activity.eventParams.properties.put("Total_of_heart", "0");
                }
                SuperStarNo1ActivityTracker.sendEvent(superStarNo1Activity.eventParams.eventName, superStarNo1Activity.eventParams.properties);
                new StringBuilder("needs.eventProperties = ").append(superStarNo1Activity.eventParams.properties);
                SysApplication.extraValues.put("Super_Star_No1_Activity", "");
                SysApplication.extraValues.put("Total_of_heart", "0");
                SysApplication.extraValues.put("WHAT_KIND_OF", "");
            }
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            sb.append("send = ");
            sb.append(e);
            Log.e("Super_Star_No1_Activity", sb.toString());
        }

        // Same rules as the other comment events, keyed by Super_Star_No1_Comment.
        SuperStarNo1CommentTracker superStarNo1Comment = SuperStarNo1CommentTracker.getInstance();
        try {
            superStarNo1Comment.eventParams.properties = new JSONObject();
            superStarNo1Comment.eventParams.eventName = "Super_Star_No1_Comment";
            superStarNo1Comment.eventParams.propertyKey = "Super_Star_No1_Comment";
            String status = SuperStarNo1CommentTracker.readText(superStarNo1Comment.eventParams.propertyKey);
            String totalHearts = SuperStarNo1CommentTracker.getValueOrZero("Total_of_heart");
            if (SuperStarNo1CommentTracker.isNotEmpty(status)) {
                if (status.equals("Success") && SuperStarNo1CommentTracker.isNotZero(totalHearts)) {
                    superStarNo1Comment.eventParams.properties.put("Total_of_heart", totalHearts);
                } else {
                    superStarNo1Comment.eventParams.properties.put("Total_of_heart", "0");
                }
                superStarNo1Comment.eventParams.properties.put(superStarNo1Comment.eventParams.propertyKey, status);
                SuperStarNo1CommentTracker.sendEvent(superStarNo1Comment.eventParams.eventName, superStarNo1Comment.eventParams.properties);
                new StringBuilder("needs.eventProperties = ").append(superStarNo1Comment.eventParams.properties);
                SysApplication.extraValues.put("Super_Star_No1_Comment", "");
                SysApplication.extraValues.put("Total_of_heart", "0");
            }
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            sb.append("send = ");
            sb.append(e);
            Log.e("Super_Star_No1_Comment", sb.toString());
        }

        // Same rules as the other reply events, keyed by Super_Star_No1_Reply.
        SuperStarNo1ReplyTracker superStarNo1Reply = SuperStarNo1ReplyTracker.getInstance();
        try {
            superStarNo1Reply.eventParams.properties = new JSONObject();
            superStarNo1Reply.eventParams.eventName = "Super_Star_No1_Reply";
            superStarNo1Reply.eventParams.propertyKey = "Super_Star_No1_Reply";
            String status = SuperStarNo1ReplyTracker.readText(superStarNo1Reply.eventParams.propertyKey);
            String totalHearts = SuperStarNo1ReplyTracker.getValueOrZero("Total_of_heart");
            if (SuperStarNo1ReplyTracker.isNotEmpty(status)) {
                if (status.equals("Success") && SuperStarNo1ReplyTracker.isNotZero(totalHearts)) {
                    superStarNo1Reply.eventParams.properties.put("Total_of_heart", totalHearts);
                } else {
                    superStarNo1Reply.eventParams.properties.put("Total_of_heart", "0");
                }
                superStarNo1Reply.eventParams.properties.put(superStarNo1Reply.eventParams.propertyKey, status);
                SuperStarNo1ReplyTracker.sendEvent(superStarNo1Reply.eventParams.eventName, superStarNo1Reply.eventParams.properties);
                new StringBuilder("needs.eventProperties = ").append(superStarNo1Reply.eventParams.properties);
                SysApplication.extraValues.put("Super_Star_No1_Reply", "");
                SysApplication.extraValues.put("Total_of_heart", "0");
            }
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            sb.append("send = ");
            sb.append(e);
            Log.e("Super_Star_No1_Reply", sb.toString());
        }

        // Same mapping as the other activity events, for the One variant, with the same effect of
        // unmatched or null kinds.
        SuperStarOneActivityTracker superStarOneActivity = SuperStarOneActivityTracker.getInstance();
        try {
            superStarOneActivity.eventParams.properties = new JSONObject();
            superStarOneActivity.eventParams.eventName = "Super_Star_One_Activity";
            superStarOneActivity.eventParams.propertyKey = "Super_Star_One_Activity";
            String status = SuperStarOneActivityTracker.readText(superStarOneActivity.eventParams.propertyKey);
            String totalHearts = SuperStarOneActivityTracker.getValueOrZero("Total_of_heart");
            String kind = SuperStarOneActivityTracker.readText("WHAT_KIND_OF");
            if (SuperStarOneActivityTracker.isNotEmpty(status)) {
                if (status.equals("Success")) {
                    switch (kind) {
                        case "Boost_Mentioned":
                            superStarOneActivity.eventParams.propertyValue = "Boosted";
                            break;
                        case "Activity_Mentioned":
                            superStarOneActivity.eventParams.propertyValue = "Mentioned";
                            break;
                        case "Activity_Reply":
                            superStarOneActivity.eventParams.propertyValue = "Replied";
                            break;
                    }
                    superStarOneActivity.eventParams.properties.put("Status", superStarOneActivity.eventParams.propertyValue);
                    superStarOneActivity.eventParams.properties.put("Total_of_heart", totalHearts);
                } else {
                    superStarOneActivity.eventParams.properties.put("Status", status);
                    superStarOneActivity.eventParams.properties.put("Total_of_heart", "0");
                }
                SuperStarOneActivityTracker.sendEvent(superStarOneActivity.eventParams.eventName, superStarOneActivity.eventParams.properties);
                new StringBuilder("needs.eventProperties = ").append(superStarOneActivity.eventParams.properties);
                SysApplication.extraValues.put("Super_Star_One_Activity", "");
                SysApplication.extraValues.put("Total_of_heart", "0");
                SysApplication.extraValues.put("WHAT_KIND_OF", "");
            }
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            sb.append("send = ");
            sb.append(e);
            Log.e("Super_Star_One_Activity", sb.toString());
        }
        // Same rules as the other comment events, keyed by Super_Star_One_Comment.
        SuperStarOneComment superStarOneComment = SuperStarOneComment.getInstance();
        try {
            superStarOneComment.eventParams.properties = new JSONObject();
            superStarOneComment.eventParams.eventName = "Super_Star_One_Comment";
            superStarOneComment.eventParams.propertyKey = "Super_Star_One_Comment";
            String status = SuperStarOneComment.readText(superStarOneComment.eventParams.propertyKey);
            String totalHearts = SuperStarOneComment.getValueOrZero("Total_of_heart");
            if (SuperStarOneComment.isNotEmpty(status)) {
                if (status.equals("Success") && SuperStarOneComment.isNotZero(totalHearts)) {
                    superStarOneComment.eventParams.properties.put("Total_of_heart", totalHearts);
                } else {
                    superStarOneComment.eventParams.properties.put("Total_of_heart", "0");
                }
                superStarOneComment.eventParams.properties.put(superStarOneComment.eventParams.propertyKey, status);
                SuperStarOneComment.sendEvent(superStarOneComment.eventParams.eventName, superStarOneComment.eventParams.properties);
                new StringBuilder("needs.eventProperties = ").append(superStarOneComment.eventParams.properties);
                SysApplication.extraValues.put("Super_Star_One_Comment", "");
                SysApplication.extraValues.put("Total_of_heart", "0");
            }
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            sb.append("send = ");
            sb.append(e);
            Log.e("Super_Star_One_Comment", sb.toString());
        }

        // The last super star event, keyed by Super_Star_One_Reply. It reads whatever earlier
        // blocks in this call left under Total_of_heart.
        SuperStarOneReplyTracker superStarOneReply = SuperStarOneReplyTracker.getInstance();
        try {
            superStarOneReply.eventParams.properties = new JSONObject();
            superStarOneReply.eventParams.eventName = "Super_Star_One_Reply";
            superStarOneReply.eventParams.propertyKey = "Super_Star_One_Reply";
            String status = SuperStarOneReplyTracker.readText(superStarOneReply.eventParams.propertyKey);
            String totalHearts = SuperStarOneReplyTracker.getValueOrZero("Total_of_heart");
            if (SuperStarOneReplyTracker.isNotEmpty(status)) {
                if (status.equals("Success") && SuperStarOneReplyTracker.isNotZero(totalHearts)) {
                    superStarOneReply.eventParams.properties.put("Total_of_heart", totalHearts);
                } else {
                    superStarOneReply.eventParams.properties.put("Total_of_heart", "0");
                }
                superStarOneReply.eventParams.properties.put(superStarOneReply.eventParams.propertyKey, status);
                SuperStarOneReplyTracker.sendEvent(superStarOneReply.eventParams.eventName, superStarOneReply.eventParams.properties);
                new StringBuilder("needs.eventProperties = ").append(superStarOneReply.eventParams.properties);
                SysApplication.extraValues.put("Super_Star_One_Reply", "");
                SysApplication.extraValues.put("Total_of_heart", "0");
            }
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            sb.append("send = ");
            sb.append(e);
            Log.e("Super_Star_One_Reply", sb.toString());
        }

    }

    /**
     * Sends Main_Notzz with Main_Notzz_Status "true" each time it is called; it reads no stored
     * value and clears none.
     */
    public static void sendMainNotzz() {
        AuxTracker auxTracker = AuxTracker.getInstance();
        try {
            auxTracker.data.properties = new JSONObject();
            auxTracker.data.eventName = "Main_Notzz";
            auxTracker.data.propertyKey = "Main_Notzz_Status";
            auxTracker.data.propertyValue = "true";
            auxTracker.data.properties.put(auxTracker.data.propertyKey, auxTracker.data.propertyValue);
            AuxTracker.sendEvent(auxTracker.data.eventName, auxTracker.data.properties);
            new StringBuilder("needs.eventProperties = ").append(auxTracker.data.properties);
        } catch (JSONException | NullPointerException e) {
            StringBuilder sb = new StringBuilder();
            sb.append("send = ");
            sb.append(e);
            Log.e("Main_Notzz", sb.toString());
        }

    }

    /**
     * Sends a photo-and-media and then a contacts permission event. Each is sent when its stored
     * value has text, and the property is set to "Deny" whatever that text is.
     */
    public static void sendPermissionStats() {
        MediaPermissionEvent mediaPermission = MediaPermissionEvent.getInstance();
        try {
            mediaPermission.payload.properties = new JSONObject();
            mediaPermission.payload.eventName = "Permission_Photo_And_Media";
            // Dropping "PM_" from the stored key gives the property name "Permission".
            mediaPermission.payload.propertyKey = "PM_Permission".substring(3);
            mediaPermission.payload.propertyValue = MediaPermissionEvent.readText("PM_Permission");
            if (MediaPermissionEvent.isNotEmpty(mediaPermission.payload.propertyValue)) {
                // The stored value acts only as a trigger; the sent value is the literal "Deny".
                mediaPermission.payload.properties.put(mediaPermission.payload.propertyKey, "Deny");
                MediaPermissionEvent.sendEvent(mediaPermission.payload.eventName, mediaPermission.payload.properties);
                new StringBuilder("needs.eventProperties = ").append(mediaPermission.payload.properties);
                SysApplication.extraValues.put("PM_Permission", "");
            }
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            sb.append("send = ");
            sb.append(e);
            Log.e("Permission_Photo_And_Media", sb.toString());
        }

        // Same as the media block for the PC_Permission key; it runs even when the media block
        // failed, because each has its own try.
        ContactsPermissionEvent contactsPermission = ContactsPermissionEvent.getInstance();
        try {
            contactsPermission.payload.properties = new JSONObject();
            contactsPermission.payload.eventName = "Permission_Contacts";
            contactsPermission.payload.propertyKey = "PC_Permission".substring(3);
            contactsPermission.payload.propertyValue = ContactsPermissionEvent.readText("PC_Permission");
            if (ContactsPermissionEvent.isNotEmpty(contactsPermission.payload.propertyValue)) {
                contactsPermission.payload.properties.put(contactsPermission.payload.propertyKey, "Deny");
                ContactsPermissionEvent.sendEvent(contactsPermission.payload.eventName, contactsPermission.payload.properties);
                new StringBuilder("needs.eventProperties = ").append(contactsPermission.payload.properties);
                SysApplication.extraValues.put("PC_Permission", "");
            }
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            sb.append("send = ");
            sb.append(e);
            Log.e("Permission_Contacts", sb.toString());
        }
    }

    /**
     * Sends a Notification event carrying the stored Feed_Post value when it has text, then blanks
     * it.
     */
    public static void sendNotification() {
        NotificationEvent notification = NotificationEvent.getInstance();
        try {
            notification.payload.properties = new JSONObject();
            notification.payload.eventName = "Notification";
            notification.payload.propertyKey = "Feed_Post";
            notification.payload.propertyValue = NotificationEvent.readText(notification.payload.propertyKey);
            if (NotificationEvent.isNotEmpty(notification.payload.propertyValue)) {
                notification.payload.properties.put(notification.payload.propertyKey, notification.payload.propertyValue);
                NotificationEvent.sendEvent(notification.payload.eventName, notification.payload.properties);
                new StringBuilder("needs.eventProperties = ").append(notification.payload.properties);
                SysApplication.extraValues.put("Feed_Post", "");
            }
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            sb.append("send = ");
            sb.append(e);
            Log.e("Notification", sb.toString());
        }

    }

    /**
     * Sends at most one cool-down reason per call, with the user account from preferences. The two
     * counters are then both reset.
     */
    public static void sendCoolDown() {
        CoolDownReport coolDown = CoolDownReport.getInstance();
        try {
            coolDown.tracker.properties = new JSONObject();
            coolDown.tracker.eventName = "Cool_Down";
            String sameComment = CoolDownReport.getValueOrZero("The_Same_Comment");
            String tooManyComments = CoolDownReport.getValueOrZero("Too_Many_Comments_At_Once");
            String userAccount = SysApplication.getInstance().dataManager.preferences.getString("userAccount", "");
            // The same-comment counter wins when both are non-zero. An empty userAccount blocks
            // both branches, so nothing is sent and the counters are kept.
            if (CoolDownReport.isNotZero(sameComment) && CoolDownReport.isNotEmpty(userAccount)) {
                coolDown.tracker.properties.put("The_Same_Comment", sameComment);
                coolDown.tracker.properties.put("User_Name", userAccount);
            } else if (CoolDownReport.isNotZero(tooManyComments) && CoolDownReport.isNotEmpty(userAccount)) {
                coolDown.tracker.properties.put("Too_Many_Comments_At_Once", tooManyComments);
                coolDown.tracker.properties.put("User_Name", userAccount);
            }
            // User_Name is present only when one of the two branches above matched, so this test
            // stands for "a reason was chosen".
            if (coolDown.tracker.properties.has("User_Name")) {
                CoolDownReport.sendEvent(coolDown.tracker.eventName, coolDown.tracker.properties);
                new StringBuilder("needs.eventProperties = ").append(coolDown.tracker.properties);
                // Both counters are reset even though only one was sent. For example,
                // The_Same_Comment "2" and Too_Many_Comments_At_Once "1" send only the first, and
                // the "1" is discarded.
                SysApplication.extraValues.put("The_Same_Comment", "0");
                SysApplication.extraValues.put("Too_Many_Comments_At_Once", "0");
            }
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            sb.append("send = ");
            sb.append(e);
            Log.e("Cool_Down", sb.toString());
        }

    }

    /**
     * Sends Play_Track_Spotify with either the foreground or the background count, then calls
     * resetPts.
     */
    public static void sendPlaySpotify() {
        PtsEvent playSpotify = PtsEvent.getInstance();
        try {
            playSpotify.payload.properties = new JSONObject();
            playSpotify.payload.eventName = "Play_Track_Spotify";
            // Removing "PTS_" gives the property names "foreground" and "background".
            String foregroundKey = "PTS_foreground".substring(4);
            String backgroundKey = "PTS_background".substring(4);
            String foreground = PtsEvent.getValueOrZero("PTS_foreground");
            String background = PtsEvent.getValueOrZero("PTS_background");
            // The foreground count takes priority; the background count is sent only when the
            // foreground one is zero.
            if (PtsEvent.isNotZero(foreground)) {
                playSpotify.payload.properties.put(foregroundKey, foreground);
                PtsEvent.sendEvent(playSpotify.payload.eventName, playSpotify.payload.properties);
                new StringBuilder("needs.eventProperties = ").append(playSpotify.payload.properties);
                // resetPts runs after either branch sends; when neither count is non-zero it is
                // not called.
                PtsEvent.resetPts();
            } else if (PtsEvent.isNotZero(background)) {
                playSpotify.payload.properties.put(backgroundKey, background);
                PtsEvent.sendEvent(playSpotify.payload.eventName, playSpotify.payload.properties);
                new StringBuilder("needs.eventProperties = ").append(playSpotify.payload.properties);
                PtsEvent.resetPts();
            }
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            sb.append("send = ");
            sb.append(e);
            Log.e("Play_Track_Spotify", sb.toString());
        }
    }

    /**
     * Sends a feed mention event as either the comment or the reply variant, decided by whether
     * the text form of the current activity contains "Reply". Both variants read the same stored
     * click type.
     */
    public static void sendMentionedInFeed() {
        MentionedInFeedCommentTracker mentionedInFeedComment = MentionedInFeedCommentTracker.getInstance();
        try {
            mentionedInFeedComment.data.properties = new JSONObject();
            mentionedInFeedComment.data.eventName = "Mentioned_In_Feed_Page_Comment";
            // The stored click type is read under the event name itself,
            // "Mentioned_In_Feed_Page_Comment".
            String clickType = MentionedInFeedCommentTracker.readText(mentionedInFeedComment.data.eventName);
            String eventValue = "";
            // The switch keeps only the three known click types; any other text leaves eventValue
            // empty, so nothing is sent. A null value throws here and is caught below.
            switch (clickType) {
                case "Click_User_Name":
                    eventValue = "Click_User_Name";
                    break;
                case "Choose_User_Name":
                    eventValue = "Choose_User_Name";
                    break;
                case "Auto_Mentioned":
                    eventValue = "Auto_Mentioned";
                    break;
            }
            mentionedInFeedComment.data.propertyKey = eventValue;
            mentionedInFeedComment.data.propertyValue = "Y";
            // This variant needs a known click type and a current activity whose text does not
            // contain "Reply"; the sent property is the click type with the value "Y".
            if (MentionedInFeedCommentTracker.isNotEmpty(eventValue) && !String.valueOf(SysApplication.getInstance().currentActivity).contains("Reply")) {
                mentionedInFeedComment.data.properties.put(mentionedInFeedComment.data.propertyKey, mentionedInFeedComment.data.propertyValue);
                MentionedInFeedCommentTracker.sendEvent(mentionedInFeedComment.data.eventName, mentionedInFeedComment.data.properties);
                new StringBuilder("needs.eventProperties = ").append(mentionedInFeedComment.data.properties);
                SysApplication.extraValues.put("Mentioned_In_Feed_Page_Comment", "");
            }
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            sb.append("send = ");
            sb.append(e);
            Log.e("Mentioned_In_Feed_Page_Comment", sb.toString());
        }
        // The reply variant reads the comment key as well, so one stored click can be reported by
        // only one of the two variants.
        MentionedInFeedReplyTracker mentionedInFeedReply = MentionedInFeedReplyTracker.getInstance();
        try {
            mentionedInFeedReply.data.properties = new JSONObject();
            mentionedInFeedReply.data.eventName = "Mentioned_In_Feed_Page_Reply";
            String clickType = MentionedInFeedReplyTracker.readText("Mentioned_In_Feed_Page_Comment");
            String eventValue = "";
            // Auto_Mentioned is not matched here, so an automatic mention inside a reply screen is
            // not sent by either variant.
            switch (clickType) {
                case "Click_User_Name":
                    eventValue = "Click_User_Name";
                    break;
                case "Choose_User_Name":
                    eventValue = "Choose_User_Name";
                    break;
            }
            mentionedInFeedReply.data.propertyKey = eventValue;
            mentionedInFeedReply.data.propertyValue = "Y";
            // The opposite activity test from the comment block makes the two variants exclusive
            // within one call.
            if (MentionedInFeedReplyTracker.isNotEmpty(eventValue) && String.valueOf(SysApplication.getInstance().currentActivity).contains("Reply")) {
                mentionedInFeedReply.data.properties.put(mentionedInFeedReply.data.propertyKey, mentionedInFeedReply.data.propertyValue);
                MentionedInFeedReplyTracker.sendEvent(mentionedInFeedReply.data.eventName, mentionedInFeedReply.data.properties);
                new StringBuilder("needs.eventProperties = ").append(mentionedInFeedReply.data.properties);
                SysApplication.extraValues.put("Mentioned_In_Feed_Page_Comment", "");
            }
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            sb.append("send = ");
            sb.append(e);
            Log.e("Mentioned_In_Feed_Page_Reply", sb.toString());
        }
    }

    /**
     * Sends Action_In_Activity with the stored action type as the property name and a value that
     * depends on that type.
     */
    public static void sendActionInActivity() {
        ActionInActivityTracker actionInActivity = ActionInActivityTracker.getInstance();
        try {
            actionInActivity.data.properties = new JSONObject();
            actionInActivity.data.eventName = "Action_In_Activity";
            String actionType = "";
            String actionValue = "";
            // Boost_Mentioned and Activity_Single_Page take their values from keys of the same
            // name. Activity_Mentioned and Activity_Reply always send "Feed_Reply". A null stored
            // type throws here and is logged below.
            switch (ActionInActivityTracker.readText("Action_In_Activity")) {
                case "Boost_Mentioned":
                    actionType = "Boost_Mentioned";
                    actionValue = ActionInActivityTracker.readText("Boost_Mentioned");
                    break;
                case "Activity_Mentioned":
                    actionType = "Activity_Mentioned";
                    actionValue = "Feed_Reply";
                    break;
                case "Activity_Reply":
                    actionType = "Activity_Reply";
                    actionValue = "Feed_Reply";
                    break;
                case "Activity_Single_Page":
                    actionType = "Activity_Single_Page";
                    actionValue = ActionInActivityTracker.readText("Activity_Single_Page");
                    break;
            }
            actionInActivity.data.propertyKey = actionType;
            actionInActivity.data.propertyValue = actionValue;
            // Both type and value must have text. For example, Boost_Mentioned with an empty
            // Boost_Mentioned key sends nothing and clears nothing.
            if (ActionInActivityTracker.isNotEmpty(actionType) && ActionInActivityTracker.isNotEmpty(actionValue)) {
                actionInActivity.data.properties.put(actionInActivity.data.propertyKey, actionInActivity.data.propertyValue);
                ActionInActivityTracker.sendEvent(actionInActivity.data.eventName, actionInActivity.data.properties);
                new StringBuilder("needs.eventProperties = ").append(actionInActivity.data.properties);
                // The action type and both value keys are cleared after a send, including the one
                // that was not used.
                SysApplication.extraValues.put("Action_In_Activity", "");
                SysApplication.extraValues.put("Boost_Mentioned", "");
                SysApplication.extraValues.put("Activity_Single_Page", "");
            }
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            sb.append("send = ");
            sb.append(e);
            Log.e("Action_In_Activity", sb.toString());
        }
    }

    /**
     * Reports the Radio_In_Playlist count under the property name "Times" and resets it to "0".
     */
    public static void sendRadioInPlaylist() {
        FallbackEvent fallbackEvent = FallbackEvent.getInstance();
        try {
            fallbackEvent.payload.properties = new JSONObject();
            fallbackEvent.payload.eventName = "Radio_In_Playlist";
            fallbackEvent.payload.propertyKey = "Times";
            fallbackEvent.payload.propertyValue = FallbackEvent.getValueOrZero("Radio_In_Playlist");
            if (FallbackEvent.isNotZero(fallbackEvent.payload.propertyValue)) {
                fallbackEvent.payload.properties.put(fallbackEvent.payload.propertyKey, fallbackEvent.payload.propertyValue);
                FallbackEvent.sendEvent(fallbackEvent.payload.eventName, fallbackEvent.payload.properties);
                new StringBuilder("needs.eventProperties = ").append(fallbackEvent.payload.properties);
                SysApplication.extraValues.put("Radio_In_Playlist", "0");
            }
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            sb.append("send = ");
            sb.append(e);
            Log.e("Radio_In_Playlist", sb.toString());
        }
    }

    /**
     * Stores a raw value under any key, replacing what was there; it does no parsing, so it can
     * also set a counter that calcData later increments.
     */
    public static void writeData(String property, String value) {
        try {
            SysApplication.extraValues.put(property, value);
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            sb.append(property);
            sb.append(" write_data ");
            sb.append(e);
            Log.e(AnalyticsEvents.TAG, sb.toString());
        }
    }

    /**
     * Increments a counter kept as a decimal string: a missing key becomes "1", and for example
     * "4" becomes "5".
     */
    public static void calcData(String property) {
        try {
            String current = SysApplication.extraValues.get(property);
            String next;
            // A missing key counts as zero, so the first call stores "1" without parsing.
            if (current == null) {
                next = "1";
            } else {
                int num = 1;
                // A stored value that is not an integer, such as "" or "0.00", makes parseInt
                // throw; the error is logged and the stored value stays unchanged. Past
                // Integer.MAX_VALUE the sum wraps to a negative number.
                num += Integer.parseInt(current);
                next = "" + num;
            }
            SysApplication.extraValues.put(property, next);
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            sb.append(property);
            sb.append(" calc_data ");
            sb.append(e);
            Log.e(TAG, sb.toString());
        }
    }

    /**
     * Adds an integer amount to a counter kept as a decimal string. For example, stored "3" plus
     * value "7" gives "10".
     */
    public static void calcDataValue(String property, String value) {
        try {
            String current = SysApplication.extraValues.get(property);
            String next;
            if (current == null) {
                // A missing key takes the given value as it is, without parsing, so even a
                // non-numeric value is stored on the first call.
                next = value;
            } else {
                // Both strings must parse as integers; otherwise the exception is logged and the
                // stored value is left as it was.
                int num = Integer.parseInt(current);
                num += Integer.parseInt(value);
                next = "" + num;
            }
            SysApplication.extraValues.put(property, next);
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            sb.append(property);
            sb.append(" calc_data value ");
            sb.append(e);
            Log.e(TAG, sb.toString());
        }
    }

    /**
     * Records the target of a deep link for sendDeepLink. A property outside the five known keys
     * matches no case and writes nothing.
     */
    public static void writeDeepLink(String property, String value) {
        try {
            // only the latest deep link target keeps a value, the others are cleared
            switch (property) {
                // For example, writing "open_reward&rewardid" with "42" stores "42" there and
                // blanks the other four, so a later sendDeepLink sends only the reward target.
                case "open_playlist&songid":
                    SysApplication.extraValues.put("open_playlist&songid", value);
                    SysApplication.extraValues.put("open_reward&rewardid", "");
                    SysApplication.extraValues.put("open_notzz&notzzid", "");
                    SysApplication.extraValues.put("open_articon&articonid", "");
                    SysApplication.extraValues.put("open_video&youtubeid", "");
                    break;
                case "open_reward&rewardid":
                    SysApplication.extraValues.put("open_playlist&songid", "");
                    SysApplication.extraValues.put("open_reward&rewardid", value);
                    SysApplication.extraValues.put("open_notzz&notzzid", "");
                    SysApplication.extraValues.put("open_articon&articonid", "");
                    SysApplication.extraValues.put("open_video&youtubeid", "");
                    break;
                case "open_notzz&notzzid":
                    SysApplication.extraValues.put("open_playlist&songid", "");
                    SysApplication.extraValues.put("open_reward&rewardid", "");
                    SysApplication.extraValues.put("open_notzz&notzzid", value);
                    SysApplication.extraValues.put("open_articon&articonid", "");
                    SysApplication.extraValues.put("open_video&youtubeid", "");
                    break;
                case "open_articon&articonid":
                    SysApplication.extraValues.put("open_playlist&songid", "");
                    SysApplication.extraValues.put("open_reward&rewardid", "");
                    SysApplication.extraValues.put("open_notzz&notzzid", "");
                    SysApplication.extraValues.put("open_articon&articonid", value);
                    SysApplication.extraValues.put("open_video&youtubeid", "");
                    break;
                case "open_video&youtubeid":
                    SysApplication.extraValues.put("open_playlist&songid", "");
                    SysApplication.extraValues.put("open_reward&rewardid", "");
                    SysApplication.extraValues.put("open_notzz&notzzid", "");
                    SysApplication.extraValues.put("open_articon&articonid", "");
                    SysApplication.extraValues.put("open_video&youtubeid", value);
                    break;
            }
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            sb.append(property);
            sb.append(" write_deep_link ");
            sb.append(e);
            Log.e(TAG, sb.toString());
        }
    }


}
