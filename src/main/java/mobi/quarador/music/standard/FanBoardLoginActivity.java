/*
 * Shows a login screen with Facebook and Google sign-in buttons. When it is opened while logged in
 * with a "logout" extra, it instead signs out of both providers and tells the server. onCreate
 * checks for a cached Facebook token, registers the Facebook login callback and builds a Google
 * API client, which onStart connects and onStop disconnects. Each profile fetch that succeeds
 * saves the nickname and icon to preferences and posts a bundle to loginHandler, with what = 200
 * for Facebook and 300 for Google. Flags shared by both providers' callbacks keep the progress bar
 * up until both sides have settled with no login, and showLoginProgress(false) also carries out a
 * pending logout.
 */
package mobi.quarador.music.standard;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.Builder;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.common.internal.zzx;
import com.google.android.gms.plus.Plus;

import quarador.android.a083seankingston.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.quarador.music.aggregate.PermissionHelper;
import mobi.quarador.music.aggregate.PermissionRequest;
import mobi.quarador.music.aggregate.PlaylistChangeListener;
import mobi.quarador.music.standard.application.NetworkStateListener;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.mainView.pager.MainTabsHost;
import mobi.quarador.music.standard.util.ResponseCallback;
import mobi.quarador.music.standard.util.ServerApi;
import mobi.quarador.music.standard.util.extendobject.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the Google client's connection callbacks itself, so onConnected, onConnectionFailed
 * and onConnectionSuspended run for the client built at the end of onCreate. The playlist listener
 * supplies the permission-result hooks at the bottom.
 */
