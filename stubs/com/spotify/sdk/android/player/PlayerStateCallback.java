// Stand-in for the Spotify Android SDK's player state callback (not served by any registry).
package com.spotify.sdk.android.player;

public interface PlayerStateCallback {
    void onPlayerState(PlayerState playerState);
}
