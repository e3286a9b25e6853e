// Stand-in for the Spotify Android SDK's Player (a streaming device and service, not served by any
// registry). It plays no sound: it learns a playlist's tracks from the Web API replacement with the
// token it logged in with, runs each track's position on SystemClock for its duration, reports the
// events and state a player would to the callbacks on the main looper, and logs each command under
// the tag "SpotifyPlayer".
package com.spotify.sdk.android.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kaaes.spotify.webapi.android.SpotifyApi;
import kaaes.spotify.webapi.android.SpotifyService;
import kaaes.spotify.webapi.android.models.Pager;
import kaaes.spotify.webapi.android.models.PlaylistTrack;
import kaaes.spotify.webapi.android.models.Track;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * play empties the track list, index and playing flag, then fills the list from an asynchronous
 * Web API request whose success starts track 0. startTrack and skipTo set the index and flag and
 * call moveTo, which stores the position with the uptime it was set at and posts mTrackEnd for the
 * time left, so each track's end skips to the next. getState derives the live position from that
 * pair, capped at the duration, and send takes it before posting, so callbacks see the state at
 * the event. The token comes from login, so a play before it sends no token.
 */
public class Player {
    private static final String TAG = "SpotifyPlayer";
    private static final Pattern PLAYLIST_URI = Pattern.compile("spotify:user:([^:]+):playlist:([^:]+)");

    public interface InitializationObserver {
        void onInitialized(Player player);

        void onError(Throwable error);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<ConnectionStateCallback> mConnectionCallbacks = new ArrayList<ConnectionStateCallback>();
    private final List<PlayerNotificationCallback> mNotificationCallbacks = new ArrayList<PlayerNotificationCallback>();
    private boolean mLoggedIn;
    private String mToken;
    private String mRequestedUri;
    private List<Track> mTracks = Collections.<Track>emptyList();
    /** The track playing or paused; -1 when none is (nothing played yet, or the last one ended). */
    private int mIndex = -1;
    private boolean mPlaying;
    private int mPositionInMs;
    private long mPositionSince;

    private final Runnable mTrackEnd = new Runnable() {
        @Override
        public void run() {
            skipTo(mIndex + 1);
        }
    };

    Player() {
    }

    public void addConnectionStateCallback(ConnectionStateCallback callback) {
        if (!mConnectionCallbacks.contains(callback)) {
            mConnectionCallbacks.add(callback);
        }
    }

    public void addPlayerNotificationCallback(PlayerNotificationCallback callback) {
        if (!mNotificationCallbacks.contains(callback)) {
            mNotificationCallbacks.add(callback);
        }
    }

    public void login(String oauthToken) {
        Log.i(TAG, "login");
        if (TextUtils.isEmpty(oauthToken)) {
            mLoggedIn = false;
            sendConnectionState(new IllegalArgumentException("The access token is empty"));
            return;
        }
        mToken = oauthToken;
        mLoggedIn = true;
        sendConnectionState(null);
    }

    public void logout() {
        Log.i(TAG, "logout");
        pause();
        mLoggedIn = false;
        sendConnectionState(null);
    }

    public boolean isLoggedIn() {
        return mLoggedIn;
    }

    /**
     * Only logs here, so the network state changes nothing, while the SDK's player uses it to
     * adapt its streaming.
     */
    public void setConnectivityStatus(Connectivity connectivity) {
        Log.i(TAG, "connectivity " + connectivity);
    }

    public void getPlayerState(PlayerStateCallback callback) {
        callback.onPlayerState(getState());
    }

