// Stand-in for the Zeus SDK's AdType.
package com.zeus.sdk.ad.base;

public enum AdType { SPLASH, BANNER, INTERSTITIAL, NATIVE, VIDEO }
