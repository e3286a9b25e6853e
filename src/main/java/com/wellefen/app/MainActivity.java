/*
 * Hosts a slide-out menu with a single sign-in/sign-out item and a player fragment, and runs
 * Spotify login for both. A menu click calls login(), which either logs the existing player out or
 * opens the Spotify login activity, whose result returns through onActivityResult into
 * onAuthenticationComplete. The first token creates the Web API client and the Player, and later
 * tokens reuse them. The player then reports back through onLoggedIn, onLoggedOut and
 * onLoginFailed, which update the menu item, store a logged-in flag in SharedPreferences and tell
 * the fragment. mPlayer stays null until the first token arrives, so every method that touches it
 * checks for null first. A receiver registered in onResume and removed in onPause passes network
 * changes to the player.
 */
package com.wellefen.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.wellefen.app.CustomComponents.ResideMenu;
import com.wellefen.app.CustomComponents.ResideMenuItem;
import com.wellefen.app.Fragment.PlayerFragment;
import com.spotify.sdk.android.authentication.AuthenticationClient;
import com.spotify.sdk.android.authentication.AuthenticationRequest;
import com.spotify.sdk.android.authentication.AuthenticationResponse;
import com.spotify.sdk.android.player.Config;
import com.spotify.sdk.android.player.ConnectionStateCallback;
import com.spotify.sdk.android.player.Connectivity;
import com.spotify.sdk.android.player.Player;
import com.spotify.sdk.android.player.Spotify;

import kaaes.spotify.webapi.android.SpotifyApi;

public class MainActivity extends FragmentActivity implements ResideMenu.OnMenuListener, ConnectionStateCallback {
    /**
     * CLIENT_ID goes into both the auth request and the player Config; REDIRECT_URI is where the
     * login flow returns.
     */
    private static final String CLIENT_ID = "YOUR_SPOTIFY_CLIENT_ID";
    private static final String REDIRECT_URI = "playlistday://callback";
    // Request code that will be used to verify if the result comes from correct activity
    // Can be any integer
    private static final int REQUEST_CODE = 1337;

    /**
     * Preferences file name shared by saveLoggedInStatus and loadLoginStatus.
     */
    public final String pref_name = "Playlist";
    /**
     * Web API client, null until the first token; each later login replaces its access token.
     */
    public SpotifyApi mApi;
    private ResideMenu mResideMenu;
    private ResideMenuItem mItemLogin;
    private PlayerFragment mPlayerFragment;
    /**
     * Null until the first token arrives; isSpotifyLoggedIn and the network receiver check for
     * this.
     */
    public Player mPlayer;
    /**
     * Replaced on every onResume and unregistered in onPause, so only one receiver is registered
     * while the activity is in the foreground.
     */
    private BroadcastReceiver mNetworkStateReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Crashlytics.start(this);

        // Set to 0 to 'reset' last load time to force reload
        Utils.setLastLoadTime(getApplicationContext(), 0);

