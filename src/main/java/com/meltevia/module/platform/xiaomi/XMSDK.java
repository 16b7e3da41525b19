/*
 * Bridges numbered commands from the game layer to Xiaomi's game-center account SDK and its ad
 * SDKs. readMethod maps each type code to a handler for SDK setup, login, splash, native,
 * interstitial, banner and rewarded ads, banner hiding or app exit. The usual start is type 1,
 * which initializes the ad SDK and on success runs initSDK; that records user consent and logs in
 * with the splash flag set, so a successful login opens the splash screen. Static fields hold the
 * one-shot splash flag and the reward throttle time, while SplashID keeps the splash position set
 * by type 4.
 */
package com.meltevia.module.platform.xiaomi;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.meltevia.layagame.modulebase.PlatformBase;
import com.meltevia.layagame.modulebase.Utils.SPUtils;
import com.meltevia.layagame.modulebase.Utils.WindowHelper;
import com.meltevia.module.platform.xiaomi.AdBase.Impl.BannerADImplA;
import com.meltevia.module.platform.xiaomi.AdBase.Impl.MiInterstitialAd;
import com.meltevia.module.platform.xiaomi.AdBase.Impl.MiNativeAd;
import com.meltevia.module.platform.xiaomi.AdBase.Impl.RewardADImplA;
import com.meltevia.module.platform.xiaomi.AdBase.NativeAD;
import com.meltevia.module.platform.xiaomi.XiaoMiAD.HorizonSplashAdActivity;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public class XMSDK extends PlatformBase {

    String TAG = "XM_SDK";
    AlertDialog dialog = null;
    private String SplashID = "";
    public static Long NativeTime = 0L;
    private int first = 0;

    @Override
    public void readMethod(int type, String param) {
        Log.d(TAG, "readMethod: "+type+"---参数=="+param);
        // The base class sees every command before the type switch below runs.
        super.readMethod(type, param);
        switch (type) {
            case 1://广告SDK初始化及APPID设置
                initADSDK(param);
                // Clearing these stored flags runs on every type 1 call, after initADSDK has been
                // started, even when that call returned early because the network was offline.
                SPUtils.remove(mactivity,"Hilp_agree");
                SPUtils.remove(mactivity,"agree");
                break;
            case 2://SDK初始化
                initSDK(param);

                break;
            case 3://登录
                login(false);
                break;
            case 4://开屏
                // Stored before the call because SplashAD reads the field, not its argument, and a
                // later successful login in splash mode reuses it.
                SplashID = param;
                SplashAD(param);
                break;
            case 5://原生模版
                NativeAD(param);
                break;
            case 6://插屏广告
                InsertAD(param);
                break;
            case 7://Banner广告
                BannerAD(param);
                break;
            case 8://激励广告
                RewardVideoAd(param);
                break;
            case 9://ICON广告
                ICONAD(param);
                break;
            case 10:
                // Type 10 always loads the rewarded ad, skipping the throttle and the loaded check
                // used by type 8.
                RewardADImplA.getInstance(mactivity,param,m_JsCAll).loadAD();
                break;
            case 101://更多游戏
                moreGame();
                break;
            case -1://退出游戏
                finishApp(param);
                break;
            case -2://登出
                if (WindowHelper.UMENG.equals("")){
                }
                break;
            case -3://更换账号
                if (WindowHelper.UMENG.equals("")){
                }
                break;
            case -7://关闭Banner广告
                closeBanner(param);
                break;
        }
    }

    /**
     * 初始SDK对话框
     */

    private void createDialog(String title, String content) {
        // Builds but does not show the dialog, keeping it in the dialog field; confirming starts a
        // login without the splash step, and the negative button ends the process.
        AlertDialog.Builder builder = new AlertDialog.Builder(mactivity);
        builder.setTitle(title).setMessage(content)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        login(false);

                    }
                }).setNegativeButton("退出游戏", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                android.os.Process.killProcess(android.os.Process.myPid());
                mactivity.finish();
                mactivity = null;
                System.exit(0);
            }

        })
                .setCancelable(false);
        dialog = builder.create();
    }


    private void moreGame() {
    }

    private void ICONAD(String param) {
    }

    private void closeBanner(String param) {
        // getInstance constructs and attaches the hidden banner if none exists yet, so hiding
        // before any banner request still creates one.
        BannerADImplA.getInstance(mactivity, param).hideAD();
    }

    private void finishApp(String param) {
            // Hands the exit prompt to the game-center SDK; the process is ended only from its
            // callback.
            MiCommplatform.getInstance().miAppExit(mactivity, new OnExitListner() {

            @Override
            public void onExit(int code) {
                // 10001: 用户确认退出
                if (code == 10001) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                    mactivity.finish();
                    mactivity = null;
                    System.exit(0);
                }
            }
        });
    }

    /**
     * Time in ms of the last accepted rewarded request, shared by all instances.
     */
    public static long LastVideoTime;


    private synchronized void RewardVideoAd(String posID) {
        // Requests within 5000 ms of the last accepted one are refused with a toast, e.g. with the
        // last at 10000, a call at 14000 is refused and one at 15001 is accepted; a refused call
        // leaves the time unchanged.
        if (System.currentTimeMillis() <= LastVideoTime + 5000) {
            Toast.makeText(mactivity, "操作过快，请稍后再试", Toast.LENGTH_SHORT).show();
            return;
        }
        LastVideoTime = System.currentTimeMillis();
        // While WindowHelper.rewardID is null the ad is loaded, otherwise the existing one is
        // shown.
        if (WindowHelper.rewardID == null) {
            RewardADImplA.getInstance(mactivity,posID,m_JsCAll).loadAD();
        }else{
            RewardADImplA.getInstance(mactivity,posID,m_JsCAll).showAD();
        }
    }

    public static NativeAD nativeAD;

    private void NativeAD(String posID) {
        // A native ad already on screen is left alone rather than reloaded.
        if (MiNativeAd.getInstance(mactivity,posID).isShowing()) {
            return;
        }
        MiNativeAd.getInstance(mactivity,posID).loadAD();
    }

    private void InsertAD(String posID) {
        if (!MiInterstitialAd.getInstance(mactivity,posID).isShowing()) //没有显示则加载新的插屏
        MiInterstitialAd.getInstance(mactivity,posID).loadAD();
    }

    private void BannerAD(String posID) {
        // A visible banner is kept; otherwise a new load starts, and a successful load shows it.
        if (BannerADImplA.getInstance(mactivity,posID).isShowing())
            return;

            BannerADImplA.getInstance(mactivity,posID).loadAD();
    }

    /**
     * One-shot flag: at most one splash launch per process, whether from type 4 or from a login in
     * splash mode.
     */
    public static boolean splashed = false;

    private synchronized void SplashAD(String posID) {
        if (splashed){
            return;
        }
        // Set before the ID check, so a first call with an empty SplashID uses up the one chance
        // and no later call launches the splash.
        splashed=true;
        if (SplashID == null || SplashID.equals("")) {
            return;
        }
        Intent intent = new Intent(mactivity, HorizonSplashAdActivity.class);
        intent.putExtra("splashid", SplashID);
        mactivity.startActivity(intent);
    }

    /**
     * With splash true, only a result code of 0 leads to SplashAD; other codes and the non-splash
     * mode do nothing further.
     */
    private void login(final boolean splash) {
        MiCommplatform.getInstance().miLogin(mactivity, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo miAccountInfo) {
                // 0: 登录成功
                if (code == 0) {
                    String userId = miAccountInfo.getUid();
                    String sessionId = miAccountInfo.getSessionId();
                    if (splash){
                        XMSDK.this.SplashAD(SplashID);
                    }
                }
            }
        });
    }

    private void initSDK(String param) {
        // Records consent with the game-center SDK before login; reached from type 2 and from a
        // successful ad SDK init.
        MiCommplatform.getInstance().onUserAgreed(mactivity);
        login(true);
    }

    private void initADSDK(String APP_KEY) {
        // While offline, a non-cancelable dialog offers retry, which calls this method again, or
        // cancel, which ends the process; nothing below runs until a retry finds the network.
        if (!WindowHelper.phoneOnLine(mactivity)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mactivity);
            builder.setTitle("网络异常").setMessage("请检查您的网络，登录小米账号后方能进入游戏")
                    .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            initADSDK(APP_KEY);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int id) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                    mactivity.finish();
                    mactivity = null;
                    System.exit(0);
                }

            })
                    .setCancelable(false);
            builder.show();

            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0才用动态权限
            if (ContextCompat.checkSelfPermission(mactivity, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                // The permission request is asynchronous; initialization continues below without
                // waiting for the user's answer.
                ActivityCompat.requestPermissions(mactivity,
                        new String[]{Manifest.permission.READ_PHONE_STATE},
                        0);
            }

        }
        // Reads the miGameAppId meta-data; an empty value stops here without initializing ads.
        String appId = "" + WindowHelper.getMetaDate(mactivity.getApplicationContext(), "miGameAppId");

        if (appId.equals("")) {
            return;
        }
        // Removes every "mi_" in the value, e.g. "mi_12345" becomes "12345".
        appId = appId.replace("mi_", "");

        // Debug logging follows whether the APK is a debug build; on success the account login
        // chain starts through initSDK.
        MiMoNewSdk.init(mactivity, appId, WindowHelper.getAppName(mactivity), new MIMOAdSdkConfig.Builder().setDebug(WindowHelper.isApkInDebug(mactivity)).build(), new IMediationConfigInitListener() {

            @Override
            public void onSuccess() {
                Log.d(TAG, "小米广告SDK初始化成功");
                initSDK(null);
            }

            @Override
            public void onFailed(int i) {
                Log.d(TAG, "小米广告SDK初始化失败===》"+i);
            }
        });

        if (WindowHelper.UMENG.equals("")){
        }
    }

}
