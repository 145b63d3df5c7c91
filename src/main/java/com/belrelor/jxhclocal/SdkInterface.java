/*
 * Bridges a web game hosted in MainActivity with the QuickSDK channel SDK. Calls from the page
 * side (login, logout, exit, role reports, payment) become SDK calls, and SDK notifier callbacks
 * are relayed back through JsInterface. init must run first: it stores the activity and
 * JsInterface that every other method uses, initializes the SDK with the app ID and key from
 * BuildConfig, and registers all notifiers. Role and order data arrive as JSON strings and are
 * mapped onto the SDK's GameRoleInfo and OrderInfo; outcomes of login, switch account and payment
 * come back only through the notifiers.
 */
package com.belrelor.jxhclocal;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import org.json.JSONObject;

/**
 * One instance holds the activity, bridge and login flag for the whole session, so the activity's
 * lifecycle callbacks must be routed to this same instance.
 */
public class SdkInterface {

    private static final String TAG = "SdkInterface";
    /**
     * True from the moment login() hands off to the SDK until a login, logout, switch-account or
     * exit notifier clears it; while true, further login() calls do nothing, so repeated taps open
     * only one login screen.
     */
    private boolean isShowLogin = false;

    /**
     * Null until init runs; every SDK call below passes this activity, so any method called before
     * init hands the SDK null.
     */
    private MainActivity activity = null;
    /**
     * Target of every notifier callback; must be set before the SDK can fire any of them.
     */
    private JsInterface jsface = null;

    /**
     * Order matters: both fields are assigned before onCreate uses the activity, and the notifiers
     * are registered after Sdk.init has been called.
     */
    public void init(MainActivity mainActivity, JsInterface jsInterface) {
        Log.d(TAG, "init: ");
        activity = mainActivity;
        jsface = jsInterface;
        onCreate();
        setLoginListen();
    }

    ///QuickSDK Begin///

    private boolean isLandscape = false; //横屏项目设置为true,竖屏项目设置为false

    /**
     * Orientation is set before init so the SDK sees it from the start; Sdk.onCreate then receives
     * the same activity that init was given.
     */
    public void onCreate() {
        Log.d(TAG, "onCreate: ");
        QuickSDK.getInstance().setIsLandScape(isLandscape); //设置横竖屏
        Sdk.getInstance().init(activity, BuildConfig.APP_ID, BuildConfig.APP_KEY); //设置AppID和AppKey到QuickSDK
        Sdk.getInstance().onCreate(activity);
    }

    /**
     * The forwarders below pass each activity lifecycle event to the SDK under the stored
     * activity; the host activity has to call each one from its matching callback.
     */
    public void onRestart() {
        Log.d(TAG, "onRestart: ");
        Sdk.getInstance().onRestart(activity);
    }

    public void onStart() {
        Log.d(TAG, "onStart: ");
        Sdk.getInstance().onStart(activity);
    }

    public void onResume() {
        Log.d(TAG, "onResume: ");
        Sdk.getInstance().onResume(activity);
    }

    public void onPause() {
        Log.d(TAG, "onPause: ");
        Sdk.getInstance().onPause(activity);
    }

    public void onStop() {
        Log.d(TAG, "onStop: ");
        Sdk.getInstance().onStop(activity);
    }

    public void onDestroy() {
        Log.d(TAG, "onDestroy: ");
        Sdk.getInstance().onDestroy(activity);
    }

