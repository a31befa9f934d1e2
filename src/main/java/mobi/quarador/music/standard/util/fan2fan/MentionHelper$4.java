package mobi.quarador.music.standard.util.fan2fan;

import android.os.AsyncTask;
import android.widget.EditText;

import quarador.android.a083seankingston.R;

import mobi.quarador.music.aws.DynamoManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.SuperStarBean;

final class MentionHelper$4 extends AsyncTask
{

	final long userId;
	
	final CharSequence mentionText;
	
	final MentionHelper helper;
	
	SuperStarBean superStarBean = null;
	
	MentionHelper$4(MentionHelper helper2, long l, CharSequence sequence)
	{
		super();
		helper = helper2;
		userId = l;
		mentionText = sequence;
	}

	protected final Object doInBackground(Object params[])
	{
		// params must be a Long[] with at least two entries, passed in order to
		// querySuperStarUser.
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
		// Runs even when the lookup returned null. substring(1) drops the first character, e.g.
		// "@sam" gives "sam". The input is found in whichever activity is current at completion.
		helper.insertMention(userId, mentionText.toString().substring(1), (EditText)SysApplication.getInstance().currentActivity.findViewById(R.id.comment_editText));
	}
}
