/*
 * Displays the privacy page by loading a fixed web address into a WebView.
 */
package com.peltania.cloud.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.event.HttpMessage2;

public class PrivacyProtocolAct extends ActBase {
    private WebView webView;

    @Override
    public void bindActivity() {
        activity = this;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.act_privacy_protocol);
        webView = (WebView) findView(R.id.webview);
        // The page is loaded with the WebView's default settings; no client or script settings are
        // applied here.
        webView.loadUrl("https://privacy.example/app-privacy.html");
    }

    @Override
    public void onEventMainThread(HttpMessage2 responseMessage) {
    }
}
