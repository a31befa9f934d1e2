/*
 * Turns comment text containing @mentions into a JSON array of segments and back into styled,
 * clickable text, and tracks where mentions sit while the user types. One shared instance from
 * getInstance holds the MentionRange list. insertMention and the suggestion list's item listener
 * add ranges to it, and the TextWatcher installed by bindTo shifts their offsets as text changes.
 * composeComment then uses the ranges to tag matching "@name" runs as type 2 segments with a
 * user_id; all other text becomes type 0. toSpannable and buildStyledMessage read such an array
 * back for display, and the static mentionInProgress flag stops a search from starting after text
 * is written by code.
 */
package mobi.quarador.music.standard.util.fan2fan;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import quarador.android.a083seankingston.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mobi.quarador.music.aws.DynamoManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.util.analytics.AnalyticsEvents;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unchecked")
public class MentionHelper
{

    private static MentionHelper instance;
    public  String               mentionPattern = "(@[^@#\\s]+)";
    /**
     * Set true just before the input's text is written by code, or while a search is running, so
     * the next onTextChanged starts no search. onTextChanged clears it at the end of each call.
     */
    public static boolean mentionInProgress;

    /**
     * Lazily creates the one instance that MentionItemClickListener and MentionSuggestTask read
     * mention state from.
     */
    public static MentionHelper getInstance() {
        if (instance == null) {
            synchronized (MentionHelper.class) {
                if (instance == null) {
                    instance = new MentionHelper();
                }
            }
        }
        return instance;
    }

    public MentionHelper(){}

    /**
     * 两个 id 均有效时启动针对该提及的异步任务。
     */
    void startMentionTask(final long firstId, final long secondId, final CharSequence mention, final long extra) {
        // Zero or negative ids start nothing. MentionClickableSpan passes the mentioned user's id
        // and the current notzz id here.
        if (firstId > 0L && secondId > 0L) {
            new MentionLookupTask(this, extra, mention).execute(firstId, secondId);
        }
    }

    //mentionable comp
    List<MentionRange> mentions;
    /**
     * Holds the most recent suggestion search started by MentionInputWatcher.
     */
    AsyncTask<String, Void, List<F2FBean>> searchTask;

    /**
     * Working buffers shared by composeComment and nextSegment. Each composeComment call replaces
     * both before filling them.
     */
    private JSONArray msgArray;
    private JSONObject composedJson;

    /**
     * Appends {"t": type, "w": text}, adding "user_id" only when userId is not -1. Here type 0 is
     * plain text and type 2 a mention resolved to a user.
     */
    private static void addSegment(JSONArray aMsgArray, int type, String text, long userId) {
        JSONObject msgObj = new JSONObject();
        try {
            msgObj.put("t", type);
            msgObj.put("w", text);
            if (userId != -1) {
                msgObj.put("user_id", userId);
            }
            aMsgArray.put(msgObj);
        } catch (JSONException e) {
            new StringBuilder().append("assembleJson JSONException = ").append(e);
        }
    }

