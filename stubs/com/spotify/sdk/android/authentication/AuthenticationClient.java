// Stand-in for the Spotify Android SDK's sign-in client (a sign-in service, not served by any
// registry). The sign-in screen answers with an intent that holds the access token or an error.
package com.spotify.sdk.android.authentication;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.CookieManager;

public final class AuthenticationClient {
    public static final String EXTRA_ACCESS_TOKEN = "access_token";
    public static final String EXTRA_ERROR = "error";

    private AuthenticationClient() {
    }

    public static void openLoginActivity(Activity activity, int requestCode, AuthenticationRequest request) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("client_id", request.mClientId);
        intent.putExtra("redirect_uri", request.mRedirectUri);
        intent.putExtra("scopes", request.mScopes);
        activity.startActivityForResult(intent, requestCode);
    }

    public static AuthenticationResponse getResponse(int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK && intent != null) {
            if (intent.hasExtra(EXTRA_ERROR)) {
                return new AuthenticationResponse(AuthenticationResponse.Type.ERROR, null);
            }
            if (intent.hasExtra(EXTRA_ACCESS_TOKEN)) {
                return new AuthenticationResponse(AuthenticationResponse.Type.TOKEN,
                        intent.getStringExtra(EXTRA_ACCESS_TOKEN));
            }
        }
        return new AuthenticationResponse(AuthenticationResponse.Type.EMPTY, null);
    }

    /**
     * Forgets the signed-in session kept in the sign-in screen's cookies.
     */
    public static void clearCookies(Context context) {
        CookieManager.getInstance().removeAllCookies(null);
    }
}
