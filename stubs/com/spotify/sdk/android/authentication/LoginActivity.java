// Stand-in for the Spotify Android SDK's sign-in screen (a sign-in service, not served by any
// registry). No Spotify account can be reached from here, so it closes as cancelled.
package com.spotify.sdk.android.authentication;

import android.app.Activity;
import android.os.Bundle;

public class LoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
