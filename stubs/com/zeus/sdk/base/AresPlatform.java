// Stand-in for the Zeus SDK's AresPlatform (sign-in and billing): there is no sign-in service here, so every login
// fails (code 5), and billing answers unpaid unless a test's own call sets it to paid. Each call is logged (tag "Zeus").
package com.zeus.sdk.base;

import android.app.Activity;
import android.util.Log;

import com.zeus.sdk.param.PayParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AresPlatform {
    private static final AresPlatform INSTANCE = new AresPlatform();
    private static final String UNPAID = "unpaid: no billing service here";
    private Activity activity;
    private AresInitListener listener;
    private boolean paid;
    private String lastPaid;

    public static AresPlatform getInstance() { return INSTANCE; }

    /** For a test's own call only: billing answers paid. */
    public void setPaid(boolean paid) { this.paid = paid; }

    public Activity getActivity() { return activity; }

    public void init(Activity activity, AresInitListener listener) {
        Log.d("Zeus", "init " + activity);
        this.activity = activity;
        this.listener = listener;
        listener.onInitResult(1, "init success");
        listener.onLoginResult(5, null);
    }

    public void pay(Activity activity, PayParams params) {
        Log.d("Zeus", "pay " + params);
        Map<String, String> result = new HashMap<>();
        result.put("productId", params.getProductId());
        if (paid) {
            lastPaid = params.getProductId();
            listener.onPayResult(10, new JSONObject(result).toString());
        } else {
            result.put("msg", UNPAID);
            listener.onPayResult(11, new JSONObject(result).toString());
        }
    }

    public void checkPay(AresPayListener payListener) {
        Log.d("Zeus", "checkPay");
        if (paid) {
            payListener.onResult(10, lastPaid);
        } else {
            payListener.onResult(11, UNPAID);
        }
    }

    public void exitSDK() {
        Log.d("Zeus", "exitSDK");
        activity.finish();
    }
}
