// Stand-in for the Xiaomi mediation ad SDK (ad services are not rebuilt): what an ad is loaded
// with, above all the container that a banner or splash is rendered into.
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.view.ViewGroup;

public class MMAdConfig {
    public boolean supportDeeplink;
    public int imageWidth;
    public int imageHeight;
    public int viewWidth;
    public int viewHeight;
    public int splashAdTimeOut;
    public ViewGroup bannerContainer;
    public ViewGroup splashContainer;

    public void setBannerContainer(ViewGroup container) {
        bannerContainer = container;
    }

    public void setSplashContainer(ViewGroup container) {
        splashContainer = container;
    }

    /** The stand-in renders into the container alone and keeps no activity. */
    public void setBannerActivity(Activity activity) {
    }

    public void setSplashActivity(Activity activity) {
    }
}
