/*
 * Stores one static context through init, while the activity, view, event, exception and close
 * calls take their arguments and return at once.
 */
package com.elrorio;

import android.app.Activity;
import android.content.Context;

/**
 * Helper class for Google Analytics; all reporting calls are no-ops
 */
public class GoogleAnalyticsHelper {

    /**
     * Shared by every caller of this class; it stays null until init runs.
     */
    private static Context mContext;

    /**
     * Each call replaces the stored context with the one given.
     */
    public static void init(Context context){ mContext = context; }

    public static void startActivity(Activity activity) {
    }

    public static void stopActivity(Activity activity) {
    }

    public static void sendView(String appScreen) {
    }

    public static void sendEvent(String category, String action, String label, long value) {
    }

    public static void sendException(String description, boolean fatal) {
    }

    public static void close() {
    }

}
