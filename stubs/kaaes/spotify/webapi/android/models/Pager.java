// Replacement for a Spotify Web API wrapper model (kaaes, not served by any registry), read by Gson.
package kaaes.spotify.webapi.android.models;

import java.util.List;

public class Pager<T> {
    public List<T> items;
    public int total;
}
