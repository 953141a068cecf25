// Stand-in for the Zeus SDK's IAdListener: the answer of the ad SDK's init.
package com.zeus.sdk.ad.base;

public interface IAdListener {
    void onInitResult(int code, String message);

    void onAward(String message);
}
