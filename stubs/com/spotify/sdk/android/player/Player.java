// Stand-in for the Spotify Android SDK's Player (a streaming device and service, not served by any
// registry). It plays nothing: it keeps the state a player would have, reports it to the callbacks
// on the main looper, and logs each command under the tag "SpotifyPlayer". A track lasts
// TRACK_LENGTH_MS and its position runs on SystemClock while playing.
package com.spotify.sdk.android.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Player {
    private static final String TAG = "SpotifyPlayer";
    private static final int TRACK_LENGTH_MS = 180000;

    public interface InitializationObserver {
        void onInitialized(Player player);

        void onError(Throwable error);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<ConnectionStateCallback> mConnectionCallbacks = new ArrayList<ConnectionStateCallback>();
    private final List<PlayerNotificationCallback> mNotificationCallbacks = new ArrayList<PlayerNotificationCallback>();
    private boolean mLoggedIn;
    private boolean mPlaying;
    private String mTrackUri;
    private int mPositionInMs;
    private long mPositionSince;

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
        mLoggedIn = true;
        sendConnectionState();
    }

    public void logout() {
        Log.i(TAG, "logout");
        pause();
        mLoggedIn = false;
        sendConnectionState();
    }

    public boolean isLoggedIn() {
        return mLoggedIn;
    }

    public void setConnectivityStatus(Connectivity connectivity) {
        Log.i(TAG, "connectivity " + connectivity);
    }

    public void getPlayerState(PlayerStateCallback callback) {
        callback.onPlayerState(getState());
    }

    public void play(String uri) {
        Log.i(TAG, "play " + uri);
        mTrackUri = uri;
        moveTo(0);
        mPlaying = true;
        send(PlayerNotificationCallback.EventType.PLAY);
    }

    public void resume() {
        Log.i(TAG, "resume");
        moveTo(mPositionInMs);
        mPlaying = true;
        send(PlayerNotificationCallback.EventType.PLAY);
    }

    public void pause() {
        Log.i(TAG, "pause");
        mPositionInMs = getState().positionInMs;
        mPlaying = false;
        send(PlayerNotificationCallback.EventType.PAUSE);
    }

    public void seekToPosition(int positionInMs) {
        Log.i(TAG, "seek " + positionInMs);
        moveTo(positionInMs);
    }

    public void skipToNext() {
        Log.i(TAG, "next");
        moveTo(0);
    }

    public void skipToPrevious() {
        Log.i(TAG, "previous");
        moveTo(0);
    }

    private void moveTo(int positionInMs) {
        mPositionInMs = positionInMs;
        mPositionSince = SystemClock.uptimeMillis();
    }

    private PlayerState getState() {
        PlayerState state = new PlayerState();
        state.playing = mPlaying;
        state.trackUri = mTrackUri;
        state.durationInMs = TRACK_LENGTH_MS;
        state.positionInMs = mPlaying ? (int) Math.min(TRACK_LENGTH_MS,
                mPositionInMs + SystemClock.uptimeMillis() - mPositionSince) : mPositionInMs;
        return state;
    }

    private void sendConnectionState() {
        final boolean loggedIn = mLoggedIn;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ConnectionStateCallback callback : new ArrayList<ConnectionStateCallback>(mConnectionCallbacks)) {
                    if (loggedIn) {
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
}