    private String nextSegment(String raw, int offset) {
        if (mentions != null) {
            Collections.sort(mentions);
        }
        String leftStr = "";
        final Pattern mentionPtn = Pattern.compile(mentionPattern);
        final Matcher matcher = mentionPtn.matcher(raw);
        if (matcher.find()) {
            final int begin = matcher.start(), end = matcher.end();
            if (begin != 0) {
                addSegment(msgArray, 0, raw.substring(0, begin), -1);
            }
            String segmentToAdd = raw.substring(begin, end);
            if (matcher.group(1) != null) {
                if (mentions != null && !mentions.isEmpty()) {
                    boolean found = false;
                    int size = mentions.size();
                    int offsetMention = 0;
                    for (int i = 0; i < size; i++) {
                        MentionRange mentionRange = mentions.get(i);
                        // Adding offset turns a position in the remaining suffix into a position
                        // in the full message, the coordinates MentionRange.begin is kept in.
                        if (begin + offset == mentionRange.begin) {
                            found = true;
                            offsetMention = i;
                            break;
                        }

                    }
                    if (found) {
                        MentionRange component = mentions.get(offsetMention);
                        String userName = "@" + component.nickName;
                        long userId = component.userId;
                        if (segmentToAdd.length() == userName.length()) {
                            if (segmentToAdd.equals(userName)) {
                                addSegment(msgArray, 2, segmentToAdd, userId);
                            } else {
                                addSegment(msgArray, 0, segmentToAdd, -1);
                            }
                        }
                        if (segmentToAdd.length() > userName.length()) {
                            if (segmentToAdd.substring(0, userName.length()).equals(userName)) {
                                addSegment(msgArray, 2, userName, userId);
                                if (!TextUtils.isEmpty(segmentToAdd.substring(userName.length()))) {
                                    addSegment(msgArray, 0, segmentToAdd.substring(userName.length()), -1);
                                }
                            } else {
                                addSegment(msgArray, 0, segmentToAdd, -1);
                            }
                        }
                        // A match shorter than "@" + name cannot contain the name, so it stays
                        // plain text.
                        if (segmentToAdd.length() < userName.length()) {
                            addSegment(msgArray, 0, segmentToAdd, -1);
                        }
                    } else {
                        addSegment(msgArray, 0, segmentToAdd, -1);
                    }
                } else {
                        addSegment(msgArray, 0, segmentToAdd, -1);
                }
            }
            leftStr = raw.substring(end);

        } else {
            addSegment(msgArray, 0, raw, -1);
            leftStr = "";
        }
        return leftStr;
    }

