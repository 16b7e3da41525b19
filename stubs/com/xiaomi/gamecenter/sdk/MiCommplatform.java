// Stand-in for the Xiaomi game-center SDK (sign-in is not rebuilt): consent is kept in the app's
// SharedPreferences, a login after it gives a generated account, and exit asks in a dialog.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import java.util.UUID;

public class MiCommplatform {
    private static final int LOGIN_SUCCESS = 0;
    private static final int LOGIN_NOT_AGREED = -102;
    private static final int EXIT_CONFIRMED = 10001;
    private static final int EXIT_CANCELED = 10000;
    private static final String TAG = "MiCommplatform";
    private static final String AGREED = "user_agreed";
    private static MiCommplatform instance;

    public static synchronized MiCommplatform getInstance() {
        if (instance == null) instance = new MiCommplatform();
        return instance;
    }

    private static SharedPreferences prefs(Activity activity) {
        return activity.getSharedPreferences("mi_gamecenter", 0);
    }

    public void onUserAgreed(Activity activity) {
        Log.d(TAG, "onUserAgreed");
        prefs(activity).edit().putBoolean(AGREED, true).apply();
    }

    /** Answers on the main thread, as after the SDK's own login screen. */
    public void miLogin(Activity activity, final OnLoginProcessListener listener) {
        final boolean agreed = prefs(activity).getBoolean(AGREED, false);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!agreed) {
                Log.d(TAG, "miLogin refused: no user consent");
                listener.finishLoginProcess(LOGIN_NOT_AGREED, null);
                return;
            }
            // Each login here makes a new random uid and session, so the same user gets a
            // different uid every time, unlike the real SDK, whose uid stays with the signed-in
            // account.
            MiAccountInfo account = new MiAccountInfo(
                    String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits())), UUID.randomUUID().toString());
            Log.d(TAG, "miLogin uid=" + account.getUid());
            listener.finishLoginProcess(LOGIN_SUCCESS, account);
        });
    }

    public void miAppExit(Activity activity, final OnExitListner listener) {
        new AlertDialog.Builder(activity).setMessage("确定退出游戏吗？").setCancelable(false)
                .setPositiveButton("退出", (dialog, which) -> listener.onExit(EXIT_CONFIRMED))
                .setNegativeButton("取消", (dialog, which) -> listener.onExit(EXIT_CANCELED))
                .show();
    }
}
