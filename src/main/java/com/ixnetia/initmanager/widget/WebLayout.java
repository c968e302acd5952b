/*
 * Supplies AgentWeb with one WebView per instance, which serves as both the layout view and the
 * web view.
 */
package com.ixnetia.initmanager.widget;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.just.agentweb.IWebLayout;

/**
 * 游戏页面的WebView
 */
public class WebLayout implements IWebLayout {
    private final WebView mWebView;

    public WebLayout(Activity activity) {
        mWebView = new WebView(activity);
        // Script and DOM storage support are switched on before AgentWeb takes the view, so they
        // apply from the first page load.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
    }

    @Override
    public View getLayout() {
        return mWebView;
    }

    @Override
    public WebView getWebView() {
        return mWebView;
    }
}
