/*
 * Robolectric tests that launch MainActivity against the stubbed Unity and Zeus SDK classes, and
 * check what reaches them by reading the Android log. SDK calls are logged under the tag Zeus and
 * messages to the game under Unity. Each test starts from an activity that launch has already
 * resumed. AresPlatform is one shared instance that keeps its paid flag between tests, so unpaid
 * resets that flag after each test. Started intents, requested permissions and toasts are read
 * from Robolectric's shadows.
 */
package com.peldera.crazy.trucker.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.widget.Toast;

import com.zeus.sdk.base.AresInitListener;
import com.zeus.sdk.base.AresPlatform;
import com.zeus.sdk.tools.SdkTools;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The controller is kept so that a test can drive later lifecycle steps, such as newIntent,
     * configurationChange, pause or destroy, on the same activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void launch() {
        // setup() takes the activity through create, start and resume, so the start-up toast and
        // SDK calls have already happened when each test begins.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void unpaid() {
        AresPlatform.getInstance().setPaid(false);
    }

    private static List<String> log(String tag) {
        // Returns only the message text of each entry with this tag, in the order logged.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    private static void assertSent(String method, String message) {
        // Matches the exact line the UnityPlayer stub logs, so the game object must be Global and
        // the message must match in full. For example, method PayCallBack with message succ_gold
        // must appear as "UnitySendMessage(Global, PayCallBack, succ_gold)".
        assertTrue(log("Unity").contains("UnitySendMessage(Global, " + method + ", " + message + ")"));
    }

    private static void assertToast(String text) {
        // Only the latest toast is compared, so toasts shown earlier in the test are ignored.
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    private Intent started() {
        // getNextStartedActivity takes the intent off the shadow's queue, so successive calls walk
        // through started intents in order and give null once none are left.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startAndLifecycleReachTheSdk() {
        // At start-up the AresPlatform stub answers every login with code 5, and the activity is
        // expected to show this failure toast.
        assertToast("登录失败 ---- Demo提示,请修改");
        // ACTION_DOWN is 0, which is why the expected log entry is "dispatchTouchEvent 0".
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        activity.onActivityResult(7, 0, null);
        activity.onRequestPermissionsResult(8, new String[] {"p"}, new int[] {0});
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The configuration is a landscape copy of the current one, so it is expected to reach the
        // SDK as orientation 2 (ORIENTATION_LANDSCAPE). Destroy is expected to log "ad exit" as
        // well as onDestroy.
        controller.newIntent(new Intent()).configurationChange(landscape).pause().stop().restart().destroy();
        // The entries are joined into one string so that each expected call is a substring check;
        // the order of the calls is not checked.
        String zeus = String.join("\n", log("Zeus"));
        for (String call : new String[] {"setAdCallbackListener", "onCreate", "onStart", "onResume", "dispatchTouchEvent 0",
                "onActivityResult 7 0 null", "onRequestPermissionResult 8 [p] [0]", "onNewIntent", "onConfigurationChanged 2",
                "onPause", "onStop", "onRestart", "onDestroy", "ad exit"}) {
            // The call is passed as the failure message, so a failing run names the entry that is
            // missing.
            assertTrue(call, zeus.contains(call));
        }
    }

    @Test
    public void toastsAreLong() {
        // ShowToast is static and ShowToastInGame is an instance method; only the latest toast's
        // duration, LENGTH_LONG, is checked.
        MainActivity.ShowToast("a");
        assertToast("a");
        activity.ShowToastInGame("b");
        assertToast("b");
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void analyticsEventsReachTheAgent() {
        // Clearing drops the start-up entries, because the whole Zeus log is compared by equality
        // below.
        ShadowLog.clear();
        Map<String, String> map = Collections.singletonMap("k", "v");
        activity.Bonus(1.5, 2);
        activity.Bonus("why", 3, 4.5, 5);
        activity.Buy("fuel", 6, 7.5);
        activity.Use("tyre", 8, 9.5);
        activity.StartLevel("s");
        activity.FinishLevel("f");
        activity.FailLevel("x");
        activity.OnEvent("e");
        activity.OnEvent("m", map);
        activity.OnEventValue("v", map, 10);
        activity.OnPlayerLevel(11);
        // The analytics stub logs the event name followed by Arrays.toString of its values. For
        // example, Bonus(1.5, 2) gives "bonus [1.5, 2]", and the map prints as {k=v}. Any other
        // Zeus entry logged after the clear would break this equality.
        assertEquals(List.of("bonus [1.5, 2]", "bonus [why, 3, 4.5, 5]", "buy [fuel, 6, 7.5]", "use [tyre, 8, 9.5]",
                "startLevel [s]", "finishLevel [f]", "failLevel [x]", "onEvent [e]", "onEvent [m, {k=v}]",
                "onEventValue [v, {k=v}, 10]", "onPlayerLevel [11]"), log("Zeus"));
    }

    @Test
    public void callPhoneAsksForThePermissionThenCalls() {
        // While a rationale is to be shown, CallPhone is expected to request no permission.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, true);
        activity.CallPhone("123");
        assertNull(shadowOf(activity).getLastRequestedPermission());
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, false);
        activity.CallPhone("123");
        // Without a rationale, CallPhone requests the permission with code 1001. Robolectric also
        // records the request as a started ACTION_REQUEST_PERMISSIONS intent.
        assertEquals(1001, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, started().getAction());
        // Once the permission is granted, the same call is expected to dial directly.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        activity.CallPhone("123");
        // The permission intent was already taken off the queue, so this is the call intent, with
        // its tel: URI built from the number.
        Intent call = started();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:123", call.getDataString());
    }

    @Test
    public void switchesComeFromTheSdk() {
        // These switches are JVM system properties that the SDK stubs read; AresAdSdk, for
        // example, reads zeus.adTip with Boolean.getBoolean.
        System.setProperty("zeus.swich.showMarket", "true");
        System.setProperty("zeus.adTip", "true");
        assertTrue(activity.CanShowMarket() && activity.ShowAdTip() && activity.CheckCtrl("any"));
        // A switch whose property was never set is expected to read as false.
        assertFalse(activity.CanShowSwich("unset"));
    }

    @Test
    public void payAndCheckPay() {
        // While unpaid, the billing stub answers code 11 with its fixed message. The game is
        // expected to receive "fail_" plus that message on CheckPayCallBack, and the same text as
        // a toast.
        activity.CheckPay();
        assertSent("CheckPayCallBack", "fail_unpaid: no billing service here");
        assertToast("unpaid: no billing service here");
        activity.Pay("gold", "Gold", "100 gold", 6);
        // An unpaid Pay passes on the stub's JSON after "fail_"; the expected string fixes the key
        // order as msg, then productId.
        assertSent("PayCallBack", "fail_{\"msg\":\"unpaid: no billing service here\",\"productId\":\"gold\"}");
        // When paid, pay answers code 10 and remembers the product. Pay then sends "succ_gold",
        // and CheckPay answers with the last product paid, so it sends "succ_gold" too.
        AresPlatform.getInstance().setPaid(true);
        activity.Pay("gold", "Gold", "100 gold", 6);
        assertSent("PayCallBack", "succ_gold");
        activity.CheckPay();
        assertSent("CheckPayCallBack", "succ_gold");
    }

    @Test
    public void payResultsReachTheGame() throws Exception {
        // Reads by reflection the listener that MainActivity handed to AresPlatform.init, so that
        // pay results can be fed to it directly.
        Field field = AresPlatform.class.getDeclaredField("listener");
        field.setAccessible(true);
        AresInitListener listener = (AresInitListener) field.get(AresPlatform.getInstance());
        // Code 10 counts as success even when the JSON cannot be parsed; the expected message in
        // that case is succ_0.
        listener.onPayResult(10, "not json");
        assertSent("PayCallBack", "succ_0");
        // Code 33 is expected to send the raw text after "fail_" and show a fixed toast. Another
        // failing code, 34, instead shows the raw text itself as the toast.
        listener.onPayResult(33, "{33}");
        assertSent("PayCallBack", "fail_{33}");
        assertToast("取消支付");
        listener.onPayResult(34, "{34}");
        assertSent("PayCallBack", "fail_{34}");
        assertToast("{34}");
    }

    @Test
    public void rewardVideoPlaysOnce() {
        // The ad stub's init loads one video and one interstitial. While the video is loaded,
        // HasInterstitial is expected to be false.
        assertTrue(activity.HasVideo("v"));
        assertFalse(activity.HasInterstitial("v"));
        // showRewardAd removes the video and reports PLAY_FINISH at once, which the game receives
        // as "succ_1". After that, no video is left.
        activity.ShowVideo(1, "v");
        assertSent("VedioPlayedCallback", "succ_1");
        assertFalse(activity.HasVideo("v"));
    }

    @Test
    public void interstitialClickReachesTheGame() {
        // This uses up the video first, so hasRewardAd falls back to INTERSTITIAL.
        activity.ShowVideo(1, "v");
        assertTrue(activity.HasInterstitial("i"));
        assertFalse(activity.HasInterstitialGift("i"));
        activity.ShowInterstitial("i", false);
        // While the interstitial shows, the ad stub treats the next touch as a click. The click is
        // expected to reach the game as "succ_2".
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertSent("VedioPlayedCallback", "succ_2");
    }

    @Test
    public void bannerShowsAndCloseAdMapsTheGamesTypes() {
        assertTrue(activity.HasBanner() && activity.HasNative("n") && activity.HasMore("m"));
        // Cleared so that the exact Zeus log below starts at ShowBanner.
        ShadowLog.clear();
        activity.ShowBanner(2, "b");
        for (int type = 0; type <= 6; type++) {
            activity.CloseAd(type);
        }
        activity.CloseAllAd();
        // The expected log fixes how the game's type numbers map to ad types: 1 is SPLASH, 2 is
        // BANNER, 3 is INTERSTITIAL, 4 is NATIVE and 5 is VIDEO. Both 0 and 6, outside that range,
        // close BANNER. CloseAllAd closes every ad at once.
        assertEquals(List.of("showBannerAd 2 b", "closeAd BANNER", "closeAd SPLASH", "closeAd BANNER", "closeAd INTERSTITIAL",
                "closeAd NATIVE", "closeAd VIDEO", "closeAd BANNER", "closeAd all"), log("Zeus"));
    }

    @Test
    public void sdkFacts() {
        System.setProperty("zeus.channel", "demo");
        System.setProperty("zeus.customParam", "param");
        System.setProperty("zeus.testEnv", "true");
        assertEquals("demo", activity.GetChannelName());
        assertEquals("param", activity.GetCustomParam());
        assertTrue(activity.IsTestEnv());
        // GetStandardTime is only required to be within one minute of the device clock.
        assertTrue(Math.abs(System.currentTimeMillis() - activity.GetStandardTime()) < 60000);
    }

    @Test
    public void marketRatingIsRewarded() {
        // The market state is expected to turn true only after GotoMarket has opened the store
        // page for this package.
        assertFalse(activity.GetMarketState());
        activity.GotoMarket();
        assertEquals("market://details?id=com.peldera.crazy.trucker.free", started().getDataString());
        assertTrue(activity.GetMarketState());
    }

    @Test
    public void emailOpensAChooser() {
        activity.OpenEmail();
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the mail intent in EXTRA_INTENT, so the SENDTO action and the mailto
        // address are read from there.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:service@studio.example", mail.getDataString());
    }

    @Test
    public void exitFinishesTheActivity() {
        activity.ShowExit();
        // ShowExit is expected to finish the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void qqGroupLinkNeedsAnApp() {
        // With no app that handles the mqqapi scheme, SkipQQ is expected to return false.
        // Registering an activity with a VIEW/DEFAULT filter for that scheme makes the link
        // resolvable; SkipQQ then returns true and starts a URI ending in uin=12345.
        assertFalse(activity.SkipQQ("12345"));
        ComponentName qq = new ComponentName("qq.app", "qq.app.Chat");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("mqqapi");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(qq);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(qq, filter);
        assertTrue(activity.SkipQQ("12345"));
        assertTrue(started().getDataString().endsWith("uin=12345"));
    }

    @Test
    public void redemptionCodeRefusedThenAccepted() {
        // A code that is not valid is expected to send "1_" plus the reason on the fail callback,
        // and to show the reason as a toast. Once the stub accepts the code, the code itself is
        // sent on the success callback.
        activity.UseRedemptionCode("GIFT");
        assertSent("UseRedemptionCodeCallbackFail", "1_invalid redemption code");
        assertToast("invalid redemption code");
        SdkTools.addValidRedemptionCode("GIFT");
        activity.UseRedemptionCode("GIFT");
        assertSent("UseRedemptionCodeCallbackSucc", "GIFT");
    }

    @Test
    public void openedFromNotificationWithGift() {
        // A new intent without a gift extra sends nothing to the game. A gift of 0 is still sent
        // as "0", so the check depends on the extra being present, not on its value.
        controller.newIntent(new Intent());
        assertTrue(log("Unity").stream().noneMatch(line -> line.contains("OpenFromNotifyCallBack")));
        controller.newIntent(new Intent().putExtra("gift", 0));
        assertSent("OpenFromNotifyCallBack", "0");
    }
}
