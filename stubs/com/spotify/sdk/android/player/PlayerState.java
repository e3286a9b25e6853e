// Stand-in for the Spotify Android SDK's player state (not served by any registry).
package com.spotify.sdk.android.player;

public class PlayerState {
    public boolean playing;
    public String trackUri;
    public int positionInMs;
    public int durationInMs;
}
