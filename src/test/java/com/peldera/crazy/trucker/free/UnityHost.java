/*
 * A Robolectric test that acts as a command-line harness. It launches MainActivity, then makes
 * each call listed in the system property "calls" and prints the result, plus any toast or started
 * activity that follows. Calls are separated by semicolons and arguments by commas, as in
 * "Pay,gold,Gold,100 gold,6;PushNotification.CancelNotification,7". A name with a dot calls a
 * static method of that class in this package; any other name calls an instance method on the
 * activity. convert turns each argument's text into the parameter's type.
 */
package com.peldera.crazy.trucker.free;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Unity's part: launches MainActivity, then makes the calls in the system property "calls" (see README). */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
    @Test
    public void run() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("MainActivity launched, toast: " + ShadowToast.getTextOfLatestToast());
        // An unset property gives "", which splits into one blank entry that is then skipped.
        for (String call : System.getProperty("calls", "").split(";")) {
            if (call.isBlank()) {
                continue;
            }
            // A limit of -1 keeps trailing empty fields, so "OnEvent," passes one empty argument.
            // An argument cannot itself contain a comma.
            String[] parts = call.trim().split(",", -1);
            String name = parts[0];
            Class<?> owner = MainActivity.class;
            Object target = activity;
            int dot = name.indexOf('.');
            if (dot > 0) {
                owner = Class.forName(MainActivity.class.getPackageName() + "." + name.substring(0, dot));
                name = name.substring(dot + 1);
                target = null;
            }
            Method method = null;
            // getMethods sees only public methods, inherited ones included. If several overloads
            // share the name, parameter count and staticness, the last one found wins. If none
            // match, method stays null and the run stops with a NullPointerException.
            for (Method candidate : owner.getMethods()) {
                if (candidate.getName().equals(name) && candidate.getParameterCount() == parts.length - 1
                        && Modifier.isStatic(candidate.getModifiers()) == (target == null)) {
                    method = candidate;
                }
            }
            Class<?>[] types = method.getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0; i < args.length; i++) {
                args[i] = convert(types[i], parts[i + 1]);
            }
            // The count is taken before the call, so only toasts the call shows get printed.
            int toasts = ShadowToast.shownToastCount();
            System.out.println(call.trim() + " -> " + method.invoke(target, args));
            // Idling runs tasks the call posted to the main looper, so their toasts and started
            // activities are caught too.
            shadowOf(Looper.getMainLooper()).idle();
            if (ShadowToast.shownToastCount() > toasts) {
                System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            }
            // Drains every intent started since the last call.
            for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
                System.out.println("  started: " + started);
            }
        }
    }

    /**
     * Only int, long, double, boolean and Map are converted; any other type gets the raw text. Bad
     * numbers throw NumberFormatException, and any boolean text other than "true", in any case, is
     * false. A Map is parsed from "k=v&x", giving {k=v, x=""}; for a repeated key, the last value
     * wins.
     */
    private static Object convert(Class<?> type, String value) {
        if (type == int.class) {
            return Integer.parseInt(value);
        } else if (type == long.class) {
            return Long.parseLong(value);
        } else if (type == double.class) {
            return Double.parseDouble(value);
        } else if (type == boolean.class) {
            return Boolean.parseBoolean(value);
        } else if (type == Map.class) {
            Map<String, String> map = new HashMap<>();
            for (String pair : value.split("&")) {
                String[] kv = pair.split("=", 2);
                map.put(kv[0], kv.length > 1 ? kv[1] : "");
            }
            return map;
        }
        return value;
    }
}
