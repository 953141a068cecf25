/*
 * Connects the Unity game to the Ares platform, ad and analytics SDKs and to SdkTools; most public
 * methods hand their arguments straight to one of those singletons. Results that arrive later come
 * back to Unity through UnitySendMessage to the "Global" object, usually as a "succ_" or "fail_"
 * string. onCreate starts the platform SDK, then the ad SDK, and the ad event listener is only
 * registered once the ad SDK reports its init result. Lifecycle, touch, result and configuration
 * callbacks are forwarded to AresSDK. hasRewardFromMarket is the only state that a callback sets
 * and another method reads.
 */
package com.peldera.crazy.trucker.free;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.zeus.sdk.AresAnalyticsAgent;
import com.zeus.sdk.AresSDK;
import com.zeus.sdk.DataCallback;
import com.zeus.sdk.ad.AresAdSdk;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.base.IAdCallbackListener;
import com.zeus.sdk.ad.base.IAdListener;
import com.zeus.sdk.base.AresAwardCallback;
import com.zeus.sdk.base.AresInitListener;
import com.zeus.sdk.base.AresPayListener;
import com.zeus.sdk.base.AresPlatform;
import com.zeus.sdk.param.AresToken;
import com.zeus.sdk.param.PayParams;
import com.zeus.sdk.tools.SdkTools;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity
{
	/**
	 * Sent with the CALL_PHONE request; onRequestPermissionsResult passes every result to AresSDK
	 * and does not check this code.
	 */
	private static final int PERMISSION_CALL_PHONE_REQUEST_CODE = 1001;

    /**
     * Written only by GotoMarket's award callback, and only ever to true, so once set it stays set
     * for this activity instance.
     */
    private boolean hasRewardFromMarket = false;
	int _customVal = -1;

	/**
	 * Static so the SDK callbacks can use it. The toast is posted to the UI thread through
	 * UnityPlayer.currentActivity because callers may be on other threads.
	 */
	public static void ShowToast(final String content)
	{
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(UnityPlayer.currentActivity, content, Toast.LENGTH_LONG).show();
			}
		});
	}
	
	public void Bonus(double money, int coin)
	{
		AresAnalyticsAgent.bonus(money, coin);
	}
	
	public void Bonus(String whyType, int coinAmount, double money, int coin)
	{
		AresAnalyticsAgent.bonus(whyType, coinAmount, money, coin);
	}
	
	public void Buy(String item, int amount, double price) 
	{		
		AresAnalyticsAgent.buy(item, amount, price);
	}
	/**
	 * 直接拨打电话（未授权时请求权限）
	 *
	 * @param phoneNum 电话号码
	 */
	public void CallPhone(String phoneNum) {
		// 先检测是否已经获得权限
		boolean callPhoneNotGranted = (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED);
		// If permission is missing and a rationale should be shown, nothing happens. If it is
		// missing and no rationale is needed, only the request is made and no call is placed, so
		// the caller must invoke this again after the grant.
		if (callPhoneNotGranted) { // 未授权
			// 不需要向用户解释时才请求权限
			if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)) {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, PERMISSION_CALL_PHONE_REQUEST_CODE);
			}
		} else {// 已授权，执行拨号操作
			// For example, "12345" becomes "tel:12345". ACTION_CALL dials at once instead of
			// opening the dialer.
			Uri phoneUri = Uri.parse("tel:" + phoneNum);
			Intent callPhoneIntent = new Intent(Intent.ACTION_CALL, phoneUri); // ACTION_CALL:直接拨打电话
			startActivity(callPhoneIntent);
		}
	}
		
	public boolean CanShowMarket(){
		// Same result as CanShowSwich("showMarket").
		return SdkTools.swichState("showMarket");
	}
	
	public boolean CanShowSwich(String swichKey){
		return SdkTools.swichState(swichKey);
	}

	/**
	 * Ignores name and always allows.
	 */
	public boolean CheckCtrl(String name){
		return true;
	}

	public void CheckPay(){
		AresPlatform.getInstance().checkPay(new AresPayListener() {
			@Override
			public void onResult(int i, String s) {
				// 10 sends "succ_" plus the message to Unity, 11 sends "fail_" plus the message
				// and shows it as a toast, and every other code is ignored.
				switch (i){
					case 10:
						//check pay success
						UnityPlayer.UnitySendMessage("Global", "CheckPayCallBack","succ_"+s);
						break;
					case 11:
						//check pay fail
						UnityPlayer.UnitySendMessage("Global", "CheckPayCallBack","fail_"+s);
						ShowToast(s);
						break;
				}
			}
		});
	}
	
	public void CloseAd(int adType){
		// Codes 1 to 5 map to splash, banner, interstitial, native and video. Any other value,
		// such as 0 or 7, keeps the BANNER default, so CloseAd(7) closes the banner.
		AdType nAdType = AdType.BANNER;
		if(adType == 1){
			nAdType = AdType.SPLASH;
		}else if(adType == 2){
			nAdType = AdType.BANNER;
		}else if(adType == 3){
			nAdType = AdType.INTERSTITIAL;
		}else if(adType == 4){
			nAdType = AdType.NATIVE;
		}else if(adType == 5){
			nAdType = AdType.VIDEO;
		}
		AresAdSdk.getInstance().closeAd(nAdType);
	}
	/**
	 * The no-argument overload is used here rather than a loop over ad types.
	 */
	public void CloseAllAd(){
		AresAdSdk.getInstance().closeAd();
	}
	
	public void FailLevel(String levelId) 
	{
		AresAnalyticsAgent.failLevel(levelId);
	}
	
	public void FinishLevel(String levelId) 
	{
		AresAnalyticsAgent.finishLevel(levelId);
	}
	
	public String GetChannelName() 
	{
		return SdkTools.getChannelName();
	}
	
	public String GetCustomParam() 
	{
		return SdkTools.getCustomParam();
	}
	
	/**
	 * Stays false until GotoMarket's callback has fired at least once.
	 */
	public boolean GetMarketState() {
		return hasRewardFromMarket;
	}
	
	public long GetStandardTime(){
		return SdkTools.getStandardTime();
	}
	
	public void GotoMarket(){
		SdkTools.gotoMarket(new AresAwardCallback() {
			@Override
			public void onAward(String s) {
				hasRewardFromMarket = true;
			}
		});
	}

	/**
	 * Constant answers: a banner, more and native are always reported available, and an
	 * interstitial gift never.
	 */
	public boolean HasBanner()
	{
		return true;
	}
	
	public boolean HasInterstitial(String agentId)
	{
		// hasRewardAd yields one AdType per agent, so for the same agentId this and HasVideo
		// cannot both return true.
		AdType adType = AresAdSdk.getInstance().hasRewardAd(this, agentId);
		return adType == AdType.INTERSTITIAL;
	}
	
	public boolean HasInterstitialGift(String agentId)
	{
		return false;
	}
	
	public boolean HasMore(String agentId)
	{
		return true;
	}
	
	public boolean HasNative(String agentId)
	{
		return true;
	}
	
	public boolean HasVideo(String agentId)
	{
		AdType adType = AresAdSdk.getInstance().hasRewardAd(this, agentId);
		return adType == AdType.VIDEO;
	}

	/**
	 * Empty hook, run last in onCreate after all SDK setup.
	 */
	public void Init()
	{

	}

	public void InitADSDK(){
		//init ad sdk, register ad callbacks once ready
		AresAdSdk.getInstance().init(this, new IAdListener() {
			@Override
			public void onInitResult(int i, String s) {
				// Runs whatever status i reports, so ad events are listened for even after a
				// failed init.
				SetAdCallbackListener();
			}

			@Override
			public void onAward(String s) {

			}
		});
	}

	public void InitSDK(){
		AresPlatform.getInstance().init(this, new AresInitListener() {
			@Override
			public void onInitResult(int statusCode, String statusMsg) {
			}
			
			@Override
			public void onLogout() {
			}
			
			@Override
			public void onPayResult(int statusCode, final String paramJson) {
				switch (statusCode) {
					case 10:

						/**
						 * SUCCESS
						 */
						String product = "0";
						try {
							JSONObject data = new JSONObject(paramJson);
							product = data.getString("productId");
						}catch (JSONException e){

						}
						UnityPlayer.UnitySendMessage("Global", "PayCallBack","succ_"+product);
						break;
					// Codes 11, 33 and 34 all send "fail_" with the raw paramJson. Only 33 shows a
					// fixed cancel text instead of the payload, and other codes send nothing.
					case 11:
						UnityPlayer.UnitySendMessage("Global", "PayCallBack","fail_"+paramJson);
						ShowToast(paramJson);
						break;
					case 33:
						/**
						 * 取消支付
						 */
						UnityPlayer.UnitySendMessage("Global", "PayCallBack","fail_"+paramJson);
						ShowToast("取消支付");
						break;
					case 34:
						UnityPlayer.UnitySendMessage("Global", "PayCallBack","fail_"+paramJson);
						ShowToast(paramJson);
						/**
						 * FAIL
						 */
						break;
					default:
						break;
				}
			}

			@Override
			public void onSwitchAccount(AresToken aresToken) {
			}

			@Override
			public void onLoginResult(int statusCode, AresToken userInfo) {
				switch (statusCode) {
					// Only status 5 is acted on; every other login status is ignored.
					case 5:
						Toast.makeText(MainActivity.this, "登录失败 ---- Demo提示,请修改", Toast.LENGTH_LONG).show();
						break;
					default:
						break;
				}
			}
		});
	}
	
	public boolean IsTestEnv() 
	{
		return SdkTools.isTestEnv();
	}
	
	public void OnEvent(String event) 
	{
		AresAnalyticsAgent.onEvent(event);
	}
	
	public void OnEvent(String event, Map<String, String> map) 
	{
		AresAnalyticsAgent.onEvent(event, map);
	}
		
	public void OnEventValue(String event, Map<String, String> map, int va) 
	{
		AresAnalyticsAgent.onEventValue(event, map, va);
	}

	public void OnPlayerLevel(int level) 
	{
		AresAnalyticsAgent.onPlayerLevel(level);
	}

	public void OpenEmail()
	{
		Uri uri = Uri.parse("mailto:service@studio.example");
		// ACTION_SENDTO with a mailto URI matches only mail apps, and the chooser lets the user
		// pick one.
		startActivity(Intent.createChooser(new Intent(Intent.ACTION_SENDTO, uri), "请选择邮件类应用"));
	}

	public void Pay(String product, String name, String desc, int num)
	{
		// The quantity is fixed at 1 and num is passed as the price. The outcome arrives later in
		// InitSDK's onPayResult, not as a return value.
		PayParams params = new PayParams();
		params.setProductId(product);
		params.setProductName(name);
		params.setProductDesc(desc);
		params.setBuyNum(1);
		params.setPrice(num);
		AresPlatform.getInstance().pay(this, params);
	}

	public void SetAdCallbackListener(){
		AresAdSdk.getInstance().setAdCallbackListener(new IAdCallbackListener() {
			@Override
			public void onAdCallback(AdType adType, AdCallbackType adCallbackType, String s) {
				// A finished video sends "succ_1" and a clicked interstitial sends "succ_2", both
				// to the same Unity method; all other ad events are dropped.
				if (adType == AdType.VIDEO && adCallbackType == AdCallbackType.PLAY_FINISH) {
					Debug.Log("zeus---VIDEO-----------PLAY_FINISH");
					UnityPlayer.UnitySendMessage("Global", "VedioPlayedCallback", "succ_1");
				}else if(adType== AdType.INTERSTITIAL && adCallbackType == AdCallbackType.CLICK_AD){
					Debug.Log("zeus---INTERSTITIAL-----------CLICK_AD");
					UnityPlayer.UnitySendMessage("Global", "VedioPlayedCallback", "succ_2");
				}
			}
		});
	}

	public boolean ShowAdTip(){
		return AresAdSdk.getInstance().showAdTip();
	}
	public void ShowBanner(int unityCnt, String agentId) 
	{		
		AresAdSdk.getInstance().showBannerAd(this,unityCnt,agentId);
	}
	
	public void ShowExit()
	{
		AresPlatform.getInstance().exitSDK();
	}
	
	public void ShowInterstitial(String agentId, boolean exit)
	{
		Debug.Log("zeus--------------ShowInterstitial");
		AresAdSdk.getInstance().showInterstitialAd(this,agentId);
	}
	
	public void ShowToastInGame(String str)
	{
		// The concatenation turns a null str into the text "null".
		ShowToast(""+str);
	}
	
	public void ShowVideo(int callbackID, String agentId)
	{
        Debug.Log("zeus--------------ShowVideo");
		AresAdSdk.getInstance().showRewardAd(this,agentId);
	}
	    
    public boolean SkipQQ(String group) 
    {
    	return SdkTools.skipQQChat(group);
    }
	
	public void StartLevel(String levelId)
	{
		AresAnalyticsAgent.startLevel(levelId);
	}
	
	public void Use(String item, int amount, double price) 
	{		
		AresAnalyticsAgent.use(item, amount, price);
	}
	
	public void UseRedemptionCode(String code){
		SdkTools.useRedemptionCode(code, new DataCallback<String>() {
			@Override
			public void onFailed(int i, String s) {
				// The failure reaches Unity as code and message joined by "_", for example 3 and
				// "expired" give "3_expired".
				UnityPlayer.UnitySendMessage("Global", "UseRedemptionCodeCallbackFail",i+"_"+s);
				ShowToast(s);
			}

			@Override
			public void onSuccess(String s) {
				UnityPlayer.UnitySendMessage("Global", "UseRedemptionCodeCallbackSucc",s);
			}
		});
	}
	
	@Override
	public  boolean dispatchTouchEvent(MotionEvent ev) {
		// The ad SDK sees every touch first, and normal dispatch then decides the return value.
		AresAdSdk.getInstance().dispatchTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The SDK is notified before super for results, configuration and most lifecycle steps;
		// onDestroy reverses this.
		AresSDK.getInstance().onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		AresSDK.getInstance().onConfigurationChanged(newConfig);
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Order: platform SDK, ad SDK (whose listener is registered on its init result),
		// AresSDK.onCreate, then the Init hook.
		InitSDK();
		InitADSDK();
		AresSDK.getInstance().onCreate();
		Init();
	}

	@Override
	public void onDestroy() {
		// super runs first, then AresSDK teardown, then the ad SDK exit.
		super.onDestroy();
		AresSDK.getInstance().onDestroy();
		AresAdSdk.getInstance().exit();
	}

	@Override
	public void onNewIntent(Intent intent) {
		AresSDK.getInstance().onNewIntent(intent);
		super.onNewIntent(intent);
		// -1 means no gift extra. Any value of 0 or more is sent to Unity as text, for example
		// TestPush's reward of 150 to 250. Only intents delivered to an already running instance
		// are read here; onCreate does not read the extra.
		int giftVal = intent.getIntExtra("gift", -1);
		if(giftVal > -1)
		{
			UnityPlayer.UnitySendMessage("Global", "OpenFromNotifyCallBack", "" + giftVal);
		}

	}

	@Override
	public void onPause() {
		AresSDK.getInstance().onPause();
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
		// Every permission result, including PERMISSION_CALL_PHONE_REQUEST_CODE, goes only to
		// AresSDK.
		AresSDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onRestart() {
		AresSDK.getInstance().onRestart();
		super.onRestart();
	}

	@Override
	public void onResume() {
		AresSDK.getInstance().onResume();
		super.onResume();
	}

	@Override
	public void onStart() {
		AresSDK.getInstance().onStart();
		super.onStart();
	}

	@Override
	public void onStop() {
		AresSDK.getInstance().onStop();
		super.onStop();
	}
}
