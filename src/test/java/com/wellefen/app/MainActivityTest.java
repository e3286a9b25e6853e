package com.wellefen.app;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;

import com.spotify.sdk.android.authentication.LoginActivity;
import com.wellefen.app.Fragment.PlayerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {

    @Test
    public void startShowsTheMenuAndPlayerAndOpensTheSignIn() {
        MainActivity activity = start();

        assertEquals("Sign in", text(activity.getResideMenu().getMenuItems().get(0), R.id.tv_title));
        ViewPager carousel = (ViewPager) activity.findViewById(R.id.player_carousel);
        assertEquals(1, carousel.getAdapter().getCount());
        assertEquals(0f, activity.findViewById(R.id.player_playlist_title).getAlpha(), 0f);
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), signIn.getComponent().getClassName());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication())
                .hasReceiverForIntent(new Intent(PlayerFragment.UPDATE_PLAY_LIST)));
    }

    @Test
    public void startOfflineToastsAndDoesNotSignIn() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);

        MainActivity activity = start();

        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
