/*
 * Runs a nickname search off the main thread and shows the hits as a ListView inside a PopupWindow
 * over the input. The static popupWindow is replaced by each new task's constructor and is shared
 * with MentionInputWatcher, which dismisses it on text changes. MentionItemClickListener reads
 * users, inputView and cursor when a row is chosen. doInBackground sets mentionInProgress and
 * onPostExecute clears it.
 */
package mobi.quarador.music.standard.util.fan2fan;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

import mobi.quarador.music.aws.DynamoManager;
import mobi.quarador.music.standard.NotzzUploadActivity;
import mobi.quarador.music.standard.application.SysApplication;

/**
 * 以异步任务的形式按昵称搜索用户，并在弹出列表中展示搜索建议。
 */

public final class MentionSuggestTask extends AsyncTask<String, Void, List<F2FBean>>
{
    /**
     * 进行搜索时指定的查询的用户名。
     */
    private String         keyword;
    /**
     * 进行搜索时的上下文的 {@link Activity}，该 {@link Activity} 应负责弹出
     * {@link ListView}。
     */
    private Activity       activity;
    /**
     * 与上下文联动的 {@link EditText}，搜索建议基于该控件文本生成。
     */
    EditText inputView;
    /**
     * Stays null when the keyword is empty, in which case no popup is shown.
     */
    List<F2FBean> users;
    private int            popupMode;
    /**
     * 光标所在的位置。
     */
    int                    cursor;
    public static PopupWindow popupWindow;
    private MentionHelper  mentionHelper;

    /**
     * 构造用于搜索查询建议的异步任务对象。
     *
     * @param activity 展现提醒菜单所在的 Activity 顶层布局。
     * @param inputView 源编辑文本框。
     * @param cursor 弹出控件时上下文的光标坐标。
     * @param popupMode 弹出模式。
     */
    public MentionSuggestTask(final Activity activity, final EditText inputView, final int cursor, final int popupMode)
    {
        super();
        this.activity = activity;
        this.inputView = inputView;
        this.cursor = cursor;
        this.mentionHelper = MentionHelper.getInstance();
        this.popupMode = popupMode;
        if (this.activity == null) this.activity = SysApplication.getInstance().currentActivity;
        // Created here so the static field always refers to the newest task's window.
        popupWindow = new PopupWindow(this.activity);
    }

    @Override
    protected final List<F2FBean> doInBackground(final String... params) {
        MentionHelper.mentionInProgress = true;
        keyword = params[0];
        if (!TextUtils.isEmpty(keyword)) {
            users = DynamoManager.instance.queryFan2FanBeans(keyword);
        }
        return users;
    }

    @Override
    protected final void onPostExecute(final List<F2FBean> list) {
        MentionHelper.mentionInProgress = false;
        // isDestroyed exists only from API 17, so older versions skip that check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed()) {
            if (!(activity == null || activity.isFinishing())) {
                if (popupWindow != null || inputView.getText().length() == 0) {
                    popupWindow.dismiss();
                }
                    if (users != null && !users.isEmpty()) {
                        // 构造 popwindow 控件
                        final ListView listView = new ListView(activity);
                        listView.setBackgroundColor(Color.WHITE);
                        listView.setAdapter(new FanAdapter(activity, users));
                        listView.setOnItemClickListener(new MentionItemClickListener(this));
                        // 设置 popup
                        int targetWidth = (int) (SysApplication.getInstance().dataManager.appWidth * 0.9);
                        // More than 6 results cap the height at a third of the app height; up to 6
                        // results wrap their content.
                        int targetHeight =
                                users.size() > 6
                                        ? (int) (SysApplication
                                        .getInstance().dataManager.appHeight / 3)
                                        : ViewGroup.LayoutParams.WRAP_CONTENT;
                        popupWindow.setWidth(targetWidth);
                        popupWindow.setHeight(targetHeight);
                        popupWindow.setOutsideTouchable(true);
                        popupWindow.setContentView(listView);
                        // 据不同的 Activity 设置不同的弹出位置
                        if (activity instanceof NotzzUploadActivity) {
                            int[] positions = new int[2];
                            inputView.getLocationOnScreen(positions);
                            final int offsetY = positions[1] + inputView.getHeight();
                            popupWindow.showAtLocation(inputView, Gravity.TOP, 0, offsetY);
                        } else {
                            popupWindow.showAtLocation(inputView, Gravity.TOP | Gravity.CENTER, 0, 0);
                        }

                    }
            }
        }
    }
}
