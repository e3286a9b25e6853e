// Stand-in for the Spotify Android SDK's player configuration (not served by any registry).
package com.spotify.sdk.android.player;

import android.content.Context;

public class Config {
    final Context mContext;
    final String mOauthToken;
    final String mClientId;

    public Config(Context context, String oauthToken, String clientId) {
        mContext = context;
        mOauthToken = oauthToken;
        mClientId = clientId;
    }
}
