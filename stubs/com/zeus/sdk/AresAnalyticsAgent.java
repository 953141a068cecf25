// Stand-in for the Zeus SDK's AresAnalyticsAgent: writes each event and its values to the log (tag "Zeus").
package com.zeus.sdk;

import android.util.Log;

import java.util.Arrays;
import java.util.Map;

public class AresAnalyticsAgent {
    private static void log(String event, Object... values) { Log.d("Zeus", event + " " + Arrays.toString(values)); }

    public static void bonus(double money, int coin) { log("bonus", money, coin); }

    public static void bonus(String why, int coinAmount, double money, int coin) { log("bonus", why, coinAmount, money, coin); }

    public static void buy(String item, int amount, double price) { log("buy", item, amount, price); }

    public static void use(String item, int amount, double price) { log("use", item, amount, price); }

    public static void startLevel(String levelId) { log("startLevel", levelId); }

    public static void finishLevel(String levelId) { log("finishLevel", levelId); }

    public static void failLevel(String levelId) { log("failLevel", levelId); }

    public static void onEvent(String event) { log("onEvent", event); }

    public static void onEvent(String event, Map<String, String> map) { log("onEvent", event, map); }

    public static void onEventValue(String event, Map<String, String> map, int value) { log("onEventValue", event, map, value); }

    public static void onPlayerLevel(int level) { log("onPlayerLevel", level); }
}
