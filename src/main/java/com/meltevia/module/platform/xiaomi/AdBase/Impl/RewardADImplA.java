/*
 * Keeps one reward video ad ready and plays it on request. The game is told the outcome with
 * callJs type 8: "1" if the reward callback came before the close or failure, else "0". loadAD,
 * showAD and the interaction listener share the loaded and rewarded flags. Every report starts a
 * fresh load, so the next showAD finds an ad ready unless that load failed.
 */
package com.meltevia.module.platform.xiaomi.AdBase.Impl;

import android.app.Activity;
import android.util.Log;

import com.meltevia.layagame.modulebase.JsCall;
import com.meltevia.layagame.modulebase.Utils.WindowHelper;
import com.miui.zeus.mimo.sdk.ADParams;
import com.miui.zeus.mimo.sdk.RewardVideoAd;

/**
 * Reward video: loadAD fetches one ad, showAD plays it, and the game is told through callJs(8, ...)
 * whether the reward was earned once the ad closes or fails; the next ad is then loaded.
 */
public class RewardADImplA {
    String TAG = "RewardADImplA";

    private RewardVideoAd mRewardVideoAd;
    private Activity mactivity;
    private String mPositionId;
    private JsCall mJsCall;

    /**
     * True only between a successful load and the next showAD, which clears it so one loaded ad is
     * never shown twice.
     */
    private boolean loaded = false;
    private boolean rewarded = false;

    public RewardADImplA(Activity act, String id, JsCall jsCall) {
        mactivity = act;
        mPositionId = id;
        mJsCall = jsCall;
    }

    public static RewardADImplA rewardADImplA;

    /**
     * Only the first call builds the instance; later calls return it unchanged and keep the first
     * call's activity, id and callback.
     */
    public static RewardADImplA getInstance(Activity act, String id, JsCall jsCall) {
        if (rewardADImplA == null) rewardADImplA = new RewardADImplA(act, id, jsCall);
        return rewardADImplA;
    }

    private RewardVideoAd.RewardVideoInteractionListener mRewardVideoInteractionListener = new RewardVideoAd.RewardVideoInteractionListener() {
        @Override
        public void onAdShow() {
            Log.d(TAG, "onAdShow");
        }

        @Override
        public void onAdClick() {
            Log.d(TAG, "onAdClick");
        }

        @Override
        public void onReward() {
            Log.d(TAG, "onReward");
            // Set during play and read by sendResult when the ad ends.
            rewarded = true;
        }

        @Override
        public void onAdClosed() {
            Log.d(TAG, "onAdClosed");
            sendResult();
        }

        @Override
        public void onAdFailed(String msg) {
            Log.e(TAG, "onAdFailed " + msg);
            // A failed show is reported like a close, so the game gets a result here too, "0"
            // unless the reward already came.
            sendResult();
        }
    };

    private void sendResult() {
        mJsCall.callJs(8, rewarded ? "1" : "0");
        // Reloads right after reporting, so a later showAD can find an ad ready.
        loadAD();
    }

    public void loadAD() {
        // Each load replaces the previous RewardVideoAd instance.
        loaded = false;
        mRewardVideoAd = new RewardVideoAd();
        ADParams.Builder builder = new ADParams.Builder();
        builder.setUpId(mPositionId);
        mRewardVideoAd.loadAd(builder.build(), new RewardVideoAd.RewardVideoLoadListener() {
            @Override
            public void onAdLoadSuccess() {
                Log.d(TAG, "onAdLoadSuccess");
                loaded = true;
                // Records the loaded id in the shared WindowHelper.rewardID.
                WindowHelper.rewardID = mPositionId;
            }

            @Override
            public void onAdLoadFailed(int i, String errorMsg) {
                // A failed load leaves loaded false, so the next showAD starts another load
                // instead of showing.
                Log.e(TAG, "onAdLoadFailed =" + i + "----errorMsg=" + errorMsg);
            }
        });
    }

    public void showAD() {
        // With nothing loaded, this call only starts a load and reports nothing; the game must ask
        // again later.
        if (!loaded) {
            loadAD();
            return;
        }
        loaded = false;
        // Cleared before play, so a reward from an earlier ad cannot carry into this result.
        rewarded = false;
        mRewardVideoAd.showAd(mactivity, mRewardVideoInteractionListener);
    }
}
