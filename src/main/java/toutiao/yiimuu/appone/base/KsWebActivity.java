/*
 * Single-WebView screen. start puts the URL in the intent, and onCreate loads it and shows the
 * page title in the header. Back steps through the page history before closing, and onDestroy
 * releases the WebView.
 */
package toutiao.yiimuu.appone.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import toutiao.yiimuu.appone.R;

/**
 * 按地址打开网页（常见问题、用户协议等本地页面）
 */
public class KsWebActivity extends AppCompatActivity {

    private static final String EXTRA_URL = "url";

    private WebView webView;

    public static void start(Activity activity, String url) {
        Intent intent = new Intent(activity, KsWebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        final TextView titleView = findViewById(R.id.web_title);
        findViewById(R.id.web_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link clicks inside this WebView instead of handing them to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The header shows each title the page reports and updates as the user navigates.
                titleView.setText(title);
            }
        });
        String url = getIntent().getStringExtra(EXTRA_URL);
        // Without the extra, the WebView stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // webView is null only if onCreate did not reach its assignment.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // destroy frees the WebView's resources; it must not be used after this point.
            webView.destroy();
        }
        super.onDestroy();
    }
}
