// Stand-in for the Zeus SDK's AresInitListener: the platform's answers to init, sign-in and payment.
package com.zeus.sdk.base;

import com.zeus.sdk.param.AresToken;

public interface AresInitListener {
    void onInitResult(int code, String message);

    void onLogout();

    void onPayResult(int code, String paramJson);

    void onSwitchAccount(AresToken token);

    void onLoginResult(int code, AresToken token);
}
