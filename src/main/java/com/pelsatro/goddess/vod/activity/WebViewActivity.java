package com.pelsatro.goddess.vod.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.publics.activity.BaseActivity;

/**
 * Shows a web page inside the app: the ad target of the VOD homes. Extras: "webUrl" (the page)
 * and "title" (shown above it). Back goes back in the page history first.
 */
public class WebViewActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vod_webview);
        TextView titleView = (TextView) findViewById(R.id.tv_web_title);
        webView = (WebView) findViewById(R.id.web_view);

        String url = getIntent().getStringExtra("webUrl");
        String title = getIntent().getStringExtra("title");
        titleView.setText(title == null ? "" : title);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
