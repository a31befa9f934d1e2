/*
 * Looks up the device advertising ID through Google Play services on a background thread and
 * stores it in the static DrawerBaseActivity.advertisingId, which sendTrackingData later appends
 * to its submission. The three caught I/O and Play services failures are only logged, so the ID
 * keeps its earlier value.
 */
package mobi.quarador.music.standard;

import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.IOException;

public final class AdvertisingIdTask extends AsyncTask
{

	final DrawerBaseActivity activity;

	public AdvertisingIdTask(final DrawerBaseActivity activity)
	{
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(final Object aobj[])
	{
		AdvertisingIdClient.Info info = null;

		try
		{
			// This is a blocking call, which is why it runs in doInBackground and not on the main
			// thread.
			info = AdvertisingIdClient.getAdvertisingIdInfo(activity);
		}
		catch (IOException e)
		{
			Log.e(DrawerBaseActivity.TAG, "getIdThread", e);
		}
		catch (com.google.android.gms.common.GooglePlayServicesRepairableException e)
		{
			Log.e(DrawerBaseActivity.TAG, "getIdThread", e);
		}
		catch (com.google.android.gms.common.GooglePlayServicesNotAvailableException e)
		{
			Log.e(DrawerBaseActivity.TAG, "getIdThread", e);
		}

		if(info != null) {
			DrawerBaseActivity.advertisingId = info.getId();
			boolean isTrackEnable = info.isLimitAdTrackingEnabled();

			StringBuilder sb = new StringBuilder();
			sb.append("getIdThread - id: ").append(DrawerBaseActivity.advertisingId).append(", isLAT: ").append(isTrackEnable);
		}

		return null;
	}

}
