package com.wellefen.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Static helpers shared across the app. The typeface cache below lives for the whole process once
 * set.
 */
public class Utils {
    // Cached Typeface for the entire application
    private static Typeface mDefaultTypeFace;

    // Return whether or not the user is connected to the network
    public static boolean isNetworkConnected(Activity activity) {
        // Works from any Activity because the service comes from its context.
        ConnectivityManager conMgr = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = conMgr.getActiveNetworkInfo();

        // Returns false only when there is no active network; the network's connection state is
        // not checked.
        return networkInfo != null;
    }

    // Create a share intent for something like plain text
    public static Intent getShareIntent(Context context, String type, String subject, String text) {
        boolean found = false;
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");

        // Search through the installed apps for the one that matches our provided app type
        List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(share, 0);
        for (ResolveInfo info : resInfo) {
            // If it is pertaining to the app type, then target the intent at that app
            if (info.activityInfo.packageName.toLowerCase().contains(type) || info.activityInfo.name.toLowerCase().contains(type)) {
                // Subject and text are attached only once a target is found; null values are
                // skipped.
                if (subject != null) {
                    share.putExtra(Intent.EXTRA_SUBJECT, subject);
                }

                if (text != null) {
                    share.putExtra(Intent.EXTRA_TEXT, text);
                }

                share.setPackage(info.activityInfo.packageName);
                found = true;
                break;
            }
        }

        // App to share with wasn't found on the platform
        if (!found) {
            return null;
        }

        return share;
    }

    // Set the applications default typeface
    public static void setDefaultFont(TextView textview, Context context) {
        // Created on first use and reused afterwards, so the asset is read once per process.
        if (mDefaultTypeFace == null) {
            mDefaultTypeFace = Typeface.createFromAsset(context.getAssets(),
                    "avenir_next_light.ttf");
        }

        textview.setTypeface(mDefaultTypeFace);
    }

    // Image view animations common and built into the API
    public static void animateImageViewChange(Context context, final ImageView imageView, final Bitmap new_image) {

        final Animation anim_out = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
        final Animation anim_in  = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
        anim_out.setAnimationListener(new Animation.AnimationListener()
        {
            @Override public void onAnimationStart(Animation animation) {}
            @Override public void onAnimationRepeat(Animation animation) {}
            // The bitmap is swapped only after the fade-out ends, so the old image never vanishes
            // abruptly before the new one fades in.
            @Override public void onAnimationEnd(Animation animation)
            {
                imageView.setImageBitmap(new_image);
                anim_in.setAnimationListener(new Animation.AnimationListener()
                {
                    @Override public void onAnimationStart(Animation animation) {}
                    @Override public void onAnimationRepeat(Animation animation) {}
                    @Override public void onAnimationEnd(Animation animation) {}
                });
                imageView.startAnimation(anim_in);
            }
        });

        imageView.startAnimation(anim_out);
    }

    // Get when the user last loaded the application
    public static long getLastLoadTime(Context context) {
        SharedPreferences pref = context.getSharedPreferences("spotifyPrefs", Context.MODE_PRIVATE);
        // Returns 0 when no load time has been stored yet.
        return pref.getLong("last_load_time", 0);
    }

    // Store when the user last loaded the application into SharedPreferences
    public static void setLastLoadTime(Context context, long last) {
        SharedPreferences pref = context.getSharedPreferences("spotifyPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong("last_load_time", last);
        editor.commit();
    }

    // Store whether a load should be forced
    public static void setForceLoad(Context context, boolean load) {
        SharedPreferences pref = context.getSharedPreferences("spotifyPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("force_load", load);
        editor.commit();
    }

    public static boolean getForceLoad(Context context) {
        SharedPreferences pref = context.getSharedPreferences("spotifyPrefs", Context.MODE_PRIVATE);
        // Defaults to false when never set.
        return pref.getBoolean("force_load", false);
    }
}