        // Android requires window features to be requested before setContentView, otherwise it
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.main);

        // dispatchTouchEvent and onBackPressed use mResideMenu directly, so it must exist before
        // any input arrives.
        setUpMenu();

        // Kept in a field so the login callbacks can pause it and pass it the player and API
        // client.
        mPlayerFragment = new PlayerFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.player_fragment_container, mPlayerFragment);
        transaction.commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // VERY IMPORTANT! This must always be called or else you will leak resources
        Spotify.destroyPlayer(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The menu sees every touch first; an event it consumes never reaches the activity's
        // views.
        if (mResideMenu.onInterceptTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open menu before it leaves the activity.
        if (mResideMenu.isOpened()) mResideMenu.closeMenu();
        else super.onBackPressed();
    }

    public ResideMenu getResideMenu() {
        return mResideMenu;
    }

    private void setUpMenu() {

        mResideMenu = new ResideMenu(this);
        mResideMenu.attachToActivity(this);

        // One item serves both directions; onLoggedIn and onLoggedOut swap its title between
        // sign-in and sign-out.
        mItemLogin = new ResideMenuItem(this, getResources().getString(R.string.menu_signin));

        mItemLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // login() chooses log in or log out from the player's current state, not from the
                // item's title.
                login();
                if (mResideMenu.isOpened()) {
                    mResideMenu.closeMenu();
                }
            }
        });

        mResideMenu.addMenuItem(mItemLogin);


        mResideMenu.setMenuListener(this);
    }

    @Override
    public void onAppStoreClicked() {

    }

    public void login() {
        // On logout, playback is paused first. The item stays disabled until onLoggedOut
        // re-enables it, so a second click cannot start another logout while one is pending.
        if (isSpotifyLoggedIn()) {
            if (mPlayerFragment != null) {
                mPlayerFragment.forcePause();
            }
            mPlayer.logout();
            mItemLogin.setEnabled(false);
        } else {
            // TOKEN asks the flow to return an access token directly; the scopes cover reading and
            // changing playlists, following, and streaming.
            AuthenticationRequest.Builder builder =
                    new AuthenticationRequest.Builder(CLIENT_ID,
                            AuthenticationResponse.Type.TOKEN,
                            REDIRECT_URI);
            builder.setScopes(new String[]{"user-read-private",
                    "playlist-read",
                    "playlist-modify-private",
                    "playlist-modify-public",
                    "user-follow-modify",
                    "playlist-read-private",
                    "streaming"});
            AuthenticationRequest request = builder.build();
            // Open the Spotify login activity to request the auth token
            AuthenticationClient.openLoginActivity(this, REQUEST_CODE, request);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Check if result is from correct activity
        if (requestCode == REQUEST_CODE) {
            AuthenticationResponse response = AuthenticationClient.getResponse(resultCode, intent);
            // Only TOKEN moves on to player setup. ERROR does nothing here, and any other type,
            // such as a cancelled flow, is only logged.
            switch (response.getType()) {
                case TOKEN:
                    onAuthenticationComplete(response);
                    break;

                // Auth flow returned an error
                case ERROR:
                    break;

                // Most likely auth flow was cancelled
                default:
                    logStatus("Auth result: "+response.getType());
                    break;
            }
        }
    }

    /**
     * Once initialized, the player is given the current connectivity and registered for connection
     * callbacks, so onLoggedIn arrives later through this activity. If initialization fails, the
     * code goes through onLoginFailed(null), which schedules a new login attempt.
     */
    private void onAuthenticationComplete(AuthenticationResponse authResponse) {
        // Once we have obtained an authorization token, we can proceed with creating a Player.
        logStatus("Got authentication token");
        // The Player and the Web API client are created only once. Later logins reuse them and
        // pass the new token to both.
        if (mPlayer == null) {
            Config playerConfig = new Config(getApplicationContext(), authResponse.getAccessToken(), CLIENT_ID);
            // Since the Player is a static singleton owned by the Spotify class, we pass "this" as
            // the second argument in order to refcount it properly. Note that the method
            // Spotify.destroyPlayer() must also be called before the Activity is destroyed.
            mApi = new SpotifyApi();
            mApi.setAccessToken(authResponse.getAccessToken());
            mPlayer = Spotify.getPlayer(playerConfig, this, new Player.InitializationObserver() {
                @Override
                public void onInitialized(Player player) {
                    logStatus("-- Player initialized --");
                    mPlayer.setConnectivityStatus(getNetworkConnectivity(MainActivity.this));
                    mPlayer.addConnectionStateCallback(MainActivity.this);

                }

                @Override
                public void onError(Throwable throwable) {
                    logStatus("Error in initialization: " + throwable.getMessage());
                    onLoginFailed(null);
                }
            });
        } else {
            mPlayer.login(authResponse.getAccessToken());
            mApi.setAccessToken(authResponse.getAccessToken());
        }
    }


    /**
     * Turns the active network into the SDK's Connectivity type; no active network, or one that is
     * not connected, gives OFFLINE.
     */
    private Connectivity getNetworkConnectivity(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            return Connectivity.fromNetworkType(activeNetwork.getType());
        } else {
            return Connectivity.OFFLINE;
        }
    }

    public boolean isSpotifyLoggedIn() {
        // False before the first token, because no player exists yet.
        return (mPlayer != null) && mPlayer.isLoggedIn();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Broadcasts that arrive before a player exists are ignored; after that, each change is
        // logged and passed to the player.
        mNetworkStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (mPlayer != null) {
                    Connectivity connectivity = getNetworkConnectivity(getBaseContext());
                    logStatus("Network state changed: " + connectivity.toString());
                    mPlayer.setConnectivityStatus(connectivity);
                }
            }
        };
        IntentFilter networkFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetworkStateReceiver, networkFilter);
        // When a player already exists, the fragment is attached for playback notifications and
        // this activity for connection state.
        if (mPlayer != null) {
            mPlayer.addPlayerNotificationCallback(mPlayerFragment);
            mPlayer.addConnectionStateCallback(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume registers a new receiver each time.
        unregisterReceiver(mNetworkStateReceiver);
    }

    @Override
    public void onMenuAnimated(boolean opened) {

    }

    public void saveLoggedInStatus(boolean login_status) {
        SharedPreferences pref = getSharedPreferences(pref_name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Stored under "logged-in"; commit writes synchronously, and its boolean result is not
        // checked.
        editor.putBoolean("logged-in", login_status);
        editor.commit();
    }

    public boolean loadLoginStatus() {
        SharedPreferences pref = getSharedPreferences(pref_name, Context.MODE_PRIVATE);
        // Returns false if the flag was never saved.
        return pref.getBoolean("logged-in", false);
    }
    private void logStatus(String status) {
        Log.i("WelleFen", status);
    }

    @Override
    public void onLoggedIn() {
        // After login, the item becomes sign-out, the flag is saved as true, and the fragment gets
        // the player and API client.
        mItemLogin.setTitle(R.string.menu_signout);
        mItemLogin.setEnabled(true);
        saveLoggedInStatus(true);
        if (mPlayerFragment != null) {
            mPlayerFragment.onLogin(mPlayer, mApi);
        }
    }

    @Override
    public void onLoggedOut() {
        // Mirror of onLoggedIn: the item goes back to sign-in, the flag is saved as false, and the
        // fragment is told.
        mItemLogin.setTitle(R.string.menu_signin);
        mItemLogin.setEnabled(true);
        saveLoggedInStatus(false);
        if (mPlayerFragment != null) {
            mPlayerFragment.onLogout();
        }
    }

    @Override
    public void onLoginFailed(Throwable error) {
        mItemLogin.setTitle(R.string.menu_signin);
        mItemLogin.setEnabled(true);
        saveLoggedInStatus(false);
        // Clears the login flow's stored cookies before the retry below.
        AuthenticationClient.clearCookies(this);
        // The init-failure path passes null, so the toast then shows only "Login Failed. ".
        Toast.makeText(this, "Login Failed. " + (error != null ? error.getLocalizedMessage() : ""), Toast.LENGTH_LONG).show();
        // Created on the UI thread, so the delayed login() runs there too.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // Runs after 3000 ms; while no player is logged in, this opens the login activity
                // again, and each further failure schedules another retry.
                login();
            }
        }, 3000);
    }

    @Override
    public void onTemporaryError() {

    }

    @Override
    public void onConnectionMessage(String message) {

    }


}
