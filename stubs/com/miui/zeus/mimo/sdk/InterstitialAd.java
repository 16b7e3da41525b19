// Stand-in for the Xiaomi Mimo ad SDK (ad services are not rebuilt): a load fails for an empty
// ad id; a loaded interstitial shows in a dialog.
package com.miui.zeus.mimo.sdk;

import android.app.Activity;

public class InterstitialAd {
    private ADParams params;

    public void loadAd(ADParams params, InterstitialAdLoadListener listener) {
        if (!params.hasUpId()) {
            listener.onAdLoadFailed(-1, "empty ad id");
            return;
        }
        listener.onAdRequestSuccess();
        this.params = params;
        listener.onAdLoadSuccess();
    }

    public void showAd(Activity activity, InterstitialAdInteractionListener listener) {
        if (params == null) {
            listener.onRenderFail(-1, "no ad loaded");
            return;
        }
        AdDialog.show(activity, params, "插屏广告", listener::onAdClick, listener::onAdClosed);
        listener.onAdShow();
    }

    public interface InterstitialAdLoadListener {
        void onAdLoadSuccess();

        void onAdRequestSuccess();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface InterstitialAdInteractionListener {
        void onAdClick();

        void onAdShow();

        void onAdClosed();

        void onRenderFail(int errorCode, String msg);

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoEnd();
    }
}
