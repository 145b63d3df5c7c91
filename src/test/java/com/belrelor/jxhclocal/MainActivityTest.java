/*
 * Drives the app under Robolectric. setUp builds and resumes MainActivity, then takes its WebView
 * and the very JsInterface object it registered. Tests call that object as page script would, and
 * they read the last script evaluated in the WebView as the page's answer. SDK outcomes either
 * come from the stub SDK, which posts them to the main looper, or are fed in through the notifiers
 * registered on QuickSDK. Log messages under the QuickSDK and SdkInterface tags are part of what
 * is checked.
 */
package com.belrelor.jxhclocal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.quicksdk.QuickSDK;
import com.quicksdk.entity.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** Each job through MainActivity; the test plays the page and the SDK's own screens. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The lenient org.json parser accepts single quotes. Each field has a distinct value so it can
     * be traced into the logged GameRoleInfo; for example, zoneId 1 becomes serverID=1. The key
     * Power is capitalised on purpose, because a report spelled power yields no setGameRoleInfo
     * log.
     */
    private static final String ROLE = "{'zoneId':'1','zoneName':'S1','roleName':'Hero','roleId':'r9','roleLevel':'30',"
            + "'vip':'2','balance':'100','partyName':'P','roleCTime':'1700','partyId':'p1','gender':'m','Power':'999',"
            + "'professionId':'3','profession':'mage'}";
    /**
     * Without the param field the order never reaches Payment.pay, as the last step of the pay
     * test shows.
     */
    private static final String ORDER = "{'orderID':'o1','name':'Gems','count':10,'price':6.5,'rechargeId':'g1','param':'x'}";

    private ActivityController<MainActivity> controller;
    private WebView webView;
    private JsInterface page;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        webView = (WebView) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        page = (JsInterface) shadowOf(webView).getJavascriptInterface("JsInterface");
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String lastCall() {
        // Runs the tasks posted to the main looper, where the stub SDK posts its answers, so the
        // page call they cause is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    private static List<String> logs(String tag, String prefix) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).filter(msg -> msg.startsWith(prefix)).toList();
    }

    @Test
    public void startOpensGameWithSdkReady() {
        assertEquals("com.belrelor.jxhclocal", controller.get().getPackageName());
        assertEquals(BuildConfig.GAME_HOST, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertEquals(List.of("setIsLandScape: false"), logs("QuickSDK", "setIsLandScape"));
        assertEquals(List.of("init: YOUR_APP_ID YOUR_APP_KEY"), logs("QuickSDK", "init"));
        assertEquals(1, logs("SdkInterface", "setInitNotifier: 初始化成功").size());
    }

    @Test
    public void lifecycleReachesSdk() {
        ShadowLog.clear();
        controller.pause().stop().restart().resume().newIntent(new Intent("again"));
        controller.get().onActivityResult(7, 1, null);
        controller.pause().stop().destroy();
        // Underscores stand for spaces, so onActivityResult:_7_1 matches the logged
        // "onActivityResult: 7 1". onStart is never called by name; it is expected from restart().
        for (String call : "onPause onStop onRestart onStart onResume onNewIntent onActivityResult:_7_1 onDestroy".split(" ")) {
            assertFalse(call, logs("QuickSDK", call.replace('_', ' ')).isEmpty());
        }
    }

    @Test
    public void loginAnswersPageAndEachOutcomeFreesTheNextLogin() {
        page.login();
        // This second login comes before the first answer is delivered, and only one login reaches
        // the SDK (size 1 below).
        page.login();
        String success = lastCall();
        List<String> logins = logs("QuickSDK", "login: ");
        assertEquals(1, logins.size());
        // Drops the seven characters of "login: " to leave the UID.
        String uid = logins.get(0).substring(7);
        // Channel "0" is the stub Extend's value. The token is a random UUID, hence [-0-9a-f]+.
        assertTrue(success, success.matches("onLoginSuccess\\(\"YOUR_PRODUCT_CODE\",\"0\",\"" + uid + "\",\"[-0-9a-f]+\"\\)"));

        var sdk = QuickSDK.getInstance().getLoginNotifier();
        // The stub's posted success from each login here is never idled, so the page sees the
        // failure or cancel fed in directly. Four logins logged in all show that each of those
        // answers let the next login through.
        page.login();
        sdk.onFailed("101", "denied");
        assertEquals("onLoginFailed(\"101\")", shadowOf(webView).getLastEvaluatedJavascript());
        page.login();
        sdk.onCancel();
        // A cancelled login reaches the page as onLogout(1), while an explicit logout gives
        // onLogout(0).
        assertEquals("onLogout(1)", shadowOf(webView).getLastEvaluatedJavascript());
        page.login();
        assertEquals(4, logs("QuickSDK", "login: ").size());
    }

    @Test
    public void logoutAnswersPage() {
        page.logout();
        assertEquals("onLogout(0)", lastCall());
    }

    @Test
    public void accountSwitchFromSdkReachesPage() {
        UserInfo user = new UserInfo();
        user.setUID("u2");
        user.setToken("t2");
        var sdk = QuickSDK.getInstance().getSwitchAccountNotifier();
        sdk.onSuccess(user);
        assertEquals("onSwitchAccountSuccess(\"YOUR_PRODUCT_CODE\",\"0\",\"u2\",\"t2\")", lastCall());
        sdk.onFailed("7", "no");
        assertEquals("onSwitchAccountFailed(\"7\")", lastCall());
        sdk.onCancel();
        assertEquals("onSwitchAccountCancel()", lastCall());
    }

    @Test
    public void payReachesSdkAndEachAnswerReachesPage() {
        page.pay(ROLE, ORDER);
        // The stub always fails the payment, and the page receives only the message.
        assertEquals("onPayFailed(\"unpaid: the stand-in SDK takes no payment\")", lastCall());
        assertEquals(List.of("pay: {cpOrderID=o1, goodsName=Gems, count=10, amount=6.5, goodsID=g1, extrasParams=x} role"
                + " {serverID=1, serverName=S1, gameRoleID=r9, gameRoleName=Hero, gameUserLevel=30, vipLevel=2,"
                + " gameBalance=100, partyName=P}"), logs("QuickSDK", "pay: "));
        var sdk = QuickSDK.getInstance().getPayNotifier();
        sdk.onSuccess("sdk1", "o\"1", "x");
        // callPage escapes the quote, so o"1 arrives in the script as "o\"1".
        assertEquals("onPaySuccess(\"o\\\"1\")", lastCall());
        sdk.onCancel("o1");
        assertEquals("onPayCancel(\"o1\")", lastCall());
        page.pay(ROLE, ORDER.replace(",'param':'x'", ""));
        // The order without param never reaches the SDK, so the count stays at one.
        assertEquals(1, logs("QuickSDK", "pay: ").size());
    }

    @Test
    public void roleReportsReachSdkWithEveryField() {
        page.reportRoleData(ROLE);
        page.reportNewRoleData(ROLE);
        page.reportRoleLvUpData(ROLE);
        page.reportRoleData(ROLE.replace("'Power'", "'power'"));
        String role = "setGameRoleInfo: {serverID=1, serverName=S1, gameRoleName=Hero, gameRoleID=r9, gameUserLevel=30,"
                + " vipLevel=2, gameBalance=100, partyName=P, roleCreateTime=1700, partyId=p1, gameRoleGender=m,"
                + " gameRolePower=999, partyRoleId=r9, partyRoleName=Hero, professionId=3, profession=mage, friendlist=无}";
        // There are three logs, not four: the report using lower-case power produces none.
        // partyRoleId and partyRoleName repeat roleId and roleName, and only reportNewRoleData
        // gives isNew=true.
        assertEquals(List.of(role + " isNew=false", role + " isNew=true", role + " isNew=false"),
                logs("QuickSDK", "setGameRoleInfo"));
    }

    @Test
    public void backKeyAsksBeforeExitAndCancelOnlyDismisses() {
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("退出", shadowOf(dialog).getTitle().toString());
        assertEquals("是否退出游戏?", shadowOf(dialog).getMessage().toString());
        // 确定 stays unpressed: the SDK's exit success calls System.exit(0).
        assertEquals("确定", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("取消", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Cancel only closes the dialog; no exit log means Sdk.exit was never called.
        assertTrue(logs("QuickSDK", "exit").isEmpty());
    }
}
