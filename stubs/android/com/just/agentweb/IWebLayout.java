/*
 * Stand-in for AgentWeb's IWebLayout (the library is not served): the view that AgentWeb puts
 * into its parent and the WebView inside it.
 */
package com.just.agentweb;

import android.view.View;
import android.webkit.WebView;

public interface IWebLayout {
    View getLayout();

    WebView getWebView();
}
