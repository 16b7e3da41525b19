/*
 * Robolectric tests that drive the module only as the game does: through XMSDK.readMethod with a
 * command type and a parameter. Each test then checks what Android sees, namely started intents,
 * dialogs, toasts, views added to the activity, log lines and the callJs results gathered in told.
 * setUp clears the static flags and cached ad instances first, because they outlive a single test.
 * Most checks need the main looper idled after a command, which send does; the reward and native
 * image tests also advance time or poll.
 */
package com.meltevia.module.platform.xiaomi;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltevia.layagame.modulebase.Utils.WindowHelper;
import com.meltevia.module.platform.xiaomi.AdBase.BannerAD;
import com.meltevia.module.platform.xiaomi.AdBase.Impl.BannerADImplA;
import com.meltevia.module.platform.xiaomi.AdBase.Impl.MiInterstitialAd;
import com.meltevia.module.platform.xiaomi.AdBase.Impl.MiNativeAd;
import com.meltevia.module.platform.xiaomi.AdBase.Impl.RewardADImplA;
import com.meltevia.module.platform.xiaomi.XiaoMiAD.HorizonSplashAdActivity;
import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.NativeAdData;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Each job through XMSDK.readMethod, as the game sends it, then the error paths they rest on. */
@RunWith(RobolectricTestRunner.class)
public class XMSDKTest {
    private Activity activity;
    private XMSDK sdk;
    /**
     * Each callJs result is stored as "type:result"; for example, a reward video closed after its
     * reward gives "8:1".
     */
    private final List<String> told = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // splashed and LastVideoTime are reset so that the once-only splash and the reward video's
        // rate limit start fresh in each test.
        XMSDK.splashed = false;
        XMSDK.LastVideoTime = 0;
        WindowHelper.rewardID = null;
        // Cached ad instances are dropped, so none is carried over from an earlier test's
        // activity.
        MiNativeAd.miNativeAd = null;
        MiInterstitialAd.miInterstitialAd = null;
        RewardADImplA.rewardADImplA = null;
        // The banner cache is private, so it is cleared through reflection; set(null, null) works
        // because the field is static.
        Field banner = BannerADImplA.class.getDeclaredField("bannerAD");
        banner.setAccessible(true);
        banner.set(null, null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk = new XMSDK();
        // The callback records every result in told instead of reaching a script.
        sdk.init(activity, (type, result) -> told.add(type + ":" + result));
    }

    @After
    public void tearDown() {
        // ImageLoader is a process-wide singleton; destroying it after a test that set it up lets
        // the next test start uninitialised.
        if (ImageLoader.getInstance().isInited()) ImageLoader.getInstance().destroy();
    }

