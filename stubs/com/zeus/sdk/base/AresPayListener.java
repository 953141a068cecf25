// Stand-in for the Zeus SDK's AresPayListener.
package com.zeus.sdk.base;

public interface AresPayListener {
    void onResult(int code, String message);
}
