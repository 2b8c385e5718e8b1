/*
 * Shows one web page with a back button and the page's own title in the header. open starts it
 * with the URL as an intent extra. onCreate wires the views, enables JavaScript and loads that
 * URL, and onDestroy releases the WebView.
 */
package toutiao.yiimuu.appone.main.webview;

import android.content.Context;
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
 * 只显示一个网页的简洁页面
 */
public class NeatWebActivity extends AppCompatActivity {

    private static final String EXTRA_URL = "url";

    private WebView webView;

    public static void open(Context context, String url) {
        Intent intent = new Intent(context, NeatWebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        // A context that is not an activity has no task to join, so FLAG_ACTIVITY_NEW_TASK is
        // needed for startActivity to work from it.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        final TextView titleView = findViewById(R.id.web_title);
        findViewById(R.id.web_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                titleView.setText(title);
            }
        });
        String url = getIntent().getStringExtra(EXTRA_URL);
        // A missing extra leaves the page blank instead of loading null.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