    /**
     * Stops what plays, then plays the playlist's tracks (the first 100) once they are learnt from
     * the Web API, unless another play came since.
     */
    public void play(final String uri) {
        Log.i(TAG, "play " + uri);
        mHandler.removeCallbacks(mTrackEnd);
        mPlaying = false;
        mIndex = -1;
        mTracks = Collections.<Track>emptyList();
        mRequestedUri = uri;
        Matcher playlist = PLAYLIST_URI.matcher(uri);
        // Only playlist URIs are played here; a track or album URI, which the SDK's player plays,
        // gives a TRACK_UNAVAILABLE error instead.
        if (!playlist.matches()) {
            sendError("Unknown URI " + uri);
            return;
        }
        Map<String, Object> options = new HashMap<String, Object>();
        options.put("offset", 0);
        options.put("limit", 100);
        SpotifyService service = new SpotifyApi().setAccessToken(mToken).getService();
        service.getPlaylistTracks(playlist.group(1), playlist.group(2), options, new Callback<Pager<PlaylistTrack>>() {
            @Override
            public void success(Pager<PlaylistTrack> pager, Response response) {
                if (uri.equals(mRequestedUri)) {
                    List<Track> tracks = new ArrayList<Track>();
                    for (PlaylistTrack item : pager.items) {
                        tracks.add(item.track);
                    }
                    mTracks = tracks;
                    if (!mTracks.isEmpty()) {
                        startTrack(0);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                sendError("Could not load " + uri + ": " + error.getMessage());
            }
        });
    }

    /**
     * Resumes the paused track; after the last track ended it plays the tracks again.
     */
    public void resume() {
        Log.i(TAG, "resume");
        if (mIndex < 0) {
            if (!mTracks.isEmpty()) {
                startTrack(0);
            }
            return;
        }
        mPlaying = true;
        moveTo(mPositionInMs);
        send(PlayerNotificationCallback.EventType.PLAY);
    }

    public void pause() {
        Log.i(TAG, "pause");
        int position = getState().positionInMs;
        mPlaying = false;
        moveTo(position);
        send(PlayerNotificationCallback.EventType.PAUSE);
    }

    public void seekToPosition(int positionInMs) {
        Log.i(TAG, "seek " + positionInMs);
        moveTo(positionInMs);
    }

    public void skipToNext() {
        Log.i(TAG, "next");
        skipTo(mIndex + 1);
    }

    public void skipToPrevious() {
        Log.i(TAG, "previous");
        skipTo(Math.max(0, mIndex - 1));
    }

    /**
     * Ends the current track and starts the one at index; past the last one, playing stops.
     */
    private void skipTo(int index) {
        if (mIndex < 0) {
            return;
        }
        send(PlayerNotificationCallback.EventType.TRACK_END);
        if (index < mTracks.size()) {
            startTrack(index);
        } else {
            mIndex = -1;
            mPlaying = false;
            moveTo(0);
            send(PlayerNotificationCallback.EventType.PAUSE);
        }
    }

    private void startTrack(int index) {
        mIndex = index;
        mPlaying = true;
        moveTo(0);
        send(PlayerNotificationCallback.EventType.TRACK_CHANGED);
        send(PlayerNotificationCallback.EventType.PLAY);
        send(PlayerNotificationCallback.EventType.TRACK_START);
    }

    /**
     * Sets the position, and while playing, the track's end after the time left.
     */
    private void moveTo(int positionInMs) {
        mPositionInMs = positionInMs;
        mPositionSince = SystemClock.uptimeMillis();
        mHandler.removeCallbacks(mTrackEnd);
        if (mPlaying && mIndex >= 0) {
            mHandler.postDelayed(mTrackEnd, Math.max(0, getState().durationInMs - positionInMs));
        }
    }

    private PlayerState getState() {
        PlayerState state = new PlayerState();
        Track track = mIndex >= 0 ? mTracks.get(mIndex) : null;
        state.playing = mPlaying;
        state.trackUri = track != null ? track.uri : null;
        state.durationInMs = track != null ? (int) track.duration_ms : 0;
        state.positionInMs = mPlaying ? (int) Math.min(state.durationInMs,
                mPositionInMs + SystemClock.uptimeMillis() - mPositionSince) : mPositionInMs;
        return state;
    }

    private void sendConnectionState(final Throwable error) {
        final boolean loggedIn = mLoggedIn;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ConnectionStateCallback callback : new ArrayList<ConnectionStateCallback>(mConnectionCallbacks)) {
                    if (error != null) {
                        callback.onLoginFailed(error);
                    } else if (loggedIn) {
                        callback.onLoggedIn();
                    } else {
                        callback.onLoggedOut();
                    }
                }
            }
        });
    }

    private void send(final PlayerNotificationCallback.EventType eventType) {
        final PlayerState state = getState();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (PlayerNotificationCallback callback : new ArrayList<PlayerNotificationCallback>(mNotificationCallbacks)) {
                    callback.onPlaybackEvent(eventType, state);
                }
            }
        });
    }

    private void sendError(final String message) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (PlayerNotificationCallback callback : new ArrayList<PlayerNotificationCallback>(mNotificationCallbacks)) {
                    callback.onPlaybackError(PlayerNotificationCallback.ErrorType.TRACK_UNAVAILABLE, message);
                }
            }
        });
    }
}
