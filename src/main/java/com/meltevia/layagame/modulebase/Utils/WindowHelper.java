/*
 * Static helpers that read the display size, orientation, network state and the app's meta-data,
 * label and debuggable flag from a Context or Activity, plus two shared static fields. The helpers
 * keep no state of their own. rewardID is the one field written elsewhere: the reward ad sets it
 * after a successful load, and the tests reset it to null.
 */
package com.meltevia.layagame.modulebase.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;

/**
 * Screen, network and application facts that the platform modules share.
 */
public class WindowHelper {

    public static String UMENG = "";

    /** The reward ad's id once one has loaded; null before. */
    public static String rewardID = null;

    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // getMetrics fills dm in place with the default display's current size; the tests use its
        // widthPixels as the base for the banner's width.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean phoneOnLine(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as offline, so the method
        // returns false instead of throwing.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The application's meta-data value under key, or null where there is none. */
    public static String getMetaDate(Context context, String key) {
        try {
            Bundle data = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // metaData is null when the manifest declares none. Any value type is read and turned
            // into text with toString, so an integer entry of 123 comes back as "123".
            Object value = data == null ? null : data.get(key);
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static boolean isApkInDebug(Context context) {
        // The FLAG_DEBUGGABLE bit alone decides the result; a set bit gives true.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
