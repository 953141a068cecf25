// Stand-in for the Zeus SDK's SdkTools. Settings that the real SDK gets from its service are system properties here
// (zeus.channel, zeus.customParam, zeus.testEnv, zeus.swich.<key>); there is no redemption server, so every code is
// refused unless a test's own call has added it as valid. Each call is logged (tag "Zeus").
package com.zeus.sdk.tools;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.zeus.sdk.DataCallback;
import com.zeus.sdk.base.AresAwardCallback;
import com.zeus.sdk.base.AresPlatform;

import java.util.HashSet;
import java.util.Set;

public class SdkTools {
    private static final Set<String> validCodes = new HashSet<>();

    /** For a test's own call only: the code is accepted. */
    public static void addValidRedemptionCode(String code) { validCodes.add(code); }

    private static String setting(String name) {
        Log.d("Zeus", "setting " + name);
        return System.getProperty(name);
    }

    public static String getChannelName() { return setting("zeus.channel"); }

    public static String getCustomParam() { return setting("zeus.customParam"); }

    public static boolean isTestEnv() { return Boolean.parseBoolean(setting("zeus.testEnv")); }

    public static boolean swichState(String key) { return Boolean.parseBoolean(setting("zeus.swich." + key)); }

    public static long getStandardTime() {
        Log.d("Zeus", "getStandardTime");
        return System.currentTimeMillis();
    }

    public static void gotoMarket(AresAwardCallback callback) {
        Activity activity = AresPlatform.getInstance().getActivity();
        Log.d("Zeus", "gotoMarket " + activity.getPackageName());
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        callback.onAward("market");
    }

    public static boolean skipQQChat(String group) {
        Log.d("Zeus", "skipQQChat " + group);
        Activity activity = AresPlatform.getInstance().getActivity();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqapi://card/show_pslcard?card_type=group&uin=" + group));
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return false;
        }
        activity.startActivity(intent);
        return true;
    }

    public static void useRedemptionCode(String code, DataCallback<String> callback) {
        Log.d("Zeus", "useRedemptionCode " + code);
        if (validCodes.contains(code)) {
            callback.onSuccess(code);
        } else {
            callback.onFailed(1, "invalid redemption code");
        }
    }
}
