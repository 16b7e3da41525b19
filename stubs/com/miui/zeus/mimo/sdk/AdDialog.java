// Stand-in for the Xiaomi Mimo ad SDK: the dialog that an interstitial or reward video shows in.
// A tap on the ad's text is a click; its one button closes it.
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.widget.TextView;

class AdDialog {

    static void show(Activity activity, ADParams params, String text, Runnable onClick, Runnable onClose) {
        TextView ad = new TextView(activity);
        ad.setText(text + " " + params.upId);
        ad.setTextColor(Color.BLACK);
        ad.setBackgroundColor(Color.WHITE);
        ad.setPadding(48, 48, 48, 48);
        ad.setMinWidth(params.width);
        ad.setMinHeight(params.height);
        ad.setOnClickListener(v -> onClick.run());
        new AlertDialog.Builder(activity).setView(ad).setCancelable(false)
                .setPositiveButton("关闭", (dialog, which) -> onClose.run())
                .show();
    }
}
