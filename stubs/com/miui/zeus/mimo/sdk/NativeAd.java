// Stand-in for the Xiaomi Mimo ad SDK (ad services are not rebuilt): a load fails for an empty ad
// id and otherwise gives the ad's data; the app renders it, and a tap on its view is a click.
package com.miui.zeus.mimo.sdk;

import android.view.View;

public class NativeAd {

    public void loadAd(ADParams params, NativeAdLoadListener listener) {
        if (!params.hasUpId()) {
            listener.onAdLoadFailed(-1, "empty ad id");
        } else {
            listener.onAdLoadSuccess(new NativeAdData(params.upId));
        }
    }

    public void registerAdView(View view, final NativeAdInteractionListener listener) {
        view.setOnClickListener(v -> listener.onAdClick());
        listener.onAdShow();
    }

    /** The stand-in holds nothing to release. */
    public void destroy() {
    }

    public interface NativeAdLoadListener {
        void onAdLoadSuccess(NativeAdData nativeAdData);

        void onAdLoadFailed(int errCode, String errMsg);
    }

    public interface NativeAdInteractionListener {
        void onAdClick();

        void onAdShow();

        void onRenderFail(int errorCode, String msg);

        void onAdClosed();
    }
}
