/*
 * Robolectric tests that take MainActivity through start, sign-in, sign-out and network changes,
 * using AppTest's helpers to serve playlist data and to answer the sign-in screen. Each test
 * builds the activity and feeds it connectivity states, sign-in results or menu clicks. It then
 * runs the main looper and checks the menu title, player views, toasts, logs, cookies and
 * registered receivers.
 */
package com.wellefen.app;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.webkit.CookieManager;

import com.spotify.sdk.android.authentication.AuthenticationClient;
import com.wellefen.app.CustomComponents.PlayButton;
import com.wellefen.app.CustomComponents.ResideMenuItem;
import com.wellefen.app.CustomComponents.RoundProgress;
import com.wellefen.app.CustomComponents.SubscribeButton;

import com.spotify.sdk.android.authentication.LoginActivity;
import com.wellefen.app.Fragment.PlayerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {

    @Test
    public void startShowsTheMenuAndPlayerAndOpensTheSignIn() {
        MainActivity activity = start();

        // Before any sign-in, the first menu item offers signing in.
        assertEquals("Sign in", text(activity.getResideMenu().getMenuItems().get(0), R.id.tv_title));
        ViewPager carousel = (ViewPager) activity.findViewById(R.id.player_carousel);
        // No playlists are loaded yet, and still the carousel adapter reports one page.
        assertEquals(1, carousel.getAdapter().getCount());
        assertEquals(0f, activity.findViewById(R.id.player_playlist_title).getAlpha(), 0f);
        // Starting online opens the sign-in screen for a result straight away.
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), signIn.getComponent().getClassName());
        // The playlist update receiver is already registered after setup, before any sign-in.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication())
                .hasReceiverForIntent(new Intent(PlayerFragment.UPDATE_PLAY_LIST)));
    }

    @Test
    public void startOfflineToastsAndDoesNotSignIn() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what makes the app treat the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        MainActivity activity = start();

        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        // Offline, start opens no sign-in screen at all.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void startOfflineThenSignInPlayAndPause() throws Exception {
        serveWithSpotify();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // The network is missing only while the activity starts. Restoring it afterwards lets the
        // menu click below start the sign-in that start skipped.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity activity = start();
        shadowOf(connectivity).setActiveNetworkInfo(network);

        // The first menu item opens the sign-in by hand, because start did not.
        activity.getResideMenu().getMenuItems().get(0).performClick();
        signedIn(activity);
        PlayButton play = (PlayButton) activity.findViewById(R.id.player_play_button);
        play.performClick();
        // Two is the shown playlist and Song B by Bob is its first track, so this title confirms
        // that playback began.
        waitForSong(activity, "Song B by Bob");
        play.performClick();
        idle();

        assertEquals(PlayButton.PlayButtonState.PLPlayButtonStatePaused, play.getCurrentState());
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification posted when the track started is gone once the player is paused.
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    public void signInCreatesThePlayerAndLoadsPlaylistsAndFollowedOnes() throws Exception {
        // Playlist 2 is followed, so the follow button for the shown playlist Two should settle in
        // Subscribed.
        serveWithSpotify("spotify:user:u2:playlist:2");
        MainActivity activity = startSignedIn();

        assertTrue(activity.isSpotifyLoggedIn());
        assertEquals("Sign out", text(activity.getResideMenu().getMenuItems().get(0), R.id.tv_title));
        // The stored signed-in state reads true once a token has arrived.
        assertTrue(activity.loadLoginStatus());
        // The served list has One first, yet Two is the playlist shown after loading.
        assertEquals("Two", text(activity, R.id.player_playlist_title));
        waitForFollowState(activity, SubscribeButton.SubscriptionState.PLSubscriptionStateSubscribed);
    }

    @Test
    public void signInErrorOrCancelCreatesNoPlayer() {
        MainActivity activity = start();
        ShadowActivity shadow = shadowOf(activity);
        Intent request = shadow.getNextStartedActivityForResult().intent;

        // An error result and a cancel arrive one after the other, and neither carries a token.
        shadow.receiveResult(request, Activity.RESULT_OK, new Intent().putExtra(AuthenticationClient.EXTRA_ERROR, "denied"));
        shadow.receiveResult(request, Activity.RESULT_CANCELED, null);
        idle();

        assertNull(activity.mPlayer);
        assertEquals("Sign in", text(activity.getResideMenu().getMenuItems().get(0), R.id.tv_title));
        // Only one of the two results is logged under this tag, and it reads EMPTY.
        assertEquals(1, ShadowLog.getLogsForTag("WelleFen").size());
        assertEquals("Auth result: EMPTY", ShadowLog.getLogsForTag("WelleFen").get(0).msg);
    }

    @Test
    public void signOutThroughTheMenuLogsOutAndClearsTheScreen() throws Exception {
        serveWithSpotify();
        MainActivity activity = startSignedIn();
        ResideMenuItem item = activity.getResideMenu().getMenuItems().get(0);

        item.performClick();
        // The item is disabled from the moment of the click until idle runs the queued sign-out
        // work.
        assertFalse(item.isEnabled());
        idle();

        assertFalse(activity.isSpotifyLoggedIn());
        assertTrue(item.isEnabled());
        assertEquals("Sign in", text(item, R.id.tv_title));
        assertFalse(activity.loadLoginStatus());
        // Sign-out empties the playlist title and leaves the progress ring at 100.
        assertEquals("", text(activity, R.id.player_playlist_title));
        assertEquals(100, ((RoundProgress) activity.findViewById(R.id.player_progress)).getProgress());
    }

    @Test
    public void signInWithAnEmptyTokenToastsClearsCookiesAndRetriesThreeSecondsLater() throws Exception {
        serveWithSpotify("spotify:user:u2:playlist:2");
        MainActivity activity = start();
        ShadowActivity shadow = shadowOf(activity);
        Intent request = shadow.getNextStartedActivityForResult().intent;
        // A session cookie is set for the accounts site so the test can check that a failed
        // sign-in removes it.
        CookieManager.getInstance().setCookie("https://accounts.spotify.com", "session=1");

        // An empty token counts as a failed sign-in, not a successful one.
        shadow.receiveResult(request, Activity.RESULT_OK, new Intent().putExtra(AuthenticationClient.EXTRA_ACCESS_TOKEN, ""));
        idle();

        assertFalse(activity.isSpotifyLoggedIn());
        assertEquals("Login Failed. The access token is empty", ShadowToast.getTextOfLatestToast());
        assertNull(CookieManager.getInstance().getCookie("https://accounts.spotify.com"));
        // The retry is posted three seconds ahead. At 2900 ms no sign-in has started yet, and 100
        // ms later, at 3000 ms, it has.
        shadowOf(Looper.getMainLooper()).idleFor(2900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        // peek leaves the retried request queued so that signedIn can answer it next.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).peekNextStartedActivityForResult().intent.getComponent().getClassName());

        // The retried sign-in's token reaches the Web API too.
        signedIn(activity);
        // Following and playing both work after the retry, which shows the second token is the one
        // now in use.
        waitForFollowState(activity, SubscribeButton.SubscriptionState.PLSubscriptionStateSubscribed);
        activity.findViewById(R.id.player_play_button).performClick();
        waitForSong(activity, "Song B by Bob");
    }

    @Test
    public void networkChangeReachesThePlayer() throws Exception {
        serveWithSpotify();
        MainActivity activity = startSignedIn();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        // Pausing and resuming registers the connectivity receiver again, after the wifi network
        // was set.
        mController.pause().resume();
        int before = ShadowLog.getLogsForTag("SpotifyPlayer").size();

        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SpotifyPlayer");
        // The broadcast produces exactly one new player log line, and a wifi connection is
        // reported as WIRELESS.
        assertEquals(before + 1, logs.size());
        assertEquals("connectivity WIRELESS", logs.get(logs.size() - 1).msg);
        mController.pause();
        // After the final pause no receiver for connectivity changes is left registered.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication())
                .hasReceiverForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));
    }
}
