// Stand-in for the Spotify Android SDK's sign-in request (a sign-in service, not served by any registry).
package com.spotify.sdk.android.authentication;

/**
 * Copies the builder's client id, response type, redirect address and scopes (an empty array
 * unless set) into package fields.
 */
public class AuthenticationRequest {
    final String mClientId;
    final AuthenticationResponse.Type mResponseType;
    final String mRedirectUri;
    final String[] mScopes;

    private AuthenticationRequest(Builder builder) {
        mClientId = builder.mClientId;
        mResponseType = builder.mResponseType;
        mRedirectUri = builder.mRedirectUri;
        mScopes = builder.mScopes;
    }

    public static class Builder {
        private final String mClientId;
        private final AuthenticationResponse.Type mResponseType;
        private final String mRedirectUri;
        private String[] mScopes = new String[0];

        public Builder(String clientId, AuthenticationResponse.Type responseType, String redirectUri) {
            mClientId = clientId;
            mResponseType = responseType;
            mRedirectUri = redirectUri;
        }

        public Builder setScopes(String[] scopes) {
            mScopes = scopes;
            return this;
        }

        public AuthenticationRequest build() {
            return new AuthenticationRequest(this);
        }
    }
}
