/*
 * Handles a tap on a suggestion row. It closes the popup, then replaces everything from the "@"
 * position onward with "@name " and records a MentionRange for it in the shared MentionHelper.
 * Ranges starting at or after that position are dropped first because their text is being
 * overwritten.
 */
package mobi.quarador.music.standard.util.fan2fan;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import mobi.quarador.music.standard.util.analytics.AnalyticsEvents;

final class MentionItemClickListener implements AdapterView.OnItemClickListener
{
    final MentionSuggestTask task;

    MentionItemClickListener(MentionSuggestTask MentionSuggestTask) {
        this.task = MentionSuggestTask;
    }

    @Override
    final public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        if (task.popupWindow != null) {
            task.popupWindow.dismiss();
        }
        // A user with an empty nickname is ignored and the popup simply closes.
        if (!TextUtils.isEmpty(task.users.get(position).getNick_name())) {
            // Set before setText below so the resulting text change starts no new search.
            MentionHelper.mentionInProgress = true;
            AnalyticsEvents.getInstance().writeData("Mentioned_In_Feed_Page_Comment", "Choose_User_Name");
                AnalyticsEvents.getInstance().sendMentionedInFeed();
            String nickName = task.users.get(position).getNick_name().replace(" ", "").trim();
            long userId = task.users.get(position).getUser_id();
            MentionHelper mH = MentionHelper.getInstance();
            if (mH.mentions != null) {
                for (int i = 0; i < mH.mentions.size(); i++) {
                    if (mH.mentions.get(i).begin >= task.cursor) {
                        // Decrementing i makes the loop revisit the index that the next element
                        // shifted into.
                        mH.mentions.remove(i--);
                    }
                    //删除已保存在mentions中的光标处及之后的昵称
                }
            }
            MentionRange component = new MentionRange();
            component.nickName = nickName;
            component.userId = userId;
            component.begin = task.cursor;
            // Example: cursor 3 with nickname "AmyLee" gives begin 3 and end 9; end leaves out the
            // "@".
            component.end = component.begin + nickName.length();
            MentionHelper.getInstance().addMention(component);
            // Text after the "@" position is discarded, so the new name always ends the input.
            String text = task.inputView.getText().toString().substring(0, task.cursor) + "@" + nickName + " ";
            task.inputView.setText(text);
            task.inputView.setSelection(text.length());
        }
    }
}
