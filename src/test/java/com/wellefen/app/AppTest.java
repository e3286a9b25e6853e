package com.wellefen.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.spotify.sdk.android.authentication.AuthenticationClient;
import com.spotify.sdk.android.player.Spotify;
import com.nineoldandroids.animation.ValueAnimator;
import com.wellefen.app.CustomComponents.SubscribeButton;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import loopback.LoopbackServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the tests and the start: the app as it starts, the loopback server with data of the
 * test's own, the sign-in answered, and waiting for work on other threads.
 */
public abstract class AppTest {
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();
    protected LoopbackServer mServer;
    protected ActivityController<MainActivity> mController;

    protected LoopbackServer serve(File folder) throws IOException {
        mServer = LoopbackServer.start(folder);
        return mServer;
    }

    /**
     * Writes a data file of the test's own into the served folder.
     */
    protected void write(String name, String text) throws IOException {
        File file = new File(mFolder.getRoot(), name);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes(StandardCharsets.UTF_8));
        out.close();
    }

    /**
     * An entry of the playlists service: playlist id, date (yyyy-MM-dd) and title.
     */
    protected static String entry(String id, String date, String title) {
        return "{\"id\": \"e" + id + "\", \"date\": \"" + date + " 06:00:00\", \"description\": \"About " + title
                + "\", \"image_l\": \"{base}/cover.png\", \"playlist\": {\"id\": \"" + id + "\", \"title\": \""
                + title + "\", \"uri\": \"http://smp.example/" + id + "\", \"playlist_uri\": \"spotify:user:u"
                + id + ":playlist:" + id + "\"}}";
    }

    /**
     * Serves these entries, and the sample artwork, from the test's folder.
     */
    protected void servePlaylists(String... entries) throws IOException {
        write("playlists.json", "[" + android.text.TextUtils.join(",", entries) + "]");
        if (mServer == null) {
            Files.copy(new File("stubs/sample/art/cover.png").toPath(), new File(mFolder.getRoot(), "cover.png").toPath());
            serve(mFolder.getRoot());
        }
    }

    /**
     * Serves playlists 1 "One" and 2 "Two" with their tracks (Two's second one by the unknown
     * artist), and these followed playlist URIs.
     */
    protected void serveWithSpotify(String... followed) throws IOException {
        write("spotify.json", "{\"tracks\": {\"1\": [" + track("a", "Song A", "Ann") + "], \"2\": ["
                + track("b", "Song B", "Bob") + ", " + track("c", "Song C", "Unknown artist") + "]}, \"followed\": [\""
                + android.text.TextUtils.join("\", \"", followed) + "\"]}");
        servePlaylists(entry("1", "2026-12-01", "One"), entry("2", "2026-12-02", "Two"));
    }

    private static String track(String id, String name, String artist) {
        return "{\"name\": \"" + name + "\", \"uri\": \"spotify:track:" + id
                + "\", \"duration_ms\": 200000, \"artists\": [{\"name\": \"" + artist + "\"}]}";
    }

    protected MainActivity start() {
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        return mController.get();
    }

    /**
     * Answers the sign-in screen that the app opened with a token, as the sign-in screen would.
     */
    protected void signIn(MainActivity activity) {
        ShadowActivity shadow = shadowOf(activity);
        Intent request = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(request, Activity.RESULT_OK,
                new Intent().putExtra(AuthenticationClient.EXTRA_ACCESS_TOKEN, "token-1"));
        idle();
    }

    /**
     * Starts the app, signs in and waits until the playlists and the followed list are loaded.
     */
    protected MainActivity startSignedIn() throws Exception {
        return signedIn(start());
    }

    /**
     * Answers the sign-in screen that the app opened and waits as startSignedIn does.
     */
    protected MainActivity signedIn(MainActivity activity) throws Exception {
        signIn(activity);
        final SubscribeButton subscribe = (SubscribeButton) activity.findViewById(R.id.player_subscribe_button);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null
                        && !ShadowToast.getTextOfLatestToast().equals("Updating playlists…")
                        && subscribe.getCurrentState() != SubscribeButton.SubscriptionState.PLSubscriptionStateLoading;
            }
        });
        // Shown playlists are checked against the followed list as far as it has come, so the
        // button may leave Loading before the last page: let the requests still out arrive.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(10);
            idle();
        }
        return activity;
    }

    protected static void waitForFollowState(Activity activity, final SubscribeButton.SubscriptionState state)
            throws Exception {
        final SubscribeButton subscribe = (SubscribeButton) activity.findViewById(R.id.player_subscribe_button);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return subscribe.getCurrentState() == state;
            }
        });
    }

    /**
     * Waits until the player's events show this song title.
     */
    protected static void waitForSong(final Activity activity, final String song) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return song.equals(text(activity, R.id.player_track_title));
            }
        });
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Runs the main looper's due work, a bounded amount of it: a spinner's animation may post its
     * next frame for the same moment again and again.
     */
    protected static void idle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 1000 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
    }

    /**
     * Runs the main looper's due work until the condition holds, while other threads do theirs.
     * The clock stands still.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            Thread.sleep(10);
        }
    }

    @After
    public void tearDown() {
        if (mController != null) {
            // as MainActivity.onDestroy does; the controller's destroy would idle the looper unbounded
            Spotify.destroyPlayer(mController.get());
        }
        if (mServer != null) {
            mServer.stop();
        }
        // The looper is emptied for the next test, so no frame would come for what still runs here;
        // left in the animation library's lists, it would keep the next test's animations waiting.
        ValueAnimator.clearAllAnimations();
    }
}
