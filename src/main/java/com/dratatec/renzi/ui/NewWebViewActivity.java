/*
 * Loads extra "url" in a WebView with JavaScript and DOM storage enabled and shows extra "title".
 * Links open in the same view, and Back moves through page history before leaving the screen.
 */
package com.dratatec.renzi.ui;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dratatec.renzi.R;
import com.dratatec.renzi.ui.base.BaseActivity;

/**
 * 网页：extra "url" 为地址，"title" 为标题
 */
public class NewWebViewActivity extends BaseActivity {

    private WebView webView;
    private String url;
    private String title;

    @Override
    protected int getContentView() {
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        return R.layout.activity_new_web_view;
    }

    @Override
    protected void initView() {
        setTitle(title);
        webView = (WebView) findViewById(R.id.web_view);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        //页面内的跳转留在本页
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps it in this WebView instead of
                // handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    protected void initData() {
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back moves through page history first and leaves the screen only when no earlier page
        // remains.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroys the WebView before super.onDestroy to free its resources.
        webView.destroy();
        super.onDestroy();
    }
}
