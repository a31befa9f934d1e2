package mobi.quarador.music.standard.util.fan2fan;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import quarador.android.a083seankingston.R;

import mobi.quarador.music.standard.application.SysApplication;

final class MentionHelper$3 extends ClickableSpan
{

	final MentionHelper helper;
	
	MentionHelper$3(MentionHelper helper2)
	{
		helper = helper2;
	}

	public final void onClick(View view)
	{
	}

	public final void updateDrawState(TextPaint paint)
	{
		// Only styles the text: secondary colour, bold, no underline, and clicks do nothing. Needs
		// currentActivity non-null when drawn.
		paint.setColor(SysApplication.getInstance().currentActivity.getResources().getColor(R.color.secondary_color));
		paint.setFakeBoldText(true);
		paint.setUnderlineText(false);
	}
}
