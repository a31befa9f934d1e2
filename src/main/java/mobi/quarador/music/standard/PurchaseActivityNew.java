/*
 * Sells heart packages through in-app billing and credits them through the app's server. onCreate
 * fills items from the application cache or an ItemsLoadTask, then initBilling sets up an
 * IabHelper and queries the store for every item's buildId. A tap, or applySuperStarPrice, goes
 * through startPurchase and checkGetAccount to launchPurchaseFlow. The purchase is then consumed,
 * and consumeListener reports it to the server and stores its order id. HeartsSyncManager then
 * runs pollRunnable to fetch the new heart count, with purchaseListener reacting to the result.
 * The shared "orderId", "Hearts" and purchase_* preferences, plus selectedIndex and retryCount,
 * carry state between these asynchronous steps.
 */
package mobi.quarador.music.standard;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import quarador.android.a083seankingston.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import mobi.quarador.music.aggregate.PermissionHelper;
import mobi.quarador.music.aggregate.PermissionRequest;
import mobi.quarador.music.aggregate.PlaylistChangeListener;
import mobi.quarador.music.standard.application.NetworkStateListener;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.VersionInfo;
import mobi.quarador.music.standard.util.AppConfig;
import mobi.quarador.music.standard.util.IabHelper;
import mobi.quarador.music.standard.util.IabResult;
import mobi.quarador.music.standard.util.Inventory;
import mobi.quarador.music.standard.util.InventoryFinishedListener;
import mobi.quarador.music.standard.util.OnConsumeFinishedListener;
import mobi.quarador.music.standard.util.Purchase;
import mobi.quarador.music.standard.util.PurchaseFinishedListener;
import mobi.quarador.music.standard.util.ResponseCallback;
import mobi.quarador.music.standard.util.ServerApi;
import mobi.quarador.music.standard.util.SetupFinishedListener;
import mobi.quarador.music.standard.util.SkuDetails;
import mobi.quarador.music.standard.util.analytics.AnalyticsEvents;
import mobi.quarador.music.standard.util.listener.ListCallback;
import mobi.quarador.music.standard.util.extendobject.ToastUtils;
import mobi.quarador.music.standard.util.network.HeartsSyncManager;
import mobi.quarador.music.standard.util.network.SyncCallback;
import mobi.quarador.music.standard.util.ItemsLoadTask;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseActivityNew extends BaseActivity implements
        AdapterView.OnItemClickListener, PlaylistChangeListener {
	static final String TAG6 = PurchaseActivityNew.class.getSimpleName();
    Executor executor;
	PurchaseAdapter adapter;
	ProgressDialog progressDialog;
	// The helper object
	IabHelper iabHelper;
	/**
	 * False from the start of initBilling until the inventory query has priced the items, or no
	 * items exist; checkGetAccount only launches a purchase while it is true.
	 */
	boolean billingReady;
	private boolean initialized;
	// Purchasable items
	List<VersionInfo> items = new ArrayList<VersionInfo>();
	/**
	 * Removes every item the store returned no SkuDetails for, so the list and the indexes used by
	 * startPurchase cover only sellable products. Each remaining item gets the currency code as
	 * label, the price as display version and a non-empty description as productName. Any purchase
	 * still owned is consumed through consumeListener, so it is reported to the server like a new
	 * one.
	 */
	InventoryFinishedListener inventoryListener = new InventoryFinishedListener() {
		public final void onInventoryFinished(IabResult result, Inventory inventory) {
			// A null helper means onDestroy has already released it, so the result is ignored.
			if (iabHelper == null) {
				return;
			}
			if (result.isFailure()) {
				String message = getString(R.string.iap_connection_fail);
				Log.e(TAG6, "error: " + "Error: " + message);
				showAlert("Error: " + message);
				return;
			}
			// An explicit Iterator is used so items can be removed while looping without a
			// ConcurrentModificationException.
			for (Iterator<VersionInfo> iterator = items.iterator(); iterator.hasNext();) {
				VersionInfo info = iterator.next();
				String item = info.buildId;
				SkuDetails details = inventory.getSkuDetails(item);
				if (details == null) {
					iterator.remove();
				} else {
					info.label = details.priceCurrencyCode;
					info.setDisplayVersion(details.price);
					String title = details.description;
					if (!TextUtils.isEmpty(title)) {
						info.productName = title;
					}
					// Check for in-app purchases.
					Purchase purchase = inventory.getPurchase(item);
					if (purchase != null) {
						// Consume the purchase
						iabHelper.consumeAsync(purchase, consumeListener);
					}
				}
			}
			billingReady = true;
			adapter.notifyDataSetChanged();
			// Runs after pruning, so the index it picks points into the sellable list.
			applySuperStarPrice();
		}
	};
	// Called when consumption is complete
	OnConsumeFinishedListener consumeListener = new OnConsumeFinishedListener() {
		public final void onConsumeFinished(final Purchase purchase, IabResult result) {
			new StringBuilder("mConsumeFinishedListener = Consumption finished. Purchase: ").append(purchase)
					.append(", result: ").append(result);
			// A null helper means the activity was destroyed; only the dialog is closed and
			// nothing is reported.
			if (iabHelper == null)
				dismissDialog(progressDialog);
			else {
				if (result.isSuccess()) {
					// Builds the server request off the UI thread: account, order id, product id
					// and a JSON "security" object holding the purchase token.
					new AsyncTask<Object, Void, Object>() {
						protected final Object doInBackground(Object... params) {
							Map<String, String> server_params = new HashMap<String, String>();
							String account = preferences.getString("userAccount", "");
							server_params.put("account", account);
							String orderid = purchase.orderId;
							if (TextUtils.isEmpty(orderid)) {
								// A purchase without an order id gets a synthetic one, e.g.
								// purchaseTime 12345 gives "testCreditCard.12345".
								orderid = "testCreditCard." + purchase.purchaseTime;
							}
							server_params.put("orderid", orderid);
							String productId = purchase.productId;
							server_params.put("productid", productId);
							String token = purchase.token;
							JSONObject signature = buildJson("purchase_token", token);
							server_params.put("security", signature.toString());

							settings.purchaseInApp(server_params, new ResponseCallback() {
								@Override
								public final void onResult(String response) {
									// Remember the order id so the pending order can be polled.
									if (!ServerApi.parseBracketed(response)[1].isEmpty()) {
										String orderId = purchase.orderId;
										if (TextUtils.isEmpty(orderId)) {
											orderId = "testCreditCard." + purchase.purchaseTime;
										}
										preferencesEditor.putString("orderId", orderId)
												.commit();
									}
								}
							});
							return null;
						}

						// Starts a fresh poll chain: the retry count is reset and any queued poll
						// or retry is removed, so only one chain runs. purchaseListener is
						// installed and the first poll is posted 3 seconds later.
						protected final void onPostExecute(Object result) {
							super.onPostExecute(result);
							retryCount = 0;
							HeartsSyncManager.removeCallback(pollRunnable);
							HeartsSyncManager.cancelRetry();
							HeartsSyncManager.setListener(purchaseListener);
							HeartsSyncManager.postDelayed(pollRunnable, 3000L);
						}
					}.execute();
				} else {
					// handle error
					dismissDialog(progressDialog);
					String message = getString(R.string.iap_connection_fail);
					Log.e(TAG6, "error: " + "Error: " + message);
					showAlert("Error: " + message);
				}
			}
		}
	};
	/**
	 * Position chosen by startPurchase, kept in a field because checkGetAccount takes no arguments
	 * and reads it later in an asynchronous callback.
	 */
	int selectedIndex;
	// Asks the server for the hearts of the pending order, if there is one.
	Runnable pollRunnable = new Runnable() {
		// With no stored order id it sends message 0 at once. Otherwise it queries the order on
		// the executor and stores current_heart as a string, e.g. 25 becomes "25.0". If has_order
		// is true it clears the order id and sends 0, otherwise it sends 1.
		public final void run() {
			String orderId = preferences.getString("orderId", "");
			if (TextUtils.isEmpty(orderId))
				HeartsSyncManager.sendMessage(0);
			else {
				if (!TextUtils.isEmpty(orderId)) {
					final String accout = preferences.getString("userAccount", "");
					final Map<String, String> tempMap = new HashMap<String, String>();
					tempMap.put("account", accout);
					tempMap.put("orderid", orderId);
					executor.execute(new Runnable() {
						public final void run() {
							settings.queryPurchase(tempMap, new ResponseCallback() {
								@Override
								public final void onResult(String resp) {
									if (!TextUtils.isEmpty(resp)) {
										org.json.simple.parser.JSONParser jsonParser = new org.json.simple.parser.JSONParser();
										Map<String, Object> jsonMap = null;
										try {
											jsonMap = (Map<String, Object>) jsonParser.parse(resp);
											double currentHeart = Double.parseDouble(String.valueOf(jsonMap.get(
													"current_heart")));
											preferencesEditor.putString("Hearts",
													Double.toString(currentHeart)).commit();
											// If has_order is absent, unboxing the null Boolean
											// throws a NullPointerException, which the generic
											// catch logs, and no message is sent.
											Boolean hasOrder = (Boolean) jsonMap.get("has_order");
											if (hasOrder) {
												preferencesEditor.putString("orderId", "").commit();
												HeartsSyncManager.sendMessage(0);
											}
											else
												HeartsSyncManager.sendMessage(1);
										} catch (org.json.simple.parser.ParseException e) {
											Log.e(TAG6, "ParseException: " + e);
										} catch (Exception e) {
											Log.e(TAG6, "Exception: " + e);
										}
									}
								}
							});
						}
					});
				}
				// Counted when the query is posted, not when its answer arrives; onSyncFinished
				// compares this count with 3.
				retryCount++;
			}
		}
	};

	int retryCount;
	/**
	 * Reacts to HeartsSyncManager messages for the current poll chain.
	 */
	SyncCallback purchaseListener = new SyncCallback() {
		// Closes the dialog, refreshes the counter and sends IAP analytics from the purchase_*
		// values written when the purchase finished. When opened with action "superStarIAP", it
		// returns RESULT_OK to the caller and finishes.
		public final void onSyncStarted() {
			dismissDialog(progressDialog);
			heartsCounter.setText(ServerApi.getHeartCount(preferences));
			AnalyticsEvents.peekInstance().writeData("Gmail account",
					preferences.getString("userAccount", ""));
			AnalyticsEvents.peekInstance().writeData("IAPValue",
					preferences.getString("purchase_charge", "0"));
			AnalyticsEvents.peekInstance().writeData("r_price",
					preferences.getString("purchase_charge", "0"));
			AnalyticsEvents.peekInstance().writeData("r_productId",
					preferences.getString("r_productId", ""));
			AnalyticsEvents.peekInstance().writeData("AddingHearts_iap",
					preferences.getString("purchase_text", "0"));
			AnalyticsEvents.peekInstance().sendIap();

			Intent intent = PurchaseActivityNew.this.getIntent();
			if (intent != null && "superStarIAP".equalsIgnoreCase(intent.getStringExtra("action"))) {
				setResult(RESULT_OK, intent);
				finish();
			}
		}

        // Re-posts the poll while fewer than 3 queries were made. For example, counts 1 and 2
        // re-post, and at 3 the dialog closes and the count resets, giving at most three queries
        // per chain.
        public final void onSyncFinished() {
            if (retryCount < 3)
                HeartsSyncManager.postDelayed(pollRunnable, 3000L);
            else {
                dismissDialog(progressDialog);
                retryCount = 0;
            }
            heartsCounter.setText(ServerApi.getHeartCount(preferences));
        }
    };

	@Override
	public final void onPermissionsGranted(int requestCode, List<String> perms) {
		new StringBuilder("onPermissionsGranted:").append(requestCode).append(":").append(perms.size());
	}

	@Override
	public final void onPermissionsDenied(int requestCode, List<String> perms) {
		new StringBuilder("onPermissionsDenied:").append(requestCode).append(":").append(perms.size());
	}

	/**
	 * Billing starts only after items is filled, because the inventory query is built from the
	 * items' buildIds. The adapter is given the same list, so pruning by inventoryListener shows
	 * up after notifyDataSetChanged.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(
                R.layout.purchase_main_new, contentFrame);
		setupHeader(false, "#10ececec", R.drawable.menu_back);
		initialized = true;
        executor = sysApplication.executor;
		List<VersionInfo> songs = SysApplication.getInstance().songs;
		if (songs != null && songs.size() > 0) {
			items.clear();
			items.addAll(songs);
			initBilling();
		} else {
			new ItemsLoadTask(new ListCallback() {
				public final void onLoaded(List<VersionInfo> data) {
					SysApplication.getInstance().songs = data;
					items.clear();
					items.addAll(data);
					initBilling();
					// The loader may report back before the adapter is created further down, hence
					// the null check.
					if (adapter != null)
						adapter.notifyDataSetChanged();
				}

				public final void onReset() {
					showAlert(getString(R.string.iap_connection_fail));
				}
			}).execute();
		}
		ListView listView = (ListView) findViewById(R.id.purchase_main_list);
		listView.setDivider(null);
		listView.setOnItemClickListener(this);
		adapter = new PurchaseAdapter(this, this, items);
		listView.setAdapter(adapter);
		Button textView = (Button) findViewById(R.id.purchase_main_footer);
		textView.setBackgroundResource(R.drawable.hearts_disclaim);
		textView.setText(R.string.hearts_disclaim);
		// Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the text scales with width, e.g. about 32 px on
		// a 1080 px screen.
		textView.setTextSize(0, screenWidth / 33);
		textView.setTypeface(SysApplication.typeface);
		textView.setTextColor(android.support.v4.content.ContextCompat.getColor(this,
				R.color.secondary_color));
		// Padding and size are fractions of screen width; at 1080 px that is about 194 left, 27
		// top and 54 right, with a height of about 247.
		textView.setPadding((int) (screenWidth * 0.18),
				(int) (screenWidth * 0.025), (int) (screenWidth * 0.05), 0);
		AppConfig.setLayoutSize(textView, screenWidth, (int) (screenWidth * 0.229));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * For the "superStarIAP" action the target is star × 10 hearts, and the shortfall is that
	 * target minus the stored Hearts. If the shortfall is zero or less, nothing happens. Otherwise
	 * the first item in list order whose versionCode covers the shortfall is bought, or the last
	 * item if none does. For example, star 5 with Hearts "20.0" gives 30, so among versionCodes
	 * 10, 50 and 100 index 1 is chosen.
	 */
	public final void applySuperStarPrice() {
		Intent intent = getIntent();
		if (intent != null && "superStarIAP".equalsIgnoreCase(intent.getStringExtra("action"))) {
			int amount = intent.getIntExtra("star", 0) * 10;
			double currentHearts = Double.parseDouble(preferences.getString("Hearts", "0"));
			double diff = amount - currentHearts;
			if (diff <= 0)
				return;
			int size = items.size();
			boolean find = false;
			for (int i = 0; i < size; i++) {
				int hearts = items.get(i).versionCode;
				if (hearts >= diff) {
					find = true;
					startPurchase(i);
					break;
				}
			}
			if (!find)
				startPurchase(items.size() - 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Gives the helper the chance to handle a result from the purchase flow it launched;
		// handleActivityResult returns false for requests it does not own.
		if (iabHelper != null && !iabHelper.handleActivityResult(requestCode, resultCode, data))
			super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onPause() {
		// Stops this screen's poll chain and pending retry, then hands order syncing to
		// HeartsSyncManager.syncOrder with the application object.
		super.onPause();
		HeartsSyncManager.removeCallback(pollRunnable);
		HeartsSyncManager.cancelRetry();
		HeartsSyncManager.syncOrder(sysApplication);
	}

	@Override
	protected void onDestroy() {
		// Releases the helper by hand: it unbinds the service only when both connection and
		// context exist, marks it disposed and drops its references. Nulling iabHelper makes the
		// pending listeners return early at their null checks.
		super.onDestroy();
		if (iabHelper != null) {
			// Release the billing service connection
			IabHelper helper = iabHelper;
			helper.setupDone = false;
			if (helper.serviceConnection != null && helper.context != null)
				helper.context.unbindService(helper.serviceConnection);
			helper.disposed = true;
			helper.context = null;
			helper.serviceConnection = null;
			helper.service = null;
			helper.purchaseListener = null;
			iabHelper = null;
		}
		dismissDialog(progressDialog);
		progressDialog = null;
	}

	@Override
	final void setupHeader(boolean isTouch, String color, int backFlag) {
		super.setupHeader(isTouch, color, backFlag);

        LinearLayout cover = (LinearLayout) findViewById(R.id.main_cover_layout);
		cover.setBackgroundDrawable(new BitmapDrawable(SysApplication
				.decodeCoverBitmap(this, screenWidth, screenHeight)));

		TextView view = (TextView) findViewById(R.id.backpress_pagename);
		view.setText(getResources().getText(R.string.menu_hearts));
		view.setTextSize(0, screenWidth / 20);
	}

	/**
	 * Creates a new helper on every call, and setup completes asynchronously. On success it
	 * queries the store for every item's buildId, or marks billing ready at once when there are no
	 * items. An IllegalStateException from the helper shows a wait toast and disposes the helper.
	 */
	final void initBilling() {
		billingReady = false;
		iabHelper = new IabHelper(this, getString(R.string.base64EncodedPublicKey));
		iabHelper.enableDebugLogging();
		iabHelper.startSetup(new SetupFinishedListener() {
			public final void onSetupFinished(IabResult result) {
				if (!result.isSuccess()) {
					String message = getString(R.string.iap_connection_fail);
					Log.e(TAG6, "error: " + "Error: " + message);
					showAlert("Error: " + message);
					return;
				}
				if (iabHelper == null) {
					return;
				}
				try {
					List<String> ignore = new ArrayList<String>();
					for (Iterator iterator = items.iterator(); iterator.hasNext();) {
						VersionInfo info = (VersionInfo) iterator.next();
						String item = info.buildId;
						ignore.add(item);
					}
					if (ignore.size() > 0)
						iabHelper.queryInventoryAsync(ignore, inventoryListener);
					else
						billingReady = true;
				} catch (IllegalStateException e) {
					Log.e(TAG6, "initIab(): IllegalStateException: " + e);
					ToastUtils.makeCustomToast(PurchaseActivityNew.this, getString(R.string.iap_wait), Toast.LENGTH_SHORT).show();
					iabHelper.dispose();
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		startPurchase(position);
	}

	/**
	 * Request code 100 here matches the code passed to requestPermissions below. Without
	 * GET_ACCOUNTS, only the permission request is made and no purchase starts.
	 */
	@PermissionRequest(requestCode = 100)
	private void checkGetAccount() {
		String[] perms = new String[] { Manifest.permission.GET_ACCOUNTS };
		if (PermissionHelper.hasPermissions(this, perms))
			SysApplication.getInstance().fetchSubscriptions(new NetworkStateListener() {
				public final void onNetworkChecked() {
					// selectedIndex is read when the network check returns, so a later tap before
					// then changes which item is bought.
					int position = selectedIndex;
					if (billingReady) {
						final VersionInfo item = items.get(position);
						try {
							iabHelper.launchPurchaseFlow(PurchaseActivityNew.this, item.buildId,
									new PurchaseFinishedListener() {
										public final void onPurchaseFinished(IabResult result,
												Purchase purchase) {
											new StringBuilder("Purchase finished: ").append(result)
													.append(", purchase: ").append(purchase);
											if (iabHelper == null)
												return;
											if (result.isFailure()) {
												Log.e(TAG6, "Error purchasing: " + result);
												return;
											} else {
												// Only a purchase of the chosen product is consumed
												// and recorded.
												if (purchase.productId.equals(item.buildId)) {
													new StringBuilder("Purchase is ").append(item.buildId)
															.append(". Starting consumption.");
													// A non-cancelable dialog blocks the screen until
													// purchaseListener, the retry limit or a consume
													// error closes it.
													progressDialog = new ProgressDialog(PurchaseActivityNew.this);
					                                        progressDialog.setCancelable(false);
					                                        progressDialog.show();
					                                        iabHelper.consumeAsync(purchase,consumeListener);

					                                        // These values feed the analytics sent in
					                                        // onSyncStarted. The charge is vendor without its
					                                        // first five characters, so a ten-character vendor
					                                        // keeps its last five.
					                                        preferencesEditor.putString("purchase_text",item.productName);
					                                        preferencesEditor.putString("purchase_charge",item.vendor.substring(5));
					                                        preferencesEditor.putString("r_productId",item.buildId);
					                                        preferencesEditor.commit();
                                                }
                                            }
                                        }
                                    }, "");
                        } catch (IllegalStateException e) {
                            Log.e(TAG6, "IllegalStateException: " + e);
                            ToastUtils.makeCustomToast(
                                    PurchaseActivityNew.this,
                                    "Please retry in a few seconds.",
                                    Toast.LENGTH_SHORT).show();
                            iabHelper.dispose();
                        }
                    } else
                        ToastUtils.makeCustomToast(PurchaseActivityNew.this,
                                "Please wait...", Toast.LENGTH_LONG).show();
                }
            });
        else
			PermissionHelper.requestPermissions(this, 100, perms);
	}

	/**
	 * Stores the position before checkGetAccount, which reads it later asynchronously.
	 */
	void startPurchase(int position) {
		this.selectedIndex = position;
		checkGetAccount();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int grantResults[]) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forwards the result to PermissionHelper together with this activity.
		PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	/**
	 * Returns a one-key JSON object; a JSONException is logged and the object is returned anyway.
	 */
	private static JSONObject buildJson(String key, String value) {
		JSONObject json = new JSONObject();

		try {
			json.put(key, value);
		} catch (JSONException e) {
			Log.e(TAG6, "JSONException ==" + e);
		}

		json.toString();

		return json;
	}

	/**
	 * Accepts null, since the dialog exists only after a purchase has finished.
	 */
	static void dismissDialog(ProgressDialog progress) {
		if (progress != null)
			progress.dismiss();
	}

	/**
	 * The neutral OK button has no listener, so tapping it only closes the alert.
	 */
	private void showAlert(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		builder.setNeutralButton("OK", null);
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
}
