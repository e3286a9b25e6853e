// Replacement for the Spotify Web API wrapper's service (kaaes, not served by any registry): the
// requests the app and the player stand-in make, as a Retrofit 1.9 interface.
package kaaes.spotify.webapi.android;

import java.util.Map;

import kaaes.spotify.webapi.android.models.Pager;
import kaaes.spotify.webapi.android.models.PlaylistSimple;
import kaaes.spotify.webapi.android.models.PlaylistTrack;
import kaaes.spotify.webapi.android.models.Result;
import retrofit.Callback;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.QueryMap;

public interface SpotifyService {

    @GET("/users/{user_id}/playlists/{playlist_id}/tracks")
    void getPlaylistTracks(@Path("user_id") String userId, @Path("playlist_id") String playlistId,
                           @QueryMap Map<String, Object> options, Callback<Pager<PlaylistTrack>> callback);

    @GET("/me/playlists")
    void getMyPlaylists(@QueryMap Map<String, Object> options, Callback<Pager<PlaylistSimple>> callback);

    @PUT("/users/{owner_id}/playlists/{playlist_id}/followers")
    void followPlaylist(@Path("owner_id") String ownerId, @Path("playlist_id") String playlistId,
                        Callback<Result> callback);

    @DELETE("/users/{owner_id}/playlists/{playlist_id}/followers")
    void unfollowPlaylist(@Path("owner_id") String ownerId, @Path("playlist_id") String playlistId,
                          Callback<Result> callback);
}
