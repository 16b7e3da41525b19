// Stand-in for the Xiaomi mediation ad SDK (ad services are not rebuilt): a splash load fails for
// an empty ad id; otherwise the splash is rendered into the config's container with a skip mark,
// and dismisses itself a few seconds after it shows.
package com.xiaomi.ad.mediation.splashad;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdSplash {
    private static final long SHOW_MS = 5000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adId;

    public MMAdSplash(Activity activity, String adId) {
        this.adId = adId;
    }

    /** The stand-in has nothing to set up. */
    public void onCreate() {
    }

    public void load(MMAdConfig config, SplashAdInteractionListener listener) {
        if (adId == null || adId.isEmpty()) {
            listener.onError(new MMAdError(-1, "empty ad id"));
            return;
        }
        ViewGroup container = config.splashContainer;
        final Runnable dismiss = listener::onAdDismissed;
        TextView ad = new TextView(container.getContext());
        ad.setText("开屏广告 " + adId);
        ad.setTextColor(Color.BLACK);
        ad.setGravity(Gravity.CENTER);
        ad.setOnClickListener(v -> listener.onAdClicked());
        TextView skip = new TextView(container.getContext());
        skip.setText("跳过");
        skip.setTextColor(Color.WHITE);
        skip.setBackgroundColor(Color.DKGRAY);
        skip.setPadding(24, 12, 24, 12);
        skip.setOnClickListener(v -> {
            handler.removeCallbacks(dismiss);
            listener.onAdSkip();
        });
        container.addView(ad, new FrameLayout.LayoutParams(-1, -1));
        container.addView(skip, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        listener.onAdShow();
        handler.postDelayed(dismiss, SHOW_MS);
    }

    public interface SplashAdInteractionListener {
        void onAdSkip();

        void onAdShow();

        void onError(MMAdError error);

        void onAdDismissed();

        void onAdClicked();
    }
}
