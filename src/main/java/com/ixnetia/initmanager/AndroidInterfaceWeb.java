/*
 * Bridges JavaScript calls from a web page to a WebJsInterfaceCallback. Each annotated method
 * receives the page's string argument on a background thread and posts the callback call to the
 * activity's UI thread, so the callback may touch views. The AgentWeb passed to the constructor is
 * not kept.
 */
package com.ixnetia.initmanager;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.just.agentweb.AgentWeb;

/**
 * 网页通过 "slifeJsAgent" 调用的对象，把网页的json交给回调，在UI线程执行
 */
public class AndroidInterfaceWeb {
    private final Activity activity;
    private final WebJsInterfaceCallback callback;

    public AndroidInterfaceWeb(AgentWeb agent, Activity activity, WebJsInterfaceCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @JavascriptInterface
    public void goLogin(final String data) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.goLogin(data);
            }
        });
    }

    @JavascriptInterface
    public void goPay(final String data) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.goPay(data);
            }
        });
    }

    public interface WebJsInterfaceCallback {
        void goLogin(String data);

        void goPay(String data);
    }
}
