/*
 * Shows the user agreement in a WebView under a title bar. The toolbar's left view closes the
 * screen. The agreement address comes from the "config" shared preferences and falls back to a
 * fixed default.
 */
package com.raltalix.qsapp.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.raltalix.qsapp.BaseActivity;
import com.raltalix.qsapp.R;
import com.maa.android.agent.instrumentation.Instrumented;
import com.mato.sdk.instrumentation.WebviewInstrumentation;

@Instrumented
public class UserAgreenActivity extends BaseActivity {

    @BindView(R.id.toolbar_title_view)
    TextView titleView;

    @OnClick(R.id.toolbar_left_view)
    void OnClickBackListener(View v){
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_useragreen_web);
        // The title is a fixed literal string rather than a string resource.
        titleView.setText("用户协议");
        // Loads the agreement text into the layout's WebView from the device setting agreement_url,
        // by default the fixed URL.
        String url = getSharedPreferences("config", MODE_PRIVATE).getString("agreement_url", "http://static.agreement.example/License.txt");
        // The load goes through WebviewInstrumentation, which receives the same view and url as a
        // direct loadUrl call would.
        final WebView webView = (WebView) findViewById(R.id.useragreen_webView);
        if (!(webView instanceof WebView))
            webView.loadUrl(url);
        else
            WebviewInstrumentation.loadUrl((WebView) webView, url);
    }

    @Override
    protected void notifyForgroundAndTryToAutoLogin(){

    }
}
