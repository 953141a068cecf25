// Stand-in for the Unity engine's UnityPlayerProxyActivity: notifications open it, and it hands their extras on
// to the game's launcher activity.
package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UnityPlayerProxyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        startActivity(intent.putExtras(getIntent()));
        finish();
    }
}
