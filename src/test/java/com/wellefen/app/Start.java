/*
 * Walks through sign-in and playback against the sample data and prints a snapshot of the screen
 * after each stage. It asserts nothing, so it shows the flow rather than checking it. Each stage
 * waits on a visible result: the background drawable after sign-in, then the play button's play
 * state together with a non-empty track title.
 */
package com.wellefen.app;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.wellefen.app.CustomComponents.PlayButton;
import com.wellefen.app.CustomComponents.SubscribeButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * The README's start: MainActivity in its host with the sample data of stubs/, printing what the
 * screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start extends AppTest {

    @Test
    public void startTheApp() throws Exception {
        serve(new File("stubs/sample"));
        final MainActivity activity = start();
        print(activity, "started");

        System.out.println("-- the sign-in screen opened; answering it with a token --");
        signIn(activity);
        final ImageView background = (ImageView) activity.findViewById(R.id.background_image);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return background.getDrawable() != null;
            }
        });
        print(activity, "signed in");

        System.out.println("-- tapping play --");
        final PlayButton play = (PlayButton) activity.findViewById(R.id.player_play_button);
        play.performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Requiring a track title as well as the play state keeps the printout from
                // showing an empty song line.
                return play.getCurrentState() == PlayButton.PlayButtonState.PLPlayButtonStatePlay
                        && text(activity, R.id.player_track_title).length() > 0;
            }
        });
        idle();
        print(activity, "playing");
    }

    private void print(MainActivity activity, String when) {
        ViewPager carousel = (ViewPager) activity.findViewById(R.id.player_carousel);
        System.out.println("== " + when + " ==");
        System.out.println("menu item:   " + text(activity.getResideMenu().getMenuItems().get(0), R.id.tv_title));
        // getCurrentItem is zero-based, so with two pages and the second selected this prints
        // "page 2 of 2".
        System.out.println("carousel:    page " + (carousel.getCurrentItem() + 1) + " of "
                + carousel.getAdapter().getCount());
        System.out.println("title:       " + text(activity, R.id.player_playlist_title));
        System.out.println("description: " + text(activity, R.id.player_description));
        System.out.println("song:        " + text(activity, R.id.player_track_title));
        // Only whether a drawable is set is checked; any drawable prints as the blurred artwork.
        System.out.println("background:  " + (((ImageView) activity.findViewById(R.id.background_image))
                .getDrawable() != null ? "the blurred artwork" : "none"));
        System.out.println("play button: " + ((PlayButton) activity.findViewById(R.id.player_play_button)).getCurrentState());
        System.out.println("follow:      " + ((SubscribeButton) activity.findViewById(R.id.player_subscribe_button))
                .getCurrentState());
        // The latest toast may come from an earlier stage, since toasts are not reset between
        // prints.
        System.out.println("toast:       " + ShadowToast.getTextOfLatestToast());
    }
}
