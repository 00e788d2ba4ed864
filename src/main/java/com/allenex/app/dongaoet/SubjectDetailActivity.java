package com.allenex.app.dongaoet;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.allenex.lib.base_module.core.BaseEmptyViewActivity;

/**
 * 课程详情: a WebView on the "url" extra (a tool, the search page, a PDF in the bundled viewer), or
 * else on the course page of the "specialId" extra (and "taskId" when opened from a study task)
 * under the web-app base setting. The toolbar shows the page's title.
 */
public class SubjectDetailActivity extends BaseEmptyViewActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_subject_detail;
    }

    @Override
    public void initView() {
        getSupportActionBar().setElevation(0);
        WebView web_view = findViewById(R.id.subject_detail_web_view);
        WebSettings webSettings = web_view.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // The PDF viewer is an asset page that fetches the PDF from the network.
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        web_view.setWebViewClient(new WebViewClient());
        web_view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The toolbar is blank until the first page title arrives. Each later page
                // replaces it.
                setToolBarTitle(title);
            }
        });
        web_view.loadUrl(getUrl());
    }

    /**
     * The callers put specialId as a String or a number, so extras are read as objects.
     */
    private String getUrl() {
        // A non-empty "url" extra wins, even when a specialId is also given.
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            return url;
        }
        Bundle extras = getIntent().getExtras();
        Object specialId = extras == null ? null : extras.get("specialId");
        Object taskId = extras == null ? null : extras.get("taskId");
        StringBuilder builder = new StringBuilder(getString(R.string.webapp_base_url))
                .append("specialDetail?specialId=").append(specialId == null ? "" : specialId);
        // taskId is added only when its text is non-empty. For example, 5 adds "&taskId=5".
        if (taskId != null && !TextUtils.isEmpty(taskId.toString())) {
            builder.append("&taskId=").append(taskId);
        }
        return builder.toString();
    }

    @Override
    public void initData() {
    }
}
