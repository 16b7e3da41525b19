/*
 * Loads and shows a screen-sized interstitial ad from the Mimo SDK through one shared instance.
 * loadAD builds a fresh InterstitialAd from the position ID and a size taken from the display, and
 * its load listener calls showAD as soon as the ad is ready. The interaction listener drives the
 * showing flag: onAdShow sets it, while onAdClosed and onRenderFail clear it through hideAD.
 */
package com.meltevia.module.platform.xiaomi.AdBase.Impl;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;

import com.meltevia.layagame.modulebase.Utils.WindowHelper;
import com.meltevia.module.platform.xiaomi.AdBase.InsertAD;
import com.miui.zeus.mimo.sdk.ADParams;
import com.miui.zeus.mimo.sdk.InterstitialAd;

public class MiInterstitialAd implements InsertAD {
    String TAG = "MiInterstitialAd";

    private static final String POSITION_ID = "YOUR_POSITION_ID";
    private static final String POSITION_ID_FULL_SCREEN = "YOUR_POSITION_ID_FULL_SCREEN";
    private static final String POSITION_ID_HALF_VIDEO = "YOUR_POSITION_ID_HALF_VIDEO";
    private static final String POSITION_ID_HALF_VIDEO_IMAGE = "YOUR_POSITION_ID_HALF_VIDEO_IMAGE";

    private InterstitialAd mInterstitialAd;
    private Activity mactivity;

    /**
     * Overwritten by the constructor, so the value used is the id given to the first getInstance
     * call.
     */
    private String mPositionId = POSITION_ID;

    public MiInterstitialAd(Activity act, String id) {
        mactivity = act;
        mPositionId = id;
    }

    public static MiInterstitialAd miInterstitialAd;

    /**
     * The first call fixes the activity and position ID; arguments of later calls are ignored.
     */
    public static MiInterstitialAd getInstance(Activity act, String id) {
        if (miInterstitialAd == null) miInterstitialAd = new MiInterstitialAd(act, id);
        return miInterstitialAd;
    }


    private boolean showing = false;
    /**
     * Created once with the object and reused for every showAd call, so every shown ad reports to
     * the same flag.
     */
    private InterstitialAd.InterstitialAdInteractionListener mInterstitialAdInteractionListener = new InterstitialAd.InterstitialAdInteractionListener() {
        @Override
        public void onAdClick() {
            Log.e(TAG, "onAdClick");
        }

        @Override
        public void onAdShow() {
            showing = true;
            Log.e(TAG, "onAdShow");
        }

        @Override
        public void onAdClosed() {
            Log.e(TAG, "onAdClosed");
            hideAD();
        }

        @Override
        public void onRenderFail(int i, String s) {
            Log.e(TAG, "onRenderFail" + i + "===" + s);
            hideAD();
        }

        @Override
        public void onVideoStart() {
            Log.e(TAG, "onVideoStart");
        }

        @Override
        public void onVideoPause() {
            Log.e(TAG, "onVideoPause");
        }

        @Override
        public void onVideoResume() {
            Log.e(TAG, "onVideoResume");
        }

        @Override
        public void onVideoEnd() {
            Log.e(TAG, "onVideoEnd");
        }
    };


    @Override
    public void showAD() {
        // Must follow a loadAD call, since mInterstitialAd is only assigned there; in this class
        // it is reached from onAdLoadSuccess.
        mInterstitialAd.showAd(mactivity, mInterstitialAdInteractionListener);
    }

    @Override
    public void loadAD() {
        mInterstitialAd = new InterstitialAd();
        ADParams.Builder builder = new ADParams.Builder();
        builder.setUpId(mPositionId);
        DisplayMetrics dm = WindowHelper.getDisplayMetrics(mactivity);
        // Landscape uses 60% of width and 80% of height, e.g. 2400x1080 gives 1440x864; portrait
        // uses 80% by 50%, e.g. 1080x2400 gives 864x1200.
        if (dm.widthPixels > dm.heightPixels) {//横屏
            builder.setAdSize((int) (dm.widthPixels * 0.6), (int) (dm.heightPixels * 0.8));
        } else {
            builder.setAdSize((int) (dm.widthPixels * 0.8), (int) (dm.heightPixels * 0.5));
        }
        mInterstitialAd.loadAd(builder.build(), new InterstitialAd.InterstitialAdLoadListener() {
            @Override
            public void onAdLoadSuccess() {
                Log.e(TAG, "onAdLoadSuccess");
                showAD();
            }

            @Override
            public void onAdRequestSuccess() {
                Log.d(TAG, "onAdRequestSuccess");
            }

            @Override
            public void onAdLoadFailed(int i, String errorMsg) {
                Log.e(TAG, "onAdLoadFailed =" + i+ "----errorMsg=" + errorMsg);
            }
        });
    }


    @Override
    public void hideAD() {
        // Only resets the flag; nothing on screen is touched here.
        showing = false;
    }

    @Override
    public boolean isShowing() {
        return showing;
    }
}
