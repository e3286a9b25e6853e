/*
 * Robolectric tests of the player screen, with the player's commands read back from the
 * SpotifyPlayer log. Each test signs in with playlists One and Two served, then presses play,
 * pause, next, previous, the ring or the follow button. It waits on button states, toasts and
 * track titles while work on other threads finishes, then compares the logged commands, stored
 * tracks, notification and progress ring. Advancing the looper's simulated clock plays tracks
 * through without real waiting.
 */
package com.wellefen.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;
import com.wellefen.app.CustomComponents.PlayButton;
import com.wellefen.app.CustomComponents.RoundProgress;
import com.wellefen.app.CustomComponents.SubscribeButton;
import com.wellefen.app.Models.SMPPlaylistData;
import com.wellefen.app.Models.SMPTrackData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest extends AppTest {
    /**
     * Both fields are set by startPlayer and are valid only after it has run.
     */
    private MainActivity mActivity;
    private PlayButton mPlay;

    /**
     * Serves One and Two with the given followed URIs, signs in and waits until loading is done.
     */
    private MainActivity startPlayer(String... followed) throws Exception {
        serveWithSpotify(followed);
        mActivity = startSignedIn();
        mPlay = (PlayButton) mActivity.findViewById(R.id.player_play_button);
        return mActivity;
    }

    /**
     * The commands the player stand-in was given, after the sign-in.
     */
    private static List<String> commands() {
        List<String> commands = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SpotifyPlayer")) {
            // Connectivity reports and the login line are dropped, leaving only playback commands
            // such as play, pause or seek 50000.
            if (!item.msg.startsWith("connectivity") && !item.msg.equals("login")) {
                commands.add(item.msg);
            }
        }
        return commands;
    }

    private void waitForButton(final PlayButton.PlayButtonState state) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mPlay.getCurrentState() == state;
            }
        });
    }

    private void clickPlayAndWaitForPlaying() throws Exception {
        mPlay.performClick();
        waitForButton(PlayButton.PlayButtonState.PLPlayButtonStatePlay);
        // Runs the main-thread work queued after the state change to Play, so title and log checks
        // see it.
        idle();
    }

    @Test
    public void playLoadsAndStoresTheTracksThenPlaysAndPauses() throws Exception {
        startPlayer();

        mPlay.performClick();
        // The button shows Buffering at once, while the tracks are fetched on another thread.
        assertEquals(PlayButton.PlayButtonState.PLPlayButtonStateBuffering, mPlay.getCurrentState());
        waitForButton(PlayButton.PlayButtonState.PLPlayButtonStatePlay);
        SMPPlaylistData two = SMPPlaylistData.get("2");
        // Both tracks of playlist 2 are stored, and Song B comes first, as served.
        assertEquals(2, SMPTrackData.getByPlaylist(two).size());
        assertEquals("Song B", SMPTrackData.getByPlaylist(two).get(0).title);
        waitForSong(mActivity, "Song B by Bob");
        mPlay.performClick();
        idle();

        assertEquals(PlayButton.PlayButtonState.PLPlayButtonStatePaused, mPlay.getCurrentState());
        // Play carries the playlist URI, not a track's, and the pause is the only other command.
        assertEquals("[play spotify:user:u2:playlist:2, pause]", commands().toString());
    }

    @Test
    public void playSignedOutOpensTheSignIn() {
        MainActivity activity = start();
        // Takes the sign-in started by start, so the check below sees only one started by the play
        // click.
        shadowOf(activity).getNextStartedActivityForResult();

        activity.findViewById(R.id.player_play_button).performClick();

        assertTrue(shadowOf(activity).getNextStartedActivityForResult() != null);
        // While signed out, no command at all reaches the player.
        assertTrue(commands().isEmpty());
    }

    @Test
    public void theSamePlaylistResumesAndAnotherOneStarts() throws Exception {
        startPlayer();
        clickPlayAndWaitForPlaying();
        waitForSong(mActivity, "Song B by Bob");
        mPlay.performClick();
        idle();
        // Playing the same playlist again after a pause resumes it, with no second play.
        clickPlayAndWaitForPlaying();
        mPlay.performClick();
        idle();

        ((ViewPager) mActivity.findViewById(R.id.player_carousel)).setCurrentItem(0, false);
        // With page 0 shown, play issues a fresh play with One's URI.
        clickPlayAndWaitForPlaying();
        waitForSong(mActivity, "Song A by Ann");

        assertEquals("[play spotify:user:u2:playlist:2, pause, resume, pause, play spotify:user:u1:playlist:1]",
                commands().toString());
    }

    @Test
    public void swipingAwayBeforeTheTracksArrivePlaysThePlaylistThatWasTapped() throws Exception {
        startPlayer();
        mPlay.performClick();
        ((ViewPager) mActivity.findViewById(R.id.player_carousel)).setCurrentItem(0, false);

        waitForSong(mActivity, "Song B by Bob");
        assertEquals("[play spotify:user:u2:playlist:2]", commands().toString());
    }

    @Test
    public void eachTrackThePlayerStartsShowsItsSongNotificationAndMovingRing() throws Exception {
        startPlayer();
        clickPlayAndWaitForPlaying();
        waitForSong(mActivity, "Song B by Bob");
        NotificationManager manager = (NotificationManager) mActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The notification's title is the track and its text the playlist, and tapping it returns
        // to MainActivity.
        assertEquals("Song B", shadowOf(notification).getContentTitle());
        assertEquals("Two", shadowOf(notification).getContentText());
        Intent back = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        RoundProgress progress = (RoundProgress) mActivity.findViewById(R.id.player_progress);

        shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.SECONDS);
        // Tracks are 200000 ms long, so 50 s of looper time gives 50000 / 200000 = 25%.
        assertEquals(25, progress.getProgress());
        // 150 s more reaches the 200 s end of Song B.
        shadowOf(Looper.getMainLooper()).idleFor(150, TimeUnit.SECONDS);
        // Song C's artist is the unknown one, so its title shows no artist part.
        assertEquals("Song C", text(mActivity, R.id.player_track_title));
        assertEquals(0, progress.getProgress());
        // Another 200 s runs past the end of Song C, the last track.
        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.SECONDS);

        // The player ends Paused after the last track.
        assertEquals(PlayButton.PlayButtonState.PLPlayButtonStatePaused, mPlay.getCurrentState());
    }

    private static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    @Test
    public void releasingTheRingSeeksAndPreviousAndNextChangeTheSong() throws Exception {
        startPlayer();
        RoundProgress progress = (RoundProgress) mActivity.findViewById(R.id.player_progress);
        // The touch point is the ring's right edge at mid height.
        float edge = progress.getWidth() - 1;
        float middle = progress.getWidth() / 2f;
        // released before the player has reported any state: nothing to seek in
        progress.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, edge, middle));
        progress.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, edge, middle));
        clickPlayAndWaitForPlaying();
        waitForSong(mActivity, "Song B by Bob");

        progress.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, edge, middle));
        progress.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, edge, middle));
        // Release at that point sets the ring to 25, so the player is told to seek to 25% of
        // 200000 ms, which is logged as seek 50000.
        assertEquals(25, progress.getProgress());
        mActivity.findViewById(R.id.player_next_button).performClick();
        waitForSong(mActivity, "Song C");
        mActivity.findViewById(R.id.player_previous_button).performClick();
        waitForSong(mActivity, "Song B by Bob");
        // With progress above zero, previous restarts the current song: it logs seek 0 rather than
        // previous.
        progress.setProgress(40);
        mActivity.findViewById(R.id.player_previous_button).performClick();

        assertEquals(0, progress.getProgress());
        assertEquals("[play spotify:user:u2:playlist:2, seek 50000, next, previous, seek 0]",
                commands().toString());
    }

    private static ShadowCanvas.ArcPaintHistoryEvent drawnRing(RoundProgress progress) {
        // Draws the ring on a 200 by 200 canvas and returns the arc drawn at index 1.
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        progress.draw(canvas);
        return shadowOf(canvas).getDrawnArc(1);
    }

    @Test
    public void ringThicknessSetBeforeOrAfterLayoutKeepsTheRingOnItsInset() {
        RoundProgress progress = new RoundProgress(RuntimeEnvironment.getApplication());
        // Thickness set before measure and layout still applies once the view is sized.
        progress.setThickness(30);
        int size = View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY);
        progress.measure(size, size);
        progress.layout(0, 0, 200, 200);
        assertEquals(30f, drawnRing(progress).paint.getStrokeWidth(), 0f);
        // The oval is inset by half the stroke, 30 / 2 = 15, so the full stroke stays inside the
        // view.
        assertEquals(15f, drawnRing(progress).oval.left, 0f);

        // Set after layout, 40 moves the inset to 20 without a new layout pass.
        progress.setThickness(40);
        assertEquals(40f, drawnRing(progress).paint.getStrokeWidth(), 0f);
        assertEquals(20f, drawnRing(progress).oval.left, 0f);
    }

    private void clickSubscribeAndWait(final String toast) throws Exception {
        // Clearing old toasts means the wait below matches only the toast from this click.
        ShadowToast.reset();
        mActivity.findViewById(R.id.player_subscribe_button).performClick();
        final SubscribeButton subscribe = (SubscribeButton) mActivity.findViewById(R.id.player_subscribe_button);
        // Loading shows straight after the click, before the service answers.
        assertEquals(SubscribeButton.SubscriptionState.PLSubscriptionStateLoading, subscribe.getCurrentState());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return toast.equals(ShadowToast.getTextOfLatestToast())
                        && subscribe.getCurrentState() != SubscribeButton.SubscriptionState.PLSubscriptionStateLoading;
            }
        });
    }

    @Test
    public void followAndUnfollowTheShownPlaylist() throws Exception {
        startPlayer();
        SubscribeButton subscribe = (SubscribeButton) mActivity.findViewById(R.id.player_subscribe_button);
        assertEquals(SubscribeButton.SubscriptionState.PLSubscriptionStateUnSubscribed, subscribe.getCurrentState());

        // Each toast names the shown playlist, and the button flips state once the request is
        // done.
        clickSubscribeAndWait("You now follow Two");
        assertEquals(SubscribeButton.SubscriptionState.PLSubscriptionStateSubscribed, subscribe.getCurrentState());
        clickSubscribeAndWait("You no longer follow Two");
        assertEquals(SubscribeButton.SubscriptionState.PLSubscriptionStateUnSubscribed, subscribe.getCurrentState());
    }

    @Test
    public void closingTheScreenStopsTheSpinners() {
        MainActivity activity = start();
        ((SubscribeButton) activity.findViewById(R.id.player_subscribe_button))
                .setCurrentState(SubscribeButton.SubscriptionState.PLSubscriptionStateLoading);
        ((PlayButton) activity.findViewById(R.id.player_play_button))
                .setCurrentState(PlayButton.PlayButtonState.PLPlayButtonStateBuffering);
        idle();
        // Both spinners running count as two animations in the animation library's list.
        assertEquals(2, ValueAnimator.getCurrentAnimationsCount());

        mController.pause().stop().destroy();
        // Cleared so tearDown skips its player cleanup for this already destroyed activity.
        mController = null;

        // Destroying the activity ends both spinner animations.
        assertEquals(0, ValueAnimator.getCurrentAnimationsCount());
    }

    @Test
    public void followedListIsFetchedInPagesUntilTheTotal() throws Exception {
        String[] followed = new String[60];
        for (int i = 0; i < 59; i++) {
            followed[i] = "spotify:user:x:playlist:" + i;
        }
        // Two is the 60th and last followed URI, so Subscribed can appear only once the list has
        // been read to its end.
        followed[59] = "spotify:user:u2:playlist:2";
        startPlayer(followed);

        waitForFollowState(mActivity, SubscribeButton.SubscriptionState.PLSubscriptionStateSubscribed);
    }

    @Test
    public void failedFollowToastsTheFailure() throws Exception {
        startPlayer();
        // Stopping the server after loading makes the follow request fail.
        mServer.stop();

        ShadowToast.reset();
        mActivity.findViewById(R.id.player_subscribe_button).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });

        // The failure toast names the shown playlist.
        assertEquals("Could not follow Two", ShadowToast.getTextOfLatestToast());
    }
}
