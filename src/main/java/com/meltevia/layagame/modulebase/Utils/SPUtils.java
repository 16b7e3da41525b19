package com.meltevia.layagame.modulebase.Utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Stored flags of the game, kept in the application's default SharedPreferences.
 */
public class SPUtils {

    public static void remove(Context context, String key) {
        // apply writes to disk in the background, but the key is gone from memory at once.
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(key).apply();
    }
}
