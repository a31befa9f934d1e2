package mobi.quarador.music.standard.util.fan2fan;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.Collections;
import java.util.Iterator;

/**
 * Watches the comment input. It shifts stored mention ranges after edits and starts a suggestion
 * search when text follows the last "@".
 */
final class MentionHelper$2
    implements TextWatcher
{

	final EditText input;
	
	final Activity activity;
	
	int cursorBefore;
	
	int cursorAfter;
	
	final MentionHelper helper;
	
	MentionHelper$2(MentionHelper helper2, EditText etInput, Activity act)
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
		// Ranges starting at or after the pre-edit cursor move by the cursor's movement. Example:
		// cursor 5 to 8 turns range 10–15 into 13–18, while ranges before the cursor stay.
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
		// Clearing all text closes the suggestion popup.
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
		new StringBuilder("onTextChanged - CharSequence = ").append(sequence);
		// Any edit closes an open popup before a new search may reopen it.
		if (MentionSuggestTask.popupWindow != null)
		{
			MentionSuggestTask.popupWindow.dismiss();
		}
		cursorAfter = input.getSelectionStart();
		String s = sequence.toString();
		i = s.lastIndexOf("@");
		// Skipped when there is no "@" or exactly one space follows it.
		if (-1 != i && !" ".equals(s.substring(i + 1, s.length())))
		{
			new StringBuilder("text.substring(atLastIndex) ====== ").append(s.substring(i));
			// Needs "@" plus at least two characters, e.g. "@ab".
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
				// At most one search per 500 ms, timed by "queryAWSTime" in userIds. This early
				// return also skips resetting mentionInProgress.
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
				// The query runs from after the "@" to the end of the whole text, not just to the
				// cursor.
				mentionHelper.searchTask = (new MentionSuggestTask(hostActivity, editText, i, cursorBefore)).execute(query);
				helper.userIds.put("queryAWSTime", Long.valueOf(System.currentTimeMillis()));
			}
		}
		MentionHelper.mentionInProgress = false;
	}
}
