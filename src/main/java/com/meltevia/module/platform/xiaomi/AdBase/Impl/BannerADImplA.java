/*
 * Shows a single bottom-anchored banner ad from the Xiaomi mediation SDK over the activity's
 * content. The constructor inflates and attaches the container once, hidden, and prepares the ad
 * config that points at it. loadAD requests an ad and, on success, calls showAD, which reveals the
 * container and renders into it. The container's visibility and the showing flag are the shared
 * state: onAdShow sets the flag, and hideAD clears both, also when reached from the click, dismiss
 * and render-failure callbacks.
 */
package com.meltevia.module.platform.xiaomi.AdBase.Impl;

import android.app.Activity;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meltevia.layagame.modulebase.Utils.WindowHelper;
import com.meltevia.module.platform.xiaomi.AdBase.BannerAD;
import com.meltevia.module.platform.xiaomi.R;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import java.util.List;

public class BannerADImplA implements BannerAD {

    String TAG = "BannerAD";

    private MMAdBanner mmAdBanner;
    private MMBannerAd mmBannerAd;
    View mview;
    private Activity mactivity;
    private FrameLayout.LayoutParams layoutParams;
    private MMAdConfig adConfig;
    /**
     * Process-wide instance; volatile so the double-checked lock in getInstance publishes a fully
     * built object.
     */
    private static volatile BannerAD bannerAD;

    private String ADID;

    private boolean showing = false;

    public BannerADImplA(Activity act, String id) {
        mactivity = act;
        ADID = id;
        mview = LayoutInflater.from(mactivity).inflate(R.layout.mi_banner, null);
        mview.setBackgroundColor(Color.WHITE);
        layoutParams= new FrameLayout.LayoutParams( FrameLayout.LayoutParams.WRAP_CONTENT,  FrameLayout.LayoutParams.WRAP_CONTENT);

        // Landscape banners take 70% of the screen width, e.g. 2400 px becomes 1680 px; portrait
        // uses the full width.
        DisplayMetrics dm = WindowHelper.getDisplayMetrics(mactivity);
        if (WindowHelper.isLandscape(mactivity)) {
            layoutParams.width = (int) (dm.widthPixels * 0.7);
        } else {
            layoutParams.width = dm.widthPixels;
        }
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageWidth = 640;
        adConfig.imageHeight = 320;
        adConfig.viewWidth = 300;//广告将被渲染的view宽度
        adConfig.viewHeight = 45;//广告将被渲染的view高度
        adConfig.setBannerContainer((ViewGroup) mview);// 用于展示广告的view
        adConfig.setBannerActivity(mactivity);// 设置activity实例
        // Added once here and only toggled visible afterwards, so the container stays in the
        // layout, hidden until an ad arrives.
        mactivity.addContentView(mview,layoutParams );
        mview.setVisibility(View.INVISIBLE);
    }

    /**
     * Only the first call builds the banner; later calls return it and ignore their act and id, so
     * the first position ID stays in use.
     */
    public static BannerAD getInstance(Activity act,String id){
        if (bannerAD==null) synchronized (BannerADImplA.class){
            if (bannerAD==null) bannerAD = new BannerADImplA(act,id);
        }
        return bannerAD;
    }

    @Override
    public void loadAD() {
        // A new MMAdBanner is created, with onCreate called before load, on every request.
        mmAdBanner = new MMAdBanner(mactivity, ADID);// ADID 为平台申请的广告代码位id
        mmAdBanner.onCreate();
        mmAdBanner.load(adConfig, new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoaded(List<MMBannerAd> ads) {
                Log.d(TAG, "onBannerAdLoaded: ");
                // A null or empty list leaves mmBannerAd as it was; otherwise only the first ad is
                // kept and shown at once.
                if (ads!=null && ads.size()>0) {
                    mmBannerAd = ads.get(0);
                    showAD();
                }
            }
            @Override
            public void onBannerAdLoadError(MMAdError error) {
                Log.e(TAG, "onBannerAdLoadError: "+error.errorCode+"===="+error.errorMessage);
            }
        });
    }
    @Override
    public void hideAD() {
        // Only hides the container and clears the flag; mmBannerAd is kept, so a later showAD call
        // uses it again.
        mview.setVisibility(View.INVISIBLE);
        showing=false;
    }
    @Override
    public void showAD() {
        // Does nothing until a load has delivered an ad.
        if (mmBannerAd == null) return;
        // The view is made visible before show(), and showing only becomes true in onAdShow; a
        // render failure hides the view again.
        mview.setVisibility(View.VISIBLE);
        mmBannerAd.show(new MMBannerAd.AdBannerActionListener() {
            @Override
            public void onAdShow() {
                showing=true;
            }
            @Override
            public void onAdClicked() {
                hideAD();
            }
            @Override
            public void onAdDismissed() {
                hideAD();
            }
            @Override
            public void onAdRenderFail(int errorCode, String msg) {
                hideAD();
            }

        });
    }

    @Override
    public boolean isShowing() {
        return showing;
    }
}
