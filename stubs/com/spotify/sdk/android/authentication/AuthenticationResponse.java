// Stand-in for the Spotify Android SDK's sign-in response (a sign-in service, not served by any registry).
package com.spotify.sdk.android.authentication;

public class AuthenticationResponse {

    public enum Type {
        TOKEN,
        ERROR,
        EMPTY
    }

    private final Type mType;
    private final String mAccessToken;

    AuthenticationResponse(Type type, String accessToken) {
        mType = type;
        mAccessToken = accessToken;
    }

    public Type getType() {
        return mType;
    }

    public String getAccessToken() {
        return mAccessToken;
    }
}
