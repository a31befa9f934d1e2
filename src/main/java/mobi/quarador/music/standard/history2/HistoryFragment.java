/*
 * Shows a user's history in a list, choosing between a redeem view and a purchase view from the
 * "key" argument. onCreate copies shared services and the screen size from the application object.
 * The static screen size fields are then read by both adapters to size text and images. Only when
 * the network is flagged available, onCreateView runs an AsyncTask that fetches rows off the UI
 * thread behind a blocking progress dialog. Its onPostExecute binds either a RedeemAdapter over
 * HistoryItem wrappers or a PurchaseAdapter over the raw parsed maps. The two static formatters
 * produce the local "yyyy-MM-dd HH:mm" strings the adapters display.
 */
package mobi.quarador.music.standard.history2;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import quarador.android.a083seankingston.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import mobi.quarador.music.aws.DynamoManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.NotzzActionBean;
import mobi.quarador.music.standard.util.AppConfig;
import mobi.quarador.music.standard.util.ResponseCallback;
import mobi.quarador.music.standard.util.ServerApi;

public class HistoryFragment extends Fragment {

	protected static final String TAG = HistoryFragment.class.getSimpleName();

    /**
     * Static so the adapters can read it without a fragment reference; it holds the width from the
     * latest onCreate and stays 0 before any has run.
     */
    static int screenWidth;
	
	static int screenHeight;

    SysApplication app;
	AppConfig appData;
	ServerApi apiClient;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor; 
	
	ProgressDialog progressDialog;
	
	ListView listView;
	RedeemAdapter redeemAdapter;
	PurchaseAdapter purchaseAdapter;
	/**
	 * Parsed JSON array rows, each a map from field name to value; written by the response
	 * callbacks, read in buildItems and, for purchases, read directly by onPostExecute.
	 */
	List<Map<String, Object>> historyItems;

	/**
	 * Renders epoch milliseconds in the device's default time zone, dropping seconds; used for
	 * action entries whose time is already a long.
	 */
	static String formatCreateTime( long time )
	{
		TimeZone tz = TimeZone.getDefault();
		SimpleDateFormat destFormat = new SimpleDateFormat( "yyyy-MM-dd HH:mm" );
		destFormat.setTimeZone(tz);
		return destFormat.format(new Date(time));
	}

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate(savedInstanceState);
		
