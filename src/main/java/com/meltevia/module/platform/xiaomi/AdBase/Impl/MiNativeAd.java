/*
 * Shows a Mimo SDK native ad inside a popup window centred over the activity. loadAD destroys any
 * earlier NativeAd and requests a new one sized from the screen. The load listener then fills the
 * inflated layout's text and images, registers the layout for interaction callbacks and shows the
 * popup. If loading fails, it starts an interstitial load with the same ID and hides the popup; a
 * click on the ad or on the close icon also hides it. A static instance is shared through
 * getInstance, so the activity and ID from the first call stay for later calls.
 */
package com.meltevia.module.platform.xiaomi.AdBase.Impl;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meltevia.layagame.modulebase.Utils.WindowHelper;
import com.meltevia.module.platform.xiaomi.AdBase.NativeAD;
import com.meltevia.module.platform.xiaomi.R;
import com.miui.zeus.mimo.sdk.ADParams;
import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.NativeAdData;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MiNativeAd extends PopupWindow implements NativeAD {
    private static final String TAG = "MiNativeAd";
    /**
     * Shared instance, created by the first getInstance call.
     */
    public static MiNativeAd miNativeAd;

    private static final String NATIVE_AD_1 = "YOUR_NATIVE_AD_ID_1";
    private static final String NATIVE_AD_2 = "YOUR_NATIVE_AD_ID_2";
    private static final String NATIVE_AD_3 = "YOUR_NATIVE_AD_ID_3";
    private static final String NATIVE_AD_4 = "YOUR_NATIVE_AD_ID_4";
    private static final String NATIVE_AD_5 = "YOUR_NATIVE_AD_ID_5";

    private Activity mactivity;
    private String mUpId;
    private View mview;
    private ImageView mainImage;
    private ImageView closeBtn;
    private TextView desc;
    private TextView title;
    private ImageView iconImage;

    private Button clickBtn;

    private String adTitle;
    private String adDesc;
    private String adIcon;
    private String adImage;
    private String btnTitle;
    private TextView mTvAdContent;

    /**
     * Later calls return the first instance and ignore the activity and ID passed in.
     */
    public static MiNativeAd getInstance(Activity activity, String AdID) {
        if (miNativeAd == null) {
            miNativeAd = new MiNativeAd(activity, AdID);
        }
        return miNativeAd;
    }

    ImageLoader mImageLoader;

    /**
     * 广告加载
     */
    private NativeAd mNativeAd;

    /**
     * The popup width depends on orientation. When width exceeds height it takes half the width,
     * so 1920x1080 gives 960. Otherwise it takes 80 percent, so 1080x1920 gives 864.
     */
    public MiNativeAd(Activity activity, String AdID) {
        super(activity.getApplicationContext());
        mactivity = activity;
        mUpId = AdID;
        mImageLoader = ImageLoader.getInstance();
        // ImageLoader is a process-wide singleton, and showImage relies on it having been
        // configured here.
        mImageLoader.init(ImageLoaderConfiguration.createDefault(activity.getApplicationContext()));
        mview = LayoutInflater.from(activity.getApplicationContext())
                .inflate(R.layout.mi_native, null);
        DisplayMetrics outMetrics = WindowHelper.getDisplayMetrics(mactivity);
        if (outMetrics.widthPixels > outMetrics.heightPixels) {
            setWidth((int) (outMetrics.widthPixels * 0.5));
        } else {
            setWidth((int) (outMetrics.widthPixels * 0.8));
        }
        setContentView(mview);
        initView();
    }

    /**
     * Must run after mview is inflated, because every lookup reads from it; the close icon only
     * dismisses the popup.
     */
    private void initView() {
        mTvAdContent = mview.findViewById(R.id.nativecontent);
        title = mview.findViewById(R.id.title_tv);
        desc = mview.findViewById(R.id.desc_tv);
        mainImage = mview.findViewById(R.id.img_iv);
        iconImage = mview.findViewById(R.id.logo_iv);
        closeBtn = mview.findViewById(R.id.close_iv);
        clickBtn = mview.findViewById(R.id.click_bn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAD();
            }
        });


    }

    @Override
    public void showAD() {
        // Anchors on the decor view with centre gravity and no offset, so the popup sits in the
        // middle of the activity window.
        showAtLocation(mactivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    @Override
    public void loadAD() {
        // 销毁上一次加载的广告
        // 加载广告之前需要先销毁上一次加载的，否则可能会出现不可预知的问题。
        if (mNativeAd != null) {
            mNativeAd.destroy();
        }
        // A fresh NativeAd for each load, so mNativeAd always refers to the ad whose callbacks
        // follow.
        mNativeAd = new NativeAd();

        ADParams.Builder builder = new ADParams.Builder();

        // 设置广告ID
        builder.setUpId(mUpId);

        // The requested ad size also follows orientation. Landscape takes 60 percent of width by
        // 80 percent of height, so 1920x1080 gives 1152x864. Portrait takes 80 percent by 50
        // percent, so 1080x1920 gives 864x960.
        DisplayMetrics outMetrics = WindowHelper.getDisplayMetrics(mactivity);
        if (outMetrics.widthPixels > outMetrics.heightPixels) {
            // 设置广告宽度、高度
            builder.setAdSize((int) (outMetrics.widthPixels * 0.6), (int) (outMetrics.heightPixels * 0.8));
        } else {
            // 设置广告宽度、高度
            builder.setAdSize((int) (outMetrics.widthPixels * 0.8), (int) (outMetrics.heightPixels * 0.5));
        }

        // The outcome arrives at mNativeAdLoadListener, which either fills and shows the popup or
        // falls back to an interstitial.
        mNativeAd.loadAd(builder.build(), mNativeAdLoadListener);
    }

    @Override
    public void hideAD() {
        this.dismiss();
    }


    private NativeAd.NativeAdLoadListener mNativeAdLoadListener = new NativeAd.NativeAdLoadListener() {
        @Override
        public void onAdLoadSuccess(final NativeAdData nativeAdData) {

            Log.d(TAG, "onAdLoadSuccess");
            // Without data, nothing is filled or shown and the popup stays in its current state.
            if (nativeAdData == null) {
                Log.e(TAG, "onAdLoadSuccess nativeAdData is null");
                return;
            }

            adTitle = nativeAdData.getTitle();
            adDesc = nativeAdData.getDesc();
            adIcon = nativeAdData.getIconUrl();
            // A video-only ad has no image, and its main image stays empty.
            adImage = nativeAdData.getImageList().isEmpty() ? null : nativeAdData.getImageList().get(0);
            btnTitle = nativeAdData.getButtonText();
            title.setText(adTitle);
            desc.setText(adDesc);
            showImage(adImage, mainImage);
            showImage(adIcon, iconImage);
            clickBtn.setText(btnTitle);


            // Debug summary written to the nativecontent view and the log; style and type codes
            // get their labels from getAdStyleName and getAdTypeName.
            String adInfo = "广告标题:" + nativeAdData.getTitle() + "\n" + "广告描述:" +
                    nativeAdData.getDesc() + "\n" + "广告主图:" + nativeAdData.getImageList()
                    + "\n" + "广告标识:" + nativeAdData.getAdMark() + "\n" + "操作按钮文案:" +
                    nativeAdData.getButtonText() + "\n" + "广告图标:" + nativeAdData.getIconUrl()
                    + "\n" + "视频地址:" + nativeAdData.getVideoUrl() + "\n" + "广告类别:"
                    + nativeAdData.getAdStyle() + getAdStyleName(nativeAdData.getAdStyle())
                    + "\n" + "广告类型:" + nativeAdData.getAdType() + getAdTypeName(nativeAdData.getAdType()) + "\n";

            mTvAdContent.setText(adInfo);
            Log.d(TAG, adInfo);

            // 注册广告交互回调接口
            mNativeAd.registerAdView(mview, mNativeAdInteractionListener);

            // The popup is shown only after every field is filled and the view is registered, so
            // it never appears half-populated.
            showAD();

        }

        @Override
        public void onAdLoadFailed(int errCode, String errMsg) {
            Log.d(TAG, "onAdLoadFailed===" + errCode + "=======" + errMsg);

            // 原生广告加载失败时改用插屏广告
            MiInterstitialAd.getInstance(mactivity, mUpId).loadAD();

            // Dismisses this popup after the interstitial load has started, in case it is still on
            // screen.
            hideAD();
        }
    };

    /**
     * Only a click changes state, by hiding the popup; show and render failure are logged, and
     * close does nothing.
     */
    private NativeAd.NativeAdInteractionListener mNativeAdInteractionListener = new NativeAd.NativeAdInteractionListener() {
        @Override
        public void onAdClick() {
            hideAD();
        }

        @Override
        public void onAdShow() {
            Log.d(TAG, "onAdShow");
        }

        @Override
        public void onRenderFail(int i, String s) {
            Log.d(TAG, "onRenderFail: " + i + "===" + s);
        }

        @Override
        public void onAdClosed() {

        }
    };


    /**
     * Each of the style codes 211 to 215 returns its own label; any other code returns the unknown
     * label.
     */
    private String getAdStyleName(int adStyle) {
        if (adStyle == 211) {
            return "大图";
        } else if (adStyle == 212) {
            return "小图";
        } else if (adStyle == 213) {
            return "组图";
        } else if (adStyle == 214) {
            return "视频";
        } else if (adStyle == 215) {
            return "图片和视频";
        } else {
            return "未知";
        }
    }

    /**
     * Type codes 1 and 2 each return a label; every other value returns the unknown label.
     */
    private String getAdTypeName(int adType) {
        if (adType == 1) {
            return "外链";
        } else if (adType == 2) {
            return "下载";
        } else {
            return "未知";
        }
    }

    /**
     * Goes through the shared ImageLoader singleton configured in the constructor, not through
     * mImageLoader.
     */
    private void showImage(String imgIconUrl, ImageView imageView) {
        ImageLoader.getInstance().displayImage(imgIconUrl, imageView);
    }

}
