// Stand-in for the channel SDK: see README.
package com.quicksdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public class Payment {
    private static final Payment instance = new Payment();

    public static Payment getInstance() {
        return instance;
    }

    public void pay(Activity activity, OrderInfo order, GameRoleInfo role) {
        Log.d("QuickSDK", "pay: " + order + " role " + role);
        // This stub always fails without charging, while QuickSDK opens the channel's payment
        // screen.
        new Handler(Looper.getMainLooper()).post(() -> QuickSDK.getInstance().getPayNotifier()
                .onFailed(order.getCpOrderID(), "unpaid: the stand-in SDK takes no payment", null));
    }
}