public class FanBoardLoginActivity extends BaseActivity implements
        View.OnClickListener, ConnectionCallbacks, OnConnectionFailedListener, PlaylistChangeListener {

    static final String TAG5 = FanBoardLoginActivity.class.getSimpleName();

    /**
     * Set in onCreate and read through getInstance(); onConnected also uses it to finish the
     * screen after opening FanBoardActivity.
     */
    static FanBoardLoginActivity instance = null;

    /**
     * Receives the bundles posted by sendMessage, keyed by message code.
     */
    private final LoginHandler loginHandler = new LoginHandler(this);
    private SignInButton googleSignInButton;
    private Button facebookLoginButton;
    private ProgressBar loginProgressBar;
    private LinearLayout loginButtonLayout;

    /**
     * Must be fed every onActivityResult so the Facebook login result reaches the callback
     * registered in onCreate.
     */
    CallbackManager callbackManager;
    AccessToken accessToken;
    /**
     * Guards against handling a profile twice: both the cached-token request and the fresh-login
     * request may complete, and only the first non-null profile is stored and sent.
     */
    boolean facebookProfileLoaded;
    /**
     * checkFacebookLogin becomes true once the Facebook outcome is known, and isFacebookLogin
     * records whether it is a login; Google callbacks hide the progress bar only when the first is
     * true and the second false.
     */
    boolean isFacebookLogin;
    boolean checkFacebookLogin;
    /**
     * Set by onConnectionFailed and read by the Facebook callbacks, so each provider waits for the
     * other before the buttons are shown.
     */
    boolean googleConnectFailed;
    boolean googleLoginPending;

    /**
     * True only when the screen was opened while logged in with loginEvent "logout"; cleared
     * inside showLoginProgress(false) once the logout has run.
     */
    boolean needLogout;

    /* ---------- Google ---------- */

    /* A client used to interact with Google APIs. */
    GoogleApiClient googleApiClient;

    /* Store the connection result from connection-failure callbacks so that we can
     * resolve them when the user clicks sign-in. */
    private ConnectionResult connectionResult;

    /* Should we automatically resolve ConnectionResults when possible? */
    boolean shouldResolveGoogleError;
    /* Is there a ConnectionResult resolution in progress? */
    private boolean resolvingConnectionError;

    /**
     * May return null before any instance is created or after the current one is destroyed.
     */
    public static FanBoardLoginActivity getInstance() {
        return instance;
    }


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        instance = FanBoardLoginActivity.this;

        getLayoutInflater().inflate(R.layout.fanboard_login, contentFrame);

        // The header colour string carries alpha first, so #10ececec is a mostly transparent light
        // grey.
        super.setupHeader(false, "#10ececec", R.drawable.menu_back);

        final LinearLayout coverLayout = (LinearLayout) findViewById(R.id.main_cover_layout);
        Bitmap bitmap = SysApplication.decodeCoverBitmap(FanBoardLoginActivity.this,
                screenWidth, screenHeight);
        coverLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));

        final TextView textView = (TextView) findViewById(R.id.backpress_pagename);
        textView.setText(getResources().getText(R.string.menu_login));
        // The title size is a twentieth of the screen width in pixels, e.g. 1080 px wide gives 54
        // px text.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 20);

        // The logout extra counts only when the app already thinks it is logged in; otherwise the
        // screen behaves as a normal login.
        if (SysApplication.isLogin) {
            if (getIntent() != null && getIntent().hasExtra("loginEvent")) {
                Bundle loginExtras = getIntent().getExtras();
                String loginEvent = loginExtras.getString("loginEvent");
                if ("logout".equalsIgnoreCase(loginEvent)) {
                    // this is logout event
                    needLogout = true;
                }
            }
        }

        callbackManager = CallbackManager.Factory.create();

        loginButtonLayout = (LinearLayout) findViewById(R.id.login_button_layout);
        loginProgressBar = (ProgressBar) findViewById(R.id.login_progress_bar);

        facebookLoginButton = (Button) findViewById(R.id.fb_login);
        googleSignInButton = (SignInButton) findViewById(R.id.btn_sign_in);
        googleSignInButton.setOnClickListener(this);
        googleSignInButton.setSize(SignInButton.SIZE_WIDE);

        // Starts in the busy state, hiding all buttons until the Facebook and Google checks report
        // back.
        showLoginProgress(true);
        checkFacebookLogin = false;
        googleConnectFailed = false;

        facebookLoginButton.setText(R.string.com_facebook_loginview_log_in_button_long);
        facebookLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Facebook button goes through the same GET_ACCOUNTS permission check and
                // subscription fetch before opening the Facebook login.
                checkGetAccounts2();
            }
        });

        // A cached token means Facebook is already signed in: the profile is fetched straight
        // away, or the token is dropped if this is a logout.
        if (AccessToken.getCurrentAccessToken() != null) {
            accessToken = AccessToken.getCurrentAccessToken();

            if (needLogout) {
                LoginManager.getInstance().logOut();  // pre-logout
                checkFacebookLogin = true;
                isFacebookLogin = false;
                // Showing the buttons with needLogout still true makes showLoginProgress run the
                // app-side logout and the server request.
                showLoginProgress(false);
            } else {
                checkFacebookLogin = true;
                isFacebookLogin = true;

                GraphRequest request = GraphRequest.newMeRequest(
                        accessToken, new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                                Log.d(TAG5, "FB: complete(AccessToken), object ===> " + object);
                                showLoginProgress(true);

                                // Skips the work if the login callback already stored this
                                // profile.
                                if (!facebookProfileLoaded) {
                                    // A null object is shown as a connectivity error; the dialog's
                                    // OK button only dismisses it and the progress bar stays
                                    // visible.
                                    if (object == null) {
                                        android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(FanBoardLoginActivity.this);
                                        alertDialog.setMessage(getResources().getString(R.string.no_internet));
                                        alertDialog.setNeutralButton("OK", new android.content.DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(final DialogInterface dialog, final int which) {
                                            }
                                        });
                                        android.app.AlertDialog alert11 = alertDialog.create();
                                        alert11.show();
                                    } else {
                                        Log.d(TAG5, "FB: Login Success AccessToken");
                                        facebookProfileLoaded = true;

                                        String name = object.optString("name");
                                        String personId = object.optString("id");
                                        // The avatar URL is built from the id, e.g. id "123" gives
                                        // graph.facebook.com/123/picture?height=100&width=100.
                                        String profileImage = "http://graph.facebook.com/" + personId + "/picture?height=100&width=100";

                                        String decodeName = name;

                                        Log.d(TAG5, "Facebook: ===> Name: " + name + ", Id: " + personId + ", Image: " + profileImage);
                                        Log.d(TAG5, "FB: Display ===> Name: " + decodeName + ", Id: " + personId + ", Image: " + profileImage);

                                        SharedPreferences.Editor editor = preferences.edit();
                                        editor.putString("myNickName", decodeName);
                                        editor.putString("myIcon", profileImage);
                                        editor.commit();

                                        Bundle bundle = new Bundle();
                                        // The app's own account id is sent along with the Facebook
                                        // identity so the handler can link them.
                                        bundle.putString("account", preferences.getString("userAccount", ""));
                                        bundle.putString("packageName", getPackageName());
                                        bundle.putString("nickName", name);
                                        bundle.putString("facebookId", personId);
                                        bundle.putString("facebookMail", object.optString("email"));
                                        sendMessage(200, bundle);
                                    }
                                }
                            }
                        });
                Bundle parameters = new Bundle();
                // Limits the me request to these four fields; email may still be missing, and
                // optString then puts an empty string in the bundle.
                parameters.putString("fields", "id,name,link,email");
                request.setParameters(parameters);
                request.executeAsync();
            }
        } else {
            checkFacebookLogin = true;
            isFacebookLogin = false;

            // Shows the buttons only if Google has already failed and no Google login is pending,
            // so the bar stays while Google is still deciding.
            if (googleConnectFailed && !googleLoginPending) {
                showLoginProgress(false);
            }
        }

        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.d(TAG5, "FB: Login Success");

                // A login finishing during a logout is discarded straight away, and the logout
                // continues through showLoginProgress(false).
                if (needLogout) {
                    Log.d(TAG5, "FB: LoginManager logOut");
                    LoginManager.getInstance().logOut();
                    checkFacebookLogin = true;
                    isFacebookLogin = false;
                    showLoginProgress(false);
                } else {
                    accessToken = loginResult.getAccessToken();

                    Log.d(TAG5, "FB: Login Success getCurrentAccessToken");
                    checkFacebookLogin = true;
                    isFacebookLogin = true;
                    showLoginProgress(true);

                    GraphRequest request = GraphRequest.newMeRequest(
                            accessToken, new GraphRequest.GraphJSONObjectCallback() {
                                @Override
                                public void onCompleted(JSONObject object, GraphResponse response) {
                                    Log.d(TAG5, "FB: complete(Login), object ===> " + object);
                                    // Same profile handling as the cached-token path, under the
                                    // same facebookProfileLoaded guard so only one bundle with
                                    // code 200 is sent.
                                    if (!facebookProfileLoaded) {
                                        if (object == null) {
                                            android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(FanBoardLoginActivity.this);
                                            alertDialog.setMessage(getResources().getString(R.string.no_internet));
                                            alertDialog.setNeutralButton("OK", new android.content.DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(final DialogInterface dialog, final int which) {
                                                }
                                            });
                                            android.app.AlertDialog alert11 = alertDialog.create();
                                            alert11.show();
                                        } else {
                                            Log.d(TAG5, "FB: Login Success Now");
                                            facebookProfileLoaded = true;

                                            String name = object.optString("name");
                                            String personId = object.optString("id");
                                            String profileImage = "http://graph.facebook.com/" + personId + "/picture?height=100&width=100";

                                            String decodeName = name;

                                            Log.d(TAG5, "Facebook: ===> Name: " + name + ", Id: " + personId + ", Image: " + profileImage);
                                            Log.d(TAG5, "FB: Display ===> Name: " + decodeName + ", Id: " + personId + ", Image: " + profileImage);

                                            SharedPreferences.Editor editor = preferences.edit();
                                            editor.putString("myNickName", decodeName);
                                            editor.putString("myIcon", profileImage);
                                            editor.commit();

                                            Bundle bundle = new Bundle();
                                            bundle.putString("account", preferences.getString("userAccount", ""));
                                            bundle.putString("packageName", getPackageName());
                                            bundle.putString("nickName", name);
                                            bundle.putString("facebookId", personId);
                                            bundle.putString("facebookMail", object.optString("email"));
                                            sendMessage(200, bundle);
                                        }
                                    }
                                }
                            });
                    Bundle parameters = new Bundle();
                    parameters.putString("fields", "id,name,link,email");
                    request.setParameters(parameters);
                    request.executeAsync();
                }
            }

            // Cancel and error both mark Facebook as settled with no login, then defer to the
            // Google state before showing the buttons.
            @Override
            public void onCancel() {
                Log.d(TAG5, "FB: Login Cancel");
                checkFacebookLogin = true;
                isFacebookLogin = false;
                if (googleConnectFailed && !googleLoginPending) {
                    showLoginProgress(false);
                }
            }

            @Override
            public void onError(FacebookException exception) {
                Log.d(TAG5, "FB: Error - " + exception.toString());
                checkFacebookLogin = true;
                isFacebookLogin = false;
                if (googleConnectFailed && !googleLoginPending) {
                    showLoginProgress(false);
                }
            }
        });

        // The client is only built here; onStart makes the first connect call.
        Builder builder = new Builder(this)
                .addConnectionCallbacks((ConnectionCallbacks) this)
                .addOnConnectionFailedListener((OnConnectionFailedListener) this)
                .addApi(Plus.API);
        Scope scope = Plus.SCOPE_PLUS_LOGIN;
        zzx.zzb(scope, "Scope must not be null");
        // The Plus login scope is added straight to the builder's zzagh collection after the
        // zzx.zzb check, so build() creates the client with that scope.
        builder.zzagh.add(scope);
        googleApiClient = builder.build();
    }

    @Override
    public void onActivityResult(final int requestCode, final int responseCode, final Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);

        callbackManager.onActivityResult(requestCode, responseCode, intent);

        // Request code 0 is the one resolveConnectionError passes to startResolutionForResult.
        if (requestCode == 0) {
            if (responseCode != Activity.RESULT_OK) {
                // If the user backs out of the resolution, automatic resolving is turned off so
                // the next onConnectionFailed does not open it again.
                shouldResolveGoogleError = false;
            }
            resolvingConnectionError = false;
            // Reconnects after the resolution finishes, whatever the result; a fresh failure lands
            // in onConnectionFailed again.
            if (!googleApiClient.isConnecting()) {
                googleApiClient.connect();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        googleApiClient.connect();
    }

    @Override
    protected void onResume() {
        // Keeps the progress bar up unless Facebook has settled and Google has failed, e.g.
        // returning from the Facebook login screen before its callback fires.
        if (!checkFacebookLogin || !googleConnectFailed) {
            showLoginProgress(true);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.d(TAG5, "onSaveInstanceState: checkFacebookLogin = " + checkFacebookLogin + ", !isFacebookLogin = " + !isFacebookLogin);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if this is still the stored instance, so a newer screen's reference
        // survives an older one's onDestroy.
        if (instance == this) {
            instance = null;
        }
    }


    /**
     * Wraps the bundle in a Message with the given code (200 or 300 here) and queues it on
     * loginHandler.
     */
    public final void sendMessage(final int messageType, Bundle bundle) {
        Message message = new Message();
        message.what = messageType;
        message.setData(bundle);
        loginHandler.sendMessage(message);
    }

    /**
     * Request code 100 matches the one passed to requestPermissions below; this path starts the
     * Google sign-in.
     */
    @PermissionRequest(requestCode = 100)
    private void checkGetAccounts() {
        String[] perms = {Manifest.permission.GET_ACCOUNTS};
        if (PermissionHelper.hasPermissions(FanBoardLoginActivity.this, perms)) {
            // Permission has already been granted
            SysApplication.getInstance().fetchSubscriptions(new NetworkStateListener() {
                @Override
                public void onNetworkChecked() {
                    showLoginProgress(true);
                    googleConnectFailed = false;
                    // Turns on automatic resolving and tries the stored ConnectionResult; if none
                    // is stored yet, the next onConnectionFailed resolves it because the flag is
                    // now set.
                    if (!googleApiClient.isConnecting()) {
                        shouldResolveGoogleError = true;
                        resolveConnectionError();
                    }
                }
            });
        } else {
            // Permission has not been granted yet. Request it directly.
            PermissionHelper.requestPermissions(FanBoardLoginActivity.this, 100, perms);
        }
    }

    /**
     * Request code 101 matches the request below; this path starts the Facebook login with profile
     * and email read permissions.
     */
    @PermissionRequest(requestCode = 101)
    final void checkGetAccounts2() {
        String[] perms = {Manifest.permission.GET_ACCOUNTS};
        if (PermissionHelper.hasPermissions(FanBoardLoginActivity.this, perms)) {
            // Permission has already been granted
            SysApplication.getInstance().fetchSubscriptions(new NetworkStateListener() {
                @Override
                public void onNetworkChecked() {
                    LoginManager.getInstance().logInWithReadPermissions(FanBoardLoginActivity.this,
                            Arrays.asList("public_profile", "email"));
                }
            });
        } else {
            // Permission has not been granted yet. Request it directly.
            PermissionHelper.requestPermissions(FanBoardLoginActivity.this, 101, perms);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sign_in:
                checkGetAccounts();
                break;
        }
    }

    @Override
    public final void onConnectionFailed(final ConnectionResult connectionResult1) {
        Log.d(TAG5, "Google: onConnectionFailed: checkFacebookLogin = " + checkFacebookLogin + ", !isFacebookLogin = " + !isFacebookLogin);
        // Marks Google as failed even when a resolution exists, so the buttons can appear once
        // Facebook has also settled with no login.
        googleConnectFailed = true;
        googleLoginPending = false;
        if (checkFacebookLogin && !isFacebookLogin) {
            showLoginProgress(false);
        }

        // The result is kept only when it can be resolved and no resolution is running, so a
        // failure during one does not replace the result being worked on.
        if (connectionResult1.hasResolution() && !resolvingConnectionError) {
            connectionResult = connectionResult1;
            if (shouldResolveGoogleError) {
                resolveConnectionError();
            }
        }
    }

    @Override
    public final void onConnected(final Bundle bundle) {
        // A connection ends any automatic resolving, so later failures wait for a button press.
        shouldResolveGoogleError = false;

        // For a logout, the default account is cleared and the client reconnects after a
        // one-second pause; the new connection lands here again with needLogout still set until
        // showLoginProgress(false) runs.
        if (needLogout) {
            if (googleApiClient.isConnected()) {
                Plus.AccountApi.clearDefaultAccount(googleApiClient);
                googleApiClient.disconnect();
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                googleApiClient.connect();
            }
        } else {
            try {
                if (Plus.PeopleApi.getCurrentPerson(googleApiClient) != null) {
                    googleSignInButton.setVisibility(View.GONE);
                    // getCurrentPerson is called again here; the earlier call only tested for
                    // null.
                    com.google.android.gms.plus.model.people.Person personInfo2 = Plus.PeopleApi.getCurrentPerson(googleApiClient);

                    final String displayName = personInfo2.getDisplayName();
                    // The icon URL is null when the person has no image, and that null is stored
                    // in preferences and sent in the bundle.
                    final String profileImage = personInfo2.getImage() != null ? personInfo2.getImage().getUrl() : null;
                    final String plusUrl = personInfo2.getUrl();

                    final String email = Plus.AccountApi.getAccountName(googleApiClient);

                    // Fall back to the last path segment of the profile URL when no id is given
                    String googlePlusId = personInfo2.getId();
                    // Worked example: a profile URL ending in "/people/42" gives
                    // lastIndexOf("/")+1 pointing at "42". A URL with no slash gives index 0 and
                    // keeps the whole string.
                    if (googlePlusId == null && plusUrl != null) {
                        googlePlusId = plusUrl.substring(plusUrl.lastIndexOf("/") + 1);
                    }

                    Log.d(TAG5, "Google: ===> Name: " + displayName + ", plusProfile: " + plusUrl + ", googlePlusId: " + googlePlusId + ", email: " + email + ", Image: " + profileImage);

                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("myNickName", displayName);
                    editor.putString("myIcon", profileImage);
                    editor.commit();

                    // Already logged into the app: no bundle is sent; the screen opens
                    // FanBoardActivity and closes.
                    if (SysApplication.isLogin) {
                        final Intent inte = new Intent(FanBoardLoginActivity.this, FanBoardActivity.class);
                        startActivity(inte);
                        instance.finish();
                    } else {
                        // The nickname is sent URL-encoded as UTF-8, e.g. "Ann Lee" becomes
                        // "Ann+Lee". The decode below only feeds the log.
                        String encode = URLEncoder.encode(displayName, "UTF-8");

                        String decode = URLDecoder.decode(encode, "UTF-8");
                        Log.d(TAG5, "Google: ===> Name(decode): " + decode);

                        final Bundle bunde = new Bundle();
                        bunde.putString("account", preferences.getString("userAccount", ""));
                        bunde.putString("packageName", getPackageName());
                        bunde.putString("nickName", encode);
                        bunde.putString("googlePlusId", googlePlusId);
                        bunde.putString("userIcon", profileImage);
                        bunde.putString("email", email);
                        sendMessage(300, bunde);
                    }
                } else {
                    // No person although connected: the Google button comes back except on Kindle
                    // Fire, and a toast reports it; updateUI2(true) still runs afterwards.
                    if (!SysApplication.isKindleFire()) {
                        googleSignInButton.setVisibility(View.VISIBLE);
                    }
                    String errMessage = "Person information is null";
                    ToastUtils.makeCustomToast(getApplicationContext(), errMessage, Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Log.e(TAG5, "Exception: " + e);
                updateUI2(false);
                return;
            }
            updateUI2(true);
        }
    }

    @Override
    public final void onConnectionSuspended(final int i) {
        // Reconnects at once; the buttons appear only if Facebook has already settled with no
        // login.
        googleApiClient.connect();
        updateUI2(false);
    }

    /**
     * true shows the bar and hides every button, false does the reverse. On Kindle Fire the Google
     * button stays hidden either way.
     */
    private void showLoginProgress(boolean loginProgressStatus) {
        Log.i(TAG5, "loginProgressStatus(" + loginProgressStatus + ")" + " - needLogout: " + needLogout);
        loginProgressBar.setVisibility(loginProgressStatus ? View.VISIBLE : View.GONE);
        loginButtonLayout.setVisibility(loginProgressStatus ? View.GONE : View.VISIBLE);
        googleSignInButton.setVisibility(loginProgressStatus ? View.GONE : View.VISIBLE);

        if (SysApplication.isKindleFire()) {
            googleSignInButton.setVisibility(View.GONE);
        }

        facebookLoginButton.setVisibility(loginProgressStatus ? View.GONE : View.VISIBLE);

        // Hiding the bar while needLogout is set is the moment the logout takes effect: the flag
        // is cleared first so this block runs once, then the app is marked logged out.
        if (!loginProgressStatus && needLogout) {
            // this is logout event.

            needLogout = false;

            SysApplication.isLogin = false;
            navigationHelper.updateLoginItem();

            preferencesEditor.putBoolean("isLogin", false);
            preferencesEditor.commit();

            // Resets MainActivity's fab image only when the feed fab exists, through
            // MainActivity.getInstance().
            if (MainTabsHost.feedFab != null) {
                MainActivity.getInstance().resetFabImage2(false);
            }

            // The server logout runs off the main thread; isArtist is cleared and the
            // notifications fragment flagged for refresh only when the server answers OK.
            AsyncTask<String, String, Boolean> asyncTask = new AsyncTask<String, String, Boolean>() {

                @Override
                protected Boolean doInBackground(String... params) {
                    Boolean logoutOk = sendLogoutRequest();
                    return logoutOk;
                }

                @Override
                protected void onPostExecute(Boolean logoutOk) {
                    super.onPostExecute(logoutOk);
                    if (logoutOk) {
                        preferencesEditor.putBoolean("isArtist", false);
                        preferencesEditor.commit();

                        NotzzFragment.pendingRefresh = true;
                    }
                }

                private Boolean sendLogoutRequest() {
                    // A one-element array lets the callback write the result that the enclosing
                    // method returns after the wait.
                    final boolean[] succcess = new boolean[1];
                    ServerApi serverApi = utilHelper.settings;
                    ResponseCallback responseCallback = new ResponseCallback() {
                        @Override
                        public void onResult(String responseString) {
                            Log.i(TAG5, "responseString = " + responseString);
                            // Success needs a non-empty JSON body whose Response field equals OK
                            // ignoring case; an empty body, a missing field or bad JSON leaves the
                            // flag false.
                            if (!TextUtils.isEmpty(responseString)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(responseString);
                                    if (!jsonObject.isNull("Response")) {
                                        String response = jsonObject.getString("Response");
                                        if ("OK".equalsIgnoreCase(response)) {
                                            succcess[0] = true;
                                        }
                                    }
                                } catch (JSONException ex) {
                                    Log.e(TAG5, "JSONException = " + ex);
                                }
                            }
                        }
                    };

                    final Map<String, String> params = new HashMap<>();
                    params.put("account", serverApi.getAccount());
                    params.put("packagename", serverApi.context.getPackageName());
                    params.put("dologout", "true");

                    // Response:
                    // Success: {"Response":"OK"}
                    String urlString = ServerApi.serverUrl + "/EMS/fbu";
                    ServerApi.sendPostEncrypt(urlString, params, responseCallback);

                    // Give the asynchronous response time to arrive before reading the result
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }

                    return succcess[0];
                }
            };
            asyncTask.execute();
        }

    }

    /**
     * Only the signed-in case forces the bar on; signed out shows the buttons only when Facebook
     * has settled with no login.
     */
    private void updateUI2(final boolean signedIn) {
        Log.d(TAG5, "Google: updateUI(" + signedIn + ")");

        if (signedIn) {
            showLoginProgress(true);
        } else {
            if (checkFacebookLogin && !isFacebookLogin) {
                showLoginProgress(false);
            }
        }
    }

    /**
     * Does nothing if no resolvable result has been stored.
     */
    final void resolveConnectionError() {
        if (connectionResult != null && connectionResult.hasResolution()) {
            try {
                // The flag is set before launching, so failures arriving meanwhile do not replace
                // connectionResult; onActivityResult clears it.
                resolvingConnectionError = true;
                connectionResult.startResolutionForResult(FanBoardLoginActivity.this, 0);
            } catch (IntentSender.SendIntentException e) {
                Log.e(TAG5, "Exception: " + e);
                // If the resolution intent cannot start, the flag is cleared and a reconnect lets
                // a new failure be stored and tried again.
                resolvingConnectionError = false;
                googleApiClient.connect();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(
                requestCode, permissions, grantResults);
        // PermissionHelper receives the results with this activity as the target; request codes
        // 100 and 101 match the annotated check methods.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, FanBoardLoginActivity.this);
    }

    @Override
    public final void onPermissionsGranted(final int requestCode, final List<String> grantedPermissions) {
        // Only logs the request code and how many permissions were granted.
        Log.i(TAG5, "onPermissionsGranted:" + requestCode + ":" + grantedPermissions.size());
    }

    @Override
    public final void onPermissionsDenied(final int requestCode, final List<String> deniedPermissions) {
        // Only logs the denial; no button state changes here.
        Log.i(TAG5, "onPermissionsDenied:" + requestCode + ":" + deniedPermissions.size());
    }

}