		// The cast requires the application context to be a SysApplication; all services and sizes
		// below come from its dataManager.
		app = (SysApplication) getActivity().getApplicationContext();
		appData = app.dataManager;
		apiClient = appData.settings;
		prefs = appData.preferences;
		prefsEditor = prefs.edit();
		screenWidth = appData.appWidth;
		screenHeight = appData.appHeight;
	}


    @Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
		// Missing arguments give an empty key, which matches neither branch below, so the task
		// binds nothing and only dismisses the dialog.
		final String key;
		if( getArguments() != null )
		{
			key = getArguments().getString("key");
		}
		else
		{
			key = "";
		}
		
		View rootView = inflater.inflate( R.layout.history_fragment_layout, container, false );
		
		progressDialog = new ProgressDialog( getActivity());
		// Not cancelable, so the user cannot dismiss it while loading; it is closed in
		// onPostExecute or onDestroy.
		progressDialog.setCancelable(false);
		
		listView = (ListView) rootView.findViewById(R.id.history_fragment_listview);
		listView.setDivider(null);
		
		final Map<String, String> params = new HashMap<String, String>();
		// Falls back to an empty account string when no userAccount preference is stored; the
		// purchase request copies the same value.
		params.put("account", prefs.getString("userAccount", ""));

        // When the network is flagged unavailable no task runs, and the list is left without an
        // adapter.
        if( app.isNetworkAvailable ) {
            AsyncTask<Void, Void, List<HistoryItem>> task = new AsyncTask<Void, Void, List<HistoryItem>>() {
                // Set only inside a response callback after successful parsing; onPostExecute
                // binds nothing while it is false.
                boolean loaded = false;

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    progressDialog.show();
                }

                @Override
                protected List<HistoryItem> doInBackground(Void... params) {
                    return buildItems();
                }

                // Runs on the background thread. For "redeem" it returns server reward rows as
                // type 1 and stored actions as type 2. For "purchase" it only fills historyItems
                // and returns null, because PurchaseAdapter reads the maps directly.
                private List<HistoryItem> buildItems() {
                    List<HistoryItem> items = null;

                    if (key.equals("redeem")) {
                        items = new ArrayList<>();

                        apiClient.getUserStickerList(params, new ResponseCallback() {
                            @Override
                            public void onResult(String result) {
                                org.json.simple.parser.JSONParser parser = new org.json.simple.parser.JSONParser();
                                try {
                                    // A parse failure leaves historyItems unchanged and loaded
                                    // false.
                                    historyItems = (List) parser.parse(result);
                                    loaded = true;
                                } catch (org.json.simple.parser.ParseException e) {
                                    Log.e(TAG, "ParseException: " + e);
                                }
                            }
                        });

                        // Server rows are wrapped only when parsed data is present; otherwise the
                        // list holds action entries alone.
                        if (historyItems != null) {
                            SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            // Server times are read as UTC so the resulting epoch value does not
                            // depend on the device zone.
                            sourceFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

                            long time;
                            for (Map<String, Object> item : historyItems) {
                                // Reset per row. An unparsable rowversion gives time 0, which
                                // sorts after every row with a positive time under the
                                // newest-first order.
                                time = 0;
                                try {
                                    time = sourceFormat.parse(String.valueOf(item.get("rowversion"))).getTime();
                                } catch (ParseException e) {
                                    Log.e("FragmentTab", "convertToLocalTime - ParseException");
                                }
                                items.add(new HistoryItem(HistoryFragment.this, 1, item, time));
                            }
                        }
                        // Actions are appended after the server rows; the order here does not
                        // matter because RedeemAdapter sorts the combined list by time.
                        List<NotzzActionBean> actions = DynamoManager.instance.queryMyNotzzActions();
                        for (NotzzActionBean action : actions) {
                            items.add(new HistoryItem(HistoryFragment.this, 2, action, action.getCreateTime()));
                        }
                    } else if (key.equals("purchase")) {
                        Map<String, String> requestParams = new HashMap<String, String>();
                        // Same account value as the redeem request, plus the app's package name.
                        requestParams.put("account", params.get("account"));
                        requestParams.put("packagename", apiClient.context.getPackageName());
                        ServerApi.sendPostEncrypt(ServerApi.serverUrl + "/EMS/iaph", requestParams, new ResponseCallback() {
                            @Override
                            public void onResult(String result) {
                                org.json.simple.parser.JSONParser parser = new org.json.simple.parser.JSONParser();
                                try {
                                    historyItems = (List) parser.parse(result);
                                    loaded = true;
                                } catch (org.json.simple.parser.ParseException e) {
                                    Log.e(TAG, "ParseException: " + e);
                                }
                            }
                        });
                    }
                    return items;
                }

                @Override
                protected void onPostExecute(List<HistoryItem> items) {
                    super.onPostExecute(items);
                    // The activity check skips binding once the fragment is detached, since both
                    // adapters need a context from getActivity.
                    if (loaded && getActivity() != null) {

                        if (key.equals("redeem")) {
                            redeemAdapter = new RedeemAdapter(HistoryFragment.this, getActivity().getApplicationContext(), items);
                            listView.setOnItemClickListener(redeemAdapter);
                            listView.setAdapter(redeemAdapter);
                        } else if (key.equals("purchase")) {
                            // Uses historyItems rather than items, because the purchase branch of
                            // buildItems returns null.
                            purchaseAdapter = new PurchaseAdapter(HistoryFragment.this, getActivity().getApplicationContext(), historyItems);
                            listView.setAdapter(purchaseAdapter);
                        }
                    }
                    // onDestroy nulls the dialog, so this check covers a task that finishes after
                    // the fragment is destroyed.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            };


            task.execute();
        }
		
		return rootView;
    }
	
	@Override
    public void onDestroy()
    {
    	super.onDestroy();
    	
    	if( progressDialog != null )
    	{
    		// Closing the dialog here keeps it from outliving the fragment; nulling it signals the
    		// pending task to skip its own dismiss.
    		progressDialog.dismiss();
    		progressDialog = null;
    	}
    	
    }
	
	/**
	 * Converts a UTC "yyyy-MM-dd HH:mm:ss" string to the default zone without seconds; for
	 * example, 23:30:15 UTC in a UTC+2 zone becomes 01:30 on the following day.
	 */
	static String formatLocalTime( String time )
	{
		SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		sourceFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		Date parsed = null;
		
		try {
		  parsed = sourceFormat.parse(time);
		} catch (ParseException e) {
		  Log.e( "FragmentTab", "convertToLocalTime - ParseException" );
		}

		TimeZone tz = TimeZone.getDefault();
		SimpleDateFormat destFormat = new SimpleDateFormat( "yyyy-MM-dd HH:mm" );
		destFormat.setTimeZone(tz);

		String result = destFormat.format(parsed);
		
		return result;
	}
}
