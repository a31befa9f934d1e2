/*
 * Lists messaging apps as share targets. Each holds a widget id and name, the app's package, an
 * activity name, an icon, and an on-screen position and size. Positions and sizes are fractions of
 * ChatHeadService.screenWidth and screenHeight, evaluated once when the enum class is first
 * loaded. Those screen fields must therefore be set before any constant is touched, or every value
 * is computed from whatever they held then.
 */
package mobi.quarador.music.standard.service;

import quarador.android.a083seankingston.R;

public enum ShareTarget {

    /**
     * With a screen width of 1080 this target gets posX (int)(1080 × 0.49) = 529 and a side of
     * (int)(1080 / 10.5) = 102. Width and height always share one formula, so every icon is
     * square.
     */
    LINE("6", "LineWidget", "jp.naver.line.android", "jp.naver.line.android.activity.selectchat.SelectChatActivity", (int) (ChatHeadService.screenWidth * 0.49), (int) (ChatHeadService.screenHeight * 0.01), R.drawable.sticker_icon_line,
            (int) (ChatHeadService.screenWidth / 10.5), (int) (ChatHeadService.screenWidth / 10.5), new String[]{"jp.naver.line.android.activity.chathistory.ChatHistoryActivity", "jp.naver.line.android.activity.main.MainActivity"}),
    FACEBOOK("8", "FBMessagerWidget", "com.facebook.orca", "com.facebook.messenger.intents.ShareIntentHandler", (int) (ChatHeadService.screenWidth * 0.87), (int) (ChatHeadService.screenHeight * 0.818), R.drawable.sticker_icon_fb,
            (int) (ChatHeadService.screenWidth / 8.5), (int) (ChatHeadService.screenWidth / 8.5), new String[]{"com.facebook.orca.creation.CreateThreadActivity", "com.facebook.messenger.neue.MainActivity", "com.facebook.orca.threadlist.FrameworkBasedThreadListActivity", "com.facebook.orca.threadview.ThreadViewActivity", "com.facebook.orca.auth.StartScreenActivity"}),
    //WhatsappWidget
    WHATSAPP("5", "WhatsappWidget", "com.whatsapp", "com.whatsapp.ContactPicker", (int) (ChatHeadService.screenWidth * 0.517), (int) (ChatHeadService.screenHeight * 0.017), R.drawable.sticker_icon_whatsapp,
            (int) (ChatHeadService.screenWidth / 11), (int) (ChatHeadService.screenWidth / 11), new String[]{"com.whatsapp.Conversation", "com.whatsapp.Conversations", "com.whatsapp.ContactPicker", "com.whatsapp.HomeActivity"}),
    SKYPE("7", "SkypeWidget", "com.skype.raider", "com.skype.android.app.main.SplashActivity", (int) (ChatHeadService.screenWidth * 0.665), (int) (ChatHeadService.screenHeight * 0.89), R.drawable.sticker_icon_skype,
            (int) (ChatHeadService.screenWidth / 8.2), (int) (ChatHeadService.screenWidth / 8.2), new String[]{"com.skype.android.app.main.HubActivity", "com.skype.android.app.chat.ChatActivity"}),
    WECHAT("9", "WechatWidget", "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI", (int) (ChatHeadService.screenWidth * 0.563), (int) (ChatHeadService.screenHeight * 0.013), R.drawable.sticker_icon_wechat,
            (int) (ChatHeadService.screenWidth / 11), (int) (ChatHeadService.screenWidth / 11), new String[]{"com.tencent.mm.ui.LauncherUI", "com.tencent.mm.ui.chatting.ChattingUI", "com.tencent.mm.ui.transmit.MsgRetransmitUI"}),
    /**
     * This target's vertical position is a fixed 0 rather than a fraction of the screen height.
     */
    VIBER("10", "ViberWidget", "com.viber.voip", "com.viber.voip.WelcomeShareActivity", (int) (ChatHeadService.screenWidth * 0.44), 0, R.drawable.sticker_icon_viber,
            (int) (ChatHeadService.screenWidth / 7.5), (int) (ChatHeadService.screenWidth / 7.5), new String[]{"com.viber.voip.messages.ui.ConversationActivity", "com.viber.voip.HomeActivity"}),
    //KakaoWidget
    KAKA("11", "KakaoWidget", "com.kakao.talk",  "com.kakao.talk.activity.SplashActivity", (int) (ChatHeadService.screenWidth * 0.575), (int) (ChatHeadService.screenHeight * 0.008), R.drawable.sticker_icon_kakao,
            (int) (ChatHeadService.screenWidth / 10), (int) (ChatHeadService.screenWidth / 10), new String[]{"com.kakao.talk.activity.main.MainTabFragmentActivity", "com.kakao.talk.activity.chat.ChatRoomActivity"});
    /**
     * Fields are mutable, and each constant is a single instance, so a change is seen by every
     * user of that constant.
     */
    public String packageName;
    int posX;
    int posY;
    int iconRes;
    int width;
    int height;
    /**
     * Starts at 0 for every constant; the constructor takes no value for it.
     */
    long lastLaunch;

    /**
     * Extra activity class names of the app, stored apart from activityName. For one target this
     * list also contains activityName itself.
     */
    String[] activities;
    String activityName;
    public String widgetId;
    public String widgetName;

    /**
     * Parameter names differ from the fields they fill: positionX and positionY become posX and
     * posY, imageRes becomes iconRes, and sizeWidth and sizeHeight become width and height.
     */
    ShareTarget(String widgetId, String widgetName, String packageName, String activityName, int positionX, int positionY, int imageRes,
                int sizeWidth, int sizeHeight, String[] activitiesExtra) {

        this.packageName = packageName;
        this.posX = positionX;
        this.posY = positionY;
        this.iconRes = imageRes;
        this.width = sizeWidth;
        this.height = sizeHeight;
        this.lastLaunch = 0L;
        this.activities = activitiesExtra;
        this.activityName = activityName;
        this.widgetId = widgetId;
        this.widgetName = widgetName;

    }


}
