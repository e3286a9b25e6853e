/*
 * Drives the playlist flow through MainActivity, PlaylistDownloadTask and PlaylistLoader against
 * playlist entries the AppTest base class serves. Each test sets the served entries, then either
 * starts the activity and reads the carousel and text views, or runs the task or loader alone and
 * checks what it delivers and what SMPPlaylistData.getAll() holds afterwards. Results arrive off
 * the test thread, so they are awaited with waitFor on a condition; the task and loader helpers
 * share mDelivered for this.
 */
package com.wellefen.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.wellefen.app.Adapters.CarouselAdapter;
import com.wellefen.app.Fragment.PlayerFragment;
import com.wellefen.app.Models.SMPPlaylistData;
import com.wellefen.app.Models.SMPTrackData;
import com.wellefen.app.Services.PlaylistDownloadTask;
import com.wellefen.app.Services.PlaylistLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PlaylistsTest extends AppTest {
    /**
     * Set by the download and loader callbacks and reset to null before each run; an empty list is
     * non-null, so a failed run still ends the wait.
     */
    private List<SMPPlaylistData> mDelivered;

    private ViewPager carousel(MainActivity activity) {
        return (ViewPager) activity.findViewById(R.id.player_carousel);
    }

    @Test
    public void signedInRefreshShowsTheNewestPlaylistAndABroadcastRefreshesAgain() throws Exception {
        servePlaylists(entry("1", "2026-12-01", "One"), entry("2", "2026-12-02", "Two"));
        final MainActivity activity = startSignedIn();

        assertEquals("Playlists updated", ShadowToast.getTextOfLatestToast());
        // With two entries the carousel opens on the newer one at index 1, and its title is fully
        // opaque.
        assertEquals(2, carousel(activity).getAdapter().getCount());
        assertEquals(1, carousel(activity).getCurrentItem());
        assertEquals("Two", text(activity, R.id.player_playlist_title));
        assertEquals("About Two", text(activity, R.id.player_description));
        assertEquals(1f, activity.findViewById(R.id.player_playlist_title).getAlpha(), 0f);
        assertEquals(2, SMPPlaylistData.getAll().size());

        servePlaylists(entry("1", "2026-12-01", "One"), entry("2", "2026-12-02", "Two"),
                entry("3", "2026-12-03", "Three"));
        // The broadcast alone triggers a new fetch; the wait ends once the third entry reaches the
        // carousel, which then shows the newest page.
        activity.sendBroadcast(new Intent(PlayerFragment.UPDATE_PLAY_LIST));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return carousel(activity).getAdapter().getCount() == 3;
            }
        });
        assertEquals("Three", text(activity, R.id.player_playlist_title));
    }

    @Test
    public void closingTheScreenWhileUpdatingStillStoresThePlaylists() throws Exception {
        servePlaylists(entry("1", "2026-12-01", "One"), entry("2", "2026-12-02", "Two"));
        MainActivity activity = start();
        signIn(activity);

        // Tearing the activity down right after sign-in, before the update can finish, must not
        // stop the rows from being stored.
        mController.pause().stop().destroy();
        mController = null;
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return SMPPlaylistData.getAll().size() == 2;
            }
        });
        // After the rows arrive, about 200 ms of sleeping and idling lets late callbacks run
        // against the destroyed activity, so a crash there fails this test.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(10);
            idle();
        }
    }

    @Test
    public void refreshToastsUpToDateOrNone() throws Exception {
        servePlaylists(entry("1", "2026-12-01", "One"));
        MainActivity activity = startSignedIn();
        ShadowToast.reset();
        activity.sendBroadcast(new Intent(PlayerFragment.UPDATE_PLAY_LIST));
        waitForToast("Playlists are up to date");

        // The only served entry is now dated far ahead, so the up-to-today filter leaves nothing,
        // and with the stored row deleted the refresh ends with the no-playlists toast.
        servePlaylists(entry("1", "2099-12-01", "Later"));
        SMPPlaylistData.getAll().get(0).delete();
        activity.sendBroadcast(new Intent(PlayerFragment.UPDATE_PLAY_LIST));
        waitForToast("No playlists available");
    }

    private void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    private List<SMPPlaylistData> download(boolean upUntilToday) throws Exception {
        mDelivered = null;
        PlaylistDownloadTask task = new PlaylistDownloadTask(new PlaylistDownloadTask.OnTaskCompleted() {
            @Override
            public void onTaskCompleted(List<SMPPlaylistData> playlists) {
                mDelivered = playlists;
            }
        });
        // true asks for every entry dated up to today; false, as
        // playlistOfTheDayReplacesAllStoredPlaylists shows, yields only the latest entry and
        // replaces what is stored.
        task.isRequestingUpUntilToday = upUntilToday;
        task.execute();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mDelivered != null;
            }
        });
        return mDelivered;
    }

    private static List<String> ids(List<SMPPlaylistData> playlists) {
        List<String> ids = new ArrayList<String>();
        for (SMPPlaylistData playlist : playlists) {
            ids.add(playlist.playlistId);
        }
        return ids;
    }

    @Test
    public void downloadReusesStoredPlaylistsAndDeletesUnlistedOnesWithTheirTracks() throws Exception {
        servePlaylists(entry("1", "2026-12-01", "One"), entry("2", "2026-12-02", "Two"));
        List<SMPPlaylistData> first = download(true);
        assertEquals("[1, 2]", ids(first).toString());
        // A track tied to playlist 1 lets the test see that dropping the playlist also removes its
        // tracks.
        SMPTrackData track = new SMPTrackData();
        track.playlist = first.get(0);
        track.save();

        servePlaylists(entry("2", "2026-12-02", "Two"), entry("3", "2026-12-03", "Three"));
        List<SMPPlaylistData> second = download(true);

        assertEquals("[2, 3]", ids(second).toString());
        // Playlist 2 keeps the database id it got in the first download instead of being inserted
        // again.
        assertEquals(first.get(1).getId(), second.get(0).getId());
        assertEquals("[2, 3]", ids(SMPPlaylistData.getAll()).toString());
        assertTrue(SMPTrackData.getByPlaylist(first.get(0)).isEmpty());
    }

    @Test
    public void downloadListsOnlyEntriesUpUntilToday() throws Exception {
        // The second entry's date lies in the future, so only entry 1 is listed.
        servePlaylists(entry("1", "2026-12-01", "One"), entry("2", "2999-01-01", "Future"));
        assertEquals("[1]", ids(download(true)).toString());
    }

    @Test
    public void playlistOfTheDayReplacesAllStoredPlaylists() throws Exception {
        servePlaylists(entry("1", "2026-12-01", "One"), entry("2", "2026-12-02", "Two"));
        SMPTrackData track = new SMPTrackData();
        track.playlist = download(true).get(0);
        track.save();

        // With false only the newest entry, 2, is delivered, and the stored list shrinks to it,
        // taking the track of playlist 1 along.
        List<SMPPlaylistData> delivered = download(false);

        assertEquals("[2]", ids(delivered).toString());
        assertEquals("[2]", ids(SMPPlaylistData.getAll()).toString());
        assertTrue(SMPTrackData.getByPlaylist(track.playlist).isEmpty());
    }

    @Test
    public void failedAnswerLeavesTheStoredPlaylists() throws Exception {
        servePlaylists(entry("1", "2026-12-01", "One"));
        download(true);
        // A cut-off JSON array makes the next answer unreadable: the task then delivers an empty
        // list and the row stored by the first download stays.
        write("playlists.json", "[{\"id\":");

        assertTrue(download(true).isEmpty());
        assertEquals("[1]", ids(SMPPlaylistData.getAll()).toString());
    }

    private PlaylistLoader load(MainActivity activity) throws Exception {
        mDelivered = null;
        final PlaylistLoader loader = new PlaylistLoader(activity);
        // restartLoader discards any loader already under id 1, so each call runs the newly built
        // PlaylistLoader rather than handing back an earlier result.
        activity.getSupportLoaderManager().restartLoader(1, null, new LoaderManager.LoaderCallbacks<List<SMPPlaylistData>>() {
            @Override
            public Loader<List<SMPPlaylistData>> onCreateLoader(int id, Bundle args) {
                return loader;
            }

            @Override
            public void onLoadFinished(Loader<List<SMPPlaylistData>> loader, List<SMPPlaylistData> data) {
                mDelivered = data;
            }

            @Override
            public void onLoaderReset(Loader<List<SMPPlaylistData>> loader) {
            }
        });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mDelivered != null;
            }
        });
        return loader;
    }

    @Test
    public void loaderStoresNewPlaylistsAndDeliversTheLastSeven() throws Exception {
        String[] entries = new String[9];
        for (int i = 0; i < 9; i++) {
            // Dates run from 2026-12-01 to 2026-12-09, one per entry; the single-digit day in the
            // string holds only while there are at most nine entries.
            entries[i] = entry(String.valueOf(i + 1), "2026-12-0" + (i + 1), "P" + i);
        }
        servePlaylists(entries);
        MainActivity activity = start();

        PlaylistLoader loader = load(activity);

        assertEquals(9, SMPPlaylistData.getAll().size());
        // All nine are stored, but only the last seven by date, ids 3 to 9, are delivered.
        assertEquals("[3, 4, 5, 6, 7, 8, 9]", ids(mDelivered).toString());
        assertNull(loader.getErrorMessage());
        // Loading again with the same answer adds no duplicate rows.
        load(activity);
        assertEquals(9, SMPPlaylistData.getAll().size());
    }

    @Test
    public void loaderSetsTheTimeoutMessageWhenTheRequestFails() throws Exception {
        servePlaylists(entry("1", "2026-12-01", "One"));
        // Stopping the server before the activity starts makes the loader's request fail.
        mServer.stop();
        MainActivity activity = start();

        PlaylistLoader loader = load(activity);

        assertTrue(mDelivered.isEmpty());
        assertEquals(activity.getString(R.string.request_timeout), loader.getErrorMessage());

        // Serving the folder again and forcing a load on the same loader delivers the entry and
        // clears the earlier error message.
        serve(mFolder.getRoot());
        mDelivered = null;
        loader.forceLoad();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mDelivered != null;
            }
        });
        assertEquals(1, mDelivered.size());
        assertNull(loader.getErrorMessage());
    }

    @Test
    public void carouselScalesPagesShowsTheSelectedOneAndItsBlurredArtwork() throws Exception {
        servePlaylists(entry("1", "2026-12-01", "One"), entry("2", "2026-12-02", "Two"),
                entry("3", "2026-12-03", "Three"));
        final MainActivity activity = startSignedIn();
        PlayerFragment fragment = (PlayerFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.player_fragment_container);
        final ImageView background = (ImageView) activity.findViewById(R.id.background_image);
        // Waiting for the background drawable lets the artwork step finish before the scroll
        // checks run.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return background.getDrawable() != null;
            }
        });

        // Halfway from page 1 to page 2 (offset 0.5) both pages are at 0.9, midway between the 0.8
        // of a side page and the 1.0 of the selected one.
        fragment.onPageScrolled(1, 0.5f, 0);
        assertEquals(0.9f, scale(activity, 1), 0.001f);
        assertEquals(0.9f, scale(activity, 2), 0.001f);
        carousel(activity).setCurrentItem(1, false);
        // Once the pager settles on page 1, that page returns to full scale, its neighbours 0 and
        // 2 drop to 0.8, and the title and description switch to its playlist.
        fragment.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
        assertEquals(1f, scale(activity, 1), 0.001f);
        assertEquals(0.8f, scale(activity, 0), 0.001f);
        assertEquals(0.8f, scale(activity, 2), 0.001f);
        assertEquals("Two", text(activity, R.id.player_playlist_title));
        assertEquals("About Two", text(activity, R.id.player_description));
    }

    private float scale(MainActivity activity, int position) {
        // Reads the horizontal scale of the page the adapter holds for the given position.
        return ((CarouselAdapter) carousel(activity).getAdapter()).getViewAtIndex(carousel(activity), position).getScaleX();
    }
}
