/*
 * Starts the game. onCreate builds a WebView with script enabled, registers a JsInterface on it,
 * shows it, initialises SdkInterface with that same bridge, and only then loads
 * BuildConfig.GAME_HOST. Every later lifecycle callback, activity result, permission result and
 * saved-state call runs the Activity's own handling first. It is then passed to the single
 * SdkInterface, which is created with the activity and shared with the bridge.
 */
package com.belrelor.jxhclocal;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebView;

/** The start: the game page in a WebView, bridged to the SDK; the lifecycle goes on to SdkInterface. */
public class MainActivity extends Activity {

    private static final String TAG = "MainActivity";
    private final SdkInterface sdkInterface = new SdkInterface();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        JsInterface jsInterface = new JsInterface(this, webView, sdkInterface);
        // Objects injected this way reach script only from the next page load on, so this must
        // come before loadUrl. Page script refers to it by the global name JsInterface.
        webView.addJavascriptInterface(jsInterface, "JsInterface");
        setContentView(webView);
        // SdkInterface is handed the bridge the page uses, so it can send SDK outcomes back
        // through the on* methods.
        sdkInterface.init(this, jsInterface);
        Log.d(TAG, "onCreate: loading " + BuildConfig.GAME_HOST);
        webView.loadUrl(BuildConfig.GAME_HOST);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        sdkInterface.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
        sdkInterface.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdkInterface.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        sdkInterface.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        sdkInterface.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sdkInterface.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        sdkInterface.onNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        sdkInterface.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        sdkInterface.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sdkInterface.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        sdkInterface.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        sdkInterface.onRestoreInstanceState(savedInstanceState);
    }

    // 返回键退出游戏
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back, so the default handling never finishes the activity and
        // leaving is up to sdkInterface.exit. In the test, that first shows a confirm dialog. All
        // other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            sdkInterface.exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
