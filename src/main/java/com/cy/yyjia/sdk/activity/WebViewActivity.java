/*
 * Shows a web page under a title, both taken from the intent extras "title" and "url"; the back
 * icon closes the screen.
 */
package com.cy.yyjia.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cy.yyjia.sdk.utils.ResourceUtils;

/**
 * 标题下的网页（用户协议、隐私政策）
 */
public class WebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout also holds the views a subclass looks up, since subclasses reuse it without
        // setting their own.
        setContentView(ResourceUtils.getIdByLayout(this, "yyj_sdk_activity_webview"));
        TextView tvTitle = findViewById(ResourceUtils.getIdById(this, "tv_title"));
        tvTitle.setText(getIntent().getStringExtra("title"));
        WebView webView = findViewById(ResourceUtils.getIdById(this, "web_view"));
        // A plain WebViewClient makes link loads stay inside this WebView instead of being handed
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
        findViewById(ResourceUtils.getIdById(this, "iv_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
