// Stand-in for the Spotify Android SDK's playback callback (not served by any registry).
package com.spotify.sdk.android.player;

public interface PlayerNotificationCallback {

    enum EventType {
        TRACK_CHANGED,
        PLAY,
        PAUSE,
        AUDIO_FLUSH,
        TRACK_START,
        TRACK_END
    }

    enum ErrorType {
        TRACK_UNAVAILABLE
    }

    void onPlaybackEvent(EventType eventType, PlayerState playerState);

    void onPlaybackError(ErrorType errorType, String message);
}
