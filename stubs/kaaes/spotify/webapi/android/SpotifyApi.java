// Replacement for the Spotify Web API wrapper (kaaes, not served by any registry), on Retrofit 1.9.
// Its endpoint is the setting "spotify.webapi.url", read when the client is made.
package kaaes.spotify.webapi.android;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

public class SpotifyApi {
    public static final String SPOTIFY_WEB_API_ENDPOINT = "https://api.spotify.com/v1";

    private final SpotifyService mSpotifyService;
    private String mAccessToken;

    public SpotifyApi() {
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(System.getProperty("spotify.webapi.url", SPOTIFY_WEB_API_ENDPOINT))
                .setRequestInterceptor(new RequestInterceptor() {
                    @Override
                    public void intercept(RequestFacade request) {
                        if (mAccessToken != null) {
                            request.addHeader("Authorization", "Bearer " + mAccessToken);
                        }
                    }
                })
                .build();
        mSpotifyService = restAdapter.create(SpotifyService.class);
    }

    public SpotifyApi setAccessToken(String accessToken) {
        mAccessToken = accessToken;
        return this;
    }

    public SpotifyService getService() {
        return mSpotifyService;
    }
}
