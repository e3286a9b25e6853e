// Stand-in for Crashlytics (a crash-reporting service, not served by any registry): reports nothing.
package com.crashlytics.android;

import android.content.Context;

public final class Crashlytics {

    public static void start(Context context) {
    }
}
