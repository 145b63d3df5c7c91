// Stand-in for the channel SDK: see README.
package com.quicksdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

public class User {
    private static final String TAG = "QuickSDK";
    private static final User instance = new User();

    public static User getInstance() {
        return instance;
    }

    public void login(Activity activity) {
        UserInfo userInfo = new UserInfo();
        // This stub succeeds at once with a random UID and token, while QuickSDK shows the
        // channel's login screen.
        userInfo.setUID(UUID.randomUUID().toString());
        userInfo.setUserName("local");
        userInfo.setToken(UUID.randomUUID().toString());
        Log.d(TAG, "login: " + userInfo.getUID());
        new Handler(Looper.getMainLooper()).post(() -> QuickSDK.getInstance().getLoginNotifier().onSuccess(userInfo));
    }

    public void logout(Activity activity) {
        Log.d(TAG, "logout");
        new Handler(Looper.getMainLooper()).post(() -> QuickSDK.getInstance().getLogoutNotifier().onSuccess());
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo role, boolean isNew) {
        Log.d(TAG, "setGameRoleInfo: " + role + " isNew=" + isNew);
    }
}
