/*
 * Shows a web page whose URL comes from the "message" extra, with the "title" extra as the toolbar
 * title. JavaScript is enabled for the page.
 */
package com.allenex.app.dongaoet;

import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.allenex.lib.base_module.core.BaseEmptyViewActivity;

public class ProtocolActivity extends BaseEmptyViewActivity {
    @Override
    public int getLayoutId() {
        return R.layout.ce_protocol_activity;
    }

    @Override
    public void initView() {
        WebView web_view = findViewById(R.id.web_view);
        WebSettings webSettings = web_view.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to an external browser.
        web_view.setWebViewClient(new WebViewClient());
        Intent intent = getIntent();
        web_view.loadUrl(intent.getStringExtra("message"));
        setToolBarTitle(intent.getStringExtra("title"));
    }

    @Override
    public void initData() {
        getSupportActionBar().setElevation(0);
    }
}
