/*
 * Shows a web page in a WebView, taking the address and the toolbar title from the launching
 * Intent. jumpTo writes both extras. onCreate configures the WebView and then loads the page. The
 * toolbar is hidden when no title was given, and the screen closes when no address was given.
 */
package com.raltalix.qsapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.raltalix.qsapp.BaseActivity;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.utils.StatusBarUtil;
import com.raltalix.qsapp.view.ToolBarView;
import com.maa.android.agent.instrumentation.Instrumented;
import com.mato.sdk.instrumentation.WebviewInstrumentation;

@Instrumented
public class CommonWebActivity extends BaseActivity {

    @BindView(R.id.toolbar_title_view)
    TextView mToolbarTitleView;
    @BindView(R.id.toolbar_right_view)
    ImageView mToolbarRightView;
    @BindView(R.id.toolbar_layout)
    ToolBarView mToolbarLayout;
    @BindView(R.id.useragreen_webView)
    WebView webView;
    @BindView(R.id.root_view)
    View mRootView;

    /**
     * The extra keys "url" and "title" must match the ones read back in loadIntentContent.
     */
    public static void jumpTo(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, CommonWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_useragreen_web);

        // Top padding equal to the status bar height keeps the content below the status bar.
        mRootView.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);

        // Settings are applied before the load, so the first page already runs with JavaScript and
        // the chosen layout.
        configureWebView();
        loadIntentContent();

    }

    @Override
    public void onResume() {
        super.onResume();
        switchImmersiveMode(false, mRootView);
    }

    private void loadIntentContent() {
        String url = getIntent().getStringExtra("url");
        // A missing or empty url closes the screen instead of loading anything.
        if (!TextUtils.isEmpty(url)) {
            if (!(webView instanceof WebView)) {
                webView.loadUrl(url);
            } else {
                WebviewInstrumentation.loadUrl((WebView) webView, url);
            }
        } else {
            finish();
        }

        // finish() does not return from this method, so the title is still read and applied even
        // while the screen is closing.
        String title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            mToolbarLayout.setVisibility(View.GONE);
        } else {
            mToolbarTitleView.setText(title);
        }
    }


    /**
     * A wide viewport with overview mode scales pages to fit the screen width, and the built-in
     * zoom controls let the user zoom.
     */
    private void configureWebView() {
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSaveFormData(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.requestFocus();
    }


    /**
     * Only the toolbar back button is wired here, and it closes the screen.
     */
    @OnClick({R.id.toolbar_left_view})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_left_view:
                finish();
                break;
        }
    }

}
