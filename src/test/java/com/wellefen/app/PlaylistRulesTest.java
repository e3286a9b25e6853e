/*
 * Checks unit rules under Robolectric without a server or activity. It covers how SMPPlaylistData
 * reads an entry's JSON and finds rows it stored, how it splits a Spotify URI, how CarouselAdapter
 * remaps pages it already built after its list changes, and that RSBlurProcess blurs into a new
 * bitmap.
 */
package com.wellefen.app;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.widget.FrameLayout;

import com.wellefen.app.Adapters.CarouselAdapter;
import com.wellefen.app.Models.SMPPlaylistData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PlaylistRulesTest {

    private static JSONObject json(String text) throws Exception {
        return new JSONObject(text);
    }

    @Test
    public void playlistParsingFallsBackAndFindsStoredRows() throws Exception {
        // Only timed carries duration_formatted, so stored shows the length_formatted fallback and
        // timed the preferred value; the title's &amp; comes back as a plain ampersand.
        SMPPlaylistData stored = new SMPPlaylistData(json("{\"date\": \"2026-12-01 06:00:00\", "
                + "\"length_formatted\": \"12 min\", \"playlist\": {\"id\": \"7\", \"title\": \"Fish &amp; Chips\"}}"));
        SMPPlaylistData timed = new SMPPlaylistData(json("{\"date\": \"2026-12-01 06:00:00\", "
                + "\"duration_formatted\": \"5 min\", \"length_formatted\": \"12 min\", \"playlist\": {\"id\": \"8\"}}"));

        assertEquals("12 min", stored.duration);
        assertEquals("5 min", timed.duration);
        assertEquals("Fish & Chips", stored.title);
        // An entry without a date leaves playlistDate null but is still stored, as get("9") finds
        // it; image_l wins over image_m and its scheme-relative // form gets http: in front.
        SMPPlaylistData undated = new SMPPlaylistData(json("{\"playlist\": {\"id\": \"9\", "
                + "\"image_l\": \"//img.example/l.png\", \"image_m\": \"//img.example/m.png\"}}"));
        assertNull(undated.playlistDate);
        assertEquals("http://img.example/l.png", SMPPlaylistData.get("9").getImagePath());
        // alreadyInDatabase matches on the nested playlist id: id 7 gives back the row stored
        // above, while a missing id or one never stored gives null.
        assertEquals(stored.getId(), SMPPlaylistData.alreadyInDatabase(json("{\"playlist\": {\"id\": \"7\"}}")).getId());
        assertNull(SMPPlaylistData.alreadyInDatabase(json("{\"playlist\": {\"title\": \"no id\"}}")));
        assertNull(SMPPlaylistData.alreadyInDatabase(json("{\"playlist\": {\"id\": \"99\"}}")));
    }

    @Test
    public void spotifyUriGivesUserAndPlaylistId() {
        SMPPlaylistData playlist = new SMPPlaylistData();
        playlist.spotifyUri = "spotify:user:abc:playlist:xyz";
        assertEquals("abc", playlist.getPlaylistUser());
        assertEquals("xyz", playlist.getPlaylistTrackId());
        // A URI without the user segment yields null for both the user and the playlist id.
        playlist.spotifyUri = "spotify:playlist:xyz";
        assertNull(playlist.getPlaylistUser());
        assertNull(playlist.getPlaylistTrackId());
    }

    private static SMPPlaylistData stored(String id) throws Exception {
        return new SMPPlaylistData(json("{\"date\": \"2026-12-01 06:00:00\", \"image_l\": \"file:///none.png\", "
                + "\"playlist\": {\"id\": \"" + id + "\"}}"));
    }

    @Test
    public void carouselMapsOldPagesToTheirNewPositions() throws Exception {
        SMPPlaylistData a = stored("a");
        SMPPlaylistData b = stored("b");
        SMPPlaylistData c = stored("c");
        CarouselAdapter adapter = new CarouselAdapter(RuntimeEnvironment.getApplication(), null, 0.2f);
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        adapter.setPlaylists(Arrays.asList(a, b));
        View pageA = (View) adapter.instantiateItem(container, 0);
        View pageB = (View) adapter.instantiateItem(container, 1);

        adapter.setPlaylists(Arrays.asList(b, c));

        // A page whose playlist left the list reports POSITION_NONE, so the pager drops it; b's
        // page reports its new index 0 and its tag is rewritten to match.
        assertEquals(PagerAdapter.POSITION_NONE, adapter.getItemPosition(pageA));
        assertEquals(0, adapter.getItemPosition(pageB));
        assertEquals(0, pageB.getTag());
        // Index 5 is past the end of the two-item list yet still gives c, the playlist at index 1,
        // while -1 gives null.
        assertEquals(c, adapter.getPlaylistAtIndex(5));
        assertNull(adapter.getPlaylistAtIndex(-1));
    }

    @Test
    public void blurSpreadsABrightPixelIntoACopy() {
        Bitmap source = Bitmap.createBitmap(15, 15, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.BLACK);
        source.setPixel(7, 7, Color.WHITE);

        Bitmap blurred = new RSBlurProcess(RuntimeEnvironment.getApplication()).blur(source, 4f);

        // With radius 4 the centre keeps part of its brightness, (9, 8), two columns and one row
        // away, gains some, and the corner, seven pixels out on each axis, stays black; the
        // unchanged source shows blur returns a copy.
        int center = Color.red(blurred.getPixel(7, 7));
        assertTrue(center > 0 && center < 255);
        assertTrue(Color.red(blurred.getPixel(9, 8)) > 0);
        assertEquals(0, Color.red(blurred.getPixel(0, 0)));
        assertEquals(Color.WHITE, source.getPixel(7, 7));
    }
}
