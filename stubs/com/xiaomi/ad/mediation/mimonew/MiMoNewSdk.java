// Stand-in for the Xiaomi mediation ad SDK (ad services are not rebuilt): the start succeeds for
// any non-empty app id and answers on the main thread, as after the SDK's network call.
package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

public class MiMoNewSdk {

    public static void init(Context context, final String appId, String appName, MIMOAdSdkConfig config,
                            final IMediationConfigInitListener listener) {
        Log.d("MiMoNewSdk", "init appId=" + appId + " appName=" + appName + " debug=" + config.debug);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (appId == null || appId.isEmpty()) {
                listener.onFailed(-1);
            } else {
                listener.onSuccess();
            }
        });
    }
}