    private void send(int type, String param) {
        // Idling runs whatever the command posted to the main looper, so its callbacks and dialogs
        // are in place before the test checks them.
        sdk.readMethod(type, param);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean logged(String tag, String start) {
        // True if any log under tag begins with start. Matching only the start ignores trailing
        // values such as the uid.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.startsWith(start));
    }

    /** The next activity the module started, past the permission request. */
    private Intent nextStarted() {
        Intent intent;
        // The permission request shows up as an intent without a component, so the loop skips such
        // intents and returns null once none remain.
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    private static View find(View view, String text) {
        // Depth-first search that returns the first TextView whose text equals text exactly;
        // contentEquals compares any CharSequence, including styled text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void click(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idles after the click so the button's handler and anything it posts have run.
        idle();
    }

    // Start, login and exit

    @Test
    public void adSdkStartsWithAppIdThenLogsInAndClearsFlags() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // commit writes synchronously, so both flags exist before type 1 runs and their removal
        // can be checked.
        prefs.edit().putBoolean("Hilp_agree", true).putBoolean("agree", true).commit();
        send(1, "mi_key");
        // Type 1 asks for READ_PHONE_STATE, which getLastRequestedPermission records.
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.READ_PHONE_STATE));
        assertTrue(logged("MiMoNewSdk", "init appId=YOUR_APP_ID "));
        assertTrue(logged("MiCommplatform", "miLogin uid="));
        // Neither consent flag remains after the command.
        assertFalse(prefs.contains("Hilp_agree") || prefs.contains("agree"));
    }

    @Test
    public void offlineAdSdkStartAsksToRetry() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, WindowHelper.phoneOnLine returns false, which takes the command
        // into its offline path.
        shadowOf(cm).setActiveNetworkInfo(null);
        send(1, "mi_key");
        Object dialog = ShadowDialog.getLatestDialog();
        assertEquals("网络异常", shadowOf((AlertDialog) dialog).getTitle().toString());
        // The dialog cannot be cancelled, so its button is the only way out.
        assertFalse(shadowOf((AlertDialog) dialog).isCancelable());
        assertFalse(logged("MiMoNewSdk", "init"));
        // Retrying while still offline must show a fresh dialog rather than start the ad SDK, and
        // assertNotSame checks that a new one replaced the old.
        click(DialogInterface.BUTTON_POSITIVE);
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
        // With the network restored, the next retry goes on to initialise the ad SDK.
        shadowOf(cm).setActiveNetworkInfo(online);
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(logged("MiMoNewSdk", "init appId=YOUR_APP_ID "));
    }

    @Test
    public void sdkStartReportsConsentThenLogsIn() {
        // Type 2 logs in even with an empty parameter.
        send(2, "");
        assertTrue(logged("MiCommplatform", "miLogin uid="));
    }

    @Test
    public void loginBeforeConsentFailsAndNothingFollows() {
        send(3, "");
        assertTrue(logged("MiCommplatform", "miLogin refused"));
        // Nothing was started beyond the permission request, and no result reached the game.
        assertNull(nextStarted());
        assertTrue(told.isEmpty());
    }

    @Test
    public void exitNotConfirmedLeavesGameRunning() {
        send(-1, "");
        // Declining the exit dialog leaves the activity running.
        click(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void exitConfirmedWith10001EndsProcess() {
        SecurityManager before = System.getSecurityManager();
        // Turns System.exit into a SecurityException carrying the status, so the test survives the
        // exit and can check it. checkPermission is emptied so that installing the manager and
        // every other check still pass.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            send(-1, "");
            click(DialogInterface.BUTTON_POSITIVE);
            // Reached only if confirming did not exit.
            fail("the process did not end");
        } catch (SecurityException e) {
            // The expected exit status is 0, and the activity is finishing as well.
            assertEquals("exit 0", e.getMessage());
            assertTrue(activity.isFinishing());
        } finally {
            // The previous manager is restored even on failure, so later tests can exit normally.
            System.setSecurityManager(before);
        }
    }

    // Splash

    @Test
    public void splashShowsOnceSwallowsBackAndEndsOnSkip() {
        send(4, "splash1");
        // Type 4 starts the splash activity with the ad id in the splashid extra.
        Intent intent = nextStarted();
        assertEquals(HorizonSplashAdActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("splash1", intent.getStringExtra("splashid"));
        // Robolectric only records started intents, so the test launches the splash activity
        // itself.
        HorizonSplashAdActivity splash = Robolectric.buildActivity(HorizonSplashAdActivity.class, intent).setup().get();
        idle();
        ViewGroup container = splash.findViewById(R.id.splash_ad_container);
        // Back is consumed (true) and does not finish the splash, so the ad cannot be left with
        // the back key.
        assertTrue(splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(splash.isFinishing());
        // Tapping the skip text finishes the splash; a second type 4 afterwards starts nothing,
        // since the splash shows only once.
        find(container, "跳过").performClick();
        idle();
        assertTrue(splash.isFinishing());
        send(4, "splash2");
        assertNull(nextStarted());
    }

    @Test
    public void emptySplashIdStartsNothing() {
        // An empty splash id starts no activity.
        send(4, "");
        assertNull(nextStarted());
    }

    @Test
    public void splashLoadErrorFinishes() {
        // Built directly with an empty id to reach the load-error path, which finishes the
        // activity.
        Intent intent = new Intent(activity, HorizonSplashAdActivity.class).putExtra("splashid", "");
        HorizonSplashAdActivity splash = Robolectric.buildActivity(HorizonSplashAdActivity.class, intent).setup().get();
        idle();
        assertTrue(splash.isFinishing());
    }

    // Native ad and interstitial

    @Test
    public void nativeAdFillsPopupAndCloses() throws InterruptedException {
        send(5, "native1");
        // getInstance returns the cached popup that the command filled.
        MiNativeAd popup = MiNativeAd.getInstance(activity, "native1");
        assertTrue(popup.isShowing());
        View view = popup.getContentView();
        // The title and description come from the ad data and include the ad id.
        assertTrue(((TextView) view.findViewById(R.id.title_tv)).getText().toString().contains("native1"));
        assertTrue(((TextView) view.findViewById(R.id.desc_tv)).getText().toString().contains("native1"));
        // The click button shows the ad data's button text.
        assertEquals("查看详情", ((TextView) view.findViewById(R.id.click_bn)).getText().toString());
        ImageView image = view.findViewById(R.id.img_iv);
        // ImageLoader loads the image asynchronously. The loop polls up to 200 times 25 ms, about
        // 5 seconds, and idles each round so the loaded bitmap is delivered.
        for (int i = 0; i < 200 && !(image.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
        // The close icon hides the popup.
        view.findViewById(R.id.close_iv).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void videoOnlyNativeAdShowsWithoutImage() throws Exception {
        send(5, "native1");
        MiNativeAd popup = MiNativeAd.getInstance(activity, "native1");
        // Hidden first, so that isShowing afterwards proves the second load alone showed it.
        popup.hideAD();
        // The load listener is private, so reflection fetches it to feed ad data in directly.
        Field listener = MiNativeAd.class.getDeclaredField("mNativeAdLoadListener");
        listener.setAccessible(true);
        ((NativeAd.NativeAdLoadListener) listener.get(popup)).onAdLoadSuccess(new NativeAdData("video1") {
            @Override
            public List<String> getImageList() {
                return Collections.emptyList();
            }
        });
        assertTrue(popup.isShowing());
        assertTrue(((TextView) popup.getContentView().findViewById(R.id.title_tv)).getText().toString().contains("video1"));
    }

    @Test
    public void failedNativeLoadFallsBackToInterstitial() {
        // An empty id fails the native load, so the popup stays hidden, and the interstitial's
        // load-failure log shows the fallback ran.
        send(5, "");
        assertFalse(MiNativeAd.getInstance(activity, "").isShowing());
        assertTrue(logged("MiInterstitialAd", "onAdLoadFailed"));
    }

    @Test
    public void interstitialShowsOnceUntilClosed() {
        send(6, "insert1");
        MiInterstitialAd ad = MiInterstitialAd.getInstance(activity, "insert1");
        assertTrue(ad.isShowing());
        Object dialog = ShadowDialog.getLatestDialog();
        // A second request while the ad shows opens no new dialog.
        send(6, "insert1");
        assertSame(dialog, ShadowDialog.getLatestDialog());
        // The dialog's positive button closes the ad.
        click(DialogInterface.BUTTON_POSITIVE);
        assertFalse(ad.isShowing());
    }

    // Banner

    private View bannerView() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The banner is the last child added to the activity's content frame.
        return content.getChildAt(content.getChildCount() - 1);
    }

    @Test
    public void bannerAtBottomCentreShowsOnceLoaded() {
        send(7, "banner1");
        View banner = bannerView();
        assertEquals(View.VISIBLE, banner.getVisibility());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        // Portrait places the banner at the bottom, centred horizontally.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params.gravity);
        // In portrait the banner spans the full screen width.
        assertEquals(WindowHelper.getDisplayMetrics(activity).widthPixels, params.width);
    }

    @Test
    @Config(qualifiers = "land")
    public void bannerTakes70PercentInLandscape() {
        send(7, "banner1");
        // In landscape the width is 70% of the screen, truncated by the int cast: 1000 pixels
        // gives 700, and 1001 gives 700 as well.
        assertEquals((int) (WindowHelper.getDisplayMetrics(activity).widthPixels * 0.7), bannerView().getLayoutParams().width);
    }

    @Test
    public void closeBannerHidesIt() {
        send(7, "banner1");
        // Type -7 closes the banner.
        send(-7, "banner1");
        // The banner is made INVISIBLE rather than removed, so bannerView still finds it.
        assertEquals(View.INVISIBLE, bannerView().getVisibility());
        assertFalse(BannerADImplA.getInstance(activity, "banner1").isShowing());
    }

    @Test
    public void bannerClickOrDismissHidesIt() {
        send(7, "banner1");
        // Tapping the ad's own text counts as a click and hides the banner; a new type 7 shows it
        // again.
        find(bannerView(), "Banner 广告 banner1").performClick();
        assertEquals(View.INVISIBLE, bannerView().getVisibility());
        send(7, "banner1");
        assertEquals(View.VISIBLE, bannerView().getVisibility());
        // The dismiss mark hides the banner too.
        find(bannerView(), "×").performClick();
        assertEquals(View.INVISIBLE, bannerView().getVisibility());
    }

    // Reward video

    @Test
    public void loadedRewardAdShowsAndEarnsReward() {
        send(10, "reward1");
        // Type 10 loads a reward ad ahead of time, and a successful load records its id in
        // WindowHelper.rewardID.
        assertEquals("reward1", WindowHelper.rewardID);
        send(8, "reward1");
        // Three seconds of looper time let the delayed reward callback run before the close, so
        // the result is "1".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Collections.singletonList("8:1"), told);
        Object dialog = ShadowDialog.getLatestDialog();
        // A second request right after is refused with a toast, no new dialog and no second
        // result.
        send(8, "reward1");
        assertEquals("操作过快，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals(1, told.size());
    }

    @Test
    public void rewardAdLoadsFirstAndClosedEarlyEarnsNothing() {
        // Nothing is loaded yet, so the first request only starts a load and no dialog appears.
        send(8, "reward1");
        assertNull(ShadowDialog.getLatestDialog());
        // Clearing LastVideoTime keeps the rate limit from refusing the second request.
        XMSDK.LastVideoTime = 0;
        send(8, "reward1");
        // Closing at once, before the delayed reward, gives "8:0".
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Collections.singletonList("8:0"), told);
    }
}
