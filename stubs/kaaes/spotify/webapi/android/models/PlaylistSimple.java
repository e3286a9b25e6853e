// Replacement for a Spotify Web API wrapper model (kaaes, not served by any registry), read by Gson.
package kaaes.spotify.webapi.android.models;

public class PlaylistSimple {
    public String uri;
}
