package com.mato.sdk.instrumentation;

import android.webkit.WebView;

/**
 * Stand-in for the Mato APM SDK's WebviewInstrumentation: loads the page with no measuring.
 */
public class WebviewInstrumentation {

    public static void loadUrl(WebView webView, String url) {
        webView.loadUrl(url);
    }
}
