// Stand-in for the Zeus SDK's AresAdSdk: there is no ad network here. Init loads one reward video and one
// interstitial; what is loaded and what shows are kept by ad type, and each call is logged (tag "Zeus").
package com.zeus.sdk.ad;

import android.app.Activity;
import android.util.Log;
import android.view.MotionEvent;

import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.base.IAdCallbackListener;
import com.zeus.sdk.ad.base.IAdListener;

import java.util.EnumSet;
import java.util.Set;

public class AresAdSdk {
    private static final AresAdSdk INSTANCE = new AresAdSdk();
    private final Set<AdType> loaded = EnumSet.noneOf(AdType.class);
    private final Set<AdType> showing = EnumSet.noneOf(AdType.class);
    private IAdCallbackListener callbackListener;
    private String interstitialAgent;

    public static AresAdSdk getInstance() { return INSTANCE; }

    public void init(Activity activity, IAdListener listener) {
        Log.d("Zeus", "ad init " + activity);
        loaded.add(AdType.VIDEO);
        loaded.add(AdType.INTERSTITIAL);
        listener.onInitResult(1, "ad init success");
    }

    public void setAdCallbackListener(IAdCallbackListener listener) {
        Log.d("Zeus", "setAdCallbackListener");
        callbackListener = listener;
    }

    public AdType hasRewardAd(Activity activity, String agentId) {
        Log.d("Zeus", "hasRewardAd " + agentId + " " + loaded);
        return loaded.contains(AdType.VIDEO) ? AdType.VIDEO : loaded.contains(AdType.INTERSTITIAL) ? AdType.INTERSTITIAL : null;
    }

    public void showRewardAd(Activity activity, String agentId) {
        Log.d("Zeus", "showRewardAd " + agentId);
        if (loaded.remove(AdType.VIDEO)) {
            callback(AdType.VIDEO, AdCallbackType.PLAY_FINISH, agentId);
        }
    }

    public void showInterstitialAd(Activity activity, String agentId) {
        Log.d("Zeus", "showInterstitialAd " + agentId);
        if (loaded.remove(AdType.INTERSTITIAL)) {
            showing.add(AdType.INTERSTITIAL);
            interstitialAgent = agentId;
        }
    }

    /** While an interstitial shows, the next touch is a click on it. */
    public void dispatchTouchEvent(MotionEvent event) {
        Log.d("Zeus", "dispatchTouchEvent " + event.getAction());
        if (showing.remove(AdType.INTERSTITIAL)) {
            callback(AdType.INTERSTITIAL, AdCallbackType.CLICK_AD, interstitialAgent);
        }
    }

    public void showBannerAd(Activity activity, int count, String agentId) {
        Log.d("Zeus", "showBannerAd " + count + " " + agentId);
        showing.add(AdType.BANNER);
    }

    public void closeAd(AdType adType) {
        Log.d("Zeus", "closeAd " + adType);
        showing.remove(adType);
    }

    public void closeAd() {
        Log.d("Zeus", "closeAd all");
        showing.clear();
    }

    public void exit() {
        Log.d("Zeus", "ad exit");
        showing.clear();
        callbackListener = null;
    }

    public boolean showAdTip() {
        Log.d("Zeus", "showAdTip");
        return Boolean.getBoolean("zeus.adTip");
    }

    private void callback(AdType adType, AdCallbackType callbackType, String agentId) {
        if (callbackListener != null) {
            callbackListener.onAdCallback(adType, callbackType, agentId);
        }
    }
}
