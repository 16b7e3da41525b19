// Stand-in for the Xiaomi mediation ad SDK (ad services are not rebuilt): a banner load fails for
// an empty ad id and otherwise gives one banner for the config's container.
package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.Collections;
import java.util.List;

public class MMAdBanner {
    private final String adId;

    public MMAdBanner(Context context, String adId) {
        this.adId = adId;
    }

    /** The stand-in has nothing to set up. */
    public void onCreate() {
    }

    public void load(MMAdConfig config, BannerAdListener listener) {
        if (adId == null || adId.isEmpty()) {
            listener.onBannerAdLoadError(new MMAdError(-1, "empty ad id"));
        } else {
            listener.onBannerAdLoaded(Collections.singletonList(new MMBannerAd(config.bannerContainer, adId)));
        }
    }

    public interface BannerAdListener {
        void onBannerAdLoaded(List<MMBannerAd> ads);

        void onBannerAdLoadError(MMAdError error);
    }
}
