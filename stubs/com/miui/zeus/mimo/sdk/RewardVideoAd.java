// Stand-in for the Xiaomi Mimo ad SDK (ad services are not rebuilt): a load fails for an empty ad
// id; a loaded reward video shows in a dialog and earns its reward when it has played for a few
// seconds; closing it before then earns nothing.
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class RewardVideoAd {
    private static final long VIDEO_MS = 3000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ADParams params;

    public void loadAd(ADParams params, RewardVideoLoadListener listener) {
        if (!params.hasUpId()) {
            listener.onAdLoadFailed(-1, "empty ad id");
            return;
        }
        this.params = params;
        listener.onAdLoadSuccess();
    }

    public void showAd(Activity activity, final RewardVideoInteractionListener listener) {
        if (params == null) {
            listener.onAdFailed("no ad loaded");
            return;
        }
        final Runnable end = listener::onReward;
        AdDialog.show(activity, params, "激励视频", listener::onAdClick, () -> {
            handler.removeCallbacks(end);
            listener.onAdClosed();
        });
        listener.onAdShow();
        handler.postDelayed(end, VIDEO_MS);
    }

    public interface RewardVideoLoadListener {
        void onAdLoadSuccess();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface RewardVideoInteractionListener {
        void onAdShow();

        void onAdClick();

        void onReward();

        void onAdClosed();

        void onAdFailed(String msg);
    }
}
