/*
 * Carries calls both ways between the game page and SdkInterface. Page script calls the
 * @JavascriptInterface methods, which hand their arguments unchanged to SdkInterface on the
 * activity's UI thread. SDK outcomes come back through the on* methods, and callPage turns each
 * one into a call of the page's global function with the same name. The page never gets a return
 * value; every answer is a later call into it.
 */
package com.belrelor.jxhclocal;

import android.app.Activity;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

/** The page's bridge: its calls run SdkInterface on the UI thread; results call its global functions. */
public class JsInterface {

    private static final String TAG = "JsInterface";
    private final Activity activity;
    private final WebView webView;
    private final SdkInterface sdkInterface;

    public JsInterface(Activity activity, WebView webView, SdkInterface sdkInterface) {
        this.activity = activity;
        this.webView = webView;
        this.sdkInterface = sdkInterface;
    }

    @JavascriptInterface
    public void login() {
        // WebView runs these methods on a background thread of its own, so each one posts its work
        // and returns before the SDK is called.
        activity.runOnUiThread(() -> sdkInterface.login());
    }

    @JavascriptInterface
    public void logout() {
        activity.runOnUiThread(() -> sdkInterface.logout());
    }

    @JavascriptInterface
    public void pay(String roleJson, String orderJson) {
        activity.runOnUiThread(() -> sdkInterface.pay(roleJson, orderJson));
    }

    @JavascriptInterface
    public void reportLoginData(String roleJson) {
        activity.runOnUiThread(() -> sdkInterface.reportLoginData(roleJson));
    }

    @JavascriptInterface
    public void reportRoleData(String roleJson) {
        activity.runOnUiThread(() -> sdkInterface.reportRoleData(roleJson));
    }

    @JavascriptInterface
    public void reportNewRoleData(String roleJson) {
        activity.runOnUiThread(() -> sdkInterface.reportNewRoleData(roleJson));
    }

    @JavascriptInterface
    public void reportRoleLvUpData(String roleJson) {
        activity.runOnUiThread(() -> sdkInterface.reportRoleLvUpData(roleJson));
    }

    public void onLoginSuccess(String productCode, String channelType, String userId, String token) {
        callPage("onLoginSuccess", productCode, channelType, userId, token);
    }

    public void onLoginFailed(String code) {
        callPage("onLoginFailed", code);
    }

    public void onLogout(int type) {
        callPage("onLogout", type);
    }

    public void onSwitchAccountSuccess(String productCode, String channelType, String userId, String token) {
        callPage("onSwitchAccountSuccess", productCode, channelType, userId, token);
    }

    public void onSwitchAccountFailed(String code) {
        callPage("onSwitchAccountFailed", code);
    }

    public void onSwitchAccountCancel() {
        callPage("onSwitchAccountCancel");
    }

    public void onPaySuccess(String cpOrderID) {
        callPage("onPaySuccess", cpOrderID);
    }

    public void onPayFailed(String msg) {
        callPage("onPayFailed", msg);
    }

    public void onPayCancel(String cpOrderID) {
        callPage("onPayCancel", cpOrderID);
    }

    // Strings go to the page quoted as JS literals, numbers as they are.
    private void callPage(String function, Object... args) {
        // Example: callPage("onLoginFailed", "101") builds onLoginFailed("101"),
        // callPage("onLogout", 1) builds onLogout(1), and with no arguments it builds
        // onSwitchAccountCancel().
        StringBuilder js = new StringBuilder(function).append('(');
        for (int i = 0; i < args.length; i++) {
            js.append(i == 0 ? "" : ",");
            // JSONObject.quote adds the quotes and escapes inner quotes and backslashes, so o"1
            // arrives as "o\"1" and cannot end the literal early. A null String fails instanceof
            // and is appended as the text null, which the page reads as JS null.
            js.append(args[i] instanceof String ? JSONObject.quote((String) args[i]) : args[i]);
        }
        String script = js.append(')').toString();
        Log.d(TAG, "callPage: " + script);
        // WebView must be used on its UI thread, and the on* methods may be called from any
        // thread, so the call is posted. The null callback drops the script's result.
        activity.runOnUiThread(() -> webView.evaluateJavascript(script, null));
    }
}