    /**
     * Calls nextSegment until no text is left and wraps the result as {"msg": [segments]}. An
     * empty message gives {"msg": []}.
     */
    public final JSONObject composeComment(String msg) {
        composedJson = new JSONObject();
        msgArray = new JSONArray();
        String raw = msg;
        while (raw.length() > 0) {
            // raw is always a suffix of msg, so its last occurrence starts at msg.length() -
            // raw.length(). That is the suffix's position in the full message.
            int offset = msg.lastIndexOf(raw);
            raw = nextSegment(raw, offset);
        }
        try {
            new StringBuilder().append("composeComment jsonArray = ")
                    .append(msgArray.toString());
            composedJson.put("msg", (Object) msgArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return composedJson;
    }

    /**
     * Puts boldTitle first in bold and main_color, then a space, then decodes body as a segment
     * array. Mention matches inside type 2 segments are colored main_color, and other segments are
     * colored secondary_color in full. If parsing fails, the result keeps the title and any
     * segments appended before the failure. Colors are read through the current activity's
     * resources.
     */
    public final SpannableStringBuilder buildStyledMessage(String boldTitle, String body) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        SpannableString boldSpan = new SpannableString(boldTitle);
        boldSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, boldTitle.length(), 0);
        boldSpan.setSpan(new ForegroundColorSpan(SysApplication.getInstance().currentActivity.getResources().getColor(R.color.main_color)), 0, boldTitle.length(), 0);
        ssb.append(boldSpan);
        ssb.append(" ");
        try {
            JSONArray jsonArray = new JSONArray(body);
            final Pattern mentionPtn = Pattern.compile(mentionPattern);
            for (int i = 0; i < jsonArray.length(); i++) {
                if (jsonArray.getJSONObject(i).getInt("t") == 2 ) {
                    long userId = 0;
                    if (jsonArray.getJSONObject(i).getInt("t") == 2) {
                        userId = jsonArray.getJSONObject(i).getLong("user_id");
                    }
                    SpannableString msgSpannable = new SpannableString(jsonArray.getJSONObject(i).getString("w"));
                    final Matcher matcher = mentionPtn.matcher(msgSpannable);
                    while (matcher.find()) {
                        final int begin = matcher.start(), end = matcher.end();
                        msgSpannable.setSpan(new ForegroundColorSpan(SysApplication.getInstance().currentActivity.getResources().getColor(R.color.main_color)), begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ssb.append(msgSpannable);
                    }
                } else {
                    SpannableString msgSpannable = new SpannableString(jsonArray.getJSONObject(i).getString("w"));
                    msgSpannable.setSpan(new ForegroundColorSpan(SysApplication.getInstance().currentActivity.getResources().getColor(R.color.secondary_color)), 0, jsonArray.getJSONObject(i).getString("w").length(), 0);
                    ssb.append(msgSpannable);
                }
            }
        } catch (JSONException e) {
            new StringBuilder().append("JSONException e = ").append(e);
        }
        return ssb;
    }

    /**
     * Decodes a segment array for display. Each mention match in a type 2 segment with a non-zero
     * user_id gets a MentionClickableSpan carrying the type, the id and the matched text. Other
     * segments are appended as plain strings. A JSONException stops decoding and returns what was
     * built so far.
     */
    public final SpannableStringBuilder toSpannable(String json) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        JSONArray jsonArray;
        try {
            jsonArray = new JSONArray(json);
            final Pattern mentionPtn = Pattern.compile(mentionPattern);
            for (int i = 0; i < jsonArray.length(); i++) {
                // Because of the &&, user_id is read only when t is 2, so plain segments without
                // that key decode fine.
                if (jsonArray.getJSONObject(i).getInt("t") == 2 && jsonArray.getJSONObject(i).getLong("user_id") != 0) {
                    int commentType = jsonArray.getJSONObject(i).getInt("t");
                    long userId = jsonArray.getJSONObject(i).getLong("user_id");
                    SpannableString msgSpannable = new SpannableString(jsonArray.getJSONObject(i).getString("w"));
                    final Matcher matcher = mentionPtn.matcher(msgSpannable);
                    while (matcher.find()) {
                        final int begin = matcher.start(), end = matcher.end();
                        CharSequence cs = msgSpannable.subSequence(begin, end);
                        msgSpannable.setSpan(new MentionClickableSpan(this, commentType, userId, cs), begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ssb.append(msgSpannable);
                    }
                } else {
                    ssb.append(jsonArray.getJSONObject(i).getString("w"));
                }
            }
        } catch (JSONException e) {
            new StringBuilder().append("JSONException e = ").append(e);
        }
        return ssb;
    }

    /**
     * Creates the list on first use. Ranges are appended unsorted and without checking for
     * duplicates; readers sort the list before use.
     */
    public final void addMention(MentionRange mention) {
        if (mentions == null) {
            mentions = new ArrayList<MentionRange>();
        }
        mentions.add(mention);
    }

    public final void clearMentions() {
        if (mentions != null) {
            mentions.clear();
        }
    }

    /**
     * Used by MentionInputWatcher under the key "queryAWSTime" to hold the time of the last
     * search, which spaces searches at least 500 ms apart.
     */
    Map<String, Long> userIds = new HashMap<>();

    /**
     * Clicking does nothing; the span draws its text in main_color without an underline.
     */
    private class F2FClickableSpan extends ClickableSpan
    {
        int commentType;
        long userId;
        CharSequence target;

        public F2FClickableSpan(int inType, long inId, CharSequence cs)
        {
            this.commentType = inType;
            this.userId = inId;
            this.target = cs;
        }

        @Override
        public void onClick(View widget)
        {
        }

        @Override
        public void updateDrawState(TextPaint ds)
        {
            super.updateDrawState(ds);
            ds.setColor(SysApplication.getInstance().currentActivity.getResources().getColor(R.color.main_color));
            ds.setUnderlineText(false);
        }
    }

    /**
     * Each call adds another watcher to the input, all sharing this instance's ranges.
     */
    public final void bindTo(final EditText inputView, final
    Activity hostActivity)
    {
        inputView.addTextChangedListener(new MentionInputWatcher(this, inputView, hostActivity));
    }

    /**
     * 以指定用户作为唯一提及写入输入框，并弹出软键盘。
     */
    public final void insertMention(long userId, String nickName, EditText inputView){
        // Replaces the whole input with "@name " as the only mention. Spaces are removed so the
        // name fits mentionPattern, which stops at whitespace: "Amy Lee" becomes the text "@AmyLee
        // ". A name that is empty after trimming is ignored.
        if (userId > 0 && !TextUtils.isEmpty(nickName)){
            nickName = nickName.replace(" ","").trim();
            if (nickName.length() == 0){
                return;
            }

            clearMentions();
            MentionRange component = new MentionRange();
            component.begin = 0;
            component.userId = userId;
            component.nickName = nickName;
            // end counts the name's characters only, without the "@".
            component.end = nickName.length();
            addMention(component);
            if (inputView != null) {
                // Set before setText so the onTextChanged that setText triggers does not start a
                // search for the inserted name.
                mentionInProgress = true;
                nickName = String.format("@%s ", nickName);
                inputView.setText(nickName);
                inputView.setSelection(inputView.getText().length());
                inputView.setFocusableInTouchMode(true);
                inputView.requestFocus();
                InputMethodManager imm = (InputMethodManager) inputView.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(inputView, InputMethodManager.SHOW_FORCED);
            }
        }
    }

    /**
     * onClick acts only for type 2 spans while a notzz is current. It logs two analytics events
     * and starts a lookup with the mentioned user and the notzz id, passing the user id again as
     * the id that MentionLookupTask later inserts.
     */
    static final class MentionClickableSpan extends ClickableSpan
    {

        final long userId;

        final CharSequence mentionText;

        final int kind;

        final MentionHelper helper;

        MentionClickableSpan(MentionHelper helper2, int i, long l, CharSequence sequence)
        {
            super();
            helper = helper2;
            kind = i;
            userId = l;
            mentionText = sequence;
        }

        public final void onClick(View view)
        {
            if (kind == 2 && NotzzFragment.currentNotzz != null)
            {
                AnalyticsEvents.writeData("Mentioned_In_Feed_Page_Comment", "Click_User_Name");
                AnalyticsEvents.sendMentionedInFeed();
                helper.startMentionTask(userId, NotzzFragment.currentNotzz.notzzId, mentionText, userId);
            }
        }


        /**
         * super is not called, so ClickableSpan's link color and underline are not applied here;
         * the text is drawn bold in the paint's existing color.
         */
        public final void updateDrawState(TextPaint paint)
        {
            paint.setFakeBoldText(true);
            paint.setUnderlineText(false);
        }
    }

    /**
     * Records the selection start before and during each edit. afterTextChanged shifts every range
     * that starts at or after the pre-edit cursor by the cursor's movement. Example: cursor at 4
     * moves to 6 after typing two characters, so a range 10..14 becomes 12..16, while ranges
     * before 4 stay put. Deleting gives a negative shift.
     */
    static final class MentionInputWatcher
        implements TextWatcher
    {

        final EditText input;

        final Activity activity;

        int cursorBefore;

        int cursorAfter;

        final MentionHelper helper;

        MentionInputWatcher(MentionHelper helper2, EditText etInput, Activity act)
        {
            helper = helper2;
            input = etInput;
            activity = act;
        }

        public final void afterTextChanged(Editable editable)
        {
            String text = editable.toString();
            MentionHelper mentionHelper = helper;
            int i = cursorBefore;
            int j = cursorAfter;
            if (mentionHelper.mentions != null && !mentionHelper.mentions.isEmpty())
            {
                Collections.sort(mentionHelper.mentions);
                for (Iterator iterator = mentionHelper.mentions.iterator(); iterator.hasNext();)
                {
                    MentionRange mentionRange = (MentionRange)iterator.next();
                    if (i <= mentionRange.begin)
                    {
                        int shift = j - i;
                        mentionRange.begin = mentionRange.begin + shift;
                        mentionRange.end = mentionRange.end + shift;
                    }
                }

            }
            // Emptying the input also closes any suggestion popup.
            if (TextUtils.isEmpty(text) && MentionSuggestTask.popupWindow != null)
            {
                MentionSuggestTask.popupWindow.dismiss();
            }
        }

        public final void beforeTextChanged(CharSequence sequence, int i, int j, int k)
        {
            cursorBefore = input.getSelectionStart();
        }

        public final void onTextChanged(CharSequence sequence, int i, int j, int k)
        {
            if (MentionSuggestTask.popupWindow != null)
            {
                MentionSuggestTask.popupWindow.dismiss();
            }
            cursorAfter = input.getSelectionStart();
            String s = sequence.toString();
            i = s.lastIndexOf("@");
            if (-1 != i && !" ".equals(s.substring(i + 1, s.length())))
            {
                new StringBuilder("text.substring(atLastIndex) ====== ").append(s.substring(i));
                if (s.substring(i).length() >= 3 && !MentionHelper.mentionInProgress)
                {
                    long l;
                    if (helper.userIds.get("queryAWSTime") == null)
                    {
                        l = 0L;
                    } else
                    {
                        l = ((Long)helper.userIds.get("queryAWSTime")).longValue();
                    }
                    if (System.currentTimeMillis() - l < 500L)
                    {
                        return;
                    }
                    MentionHelper mentionHelper = helper;
                    EditText editText = input;
                    Activity hostActivity = activity;
                    int queryStart = i + 1;
                    String query[] = new String[1];
                    query[0] = s.substring(queryStart, s.length());
                    // The "@" index becomes the task's cursor, the point where a chosen name will
                    // be written; cursorBefore is passed as the popup mode.
                    mentionHelper.searchTask = (new MentionSuggestTask(hostActivity, editText, i, cursorBefore)).execute(query);
                    helper.userIds.put("queryAWSTime", Long.valueOf(System.currentTimeMillis()));
                }
            }
            // Cleared on every change, so the flag suppresses at most one search.
            MentionHelper.mentionInProgress = false;
        }
    }

    /**
     * Clicking does nothing; the span draws bold in secondary_color without an underline.
     */
    static final class SecondaryBoldSpan extends ClickableSpan
    {

        final MentionHelper helper;

        SecondaryBoldSpan(MentionHelper helper2)
        {
            helper = helper2;
        }

        public final void onClick(View view)
        {
        }

        public final void updateDrawState(TextPaint paint)
        {
            paint.setColor(SysApplication.getInstance().currentActivity.getResources().getColor(R.color.secondary_color));
            paint.setFakeBoldText(true);
            paint.setUnderlineText(false);
        }
    }

    /**
     * In the background it queries DynamoManager with the two ids and returns the user's
     * lastComment, or null when no user is found. onPostExecute does not use that result; it
     * inserts the stored user id and mention text into the current activity's comment box.
     */
    static final class MentionLookupTask extends AsyncTask
    {

        final long userId;

        final CharSequence mentionText;

        final MentionHelper helper;

        SuperStarBean superStarBean = null;

        MentionLookupTask(MentionHelper helper2, long l, CharSequence sequence)
        {
            super();
            helper = helper2;
            userId = l;
            mentionText = sequence;
        }

        protected final Object doInBackground(Object params[])
        {
            Long[] ids = (Long[])params;
            DynamoManager dynamoManager = DynamoManager.instance;
            superStarBean = dynamoManager.querySuperStarUser(ids[0].longValue(), ids[1].longValue(), true, true);
            if (superStarBean != null)
            {
                return superStarBean.lastComment;
            } else
            {
                return null;
            }
        }

        protected final void onPostExecute(Object obj)
        {
            super.onPostExecute(obj);
            // substring(1) drops the leading "@" from the clicked text, leaving the bare nickname.
            helper.insertMention(userId, mentionText.toString().substring(1), (EditText)SysApplication.getInstance().currentActivity.findViewById(R.id.comment_editText));
        }
    }
}
