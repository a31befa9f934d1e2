/*
 * Reacts to an auto-start broadcast sent between cooperating apps. When the sender is this app, it
 * broadcasts the close action; in random-disc mode it opens MainActivity only if this app is the
 * named target. In the disc-list mode it opens MainActivity only when this app comes right after
 * the sender in the given package list. Package names are compared with the selfApkPackageName
 * string resource.
 */
package mobi.quarador.music.standard.apkCommunication;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import quarador.android.a083seankingston.R;

import java.util.ArrayList;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.util.CommonUtils;
import mobi.quarador.music.standard.util.IntentActions;

public class ApkCommunicationReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
		CommonUtils.logCallerName();
		if (intent.getAction().equals("mobi.quarador.music.standard.apkCommunication.autoStart"))
		{
			CommonUtils.logCallerName();

			String senderApkPackage = intent.getStringExtra("mobi.quarador.music.standard.apkCommunication.autoStartFrom");
			String selfApkPackage = context.getString(R.string.selfApkPackageName);
			String mode = intent.getStringExtra("mobi.quarador.music.standard.apkCommunication.autoStartPlayMode");

			CommonUtils.logCallerName();
			CommonUtils.logCallerName();
			CommonUtils.logCallerName();

			// A broadcast from this same package closes the activity instead of starting it, and
			// skips the mode checks.
			if(senderApkPackage.equals(selfApkPackage) ){
				CommonUtils.logCallerName();
				Intent intentCloseActivity = new Intent(IntentActions.closeActivityAction);
				context.sendBroadcast(intentCloseActivity);
			}else if(mode.equals("mobi.quarador.music.standard.apkCommunication.autoStartPlayModeRandomDisc")){

				String targetApkPackage = intent.getStringExtra("mobi.quarador.music.standard.apkCommunication.autoStartTarget");
				CommonUtils.logCallerName();
				// A missing target never starts anything, since null is tested before the
				// comparison.
				if(targetApkPackage!=null && selfApkPackage.equals(targetApkPackage)){
					CommonUtils.logCallerName();
					Intent newIntent = new Intent(context, MainActivity.class);
					// NEW_TASK is needed because a receiver's context is not an activity, and
					// CLEAR_TOP clears any activities above an existing MainActivity so that
					// instance comes to the front.
					newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(newIntent);
				}
			}else if(mode.equals("mobi.quarador.music.standard.apkCommunication.autoStartPlayModeAssingDiscListRandomSong")){
				// The same target extra key is read here as a string list, not a single package
				// name.
				ArrayList<String> startList = intent.getStringArrayListExtra("mobi.quarador.music.standard.apkCommunication.autoStartTarget");

				CommonUtils.logCallerName();

				if(startList!=null && startList.size() >0)
				{
					// Both indexes stay -1 when a name is absent, and then nothing starts.
					int index_senderApkPackage = -1;
					for(int i=0; i < startList.size(); i++) {
						if (startList.get(i).equals(senderApkPackage)) {
							index_senderApkPackage = i;
							break;
						}
					}

					int index_selfApkPackage = -1;
					for(int i=0; i < startList.size(); i++) {
						if (startList.get(i).equals(selfApkPackage)) {
							index_selfApkPackage = i;
							break;
						}
					}

					// Start only when this package directly follows the sender in the list (wrapping around)
					if(index_senderApkPackage >= 0 && (index_selfApkPackage == index_senderApkPackage + 1 ||
					   (index_selfApkPackage == 0 && index_senderApkPackage == startList.size() - 1 ))){

						CommonUtils.logCallerName();
						CommonUtils.logCallerName();

						Intent startIntent = new Intent(context, MainActivity.class);
						startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(startIntent);
					}
				}
			}
		}

	}

}
