// Stand-in for the Zeus SDK's AresSDK: writes each lifecycle call handed on to it to the log (tag "Zeus").
package com.zeus.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import java.util.Arrays;

public class AresSDK {
    private static final AresSDK INSTANCE = new AresSDK();

    public static AresSDK getInstance() { return INSTANCE; }

    private static void log(String call) { Log.d("Zeus", call); }

    public void onCreate() { log("onCreate"); }

    public void onStart() { log("onStart"); }

    public void onResume() { log("onResume"); }

    public void onPause() { log("onPause"); }

    public void onStop() { log("onStop"); }

    public void onRestart() { log("onRestart"); }

    public void onDestroy() { log("onDestroy"); }

    public void onNewIntent(Intent intent) { log("onNewIntent " + intent); }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        log("onActivityResult " + requestCode + " " + resultCode + " " + data);
    }

    public void onConfigurationChanged(Configuration config) { log("onConfigurationChanged " + config.orientation); }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        log("onRequestPermissionResult " + requestCode + " " + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
    }
}
