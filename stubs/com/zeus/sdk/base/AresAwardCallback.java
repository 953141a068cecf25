// Stand-in for the Zeus SDK's AresAwardCallback.
package com.zeus.sdk.base;

public interface AresAwardCallback {
    void onAward(String message);
}
