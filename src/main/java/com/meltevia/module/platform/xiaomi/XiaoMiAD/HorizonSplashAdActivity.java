/*
 * Shows a mediation splash ad in this activity's container and finishes the activity when the ad
 * ends. onCreate reads the ad ID from the "splashid" intent extra and requests the orientation
 * that WindowHelper reports. It then configures sizes, timeout and container and starts the load.
 * A skip, an error or a dismissal each hide the container and finish. The back key is swallowed
 * while the container is visible.
 */
package com.meltevia.module.platform.xiaomi.XiaoMiAD;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.meltevia.layagame.modulebase.Utils.WindowHelper;
import com.meltevia.module.platform.xiaomi.R;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

public class HorizonSplashAdActivity extends Activity {
    private static final String TAG = "HorizonSplashAdActivity";
    private ViewGroup mContainer;

    private MMAdSplash mAdSplash;

    private String splashid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_ad);
        mContainer = findViewById(R.id.splash_ad_container);

        // Null when the launching intent carries no "splashid" extra.
        splashid = getIntent().getStringExtra("splashid");
        // Orientation is settled before the ad is loaded and laid out.
        changeScreenOrientation(WindowHelper.isLandscape(this));
        Log.d(TAG, "onCreate: "+splashid);


        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        // Image and view are both set to 980 high by 450 wide.
        adConfig.imageHeight = 1960/2;
        adConfig.imageWidth = 900/2;

        adConfig.viewHeight = 1960/2;
        adConfig.viewWidth = 900/2;

        adConfig.splashAdTimeOut = 1000;
        // The SDK gets this activity and container so it can render the splash into mContainer.
        adConfig.setSplashActivity(this);
        adConfig.setSplashContainer(mContainer);

        mAdSplash = new MMAdSplash(this, splashid);
        // onCreate is called on the splash object before load, following the order the SDK's own
        // lifecycle methods suggest.
        mAdSplash.onCreate();
        mAdSplash.load(adConfig, new MMAdSplash.SplashAdInteractionListener() {
            @Override
            public void onAdSkip() {
                dismissContainer();
            }

            @Override
            public void onAdShow() {
                // do nothing
            }

            @Override
            public void onError(MMAdError error) {
                Log.d("SplashHorActivity", "splash ad error");//闪屏广告加载/解析/渲染错误
                dismissContainer();
            }

            @Override
            public void onAdDismissed() {
                dismissContainer();
            }

            @Override
            public void onAdClicked() {
                // do nothing
            }


        });

    }

    /**
     * Runs on the UI thread whatever thread the callback came from, so the visibility change and
     * finish are done there.
     */
    private void dismissContainer() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mContainer.setVisibility(View.GONE);
                finish();
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key is blocked only while the container is visible; once dismissContainer sets
        // it to GONE, back works normally.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (mContainer.getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        // Any exception from the superclass teardown is logged instead of propagating.
        try {
            super.onDestroy();
        } catch (Exception e) {
            Log.e(TAG, "onDestroy Exception:" + e.getMessage());
        }
    }


    /**
     * 根据是否横屏调整Activity的旋转方向。
     *
     * @param isHor 是否是横屏
     */
    private void changeScreenOrientation(boolean isHor) {
        // A new orientation is requested only when the current one differs from the wanted one.
        // For example, landscape with isHor false becomes portrait; when they match, nothing
        // changes.
        int ori = getResources().getConfiguration().orientation;
        if (ori == Configuration.ORIENTATION_LANDSCAPE && !isHor) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (ori == Configuration.ORIENTATION_PORTRAIT && isHor) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }
}
