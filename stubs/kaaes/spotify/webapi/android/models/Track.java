// Replacement for a Spotify Web API wrapper model (kaaes, not served by any registry), read by Gson.
package kaaes.spotify.webapi.android.models;

import java.util.List;

public class Track {
    public String name;
    public List<ArtistSimple> artists;
    public String uri;
    public long duration_ms;
}
