// Stand-in for the Unity engine's UnityPlayerProxyActivity: an empty activity that notifications open.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerProxyActivity extends Activity {
}
