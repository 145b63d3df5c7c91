// Stand-in for the channel SDK: see README.
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Sdk {
    private static final String TAG = "QuickSDK";
    private static final Sdk instance = new Sdk();

    public static Sdk getInstance() {
        return instance;
    }

    /** Reports success after the call returns, as the game registers its notifiers just after. */
    public void init(Activity activity, String appId, String appKey) {
        Log.d(TAG, "init: " + appId + " " + appKey);
        new Handler(Looper.getMainLooper()).post(() -> QuickSDK.getInstance().getInitNotifier().onSuccess());
    }

    /**
     * In this stub these only log, while QuickSDK passes the lifecycle on to the channel SDK.
     */
    public void onCreate(Activity activity) { Log.d(TAG, "onCreate"); }
    public void onRestart(Activity activity) { Log.d(TAG, "onRestart"); }
    public void onStart(Activity activity) { Log.d(TAG, "onStart"); }
    public void onResume(Activity activity) { Log.d(TAG, "onResume"); }
    public void onPause(Activity activity) { Log.d(TAG, "onPause"); }
    public void onStop(Activity activity) { Log.d(TAG, "onStop"); }
    public void onDestroy(Activity activity) { Log.d(TAG, "onDestroy"); }
    public void onNewIntent(Intent intent) { Log.d(TAG, "onNewIntent: " + intent); }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult: " + requestCode + " " + resultCode);
    }

    public void exit(Activity activity) {
        Log.d(TAG, "exit");
        new Handler(Looper.getMainLooper()).post(() -> QuickSDK.getInstance().getExitNotifier().onSuccess());
    }
}
