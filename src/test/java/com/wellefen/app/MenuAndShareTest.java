/*
 * Robolectric tests of the slide-out menu and the share button. Menu tests open the menu with its
 * bar button and drive it with synthetic touches and back presses. Each animation gets 300 ms of
 * main-looper time, and the tests check the content view's scale, the open state and the intents
 * started. Share tests register apps that answer plain-text send intents, then inspect the chooser
 * the activity starts.
 */
package com.wellefen.app;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.wellefen.app.CustomComponents.ResideMenu;
import com.wellefen.app.CustomComponents.ResideMenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuAndShareTest extends AppTest {
    /**
     * Set by openMenu or startSignedIn at the start of each test; content and touch read it.
     */
    private MainActivity mActivity;

    private View content() {
        // The decor view's child at index 1 is the screen whose scale the assertions read.
        return ((ViewGroup) mActivity.getWindow().getDecorView()).getChildAt(1);
    }

    private static void animate() {
        // 300 ms of simulated looper time lets the open and close animations finish before the
        // checks.
        shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
    }

    private void openMenu() {
        mActivity = start();
        mActivity.findViewById(R.id.player_menu_bar_button).performClick();
        animate();
    }

    private void touch(int action, float x) {
        long now = SystemClock.uptimeMillis();
        // Each touch lands halfway down the content at the given x, with the down time and event
        // time at the same instant.
        mActivity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, content().getHeight() / 2f, 0));
    }

    @Test
    public void menuButtonOpensTheMenuAndBackClosesIt() {
        openMenu();
        ResideMenu menu = mActivity.getResideMenu();

        assertTrue(menu.isOpened());
        // Open means the content is at half scale and the menu list is fully opaque.
        assertEquals(0.5f, content().getScaleX(), 0.001f);
        assertEquals(1f, menu.findViewById(R.id.sv_menu).getAlpha(), 0.001f);
        mActivity.onBackPressed();
        animate();
        assertFalse(menu.isOpened());
        assertEquals(1f, content().getScaleX(), 0.001f);
        // With the menu open, back only closes the menu and leaves the activity running.
        assertFalse(mActivity.isFinishing());
    }

    @Test
    public void tapOnTheShrunkScreenClosesTheMenu() {
        openMenu();
        // At 90% of the width, with the content at half scale, the point lies on the shrunk screen
        // rather than on the menu.
        float x = content().getWidth() * 0.9f;

        touch(MotionEvent.ACTION_DOWN, x);
        // A tap without movement closes the menu. No animate step is needed before the check.
        touch(MotionEvent.ACTION_UP, x);

        assertFalse(mActivity.getResideMenu().isOpened());
    }

    @Test
    public void dragSnapsOpenOrClosedAtThreeQuarters() {
        openMenu();
        float width = content().getWidth();

        touch(MotionEvent.ACTION_DOWN, width * 0.9f);
        touch(MotionEvent.ACTION_MOVE, width * 0.7f);
        // Dragging from 0.9 to 0.7 of the width moves the scale partway, from the open 0.5 to
        // about 0.65.
        assertEquals(0.65f, content().getScaleX(), 0.01f);
        touch(MotionEvent.ACTION_UP, width * 0.7f);
        animate();
        // After that shorter drag, release snaps the menu back open at scale 0.5.
        assertTrue(mActivity.getResideMenu().isOpened());
        assertEquals(0.5f, content().getScaleX(), 0.001f);

        touch(MotionEvent.ACTION_DOWN, width * 0.9f);
        touch(MotionEvent.ACTION_MOVE, width * 0.5f);
        // The longer drag, 0.4 of the width, ends closed at scale 1 after release.
        touch(MotionEvent.ACTION_UP, width * 0.5f);
        animate();
        assertFalse(mActivity.getResideMenu().isOpened());
        assertEquals(1f, content().getScaleX(), 0.001f);
    }

    @Test
    public void menuLinksItemsAndUsername() {
        openMenu();
        ResideMenu menu = mActivity.getResideMenu();

        menu.findViewById(R.id.terms_and_conditions_text_view).performClick();
        // getNextStartedActivity removes each intent it returns, so the two links are read in
        // click order.
        Intent terms = shadowOf(mActivity).getNextStartedActivity();
        menu.findViewById(R.id.privacy_policy_text_view).performClick();
        Intent privacy = shadowOf(mActivity).getNextStartedActivity();
        // Both links open through a view intent.
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals("http://www.publisher.example/t&c/", terms.getDataString());
        assertEquals("http://www.publisher.example/privacy/", privacy.getDataString());

        menu.setUsername("Ann");
        // setUsername shows the name after a greeting prefix.
        assertEquals("Welcome Ann", text(menu, R.id.menu_username));
        // Replaces the start-up items with exactly two rows, A and B.
        menu.setMenuItems(Arrays.asList(new ResideMenuItem(mActivity, "A"), new ResideMenuItem(mActivity, "B")));
        menu.setTitleForMenuItem("Playlists", 1);
        menu.setTitleForMenuItem(R.string.menu_signout, 0);
        // Titles are set by position, from either a string or a resource id. Index 2 is past the
        // two rows, and the child count below shows that nothing was added.
        menu.setTitleForMenuItem("ignored", 2);
        ViewGroup items = (ViewGroup) menu.findViewById(R.id.layout_menu);
        assertEquals(2, items.getChildCount());
        assertEquals("Sign out", text(items.getChildAt(0), R.id.tv_title));
        assertEquals("Playlists", text(items.getChildAt(1), R.id.tv_title));
    }

    private static void install(String packageName, String activityName) {
        // Registers an activity that answers a plain-text send intent, so the share code finds
        // that package installed.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = activityName;
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
    }

    @Test
    public void shareWithNoneOfTheAppsInstalledOpensNothing() throws Exception {
        serveWithSpotify();
        mActivity = startSignedIn();
        // Drops the intents started during sign-in, so only a share intent could remain.
        shadowOf(mActivity).clearNextStartedActivities();

        mActivity.findViewById(R.id.player_share_button).performClick();

        // With no send targets installed, the click starts nothing at all.
        assertNull(shadowOf(mActivity).getNextStartedActivity());
    }

    @Test
    public void shareOffersTheShownPlaylistToTheInstalledApps() throws Exception {
        // Four targets are installed; the assertions below show the order in which the chooser
        // uses them.
        install("com.facebook.katana", "com.facebook.composer.ShareActivity");
        install("com.twitter.android", "com.twitter.composer.ComposerActivity");
        install("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
        install("com.google.android.apps.plus", "com.google.android.apps.plus.ShareActivity");
        serveWithSpotify();
        mActivity = startSignedIn();

        mActivity.findViewById(R.id.player_share_button).performClick();

        // The first target's intent becomes the chooser's main intent, and the other three follow
        // as initial intents in the order checked.
        Intent chooser = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent facebook = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.facebook.katana", facebook.getPackage());
        // Each target gets its own text. All of them end with the page address of the shown
        // playlist Two, and only the first has nothing before it.
        assertEquals("http://smp.example/2", facebook.getStringExtra(Intent.EXTRA_TEXT));
        Parcelable[] others = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        assertEquals(3, others.length);
        Intent twitter = (Intent) others[0];
        Intent gmail = (Intent) others[1];
        Intent plus = (Intent) others[2];
        assertEquals("com.twitter.android", twitter.getPackage());
        assertEquals("#NowPlaying - Two http://smp.example/2", twitter.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("com.google.android.gm", gmail.getPackage());
        // Only the mail target carries a subject line.
        assertEquals("Playlist a Day", gmail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("NowPlaying - Two on Playlists.net http://smp.example/2", gmail.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("com.google.android.apps.plus", plus.getPackage());
        assertEquals("NowPlaying - Two on Playlist a Day http://smp.example/2", plus.getStringExtra(Intent.EXTRA_TEXT));
    }
}
