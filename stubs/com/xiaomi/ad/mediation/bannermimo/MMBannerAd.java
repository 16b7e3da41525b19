// Stand-in for the Xiaomi mediation ad SDK: a loaded banner, rendered as a text with a close mark
// into its container; a tap on the text is a click, a tap on the mark dismisses it.
package com.xiaomi.ad.mediation.bannermimo;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MMBannerAd {
    private final ViewGroup container;
    private final String adId;

    MMBannerAd(ViewGroup container, String adId) {
        this.container = container;
        this.adId = adId;
    }

    public void show(final AdBannerActionListener listener) {
        container.removeAllViews();
        TextView ad = new TextView(container.getContext());
        ad.setText("Banner 广告 " + adId);
        ad.setTextColor(Color.BLACK);
        ad.setPadding(24, 24, 24, 24);
        ad.setOnClickListener(v -> listener.onAdClicked());
        TextView close = new TextView(container.getContext());
        close.setText("×");
        close.setTextColor(Color.DKGRAY);
        close.setPadding(24, 24, 24, 24);
        close.setOnClickListener(v -> listener.onAdDismissed());
        container.addView(ad, new FrameLayout.LayoutParams(-1, -2));
        container.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.END | Gravity.CENTER_VERTICAL));
        listener.onAdShow();
    }

    public interface AdBannerActionListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int errorCode, String msg);
    }
}
