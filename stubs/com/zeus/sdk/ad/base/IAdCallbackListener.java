// Stand-in for the Zeus SDK's IAdCallbackListener: what happens to an ad.
package com.zeus.sdk.ad.base;

public interface IAdCallbackListener {
    void onAdCallback(AdType adType, AdCallbackType callbackType, String agentId);
}