    /**
     * Only the intent is forwarded here, not the activity.
     */
    public void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent: ");
        Sdk.getInstance().onNewIntent(intent);
    }

    /**
     * These four handlers only log; configuration changes, permission results and saved state are
     * not passed on to the SDK.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        Log.d(TAG, "onConfigurationChanged: ");
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult: ");
    }

    /**
     * Forwarded with the stored activity so the SDK can match results from screens it launched.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult: ");
        Sdk.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "onSaveInstanceState: ");
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        Log.d(TAG, "onRestoreInstanceState: ");
    }

    ///QuickSDK End///

    // 退出SDK
    public void exit() {
        Log.d(TAG, "exit: ");
        // When the SDK provides its own exit dialog, exit is called at once; otherwise a local
        // confirm dialog is shown first, and the cancel button, with a null listener, just closes
        // it.
        if (QuickSDK.getInstance().isShowExitDialog()) {
            Sdk.getInstance().exit(activity);
        } else {
            new AlertDialog.Builder(activity).setTitle("退出").setMessage("是否退出游戏?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Sdk.getInstance().exit(activity); //退出按钮方法
                        }
                    }).setNegativeButton("取消", null).show();
        }
    }

    // 登陆
    public void login() {
        Log.d(TAG, "login: ");
        // Guards against a second login while one is in progress; the flag is cleared later by the
        // callbacks, not here.
        if (!isShowLogin) {
            isShowLogin = true;
            User.getInstance().login(activity); //登陆按钮方法
        }

    }

    // 注销
    public void logout() {
        Log.d(TAG, "logout: ");
        User.getInstance().logout(activity); //注销按钮方法
    }

    // 注册回调函数
    public void setLoginListen() {
        Log.d(TAG, "setLoginListen: ");
        // Each setter returns the QuickSDK instance, so all six notifiers are registered in one
        // chained call and stay in place for the whole session.
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "setInitNotifier: 初始化成功");
            }

            @Override
            public void onFailed(String code, String msg) {
                Log.d(TAG, "setInitNotifier: 初始化失败");
            }
        }).setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                Log.d(TAG, "setLoginNotifier: onSuccess 登陆成功");
                isShowLogin = false;
                userInfo.getUserName();
                String userId = userInfo.getUID(); //用户唯一标识UID
                String token = userInfo.getToken(); //登录token

                // 判断用户渠道
                String channelType = String.valueOf(Extend.getInstance().getChannelType());

                // The channel type number is turned into a string and sent with a fixed product
                // code, the UID and the token, so the page receives four strings.
                jsface.onLoginSuccess("YOUR_PRODUCT_CODE", channelType, userId, token);
            }

            @Override
            public void onFailed(String code, String msg) {
                Log.d(TAG, "setLoginNotifier: onFailed 登录失败");
                isShowLogin = false;
                jsface.onLoginFailed(code);
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "setLoginNotifier: onCancel 取消登录");
                // A cancelled login is reported to the page as a logout with code 1, while a
                // successful logout below sends code 0, so the page tells the two apart by that
                // number.
                isShowLogin = false;
                jsface.onLogout(1);
            }
        }).setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "setLogoutNotifier: onSuccess 注销成功");
                isShowLogin = false;
                jsface.onLogout(0);
            }

            @Override
            public void onFailed(String code, String msg) {
                // A failed logout only logs, leaves isShowLogin unchanged and sends nothing to the
                // page.
                Log.d(TAG, "setLogoutNotifier: onFailed 注销失败 " + " " + code);
            }
        }).setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                Log.d(TAG, "setSwitchAccountNotifier: onSuccess 切换账号成功");
                isShowLogin = false;
                userInfo.getUserName();
                String userId = userInfo.getUID(); //用户唯一标识UID
                String token = userInfo.getToken(); //登录token

                // 判断用户渠道
                String channelType = String.valueOf(Extend.getInstance().getChannelType());

                jsface.onSwitchAccountSuccess("YOUR_PRODUCT_CODE", channelType, userId, token);
            }

            @Override
            public void onFailed(String code, String msg) {
                Log.d(TAG, "setSwitchAccountNotifier: onFailed 切换账号失败 " + " " + code);
                isShowLogin = false;
                jsface.onSwitchAccountFailed(code);
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "setSwitchAccountNotifier: onCancel 取消切换账号");
                // Unlike the other switch-account callbacks, this one leaves isShowLogin as it is.
                jsface.onSwitchAccountCancel();

            }

        }).setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) //支付成功
            {
                Log.d(TAG, "支付成功，sdkOrderID: " + sdkOrderID + ", cpOrderID: " + cpOrderID);
                // Only the game's own order ID reaches the page; the SDK order ID and extras are
                // only logged or dropped.
                jsface.onPaySuccess(cpOrderID);
            }

            @Override
            public void onFailed(String cpOrderID, String msg, String sdkOrderid) //支付失败
            {
                Log.d(TAG, "支付失败: pay failed, cpOrderID: " + cpOrderID + ", message: " + msg);
                // The second parameter is the message, and that text, not the order ID, is what
                // the page receives on failure.
                jsface.onPayFailed(msg);
            }

            @Override
            public void onCancel(String cpOrderID) //支付取消
            {
                Log.d(TAG, "支付取消，cpOrderID: " + cpOrderID);
                jsface.onPayCancel(cpOrderID);
            }
        }).setExitNotifier(new ExitNotifier() {

            @Override

            public void onSuccess() {
                Log.d(TAG, "setExitNotifier: onSuccess  退出游戏");
                isShowLogin = false;
                // Ends the whole process right after the SDK confirms exit, so nothing after this
                // line runs.
                System.exit(0);
            }

            @Override
            public void onFailed(String code, String msg) {
                Log.d(TAG, "setExitNotifier: onFailed  退出失败");
            }
        });
    }

    // 角色进入游戏接口
    public void reportLoginData(String roleinfo) {
        // The role JSON is ignored here; role entry is reported through reportRoleData instead.
        Log.d(TAG, "reportLoginData: ");
    }

    public void setRoleInfo(String roleinfo, boolean isNew) {
        Log.d(TAG, "setRoleInfo: ");
        try {
            // Every getString below throws if its key is absent, which jumps to the catch, so a
            // single missing field means nothing is reported to the SDK.
            JSONObject jsonObject = new JSONObject(roleinfo);

            GameRoleInfo gameRoleInfo = new GameRoleInfo();
            gameRoleInfo.setServerID(jsonObject.getString("zoneId"));
            gameRoleInfo.setServerName(jsonObject.getString("zoneName"));
            gameRoleInfo.setGameRoleName(jsonObject.getString("roleName"));
            gameRoleInfo.setGameRoleID(jsonObject.getString("roleId"));
            gameRoleInfo.setGameUserLevel(jsonObject.getString("roleLevel"));
            gameRoleInfo.setVipLevel(jsonObject.getString("vip"));
            gameRoleInfo.setGameBalance(jsonObject.getString("balance"));
            gameRoleInfo.setPartyName(jsonObject.getString("partyName"));
            gameRoleInfo.setRoleCreateTime(jsonObject.getString("roleCTime"));
            gameRoleInfo.setPartyId(jsonObject.getString("partyId"));
            gameRoleInfo.setGameRoleGender(jsonObject.getString("gender"));
            // The key is read with a capital P, unlike the other keys.
            gameRoleInfo.setGameRolePower(jsonObject.getString("Power"));
            // roleId and roleName fill both the role fields and the party role fields, so each
            // value is sent twice.
            gameRoleInfo.setPartyRoleId(jsonObject.getString("roleId"));
            gameRoleInfo.setPartyRoleName(jsonObject.getString("roleName"));
            gameRoleInfo.setProfessionId(jsonObject.getString("professionId"));
            gameRoleInfo.setProfession(jsonObject.getString("profession"));
            gameRoleInfo.setFriendlist("无"); //设置好友关系
            // isNew is true only on the reportNewRoleData path; role entry and level-up both pass
            // false.
            User.getInstance().setGameRoleInfo(activity, gameRoleInfo, isNew);
        } catch (Exception e) {
            // Parse errors are only logged; the caller gets no result and the page is not told.
            Log.d(TAG, "上报玩家数据错误-----------------------------------: "+e.getMessage());
            e.printStackTrace();
        }
    }

    // 玩家信息上报（进入游戏接口）
    public void reportRoleData(String roleinfo) {
        Log.d(TAG, "reportRoleData: ");
        setRoleInfo(roleinfo,false);
    }

    // 角色创建接口
    public void reportNewRoleData(String roleinfo) {
        Log.d(TAG, "reportNewRoleData: ");
        setRoleInfo(roleinfo, true);
    }

    public void reportRoleLvUpData(String roleinfo) {
        Log.d(TAG, "reportRoleLvUpData: ");
        setRoleInfo(roleinfo, false);
    }

    // 用户充值
    public void pay(String roleinfo, String order) {
        // Only eight role fields are sent with a payment, fewer than setRoleInfo sends.
        try {
            JSONObject jsonObject = new JSONObject(roleinfo);

            GameRoleInfo gameRoleInfo = new GameRoleInfo();
            gameRoleInfo.setServerID(jsonObject.getString("zoneId"));
            gameRoleInfo.setServerName(jsonObject.getString("zoneName"));
            gameRoleInfo.setGameRoleID(jsonObject.getString("roleId"));
            gameRoleInfo.setGameRoleName(jsonObject.getString("roleName"));
            gameRoleInfo.setGameUserLevel(jsonObject.getString("roleLevel"));
            gameRoleInfo.setVipLevel(jsonObject.getString("vip"));
            gameRoleInfo.setGameBalance(jsonObject.getString("balance"));
            gameRoleInfo.setPartyName(jsonObject.getString("partyName"));

            JSONObject jsonObjectOrder = new JSONObject(order);

            OrderInfo orderInfo = new OrderInfo();
            orderInfo.setCpOrderID(jsonObjectOrder.getString("orderID"));
            orderInfo.setGoodsName(jsonObjectOrder.getString("name"));
            // count is read as an int and price as a double, so an order such as
            // {"orderID":"A1","count":60,"price":6.0,...} gives CP order ID "A1", count 60 and
            // amount 6.0.
            orderInfo.setCount(jsonObjectOrder.getInt("count"));
            orderInfo.setAmount(jsonObjectOrder.getDouble("price"));
            orderInfo.setGoodsID(jsonObjectOrder.getString("rechargeId"));
            orderInfo.setExtrasParams(jsonObjectOrder.getString("param"));
            // The payment result arrives later through the PayNotifier registered in
            // setLoginListen, not as a return value here.
            Payment.getInstance().pay(activity, orderInfo, gameRoleInfo);

        } catch (Exception e) {
            // A bad role or order string stops before pay is called, and the error is only logged,
            // so the page gets none of the pay callbacks for that order.
            Log.d(TAG, "定额支付错误-----------------------------------: "+e.getMessage());
            e.printStackTrace();
        }

    }
}
